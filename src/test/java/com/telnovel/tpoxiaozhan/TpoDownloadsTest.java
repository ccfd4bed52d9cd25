package com.telnovel.tpoxiaozhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.toefltom.wxapi.WXEntryActivity;
import com.telnovel.widget.CircularProgressBar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestApp;
import unnamed.DownloadInfoParser;
import unnamed.DownloadTaskManager;

/** TPO downloads: DownloadManageActivity's rows and MainActivity's TPO grid and section rows. */
@RunWith(RobolectricTestRunner.class)
public class TpoDownloadsTest {

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.installData();
		resetManager();
		// The bundled TPO1, as HomeActivity copies it at the first launch.
		for (String name : files("tpo1")) {
			new File(dir(), name).createNewFile();
		}
	}

	@After
	public void tearDown() throws Exception {
		resetManager();
	}

	/** The manager lives as long as the process; each test has its own storage and preferences. */
	private static void resetManager() throws Exception {
		Field f = DownloadTaskManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static File dir() {
		File d = new File(Environment.getExternalStorageDirectory(), "StudyTpoFiles/download");
		d.mkdirs();
		return d;
	}

	private static java.util.List<String> files(String tpo) {
		return new DownloadInfoParser(RuntimeEnvironment.getApplication()).getFileNames(tpo);
	}

	private static void downloadedOnDisk(String tpo) throws Exception {
		for (String name : files(tpo)) {
			new File(dir(), name).createNewFile();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper's tasks one by one until the condition holds (downloads run on real threads). */
	private static void waitFor(BooleanSupplier done, Runnable eachTask) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			while (!looper.isIdle()) {
				looper.runOneTask();
				eachTask.run();
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static int leftIcon(Button button) {
		return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** The part of the ring drawn in the progress color, in percent: what a user sees. */
	private static int shownProgress(View ring) {
		Canvas canvas = new Canvas();
		ring.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		return Math.round(drawn.getDrawnArc(drawn.getArcPaintHistoryCount() - 1).sweepAngle * 100 / 360);
	}

	private static Dialog clickPositive() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.positive).performClick();
		idle();
		return dialog;
	}

	@Test
	public void managerDownloadsATpoWithItsProgressOnItsRow() throws Exception {
		TestApp.backend();
		DownloadManageActivity a = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.download_list);
		assertEquals(39, list.getAdapter().getCount());
		assertEquals("TPO2", ((TextView) row(list, 1).findViewById(R.id.download_item_title)).getText().toString());
		Button button = (Button) row(list, 1).findViewById(R.id.download_item_button);
		assertEquals(R.drawable.download_btn_selector, leftIcon(button));

		button.performClick();
		final CircularProgressBar ring = (CircularProgressBar) row(list, 1).findViewById(R.id.download_item_progressbar);
		final int[] partial = {0};
		waitFor(() -> DownloadTaskManager.getInstance().isDownloaded("tpo2"), () -> {
			if (ring.getVisibility() == View.VISIBLE && shownProgress(ring) > 0) {
				partial[0] = shownProgress(ring);
			}
		});
		idle();
		assertTrue("the ring showed a part done", partial[0] > 0 && partial[0] < 100);
		button = (Button) row(list, 1).findViewById(R.id.download_item_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(R.drawable.download_manager_delete_style, leftIcon(button));
		for (String name : files("tpo2")) {
			assertTrue(name, new File(dir(), name).length() > 0);
		}
	}

	@Test
	public void gridDownloadsAnUndownloadedTpoThenItsRowsOpenEachPart() throws Exception {
		TestApp.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("TPO1", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
		main.findViewById(R.id.title_tv).performClick();
		idle();
		final ListView grid = (ListView) main.findViewById(R.id.tpo_list);
		View cells = row(grid, 0);
		assertEquals(View.VISIBLE, cells.findViewById(R.id.isDownloadIcon2).getVisibility());
		assertEquals(View.INVISIBLE, cells.findViewById(R.id.isDownloadIcon1).getVisibility());
		assertEquals(View.VISIBLE, cells.findViewById(R.id.isDownloadIcon3).getVisibility());

		cells.findViewById(R.id.download_button2).performClick();
		final CircularProgressBar ring = (CircularProgressBar) cells.findViewById(R.id.circular_progressbar2);
		assertEquals(View.VISIBLE, ring.getVisibility());
		final int[] partial = {0};
		waitFor(() -> DownloadTaskManager.getInstance().isDownloaded("tpo2"), () -> {
			if (ring.getVisibility() == View.VISIBLE && shownProgress(ring) > 0) {
				partial[0] = shownProgress(ring);
			}
		});
		idle();
		assertTrue("the ring showed a part done", partial[0] > 0 && partial[0] < 100);
		cells = row(grid, 0);
		assertEquals(View.INVISIBLE, cells.findViewById(R.id.circular_progressbar2).getVisibility());
		assertEquals(View.VISIBLE, cells.findViewById(R.id.tpoNameTxt2).getVisibility());

		cells.findViewById(R.id.download_button2).performClick();
		idle();
		assertEquals("TPO2", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		int[] rows = {1, 5, 12, 19};
		Class<?>[] screens = {QuestionActivity.class, TestContainerActivity.class, SpeakingActivity.class,
				WritingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			shadowOf(sections).performItemClick(rows[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("tpo2", CustomApplication.getInstance().questionList.get(0).get("prefix"));
		}
	}

	@Test
	public void aTpoStartedRightAfterAnotherLeavesTheFirstOnesQueuedFiles() throws Exception {
		TestApp.backend();
		final DownloadTaskManager manager = DownloadTaskManager.getInstance();
		manager.init(RuntimeEnvironment.getApplication());
		// The last download started over a minute ago.
		Field last = DownloadTaskManager.class.getDeclaredField("lastStartTime");
		last.setAccessible(true);
		last.setLong(manager, System.currentTimeMillis() - 2 * 60 * 1000);

		manager.startDownload("tpo2");
		manager.startDownload("tpo3");
		waitFor(() -> manager.isDownloaded("tpo2"), () -> {});
	}

	@Test
	public void aDownloadedTpoIsDeletedAndClearRemovesAllButTheBundledOne() throws Exception {
		downloadedOnDisk("tpo2");
		downloadedOnDisk("tpo3");
		DownloadManageActivity a = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.download_list);
		Button button = (Button) row(list, 1).findViewById(R.id.download_item_button);
		assertEquals(R.drawable.download_manager_delete_style, leftIcon(button));

		button.performClick();
		idle();
		assertFalse(new File(dir(), files("tpo2").get(0)).exists());
		assertEquals(R.drawable.download_btn_selector,
				leftIcon((Button) row(list, 1).findViewById(R.id.download_item_button)));
		assertTrue(new File(dir(), files("tpo3").get(0)).exists());

		a.findViewById(R.id.btn_clear).performClick();
		assertEquals("确定要删除所有下载的TPO吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertFalse(clickPositive().isShowing());
		assertFalse(new File(dir(), files("tpo3").get(0)).exists());
		assertFalse(DownloadTaskManager.getInstance().isDownloaded("tpo3"));
		assertTrue(new File(dir(), files("tpo1").get(0)).exists());
		assertEquals(R.drawable.download_btn_selector,
				leftIcon((Button) row(list, 2).findViewById(R.id.download_item_button)));
	}

	@Test
	public void ogRowsAskForASignInOrAShareFirst() throws Exception {
		DownloadManageActivity a = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.download_list);
		list.setSelection(36);
		idle();
		View og = row(list, 36);
		assertEquals("OG1", ((TextView) og.findViewById(R.id.download_item_title)).getText().toString());
		assertEquals(View.VISIBLE, og.findViewById(R.id.download_item_delete_button).getVisibility());

		og.findViewById(R.id.download_item_button).performClick();
		idle();
		assertEquals("马上登陆", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.positive)).getText());
		ShadowDialog.getLatestDialog().dismiss();

		TestApp.signIn("1", "demo@example.com", "123456");
		og.findViewById(R.id.download_item_button).performClick();
		idle();
		assertEquals("分享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.positive)).getText());
		clickPositive();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertNotNull(share);
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getBooleanExtra("isForDownLoad", false));
		assertFalse(DownloadTaskManager.getInstance().isUpToDate("tpoog1"));
	}
}
