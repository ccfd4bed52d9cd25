package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telnovel.model.AnswerEntity;
import com.telnovel.model.CategoryBean;
import com.telnovel.model.LectureEntity;
import com.telnovel.model.ProgressEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestApp;

/** The grouping and counting queries behind category practice and the wrong set (shipped data). */
@RunWith(RobolectricTestRunner.class)
public class CategoryQueriesTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private TpoDatabase db;

	@Before
	public void setUp() {
		TestApp.installData();
		db = new TpoDatabase(app);
	}

	private void answer(String bank, String type, int number, boolean right) {
		AnswerEntity ae = db.getAnswer(bank, type, number);
		if (right) {
			ae.setRightNum(ae.getRightNum() + 1);
			ae.setStatus(1);
			ae.setPracticeFlag(1);
		} else {
			ae.setWrongNum(ae.getWrongNum() + 1);
			ae.setStatus(2);
		}
		db.updateAnswer(ae);
	}

	private static String describe(List<LectureEntity> lectures) {
		StringBuilder s = new StringBuilder();
		for (LectureEntity l : lectures) {
			s.append(l.getLectureName()).append(' ').append(l.getRightCount()).append('/')
					.append(l.getQuestionCount()).append(';');
		}
		return s.toString();
	}

	@Test
	public void lecturesAreGroupedBySectionOfEachBankAcrossTheCategoryCourses() {
		answer("T001", "listening", 13, true);
		LectureDataLoader loader = new LectureDataLoader(app);
		assertEquals("TPO1 Lecture 2 1/6;TPO2 Lecture 2 0/6;", describe(loader.buildListeningLectures("天文学/地质学")));
		// "论文/研究项目" is one course, not two.
		assertEquals("TPO2 Conversation 2 0/2;", describe(loader.buildListeningLectures("论文/研究项目")));
		assertEquals(12, db.getListeningAnswersByCourses(new String[] { "天文学", "地质学" }).size());
	}

	@Test
	public void wrongLecturesCollectTheirWrongQuestionsAndRepeatQuestions() {
		answer("T001", "listening", 6, false);
		answer("T001", "listening", 8, false);   // a repeat (type 7) question
		answer("T001", "listening", 20, false);
		List<LectureEntity> lectures = new LectureDataLoader(app).buildRepeatLectures();
		assertEquals(2, lectures.size());
		assertEquals("TPO1 Lecture 1", lectures.get(0).getLectureName());
		assertEquals(2, lectures.get(0).getmQuestionLst().size());
		assertEquals(Arrays.asList(8), lectures.get(0).getRepeatNumber());
		assertEquals("TPO1 Lecture 3", lectures.get(1).getLectureName());
	}

	@Test
	public void eachWrongLectureCountsOnlyItsOwnQuestions() {
		answer("T001", "listening", 6, false);
		answer("T001", "listening", 7, false);
		answer("T002", "listening", 6, false);
		assertEquals("TPO1 Lecture 1 0/2;TPO2 Lecture 1 0/1;", describe(new LectureDataLoader(app).buildLectures("动物/植物")));
	}

	@Test
	public void progressCoversTheLastSectionOfEachPart() {
		AnswerEntity ae = db.getAnswer("T001", "listening", 23);
		ae.setTpoAnswer("A");
		db.updateAnswer(ae);
		List<ProgressEntity> progress = new LectureDataLoader(app).getProgress("TPO1");
		// three reading sections, then six listening ones; the last holds question 23
		assertEquals(9, progress.size());
		assertEquals(1, progress.get(8).getAnswerNum());
	}

	@Test
	public void statsCountWrongAndClearedItemsWithTheirWrongRates() {
		answer("T001", "reading", 1, false);
		answer("T002", "reading", 1, false);
		answer("T002", "reading", 1, true);
		answer("T001", "listening", 6, false);
		answer("T001", "listening", 7, false);
		answer("T002", "listening", 6, true);
		QuestionDao dao = new QuestionDao(app);
		CategoryBean vocabulary = find(dao.getReadingCategoryStats(false), "词汇");
		assertEquals(1, vocabulary.getCount());
		assertEquals(66, vocabulary.getRate());
		assertEquals(1, find(dao.getReadingCategoryStats(true), "词汇").getCount());
		assertEquals(1, dao.getWrongReadingCount());
		// Two wrong answers in one lecture count as one lecture.
		CategoryBean animals = find(dao.getListeningCategoryStats(app, false), "动物");
		assertEquals(1, animals.getCount());
		assertEquals(100, animals.getRate());
		assertEquals(0, find(dao.getListeningCategoryStats(app, false), "植物").getCount());
		assertEquals(0, dao.getWrongListeningCount());
	}

	private static CategoryBean find(List<CategoryBean> beans, String title) {
		for (CategoryBean b : beans) {
			if (title.equals(b.getTitle())) {
				return b;
			}
		}
		throw new AssertionError(title);
	}
}
