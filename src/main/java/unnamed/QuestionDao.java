/*
 * Reads practice questions and answer records from the local SQLite database reached through
 * TpoDatabaseHelper, and turns the rows into QuestionEntity, AnswerEntity and CategoryBean
 * objects. The constructor builds the helper once. Every query method then fetches a writable
 * database from it into the shared database field, runs its query and closes its cursor, and
 * several of them also close that database before returning. Reading questions come from a join of
 * the question and answer tables, while listening answers, counts and per-course statistics come
 * from the answer table. Status 2 selects one set of rows, and status 1 with a positive wrong_num
 * selects the other.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.model.AnswerEntity;
import com.telnovel.model.CategoryBean;
import com.telnovel.model.QuestionEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class QuestionDao {
	/**
	 * Created once by openDatabase and reused by every query; it stays null if its construction
	 * throws, and the query methods then fail on their first call to it.
	 */
	private TpoDatabaseHelper dbHelper = null;
	private Context context = null;
	/**
	 * Overwritten by each query method with the helper's writable database, so its value only
	 * belongs to the call that set it.
	 */
	private SQLiteDatabase database = null;

	public QuestionDao(Context context) {
		this.context = context;
		// The boolean from openDatabase is not kept; success or failure shows only through whether
		// dbHelper is set.
		openDatabase();
	}

	/**
	 * 随机获得8道阅读题
	 */
	public List<QuestionEntity> getRandomReadingQuestions(String bank_id) {

		// Returns up to 8 reading questions in random order whose answer rows have status 2: fewer
		// when fewer rows match, and an empty list when none do or the database is not open.
		database = dbHelper.getWritableDatabase();
		List<QuestionEntity> result = new ArrayList<QuestionEntity>();
		String sql = null;
		String[] args = null;

		StringBuffer sb = new StringBuffer();

		// The join pairs each question with its answer row on type, question_bank_no and number,
		// so those three columns hold equal values in both tables, whichever duplicate column
		// getColumnIndex returns below.
		sb.append("SELECT ").append("* FROM question, ").append("answer ")
				.append("WHERE ").append("question.type = 'reading' ")
				.append("and question.type = answer.type ")
				.append("and question.question_bank_no = answer.question_bank_no ")
				.append("and question.number = answer.number ")
				.append("and answer.status = 2 ");

		// A null or empty bank_id drops the flag filter and leaves args null, so the query then
		// has no placeholders and draws from every bank.
		if (!TextUtils.isEmpty(bank_id)) {
			
			sb.append("and question.flag = ? ");
			args = new String[] { bank_id };
		}
		// ORDER BY and LIMIT must come after every WHERE term, which is why the optional flag
		// filter is appended before them.
		sb.append("order by ").append("RANDOM() ").append("limit 8 ");

		sql = sb.toString();

		if (database.isOpen()) {

			Cursor query = database.rawQuery(sql, args);
			while (query.moveToNext()) {
				QuestionEntity bean = new QuestionEntity();

				String question_bank_no = query.getString(query
						.getColumnIndex("question_bank_no"));

				String question = query.getString(query
						.getColumnIndex("question"));

				String question_type = query.getString(query
						.getColumnIndex("question_type"));

				String type = query.getString(query.getColumnIndex("type"));

				String accuracy = query.getString(query
						.getColumnIndex("accuracy"));

				String answer = query.getString(query.getColumnIndex("answer"));

				String flag = query.getString(query.getColumnIndex("flag"));

				int number = query.getInt(query.getColumnIndex("number"));

				bean.setQuestion(question);
				bean.setQuestionBankNo(question_bank_no);
				bean.setQuestionType(question_type);
				bean.setType(type);
				bean.setAccuracy(accuracy);
				bean.setAnswer(answer);
				bean.setFlag(flag);
				bean.setNumber(number);

				result.add(bean);
			}

			query.close();
		}
		database.close();
		return result;
	}

	/**
	 * 随机获得8道阅读题，由错题表中获得
	 */
	public List<QuestionEntity> getWrongReadingQuestions(String bank_id) {
		// Unlike getRandomReadingQuestions, the flag filter is always present, and the rows are
		// answers with status 1 and a positive wrong_num.
		database = dbHelper.getWritableDatabase();
		List<QuestionEntity> result = new ArrayList<QuestionEntity>();
		String sql = null;

		sql = "SELECT * FROM question, answer WHERE question.flag = ?"
				+ " and question.type = 'reading' and question.type = answer.type and question.question_bank_no = answer.question_bank_no "
				+ "and question.number = answer.number and answer.status = 1 and answer.wrong_num > 0  order by RANDOM() limit 8";

		if (database.isOpen()) {

			// String.valueOf turns a null bank_id into the text "null", which is then bound as the
			// flag value, so a null argument only matches rows whose flag is that text.
			Cursor query = database.rawQuery(sql, new String[] { String.valueOf(bank_id) });
			while (query.moveToNext()) {
				QuestionEntity bean = new QuestionEntity();

				String question_bank_no = query.getString(query
						.getColumnIndex("question_bank_no"));

				String question = query.getString(query
						.getColumnIndex("question"));

				String question_type = query.getString(query
						.getColumnIndex("question_type"));

				String type = query.getString(query.getColumnIndex("type"));

				String accuracy = query.getString(query
						.getColumnIndex("accuracy"));

				String answer = query.getString(query.getColumnIndex("answer"));

				String flag = query.getString(query.getColumnIndex("flag"));

				int number = query.getInt(query.getColumnIndex("number"));

				bean.setQuestion(question);
				bean.setQuestionBankNo(question_bank_no);
				bean.setQuestionType(question_type);
				bean.setType(type);
				bean.setAccuracy(accuracy);
				bean.setAnswer(answer);
				bean.setFlag(flag);
				bean.setNumber(number);

				result.add(bean);
			}

			query.close();
		}
		database.close();
		return result;
	}

	/**
	 * Only creates the helper; the database itself is opened by getWritableDatabase inside each
	 * query. Returns false and leaves dbHelper null when the helper constructor throws.
	 */
	public boolean openDatabase() {
		boolean isOpen = true;
		try {
			dbHelper = new TpoDatabaseHelper(context, "question", null);
		} catch (Exception e) {
			e.printStackTrace();
			isOpen = false;
		}
		return isOpen;
	}

	/**
	 * 获取错题表中阅读题的道数
	 */
	public int getWrongReadingCount() {
		String sql = null;
		int result = 0;

		// count(*) always yields one row, so the result is the number of reading answer rows with
		// status 1 and a positive wrong_num, or 0 when the database is not open.
		database = dbHelper.getWritableDatabase();
		if (database.isOpen()) {
			sql = "select count(*) from answer where status = '1' and wrong_num > 0 and type = 'reading'";
			Cursor query = database.rawQuery(sql, null);
			if (query.getCount() > 0) {
				query.moveToFirst();
				result = query.getInt(0);
			}
			query.close();
		}
		database.close();
		return result;
	}

	/**
	 * 阅读题:按章节名称统计对应的题数
	 * 
	 * @param isWrong
	 *            是否是错题
	 */
	public List<CategoryBean> getReadingCategoryStats(boolean isWrong) {
		String sql = null;
		// Builds one CategoryBean per distinct reading flag in two passes over the answer table:
		// the first pass fills the title, wrong count and rate, the second fills the count.
		database = dbHelper.getWritableDatabase();
		List<CategoryBean> result = new ArrayList<CategoryBean>();

		if (database.isOpen()) {

			sql = "select flag, sum(right_num), sum(wrong_num) "
					+ "from answer where type='reading' group by flag ";

			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				CategoryBean bean = new CategoryBean();
				int rightNum = cursor.getInt(1);
				int wrongNum = cursor.getInt(2);
				String title = cursor.getString(cursor.getColumnIndex("flag"));
				bean.setTitle(title);
				bean.setWrongCount(wrongNum);

				// Count starts at 0, so flags that the second query does not return keep 0.
				bean.setCount(0);
				if (rightNum + wrongNum > 0) {
					// Rate is the wrong share as a truncated percentage: sums of right 3 and wrong
					// 1 give (int)(100.0 / 4) = 25. A flag with no attempts gets 0 instead of a
					// division by zero.
					bean.setRate((int) ((wrongNum * 100.0) / (rightNum + wrongNum)));
				} else {
					bean.setRate(0);
				}

				result.add(bean);
			}
			cursor.close();
			cursor = null;

			// isWrong picks which rows are counted per flag: status 1 with a positive wrong_num,
			// or status 2.
			if (isWrong) {
				sql = "select flag, count(flag) from answer where type='reading' and status='1' and wrong_num > 0 group by flag ";
			} else {
				sql = "select flag, count(flag) from answer where type='reading' and status='2' group by flag ";
			}

			cursor = database.rawQuery(sql, null);

			int count;
			while (cursor.moveToNext()) {
				count = cursor.getInt(1);
				// Each count row is matched to its bean by case-insensitive title. Null or empty
				// titles never match, and the loop stops at the first hit.
				for (int i = 0; i < result.size(); i++) {
					CategoryBean bean = result.get(i);
					String title = cursor.getString(cursor.getColumnIndex("flag"));
					String item = bean.getTitle();
					if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(item)
							&& item.equalsIgnoreCase(title)) {
						bean.setCount(count);
						break;
					}
				}
			}
			cursor.close();
		}
		database.close();
		return result;
	}

	/**
	 * Matches listening answers with status 1 and wrong_num above 0 whose course equals any entry
	 * of courses. The clause always contains one course placeholder before the loop adds the rest,
	 * so courses must be non-null and hold at least one entry for the placeholders and arguments
	 * to line up.
	 */
	public List<AnswerEntity> getWrongListeningAnswers(String[] courses) {
		StringBuffer buf = new StringBuffer();

		buf.append("(").append("course = ?");
		for (int i = 1; i < courses.length; i++) { // 从1开始，因为0已加
			buf.append(" or ").append("course = ?");
		}
		buf.append(") and ").append("type = ? and ").append("status = ? ")
				.append("and wrong_num > ?");

		int length = courses.length;

		// Arguments follow the placeholder order: the courses first, then type, status and the
		// wrong_num bound. For courses {"A", "B"} the array is {"A", "B", "listening", "1", "0"}.
		String[] selectionArgs = new String[length + 3];
		System.arraycopy(courses, 0, selectionArgs, 0, length);

		selectionArgs[length] = "listening";
		selectionArgs[length + 1] = "1";
		selectionArgs[length + 2] = "0";

		database = dbHelper.getWritableDatabase();
		List<AnswerEntity> result = new ArrayList<AnswerEntity>();
		if (database.isOpen()) {
			// A null column list selects every column of answer, which the loop then reads by
			// name.
			Cursor cursor = database.query("answer", null, buf.toString(), selectionArgs,
					null, null, null);
			while (cursor.moveToNext()) {
				AnswerEntity entity = new AnswerEntity();
				int number = cursor.getInt(cursor.getColumnIndex("number"));
				String question_bank_no = cursor.getString(cursor
						.getColumnIndex("question_bank_no"));

				String course = cursor.getString(cursor.getColumnIndex("course"));
				int rightNum = cursor.getInt(cursor.getColumnIndex("right_num"));
				int wrongNum = cursor.getInt(cursor.getColumnIndex("wrong_num"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				int practice_flag = cursor.getInt(cursor.getColumnIndex("practice_flag"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String tpo_answer = cursor.getString(cursor.getColumnIndex("tpo_answer"));
				String flag = cursor.getString(cursor.getColumnIndex("flag"));

				entity.setNumber(number);
				entity.setQuestionBankNo(question_bank_no);
				entity.setCourse(course);
				entity.setRightNum(rightNum);
				entity.setWrongNum(wrongNum);
				entity.setStatus(status);
				entity.setPracticeFlag(practice_flag);
				entity.setType(type);
				entity.setTpoAnswer(tpo_answer);
				entity.setFlag(flag);
				entity.setType(type);

				result.add(entity);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 从答案表中获得某几个课程的听力答案
	 * 
	 * @param courses
	 *            课程名
	 * @return List<AnswerEntity>
	 */
	public List<AnswerEntity> getCorrectListeningAnswersByCourse(String[] courses) {
		// Builds the same course clause as getWrongListeningAnswers but without the wrong_num
		// term, selecting status 2 rows; courses needs at least one entry for the same reason.
		StringBuffer buf = new StringBuffer();

		buf.append("(").append("course = ?");
		for (int i = 1; i < courses.length; i++) { // 从1开始，因为0已加
			buf.append(" or ").append("course = ?");
		}
		buf.append(") and ").append("type = ? and ").append("status = ? ");

		int length = courses.length;

		// Two fixed arguments follow the courses, so {"A"} becomes {"A", "listening", "2"}.
		String[] selectionArgs = new String[length + 2];
		System.arraycopy(courses, 0, selectionArgs, 0, length);

		selectionArgs[length] = "listening";
		selectionArgs[length + 1] = "2";

		database = dbHelper.getWritableDatabase();
		List<AnswerEntity> result = new ArrayList<AnswerEntity>();
		if (database.isOpen()) {
			Cursor cursor = database.query("answer", null, buf.toString(), selectionArgs,
					null, null, null);
			while (cursor.moveToNext()) {
				AnswerEntity entity = new AnswerEntity();
				int number = cursor.getInt(cursor.getColumnIndex("number"));
				String question_bank_no = cursor.getString(cursor
						.getColumnIndex("question_bank_no"));

				String course = cursor.getString(cursor.getColumnIndex("course"));
				int rightNum = cursor.getInt(cursor.getColumnIndex("right_num"));
				int wrongNum = cursor.getInt(cursor.getColumnIndex("wrong_num"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				int practice_flag = cursor.getInt(cursor.getColumnIndex("practice_flag"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String tpo_answer = cursor.getString(cursor.getColumnIndex("tpo_answer"));
				String flag = cursor.getString(cursor.getColumnIndex("flag"));

				entity.setNumber(number);
				entity.setQuestionBankNo(question_bank_no);
				entity.setCourse(course);
				entity.setRightNum(rightNum);
				entity.setWrongNum(wrongNum);
				entity.setStatus(status);
				entity.setPracticeFlag(practice_flag);
				entity.setType(type);
				entity.setTpoAnswer(tpo_answer);
				entity.setFlag(flag);
				entity.setType(type);

				result.add(entity);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 从答案表中获得所有的听力答案
	 * 
	 * @return List<AnswerEntity>
	 */
	public List<AnswerEntity> getCorrectListeningAnswers() {
		// Uses the same row mapping as getCorrectListeningAnswersByCourse but no course filter, so
		// it returns every listening answer row with status 2.
		database = dbHelper.getWritableDatabase();
		List<AnswerEntity> result = new ArrayList<AnswerEntity>();
		if (database.isOpen()) {
			String whereClause = "type = ? and status = ? ";
			String[] whereArgs = { "listening", "2" };
			Cursor cursor = database.query("answer", null, whereClause, whereArgs,
					null, null, null);
			while (cursor.moveToNext()) {
				AnswerEntity entity = new AnswerEntity();
				int number = cursor.getInt(cursor.getColumnIndex("number"));
				String question_bank_no = cursor.getString(cursor
						.getColumnIndex("question_bank_no"));

				String course = cursor.getString(cursor.getColumnIndex("course"));
				int rightNum = cursor.getInt(cursor.getColumnIndex("right_num"));
				int wrongNum = cursor.getInt(cursor.getColumnIndex("wrong_num"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				int practice_flag = cursor.getInt(cursor.getColumnIndex("practice_flag"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String tpo_answer = cursor.getString(cursor.getColumnIndex("tpo_answer"));
				String flag = cursor.getString(cursor.getColumnIndex("flag"));

				entity.setNumber(number);
				entity.setQuestionBankNo(question_bank_no);
				entity.setCourse(course);
				entity.setRightNum(rightNum);
				entity.setWrongNum(wrongNum);
				entity.setStatus(status);
				entity.setPracticeFlag(practice_flag);
				entity.setType(type);
				entity.setTpoAnswer(tpo_answer);
				entity.setFlag(flag);
				entity.setType(type);

				result.add(entity);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 从Question表中找到一个听力题
	 * 
	 * @param bankNo
	 *            题库编号
	 * @param number
	 *            题目编号
	 * @return QuestionEntity 返回一个实体类
	 */
	public QuestionEntity getListeningQuestion(String bankNo, int number) {
		QuestionEntity result = null;
		// Looks up the listening question for one bank and number, with number bound as text. Only
		// the first matching row is mapped, so the result is null when no row matches or the
		// database is not open.
		database = dbHelper.getWritableDatabase();
		if (database.isOpen()) {

			Cursor cursor = database.query("question", null,
					"type = ? and question_bank_no = ? and number == ?",
					new String[] { "listening", bankNo, String.valueOf(number) }, null,
					null, null);
			if (cursor.moveToNext()) {
				result = new QuestionEntity();
				String question = cursor
						.getString(cursor.getColumnIndex("question"));
				String question_bank_no = cursor.getString(cursor
						.getColumnIndex("question_bank_no"));
				String question_type = cursor.getString(cursor
						.getColumnIndex("question_type"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String accuracy = cursor.getString(cursor
						.getColumnIndex("accuracy"));
				String answer = cursor.getString(cursor.getColumnIndex("answer"));
				String flag = cursor.getString(cursor.getColumnIndex("flag"));
				int num = cursor.getInt(cursor.getColumnIndex("number"));

				result.setQuestion(question);
				result.setQuestionBankNo(question_bank_no);
				result.setQuestionType(question_type);
				result.setType(type);
				result.setAccuracy(accuracy);
				result.setAnswer(answer);
				result.setFlag(flag);
				result.setNumber(num);
			}
			cursor.close();
		}

		return result;
	}


	/**
	 * 获取错题表中听力题的道数
	 */
	public int getWrongListeningCount() {
		String sql = null;
		int result = 0;

		// Same count as getWrongReadingCount, restricted to type 'listening'.
		database = dbHelper.getWritableDatabase();
		if (database.isOpen()) {
			sql = "select count(*) from answer where status = '1' and wrong_num > 0 and type = 'listening'";
			Cursor query = database.rawQuery(sql, null);
			if (query.getCount() > 0) {
				query.moveToFirst();
				result = query.getInt(0);
			}
			query.close();
		}
		database.close();
		return result;
	}

	/**
	 * 听力，按课程名统计该课程中对应的doc数
	 * 
	 * @param isWrong
	 *            是否是错题
	 * @return 一个分组的集合
	 */
	public List<CategoryBean> getListeningCategoryStats(Context context,
			boolean isWrong) {
		String sql = null;
		// Builds one CategoryBean per listening course in two passes. The first pass sums right
		// and wrong answers per course; the second counts distinct lecture labels per course among
		// the rows chosen by isWrong. LectureDataLoader receives the context argument, not the
		// field.
		database = dbHelper.getWritableDatabase();
		List<CategoryBean> result = new ArrayList<CategoryBean>();

		if (database.isOpen()) {

			sql = "select course, sum(right_num), sum(wrong_num) "
					+ "from answer where type='listening' group by course ";
			Cursor cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				CategoryBean bean = new CategoryBean();
				int rightNum = cursor.getInt(1);
				int wrongNum = cursor.getInt(2);
				String title = cursor.getString(cursor.getColumnIndex("course"));
				bean.setWrongCount(wrongNum);
				bean.setRightCount(rightNum);
				if (rightNum + wrongNum > 0) {
					// Integer division truncates the percentage: right 2 and wrong 1 give 100 / 3
					// = 33.
					bean.setRate((wrongNum * 100) / (rightNum + wrongNum));
				} else {
					bean.setRate(0);
				}
				bean.setCount(0);
				bean.setTitle(title);
				bean.setLectureName("");

				Log.i("", "rightNum==========>" + rightNum + ", wrongNum = "
						+ wrongNum + ", course = " + title);
				result.add(bean);
			}
			cursor.close();
			cursor = null;

			if (isWrong) {
				sql = "select course, number, question_bank_no, status"
						+ " from answer where type='listening' and status=1 and wrong_num > 0  ";
			} else {
				sql = "select course, number, question_bank_no, status"
						+ " from answer where type='listening' and status=2 ";
			}
			cursor = database.rawQuery(sql, null);

			// Rows are reduced to one bean per label from getQuestionNumberLabel. The HashSet
			// keeps the course of the first row for each label, so a label seen under two courses
			// counts only for the course met first.
			List<CategoryBean> countResult = new ArrayList<CategoryBean>();
			LectureDataLoader loader = new LectureDataLoader(context);
			HashSet<String> lectureNames = new HashSet<String>();
			while (cursor.moveToNext()) {
				CategoryBean bean;
				String title = cursor.getString(0);// course
				int number = cursor.getInt(1);
				String question_bank_no = cursor.getString(2);
				String lectureName = loader.getQuestionNumberLabel(
						question_bank_no, number);
				if (!lectureNames.contains(lectureName)) {
					bean = new CategoryBean();
					bean.setTitle(title);
					bean.setLectureName(lectureName);
					countResult.add(bean);
					lectureNames.add(lectureName);
				}
			}
			cursor.close();

			// Only courses whose summed wrong_num is positive get a count, in either mode. Each
			// countResult entry with the same course name (ignoring case) adds 1, and lectureName
			// ends up as the label of the last such entry. Other courses keep count 0 and an empty
			// lecture name.
			for (CategoryBean item : result) {
				if (item.getWrongCount() > 0) {
					for (CategoryBean countBean : countResult) {
						Log.i("", "title ==========>" + countBean.getTitle());
						if (!TextUtils.isEmpty(item.getTitle())
								&& item.getTitle().equalsIgnoreCase(
										countBean.getTitle())) {

							Log.i("getLectureName", "getLectureName=================>"
									+ countBean.getLectureName());
							item.setCount(item.getCount() + 1);
							item.setLectureName(countBean.getLectureName());
						}
					}
				}
			}// for
		}
		// Runs even when the isOpen branch was skipped.
		database.close();
		return result;
	}
}
