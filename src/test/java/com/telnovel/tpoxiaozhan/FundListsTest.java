package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.telnovel.model.ExamBean;
import com.telnovel.model.FundBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestApp;
import unnamed.FileCache;

/** The exam-recall lists: the exams of FundActivity's tabs and an exam's grouped, paged items. */
@RunWith(RobolectricTestRunner.class)
public class FundListsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestApp.backend();
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", done.call());
	}

	private static ListView examList(android.support.v4.app.Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView1);
	}

	@Test
	public void theExamListsShowFromTheCacheThenFromTheServer() throws Exception {
		ArrayList<ExamBean> cached = new Gson().fromJson("[{\"id\":\"c1\",\"oppName\":\"cached\"}]",
				new TypeToken<ArrayList<ExamBean>>() {}.getType());
		FileCache.getDefaultCache(app).putObject("exam_list_speaking", cached);
		SharedPreferences prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		prefs.edit().putString("new_id", "o1001").commit();

		// with the server out of reach, the cached list shows
		System.setProperty("backend.url", "http://127.0.0.1:1");
		FundActivity offline = Robolectric.buildActivity(FundActivity.class).setup().get();
		// the header row, then the cached exam
		assertEquals("cached", ((ExamBean) examList(FundActivity.getSpeakingFragment(offline)).getItemAtPosition(1)).getOppName());
		// opening clears Home's "new" badge
		assertEquals("o1001", prefs.getString("fund_new_id", ""));
		assertEquals(Activity.RESULT_OK, shadowOf(offline).getResultCode());

		TestApp.backend();
		final FundActivity activity = Robolectric.buildActivity(FundActivity.class).setup().get();
		final ListView speaking = examList(FundActivity.getSpeakingFragment(activity));
		final ListView writing = examList(FundActivity.getWritingFragment(activity));
		await(() -> speaking.getCount() == 3 && writing.getCount() == 3);
		assertEquals("口语机经 A", ((ExamBean) speaking.getItemAtPosition(1)).getOppName());
		assertEquals("写作机经 B", ((ExamBean) writing.getItemAtPosition(2)).getOppName());
		await(() -> "2026年12月真题".equals(((TextView) speaking.findViewById(R.id.ext1_title)).getText().toString()));

		// the left tab shows speaking, the right one writing
		assertFalse(FundActivity.getSpeakingFragment(activity).isHidden());
		activity.findViewById(R.id.fund_tab_speaking).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(FundActivity.getSpeakingFragment(activity).isHidden());
		assertFalse(FundActivity.getWritingFragment(activity).isHidden());

		speaking.findViewById(R.id.recall_layout).performClick();
		Intent recall = shadowOf(activity).getNextStartedActivity();
		assertEquals("真题回忆", recall.getStringExtra("name"));
		assertEquals("e100", recall.getStringExtra("id"));
		writing.performItemClick(null, 1, 0);
		assertEquals("写作机经 A-写作", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));

		activity.findViewById(R.id.fund_intro_button).performClick();
		assertEquals(IntroduceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static FundListActivity openFundList(String id, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundListActivity.class)
				.putExtra("id", id).putExtra("name", name);
		return Robolectric.buildActivity(FundListActivity.class, intent).setup().get();
	}

	private static ExpandableListView listOf(FundListActivity activity) {
		return ((PullToRefreshExpandableListView) activity.findViewById(R.id.fund_pull_refresh_list))
				.getRefreshableView();
	}

	private static String child(FundListActivity activity, int group, int child) {
		return ((FundBean) listOf(activity).getExpandableListAdapter().getChild(group, child)).getOppRange();
	}

	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ExpandableListView> pull(FundListActivity activity)
			throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ExpandableListView>) f.get(
				activity.findViewById(R.id.fund_pull_refresh_list));
	}

	@Test
	public void anExamsItemsAreGroupedSortedAndPaged() throws Exception {
		final FundListActivity activity = openFundList("e102", "口语机经 B-口语");
		final ExpandableListAdapter adapter = listOf(activity).getExpandableListAdapter();
		await(() -> adapter.getGroupCount() == 2);
		assertEquals(1, adapter.getChildrenCount(0));
		// page 0 holds the first 9 items of the group 2026-10, sorted by range
		assertEquals(9, adapter.getChildrenCount(1));
		assertEquals("10月03日", child(activity, 1, 0));
		assertEquals("10月11日", child(activity, 1, 8));
		assertTrue(listOf(activity).isGroupExpanded(1));

		// pull up: the next page is appended as a group of its own
		pull(activity).onPullUpToRefresh(null);
		await(() -> adapter.getGroupCount() == 3);
		assertEquals("10月01日", child(activity, 2, 0));
		// past the total (12) no more pages are asked for
		pull(activity).onPullUpToRefresh(null);
		assertEquals(1, FundListActivity.getPage(activity));

		// pull down reloads from the first page
		pull(activity).onPullDownToRefresh(null);
		await(() -> adapter.getGroupCount() == 2);
		assertEquals("10月03日", child(activity, 1, 0));

		listOf(activity).performItemClick(null, 3, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MachineQuestionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("id"));
		assertEquals("10月03日-口语", next.getStringExtra("name"));
		assertFalse(next.getBooleanExtra("isHistory", true));
	}

	@Test
	public void cachedItemsShowFirstInRunsOfEqualGroup() throws Exception {
		ArrayList<FundBean> cached = new Gson().fromJson("[{\"id\":\"1\",\"ext2\":\"A\",\"oppRange\":\"2\"},"
				+ "{\"id\":\"2\",\"ext2\":\"A\",\"oppRange\":\"1\"},{\"id\":\"3\",\"ext2\":\"B\",\"oppRange\":\"1\"},"
				+ "{\"id\":\"4\",\"ext2\":\"A\",\"oppRange\":\"3\"}]", new TypeToken<ArrayList<FundBean>>() {}.getType());
		FileCache.getDefaultCache(app).putObject("e999", cached);
		// the server knows no items of e999, so the cached ones stay
		final FundListActivity activity = openFundList("e999", "真题回忆");
		final ExpandableListAdapter adapter = listOf(activity).getExpandableListAdapter();
		await(() -> adapter.getGroupCount() == 3);
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("1", child(activity, 0, 0));
		assertEquals("3", child(activity, 2, 0));
		// recall mode is handed on to the question screen
		listOf(activity).performItemClick(null, 1, 0);
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isHistory", false));
	}
}
