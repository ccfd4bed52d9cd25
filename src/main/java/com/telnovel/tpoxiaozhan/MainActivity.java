/*
 * Runs the practice menu for one TPO: a fixed list of section rows (Reading, Listening, Speaking
 * and Writing headers with their parts) and a popup grid that slides down to choose another TPO
 * and follow its download. onCreate picks the TPO index, builds the titles and loads answer
 * progress through syncAfterBackground, then attaches the adapters. A row click turns the list
 * position into a section type and number, stores a question list in the application object and
 * starts the matching question screen. Download progress arrives through a receiver registered
 * between onStart and onStop and is written into the visible grid cells, while a handler posts a
 * refresh task whenever the activity is resumed.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.ProgressEntity;
import com.telnovel.widget.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MainDownloadProgressReceiver;
import unnamed.DownloadTaskManager;
import unnamed.DialogBuilder;
import unnamed.ExamPreferences;
import unnamed.GridViewHolder;
import unnamed.LectureDataLoader;
import unnamed.MainCourseAdapter;
import unnamed.MainConfirmListener;
import unnamed.MainDismissListener;
import unnamed.MainGridAdapter;
import unnamed.MainItemClickListener;
import unnamed.MainLayoutListener;
import unnamed.MainRefreshTask;
import unnamed.MainSlideAnimationListener;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;
import unnamed.AppUtils;
import unnamed.UserPrefs;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code used by every startActivityForResult call here; onActivityResult refreshes
     * section progress only when a result comes back with this code and RESULT_OK.
     */
    public static int requestCode = 1;
    private ListView               sectionList, tpoList;
    private MainCourseAdapter      sectionAdapter;
    private View                   popupView;
    private RelativeLayout         rootLayout, tipLayout;
    private Button                 titleButton, downloadButton;
    /**
     * Background image for each grid cell, indexed by TPO index (gridIndex in applyGridItem), so
     * its order must follow the TPO index order.
     */
    private int[]                  iconResIds        = {
            R.drawable.tpo_icon_1, R.drawable.tpo_icon_2,
            R.drawable.tpo_icon_3, R.drawable.tpo_icon_4,
            R.drawable.tpo_icon_5, R.drawable.tpo_icon_6,
            R.drawable.tpo_icon_7, R.drawable.tpo_icon_8,
            R.drawable.tpo_icon_9, R.drawable.tpo_icon_10,
            R.drawable.tpo_icon_11, R.drawable.tpo_icon_12,
            R.drawable.tpo_icon_13, R.drawable.tpo_icon_14,
            R.drawable.tpo_icon_15, R.drawable.tpo_icon_16,
            R.drawable.tpo_icon_17, R.drawable.tpo_icon_18,
            R.drawable.tpo_icon_19, R.drawable.tpo_icon_20,
            R.drawable.tpo_icon_21, R.drawable.tpo_icon_22,
            R.drawable.tpo_icon_23, R.drawable.tpo_icon_24,
            R.drawable.tpo_icon_25, R.drawable.tpo_icon_26,
            R.drawable.tpo_icon_27, R.drawable.tpo_icon_28,
            R.drawable.tpo_icon_29, R.drawable.tpo_icon_30,
            R.drawable.tpo_icon_31, R.drawable.tpo_icon_32,
            R.drawable.tpo_icon_33, R.drawable.tpo_icon_34,
            R.drawable.tpo_icon_35, R.drawable.tpo_icon_36,
            R.drawable.tpo_icon_37, R.drawable.tpo_icon_38,
            R.drawable.tpo_icon_39, R.drawable.tpo_icon_41 };

    /**
     * Row labels for the section list, rebuilt in syncAfterBackground; their positions are the
     * ones getSectionType and getSectionNumber decode.
     */
    private List<String>           sectionTitles     = null;

    /**
     * Grid labels: TPO1 to TPO34, then EX1 and EX2, then OG1 to OG3, 39 entries in all;
     * applyGridItem reads entry itemsPerRow * row + column.
     */
    private List<String>           tpoNames          = null;

    private List<String>           categoryNames     = new ArrayList<String>();

    /**
     * Written and read only through the static accessors below.
     */
    private int                    selectedSection   = 0;

    /**
     * Grid columns per popup row; setTpoProgress uses the same 3 as a literal when it turns a TPO
     * index into a row and a column.
     */
    private int                    itemsPerRow       = 3;

    /**
     * Index of the TPO whose sections are listed; it drives the question prefix, the title label
     * and which progress is loaded.
     */
    private int                    tpoIndex          = 0;

    private MainDownloadProgressReceiver downloadReceiver;

    /**
     * Per-part answer counts for the current TPO, in list order: the three reading passages first,
     * then the listening parts; bindSectionProgress reads it with a shifted row index.
     */
    public List<ProgressEntity>    progressList      = new ArrayList<ProgressEntity>();

    private Handler                handler           = new Handler();
    /**
     * Posted in onResume and removed in onPause, so it is only scheduled while the activity is in
     * the foreground.
     */
    private Runnable               pollTask          = new MainRefreshTask(this);

    /**
     * Set in onCreate; onBackPressed reports the time elapsed since then.
     */
    private long                   startTime;
    /**
     * Zero only before the first onResume, which makes the first poll wait longer than later ones.
     */
    private int                    resumeCount       = 0;
    private boolean                shareToWeChat     = false;

    /**
     * These static methods only forward to private fields or methods, letting classes outside this
     * one that hold the activity read and change its state.
     */
    public static List getSectionTitles(MainActivity activity) {
        return activity.sectionTitles;
    }

    public static List getTpoNames(MainActivity activity) {
        return activity.tpoNames;
    }

    public static List getCategoryNames(MainActivity activity) {
        return activity.categoryNames;
    }

    public static ListView getSectionList(MainActivity activity) {
        return activity.sectionList;
    }

    public static ListView getTpoList(MainActivity activity) {
        return activity.tpoList;
    }

    public static View getPopupView(MainActivity activity) {
        return activity.popupView;
    }

    public static void setSelectedSection(MainActivity activity, int i) {
        activity.selectedSection = i;
    }

    public static int getSelectedSection(MainActivity activity) {
        return activity.selectedSection;
    }

    public static int getItemsPerRow(MainActivity activity) {
        return activity.itemsPerRow;
    }

    public static void setTpoIndex(MainActivity activity, int index) {
        activity.tpoIndex = index;
    }

    public static int getTpoIndex(MainActivity activity) {
        return activity.tpoIndex;
    }

    public static MainCourseAdapter getSectionAdapter(MainActivity activity) {
        return activity.sectionAdapter;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化之前先调init
        DownloadTaskManager.getInstance().init((CustomApplication) getApplication());
        startTime = System.currentTimeMillis();
        // 获取当前tpoIndex的值，上次选择的TPO未下载时使用tpo1
        String tpoName = ExamPreferences.getLastSelectTpo(this);
        String last = "tpo1";
        // isDownloaded depends on the manager having been initialized on the line above.
        if (!DownloadTaskManager.getInstance().isDownloaded(tpoName)) {
            tpoName = last;
        }
        tpoIndex = TpoUtils.getTpoIndex(tpoName);
        setContentView(R.layout.activity_main);
        sectionList = (ListView) findViewById(R.id.section_list);
        sectionList.setOnItemClickListener(this);
        // Must run after tpoIndex is set, because it loads progress for that TPO, and before the
        // adapter is attached, so titles and progress exist when rows first bind.
        syncAfterBackground();
        // 数据和控件适配
        sectionAdapter = new MainCourseAdapter(this, null);
        sectionList.setAdapter(sectionAdapter);
        titleButton = (Button) findViewById(R.id.title_tv);
        titleButton.setOnClickListener(this);
        // Popup views will be added to this container
        rootLayout = (RelativeLayout) findViewById(R.id.rl_page_parent);
        // Created here but registered only in onStart and unregistered in onStop.
        downloadReceiver = new MainDownloadProgressReceiver(this, null);
        ((ImageButton) findViewById(R.id.set_btn)).setOnClickListener(this);
        downloadButton = (Button) findViewById(R.id.btn_download);
        // The download-manager button is visible only while the TPO popup is open;
        // isAppInForeground switches it.
        downloadButton.setVisibility(View.INVISIBLE);
        downloadButton.setOnClickListener(this);
        tipLayout = (RelativeLayout) findViewById(R.id.rl_main_tip);
        // Show tutorial hint for first-time users
        boolean mainGuideShown = AppUtils.isMainGuideShown(this);
        // Only the close icon records the guide as shown; a tap on the tip layout itself reaches
        // onClick but falls into its default case.
        if (!mainGuideShown) {
            tipLayout.setOnClickListener(this);
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout.findViewById(R.id.iv_del).setOnClickListener(this);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
        // Set title with the selected TPO's label
        String text = TpoUtils.getTpoLabel(tpoIndex);
        titleButton.setText(text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cancels the pending poll so it cannot run while the activity is hidden; onResume posts
        // it again.
        handler.removeCallbacks(pollTask);
        CustomApplication.getInstance().downloadPageActive = false;
    }

    /**
     * 在 onResume 中启动轮询任务，首次启动时延迟10秒，之后延迟1秒
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (resumeCount == 0) {
            resumeCount = 1;
            handler.postDelayed(pollTask, 1000 * 10);
        } else {
            handler.postDelayed(pollTask, 1000);
        }
        // tpoList exists only after the popup has been opened once; the refresh redraws grid cells
        // whose download state may have changed while the activity was away.
        if(tpoList != null){// prevent NPE
            BaseAdapter tpoAdapter = (BaseAdapter)tpoList.getAdapter();
            tpoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Open related question activity when user clicks on a question part
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openSection(position);
    }

    /**
     * 生成所点章节的题目列表，并进入对应的题目页面
     * 每道题包含 prefix、questionIndex、section、questionType、repeatIndex
     */
    private void openSection(int position) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Example: position 6 is listening with section number 2 (Lecture 1), so the question
        // count comes from TpoUtils for this TPO, type and number; speaking and writing use fixed
        // counts instead.
        String questionType = this.getSectionType(position);
        int len;
        if(questionType.equals("speaking")){
            len = 6; // 所有speaking里有6道题目
        }else if(questionType.equals("writing")){
            len = 2;// 所有writing里有2道题
        }else {
            len = TpoUtils.getSectionQuestionCount(TpoUtils.getTpoNameByIndex(tpoIndex),
                    this, questionType, this.getSectionNumber(position));
        }
        // Each map describes one question of the section, with a 1-based questionIndex and the
        // current TPO's name as prefix.
        for (int i = 0; i < len; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("prefix", TpoUtils.getTpoNameByIndex(tpoIndex));
            map.put("questionIndex", "" + (i + 1));
            map.put("section", "" + this.getSectionNumber(position));
            map.put("questionType", "" + this.getSectionType(position));
            map.put("repeatIndex", "" + this.getSectionType(position));
            list.add(map);
        }

        // Reached when the count is zero, for example when TpoUtils reports no questions for the
        // part.
        if (list == null || list.size() == 0) {
            Toast.makeText(this, "题目列表为空", Toast.LENGTH_SHORT).show();
        } else {
            // The question screens read the list from the application object; selection starts at
            // the first question and filterMode is reset to 0.
            CustomApplication.getInstance().setQuestionList(list);
            CustomApplication.getInstance().selectQuestion(0);
            CustomApplication.getInstance().filterMode = 0;
            // 首先判断是不是听力
            if (this.getSectionType(position).equalsIgnoreCase("listening")) {
                Intent intent = new Intent(this, TestContainerActivity.class);
                startActivityForResult(intent, requestCode);
            } else if (this.getSectionType(position).equalsIgnoreCase("reading")) {
                Intent intent = new Intent(this, QuestionActivity.class);
                // 传递文章位置和当前TPO的索引
                intent.putExtra("position", position);
                intent.putExtra("selectTpoIndex", tpoIndex);
                startActivityForResult(intent, requestCode);
            } else if (this.getSectionType(position).equalsIgnoreCase("speaking")) {
                Intent intent = new Intent(this, SpeakingActivity.class);
                // Speaking 1 and Speaking 2 (positions 12 and 13) pass hasContent false; the other
                // speaking rows do not set that extra. Position 12 is sent as 0.
                if (position == 12 || position == 13) {
                    intent.putExtra("hasContent", false);
                }
                // speaking 从第12行开始
                intent.putExtra("position", position - 12);
                startActivityForResult(intent, requestCode);
            } else if (this.getSectionType(position).equalsIgnoreCase("writing")) {
                Intent intent = new Intent(this, WritingActivity.class);
                // Writing 1 (position 19) sends hasContent true and position 0; Writing 2 sends
                // false and position 1.
                if (position == 19) {
                    intent.putExtra("hasContent", true);
                } else {
                    intent.putExtra("hasContent", false);
                }
                // writing 从第19行开始
                intent.putExtra("position", position - 19);
                startActivityForResult(intent, requestCode);
            }
            // Applies the push transition to whichever of the four screens was started.
            overridePendingTransition(R.anim.activity_push_enter, R.anim.activity_push_exit);
        }
    }

    /**
     * Subtracts a fixed offset per category to get a 1-based part number; e.g. position 2 gives 2
     * (Passage 2), 9 gives 5 (Lecture 3), 14 gives 3 (Speaking 3) and 20 gives 2 (Writing 2).
     */
    private int getSectionNumber(int position) {
        // The 0th item is the title 对应的reading1 - 3
        if (position <= 3) {
            return position;
        }
        // listening，speaking，writing 各自从1开始编号
        else if (position <= 11) {
            return position - 4;
        } else if (position <= 18) {
            return position - 11;
        } else {
            return position - 18;
        }
    }

    /**
     * Uses the same boundaries as getSectionNumber: 0 to 3 reading, 4 to 11 listening, 12 to 18
     * speaking, 19 and above writing.
     */
    private String getSectionType(int position) {
        if (position <= 3) {
            return "reading";
        } else if (position <= 11) {
            return "listening";
        } else if (position <= 18) {
            return "speaking";
        } else {
            return "writing";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver listens for the download progress action only while the activity is
        // started; onStop unregisters the same instance, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_progress_prefix");
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * Forwards to isAppInForeground, which toggles the TPO popup.
     */
    public static void togglePopupFor(MainActivity activity) {
        activity.isAppInForeground();
    }
    /**
     * toggle show or hide popup screen
     */
    private void isAppInForeground() {
        int[] location = new int[2];
        if (popupView != null) {
            popupView.getLocationOnScreen(location);
        }
        if (popupView != null && popupView.getVisibility() == View.VISIBLE) {
            slideToHide(popupView);
            titleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_arrow_down, 0);
            String text = TpoUtils.getTpoLabel(tpoIndex);
            titleButton.setText(text);
            downloadButton.setVisibility(View.INVISIBLE);
            // Lets the section rows rebind after anything that changed while the popup was open.
            sectionAdapter.notifyDataSetChanged();
        } else {
            if(popupView == null){
                // The first opening inflates the popup into rootLayout and shows it without
                // animation; later openings reuse the same view and slide it in.
                popupView = getLayoutInflater().inflate(R.layout.popup_tpo, rootLayout, false);
                popupView.setVisibility(View.VISIBLE);
                rootLayout.addView(popupView);
                // Select views
                tpoList = (ListView) findViewById(R.id.tpo_list);
                // Set data
                MainGridAdapter tpoAdapter = new MainGridAdapter(this, null);
                // The lookup above searched the activity's whole view tree, so it found tpo_list
                // only because the popup had just been added to rootLayout.
                tpoList.setAdapter(tpoAdapter);
                // 给popupView加上布局监听器
                popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new MainLayoutListener(this));
            } else {
                MobclickAgent.onEvent(this, "TPOChooseView_ShowTimes");
                slideToShow(popupView);
            }
            downloadButton.setVisibility(View.VISIBLE);
            // Keeps the popup drawn above the section list inside rootLayout.
            popupView.bringToFront();
            titleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.title_arrow_down_up, 0);
        }
    }

    @Override
    // back key
    public void onBackPressed() {
        // Reports the milliseconds since onCreate, cast to int, as the value of a usage-time event
        // before closing.
        MobclickAgent.onEventValue(this, "UsedTime_TPO", null,
                (int) (System.currentTimeMillis() - startTime));
        finish();
        overridePendingTransition(R.anim.activity_pop_enter, R.anim.activity_pop_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The set button acts as a back button.
        case R.id.set_btn:
            onBackPressed();
            break;
        case R.id.title_tv:
            isAppInForeground();
            break;
        // Dismiss the tip dialog
        case R.id.iv_del:
            AppUtils.markMainGuideShown(this);
            tipLayout.setVisibility(View.GONE);
            break;
        case R.id.btn_download:
            Intent intent = new Intent(this, DownloadManageActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_push_enter, R.anim.activity_push_exit);
            break;
        default:
            break;
        }
    }

    public void slideToHide(View view) {
        // Moves the view up by its own height over 500 ms; setFillAfter keeps it at the end
        // position, and the visibility switches to INVISIBLE right away while the animation plays.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -view.getHeight());
        ta.setDuration(500);
        ta.setFillAfter(true);
        ta.setAnimationListener(new MainSlideAnimationListener(this));
        view.startAnimation(ta);
        view.setVisibility(View.INVISIBLE);
    }

    public void slideToShow(View view) {
        // Reverse of slideToHide: starts one view height above and ends at the layout position,
        // and the view is visible during the slide.
        TranslateAnimation ta = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        ta.setDuration(500);
        ta.setFillAfter(true);
        ta.setAnimationListener(new MainSlideAnimationListener(this));
        view.startAnimation(ta);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 生成章节标题和TPO名称，并加载当前TPO的答题进度
     */
    public void syncAfterBackground() {
        // =======================Create section titles=======================//
        sectionTitles = new ArrayList<String>();
        // categoryNames is appended to on each call, while sectionTitles and tpoNames are replaced
        // with new lists.
        categoryNames.add("Reading");
        categoryNames.add("Listening");
        categoryNames.add("Speaking");
        categoryNames.add("Writing");
        // The order of these 21 titles fixes the row positions that getSectionType,
        // getSectionNumber and bindSectionProgress decode.
        sectionTitles.add("Reading");
        sectionTitles.add("Passage 1");
        sectionTitles.add("Passage 2");
        sectionTitles.add("Passage 3");
        sectionTitles.add("Listening");
        sectionTitles.add("Conversation 1");
        sectionTitles.add("Lecture 1");
        sectionTitles.add("Lecture 2");
        sectionTitles.add("Conversation 2");
        sectionTitles.add("Lecture 3");
        sectionTitles.add("Lecture 4");
        sectionTitles.add("Speaking");
        sectionTitles.add("Speaking 1");
        sectionTitles.add("Speaking 2");
        sectionTitles.add("Speaking 3");
        sectionTitles.add("Speaking 4");
        sectionTitles.add("Speaking 5");
        sectionTitles.add("Speaking 6");
        sectionTitles.add("Writing");
        sectionTitles.add("Writing 1");
        sectionTitles.add("Writing 2");

        tpoNames = new ArrayList<String>();
        for (int i = 0; i < 34; i++) {
            tpoNames.add("TPO" + (i + 1));
        }
        for (int i = 0; i < 2; i++) {
            tpoNames.add("EX" + (i + 1));
        }
        for (int i = 0; i < 3; i++) {
            tpoNames.add("OG" + (i + 1));
        }
        // 加载当前TPO的进度
        LectureDataLoader lectureDataLoader = new LectureDataLoader(this);
        String selectTpo = TpoUtils.getTpoLabel(tpoIndex);
        // The list is cleared and refilled rather than replaced, so any holder of this list object
        // sees the new progress.
        progressList.clear();
        progressList.addAll(lectureDataLoader.getProgress(selectTpo));
    }

    public static void updateSectionProgress(MainActivity activity, int index, ProgressBar pb) {
        activity.bindSectionProgress(index, pb);
    }

    /**
     * Shows the answering progress of a section row.
     *
     * @param index
     *            Index of the section in ListView
     * @param pb
     *            The view (a horizontal progress bar) displays progress
     */
    private void bindSectionProgress(int index, ProgressBar pb) {
        int progress;
        String type = getSectionType(index);
        ProgressEntity shrinkedProgress = null;
        // 判断当前题目的type
        if ("reading".equals(type)) {
            // 因为第一个是标题，所以从数组中取数据时需要-1
            if (index - 1 < progressList.size()) {
                // Row 1 (Passage 1) reads entry 0.
                shrinkedProgress = progressList.get(index - 1);
            }
            if (shrinkedProgress == null || shrinkedProgress.getAnswerNum() <= 0) {
                pb.setVisibility(View.INVISIBLE);
            } else {
                pb.setVisibility(View.VISIBLE);
                // Integer percentage; e.g. 3 of 13 answered gives 300 / 13 = 23.
                progress = shrinkedProgress.getAnswerNum() * 100 / shrinkedProgress.getCountNum();
                pb.setProgress(progress);
            }
        } else if ("listening".equals(type)) {
            // 如果小章节的答案为空或者答案为0，则该进度条隐藏。
            if (index - 2 < progressList.size()) {
                // Listening rows begin at 5 and their entries follow the three reading entries, so
                // Conversation 1 (row 5) reads entry 3.
                shrinkedProgress = progressList.get(index - 2);
            }
            if (shrinkedProgress == null || shrinkedProgress.getAnswerNum() <= 0) {
                pb.setVisibility(View.INVISIBLE);
            } else {
                // 算出当前的answerNum相对于countNum占的百分比是多少
                pb.setVisibility(View.VISIBLE);
                progress = shrinkedProgress.getAnswerNum() * 100 / shrinkedProgress.getCountNum();
                pb.setProgress(progress);
            }
        } else if ("speaking".equals(type)) {
            // 有录音记录时显示完成
            String prefix = TpoUtils.getTpoNameByIndex(tpoIndex);
            // Row 12 (Speaking 1) builds the key prefix_speaking_1; any non-empty stored record
            // shows the part as complete.
            String addText = prefix + "_speaking_" + (index - 11);

            String text = loadSpeakingText(addText);
            if (TextUtils.isEmpty(text)) {
                pb.setVisibility(View.INVISIBLE);
            } else {
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(100);
            }
        } else if ("writing".equals(type)) {
            // 有写作记录时显示完成
            String prefix = TpoUtils.getTpoNameByIndex(tpoIndex);
            String addText = prefix + "_writing_" + (index - 18);
            // Unlike the speaking key, the writing key is lowercased and trimmed before lookup;
            // row 19 gives prefix_writing_1 in lower case.
            addText = addText.toLowerCase().trim();
            String text = loadWritingText(addText);
            if (TextUtils.isEmpty(text)) {
                pb.setVisibility(View.INVISIBLE);
            } else {
                pb.setVisibility(View.VISIBLE);
                pb.setProgress(100);
            }
        } else {
            pb.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新弹出列表中某个TPO的下载进度
     *
     * @param tpoName
     * @param progress
     */
    public static void updatePopupProgress(MainActivity activity, String tpoName, float progress) {
        activity.setTpoProgress(tpoName, progress);
    }

    /**
     * 更新TPO的下载进度，完成后显示完成状态
     *
     * @param tpoName
     *            TPO name
     * @param progress
     *            Percentage
     */
    private void setTpoProgress(String tpoName, float progress) {
        // 通过TPO的名字获取当前的position
        // position是tpoIndex
        int position = TpoUtils.getTpoIndex(tpoName);
        // 每行三个TPO
        int row = position / 3;
        // Example: TPO index 7 gives row 7 / 3 = 2 and column 7 % 3 = 1.
        int col = position % 3;
        // Rows scrolled out of view have no child view, so they are left untouched here.
        if (tpoList == null || row < tpoList.getFirstVisiblePosition()
                || row > tpoList.getLastVisiblePosition()) {
            return;
        }
        // ListView children are numbered from the first visible row, so the row is offset by
        // getFirstVisiblePosition.
        View curView = tpoList.getChildAt(row - tpoList.getFirstVisiblePosition());
        if (curView == null) {
            return;
        }
        // At 100 or more the cell takes its downloaded look: the name is shown, and the progress
        // ring, download icon and part text are hidden.
        if (progress >= 100) {
            switch (col) {
            case 0:
                ((CircularProgressBar) curView.findViewById(R.id.circular_progressbar1)).setVisibility(View.INVISIBLE);
                ((ImageView) curView.findViewById(R.id.isDownloadIcon1))
                        .setVisibility(View.INVISIBLE);
                ((TextView) curView.findViewById(R.id.tpoNameTxt1))
                        .setVisibility(View.VISIBLE);
                ((TextView) curView.findViewById(R.id.part123Txt1))
                        .setVisibility(View.INVISIBLE);
                break;
            case 1:
                ((CircularProgressBar) curView.findViewById(R.id.circular_progressbar2)).setVisibility(View.INVISIBLE);
                ((ImageView) curView.findViewById(R.id.isDownloadIcon2))
                        .setVisibility(View.INVISIBLE);
                ((TextView) curView.findViewById(R.id.tpoNameTxt2))
                        .setVisibility(View.VISIBLE);
                ((TextView) curView.findViewById(R.id.part123Txt2))
                        .setVisibility(View.INVISIBLE);
                break;
            case 2:
                ((CircularProgressBar) curView.findViewById(R.id.circular_progressbar3)).setVisibility(View.INVISIBLE);
                ((ImageView) curView.findViewById(R.id.isDownloadIcon3)).setVisibility(View.INVISIBLE);
                ((TextView) curView.findViewById(R.id.tpoNameTxt3))
                        .setVisibility(View.VISIBLE);
                ((TextView) curView.findViewById(R.id.part123Txt3))
                        .setVisibility(View.INVISIBLE);
                break;
            default:
                break;
            }
        } else {
            // Below 100 only the ring's value changes, with the fraction cut off by the int cast.
            switch (col) {
            case 0:
                ((CircularProgressBar) curView.findViewById(R.id.circular_progressbar1))
                        .setProgress((int) progress);
                break;
            case 1:
                ((CircularProgressBar) curView.findViewById(R.id.circular_progressbar2)).setProgress((int) progress);
                break;
            case 2:
                ((CircularProgressBar) curView.findViewById(R.id.circular_progressbar3)).setProgress((int) progress);
                break;
            default:
                break;
            }
        }

    }
    /**
     * 弹出确认框，让用户确认是否真的要删除所有的答题记录
     *
     * @param prefix
     *            TPO prefix
     */
    public void showClearDialog(final String prefix) {
        // The confirm listener gets the same prefix that the message shows.
        DialogBuilder dialog = new DialogBuilder(this);
        dialog.setMessage("确定清空 " + prefix + " 部分的答题记录吗？");
        dialog.setPositiveButton("清空", new MainConfirmListener(this, prefix));
        dialog.setNegativeButton("取消", new MainDismissListener(this));
        dialog.create().show();
    }

    public static void bindGridItem(MainActivity activity, int index, GridViewHolder holder,
            int gridIndex, int itemIndex) {
        activity.applyGridItem(index, holder, gridIndex, itemIndex);
    }

    /**
     * Bind grid view item with TPO data
     *
     * @param index
     *            Row of the item in the popup list
     * @param holder
     *            An instance of ViewHolder to avoid repeated view initialization
     * @param gridIndex
     *            Index of the TPO
     * @param itemIndex
     *            Column of the item in the row
     */
    private void applyGridItem(int index, GridViewHolder holder, int gridIndex, int itemIndex) {
        // itemsPerRow = 3
        holder.titles[itemIndex].setText(tpoNames.get(itemsPerRow * index + itemIndex));
        // Title and subtitle show the same name, tpoNames[3 * row + column]; e.g. row 2, column 1
        // shows entry 7, TPO8. The background icon and the button tag use gridIndex instead.
        holder.subtitles[itemIndex].setText(tpoNames.get(itemsPerRow * index + itemIndex));
        holder.containers[itemIndex].setBackgroundResource(iconResIds[gridIndex]);
        holder.buttons[itemIndex].setTag(Integer.valueOf(gridIndex));
        // 每个容器的高度为屏幕宽度减去196后的三分之一
        int height = (TpoUtils.getScreenWidth(this) - 196) / 3;
        // Height example: a 1080 px wide screen gives (1080 - 196) / 3 = 294 px.
        LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) holder.containers[itemIndex]
                .getLayoutParams();
        gridParams.height = height;
        holder.containers[itemIndex].setLayoutParams(gridParams);
        holder.progressBars[itemIndex].setBackgroundColor(Color.WHITE);
        // Three states: a downloaded TPO shows only its name; one for which isUpToDate is true
        // shows the progress ring at the manager's current progress; any other shows the download
        // icon, or the status icon on row 12.
        if (DownloadTaskManager.getInstance().isDownloaded(TpoUtils.getTpoNameByIndex(gridIndex))) {
            holder.titles[itemIndex].setVisibility(View.VISIBLE);
            holder.subtitles[itemIndex].setVisibility(View.INVISIBLE);
            holder.icons[itemIndex].setVisibility(View.INVISIBLE);
            holder.progressBars[itemIndex].setVisibility(View.INVISIBLE);
            holder.statusIcons[itemIndex].setVisibility(View.INVISIBLE);
        } else if (DownloadTaskManager.getInstance().isUpToDate(
                TpoUtils.getTpoNameByIndex(gridIndex))) {
            holder.progressBars[itemIndex].setVisibility(View.VISIBLE);
            holder.progressBars[itemIndex].setProgress((int) DownloadTaskManager
                    .getInstance().getProgress(TpoUtils.getTpoNameByIndex(gridIndex)));
            holder.titles[itemIndex].setVisibility(View.INVISIBLE);
            holder.subtitles[itemIndex].setVisibility(View.VISIBLE);
            holder.icons[itemIndex].setVisibility(View.INVISIBLE);
            holder.statusIcons[itemIndex].setVisibility(View.INVISIBLE);
        } else {
            holder.titles[itemIndex].setVisibility(View.INVISIBLE);
            holder.subtitles[itemIndex].setVisibility(View.VISIBLE);
            holder.progressBars[itemIndex].setVisibility(View.INVISIBLE);
            // row 12 shows the status icon until the user has shared
            if(index ==12 && (!UserPrefs.getIsShared(this).equalsIgnoreCase("YES")) && !readShareFlag()){
                holder.statusIcons[itemIndex].setVisibility(View.VISIBLE);
                holder.icons[itemIndex].setVisibility(View.INVISIBLE);
            }else{
                holder.statusIcons[itemIndex].setVisibility(View.INVISIBLE);
                holder.icons[itemIndex].setVisibility(View.VISIBLE);
                
            }
        }
        // A new listener is attached on every bind so that a reused holder refers to its current
        // column.
        holder.buttons[itemIndex].setOnClickListener(new MainItemClickListener(this, holder,
                itemIndex));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A question screen that returns RESULT_OK may have changed answer progress, so the rows
        // rebind.
        if (resultCode == RESULT_OK && requestCode == MainActivity.requestCode) {
            sectionAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Reads the flag from its own preferences file (false when never stored), keeps it in
     * shareToWeChat and logs it.
     */
    private boolean readShareFlag(){
        SharedPreferences preferences = getSharedPreferences("weichat_android", Context.MODE_PRIVATE);
        shareToWeChat = preferences.getBoolean("isHaveShare", false); 
        Log.d("MainActivity", "mIsShareToWeiChat="+shareToWeChat);
        return shareToWeChat;
    }
    
    private String loadWritingText(String signal){
        // Each lookup creates a new TpoDatabase helper; the key comes from the writing branch of
        // bindSectionProgress.
        TpoDatabase participantId = new TpoDatabase(this);
        return participantId.getPracticePhone(signal);
    }
    
    public static void removeTextFor(MainActivity activity, String index) {
        activity.removeText(index);
    }
    private void removeText(String signal){
        TpoDatabase participantId = new TpoDatabase(this);
        participantId.deleteWritingAudios(signal);
    }
    
    private String loadSpeakingText(String signal){
        TpoDatabase participantId = new TpoDatabase(this);
        return participantId.getAddedPracticePhone(signal);
    } 
    
    public static void clearTextFor(MainActivity activity, String index) {
        activity.clearText(index);
    }
    private void clearText(String signal) {
        TpoDatabase participantId = new TpoDatabase(this);
        participantId.markSpeakingDeleted(signal);
    }
}
