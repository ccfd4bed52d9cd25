/*
 * Shows a listening section's questions one per ViewPager page, records each answer into the
 * application-wide userAnswers and standardAnswers lists, grades it, and opens a per-question
 * analysis panel with transcript segments that can be replayed. onCreateView loads question
 * numbers and entities from QuestionManager and restores saved answers from TpoDatabase; when
 * filterMode is 1 it drops unanswered and correct items, and reload does the same for a
 * wrong-number list handed over by TestContainerActivity. saveAnswer stores an answer and its
 * mode, and saveAnswerRecord later writes right or wrong counts for that pending position to the
 * database. Two maps keyed by pager position, explanationStates and explainedMap, track whether a
 * panel is open and whether its rows were already built. Static accessors let the handler,
 * listener and adapter classes built with this fragment reach its fields and private methods.
 */
package com.telnovel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.AnswerEntity;
import com.telnovel.model.QuestionEntity;
import com.telnovel.model.UserAnswer;
import com.telnovel.toefltom.ResultActivity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.TestContainerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TpoDatabase;
import unnamed.ListeningQuestionAdapter;
import unnamed.PlaybackProgressChecker;
import unnamed.PlayerHandler;
import unnamed.MediaPlayerPreparer;
import unnamed.PlayButtonClickListener;
import unnamed.PlaybackCompletionListener;
import unnamed.MediaPreparedListener;
import unnamed.PageChangeListener;
import unnamed.QuestionManager;
import unnamed.TpoUtils;
import unnamed.AppUtils;
import unnamed.SlideTransition;
import unnamed.RepeatListener;

/**
 * The fragment is the click listener for navigation, full-screen, analysis and submit controls,
 * and implements RepeatListener so repeat-audio views call back into repeatPlayer.
 */
public class ListeningQuestionFragment extends Fragment implements
        View.OnClickListener, RepeatListener {

    /**
     * The pager's current item is the index used into questions, userAnswers, standardAnswers and
     * both state maps, so all of them must stay aligned by position.
     */
    private ViewPager viewPager;
    private ListeningQuestionAdapter adapter;
    private Button analysisButton;
    private Button fullScreenButton;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton toggleButton;
    private RelativeLayout submitLayout;
    private RelativeLayout analysisLayout;
    /**
     * Cached size of questionNumbers, recomputed in onCreateView, initStates and reload; the next
     * button uses it as its upper bound.
     */
    private int questionCount;
    /**
     * Set and read by helper classes through the static accessors; stopped, released and nulled in
     * onDestroyView.
     */
    private MediaPlayer questionPlayer;
    private int playingIndex;
    /**
     * Set by repeatPlayer from the current page's question number just before prepareAudio reads
     * it.
     */
    private String audioPath;
    /**
     * Assigned by helpers through setPlayIcon; stopQuestionAudio resets its image when it stops
     * playback.
     */
    private ImageView playIcon;
    List<View> pageViews = new ArrayList<View>();
    /**
     * Position to whether showAnalysisPanel has already inflated transcript rows into that page's
     * panel; once true, later openings only make the panel visible and saveAnswerRecord stops
     * writing for that position.
     */
    private Map<Integer, Boolean> explainedMap = new HashMap<Integer, Boolean>();
    /**
     * Last answer passed to saveAnswer, or the standard answer when a reorder answer matched;
     * saveAnswerRecord grades this value.
     */
    private String currentAnswer;
    /**
     * Position to whether the analysis panel is open; onClick, toggleFullScreen and
     * toggleExplanation unbox get(index) directly, so every position needs a key.
     */
    private Map<Integer, Boolean> explanationStates = new HashMap<Integer, Boolean>();
    private boolean isExplanationShown = false;
    /**
     * Position of the last answer given to saveAnswer, or -1 when nothing waits to be written;
     * saveAnswerRecord resets it to -1 after handling it.
     */
    private int pendingIndex = -1;
    /**
     * Entities parallel to questionNumbers by index; the list object itself is handed to the
     * adapter, so it is cleared and refilled in place rather than replaced after that.
     */
    private List<QuestionEntity> questions;
    /**
     * Starts empty so the size check in onCreateView loads numbers on first creation; reload
     * clears and refills this same list.
     */
    private ArrayList<Integer> questionNumbers = new ArrayList<Integer>();
    private TextView answerView;
    /**
     * Creation time in whole seconds; the submit click sends the elapsed seconds as test_time.
     */
    private long startTime;
    /**
     * Page to jump to on the next reload or showPage(-1), or -1 when none is requested.
     */
    private int pendingPage = -1;
    /**
     * Mode of the last saveAnswer call; isAnswerCorrect grades by this value rather than by the
     * question's own type.
     */
    private int answerMode = 0;
    /**
     * Single player for repeat audio, created on first use in repeatPlayer and reused afterwards.
     */
    private MediaPlayer repeatMediaPlayer;
    /**
     * Always assigned in repeatPlayer before repeatMediaPlayer is created, so pauseRepeatAudio can
     * use it whenever that player exists.
     */
    private TextView repeatTextView;
    /**
     * Page labels shared by reference with the adapter; removeAnsweredQuestions rebuilds it, so
     * removed positions leave gaps such as labels 3 and 4 after the first two are dropped.
     */
    private List<String> labels = new ArrayList<String>();
    /**
     * Built on first use by either the full-screen click or toggleFullScreen, with the same
     * container, root, toggle and analysis views.
     */
    private SlideTransition fullScreenHelper;

    /**
     * Copy of the wrong-number list taken in reload before any removal; when set, submit sends it
     * as numbers and trims both answer lists to its size.
     */
    private ArrayList<Integer> originalNumbers = null;
    /**
     * Looked up once by numeric id from the activity's fragment manager and cached.
     */
    private FragmentAnswerCard answerCard;

    private View rootLayout;

    private View containerView;

    /* 供 unnamed 包中的辅助类访问本类状态的方法 */

    public static ViewPager getViewPager(ListeningQuestionFragment fragment) {
        return fragment.viewPager;
    }

    public static ImageButton getNextButton(ListeningQuestionFragment fragment) {
        return fragment.nextButton;
    }

    /**
     * Returns the map itself, so writes by helpers change which panels showAnalysisPanel and
     * toggleExplanation treat as open.
     */
    public static Map<Integer, Boolean> getExplanationStates(ListeningQuestionFragment fragment) {
        return fragment.explanationStates;
    }

    public static MediaPlayer getQuestionPlayer(ListeningQuestionFragment fragment) {
        return fragment.questionPlayer;
    }

    public static void setQuestionPlayer(ListeningQuestionFragment fragment, MediaPlayer questionPlayer) {
        fragment.questionPlayer = questionPlayer;
    }

    public static void setPlayingIndex(ListeningQuestionFragment fragment, int playingIndex) {
        fragment.playingIndex = playingIndex;
    }

    public static int getPlayingIndex(ListeningQuestionFragment fragment) {
        return fragment.playingIndex;
    }

    public static void setPlayIcon(ListeningQuestionFragment fragment, ImageView playIcon) {
        fragment.playIcon = playIcon;
    }

    public static ImageView getPlayIcon(ListeningQuestionFragment fragment) {
        return fragment.playIcon;
    }

    public static String getAudioPath(ListeningQuestionFragment fragment) {
        return fragment.audioPath;
    }

    public static void setExplanationShown(ListeningQuestionFragment fragment, boolean isExplanationShown) {
        fragment.isExplanationShown = isExplanationShown;
    }

    public static MediaPlayer getRepeatMediaPlayer(ListeningQuestionFragment fragment) {
        return fragment.repeatMediaPlayer;
    }

    public static TextView getRepeatTextView(ListeningQuestionFragment fragment) {
        return fragment.repeatTextView;
    }

    public static int getQuestionCount(ListeningQuestionFragment fragment) {
        return fragment.questionCount;
    }

    public static ImageButton getToggleButton(ListeningQuestionFragment fragment) {
        return fragment.toggleButton;
    }

    public static List<QuestionEntity> getQuestions(ListeningQuestionFragment fragment) {
        return fragment.questions;
    }

    public static RelativeLayout getSubmitLayout(ListeningQuestionFragment fragment) {
        return fragment.submitLayout;
    }

    /**
     * Schedules a MediaPlayerPreparer after 800 ms; this is a different runnable from the
     * PlaybackProgressChecker returned by getShowAnalysisTask.
     */
    public static void requestShowAnalysis(ListeningQuestionFragment fragment) {
        fragment.postShowAnalysis();
    }

    public static Runnable getShowAnalysisTask(ListeningQuestionFragment fragment) {
        return fragment.showAnalysisTask;
    }

    public static void refreshPrevButton(ListeningQuestionFragment fragment, int index) {
        fragment.updatePrevButton(index);
    }

    public static void requestToggleFullScreen(ListeningQuestionFragment fragment) {
        fragment.toggleFullScreen();
    }

    public static void requestPauseRepeatAudio(ListeningQuestionFragment fragment) {
        fragment.pauseRepeatAudio();
    }

    public static void requestStopQuestionAudio(ListeningQuestionFragment fragment) {
        fragment.stopQuestionAudio();
    }

    /**
     * Everything below runs only when the application's questionList is non-null; otherwise the
     * bare layout is returned and the adapter and view fields stay null, which onResume checks
     * for.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listening_fragment, container,
                false);

        if (CustomApplication.getInstance().questionList != null) {

            rootLayout = view.findViewById(2131034377);

            viewPager = (ViewPager) view
                    .findViewById(R.id.questions_Pager);

            fullScreenButton = (Button) view
                    .findViewById(R.id.questions_title_full);
            toggleButton = (ImageButton) view
                    .findViewById(R.id.questions_full_toggle_button);
            toggleButton.setOnClickListener(this);
            // Several methods show analysisLayout only while this button is visible, so it starts
            // hidden.
            toggleButton.setVisibility(View.INVISIBLE);
            fullScreenButton.setOnClickListener(this);

            questions = new ArrayList<QuestionEntity>();

            // Numbers are loaded only when the list is empty; categoryScreenOpen values other than
            // 0 and 1 skip loading, leaving questionCount at 0.
            if (questionNumbers == null || questionNumbers.size() == 0) {
                if (CustomApplication.getInstance().categoryScreenOpen == 0
                        || CustomApplication.getInstance().categoryScreenOpen == 1) {
                    questionNumbers = (ArrayList<Integer>) QuestionManager
                            .getInstance(getActivity()).getQuestionNumbers(
                                    CustomApplication.getInstance().currentPrefix,
                                    "listening",
                                    CustomApplication.getInstance().currentSection);
                    
                    // Entities and saved answers load only when userAnswers already has one slot
                    // per question, because restoreSavedAnswers and removeAnsweredQuestions index
                    // userAnswers by position.
                    if(CustomApplication.getInstance().userAnswers.size() == questionNumbers.size()){
                        loadQuestionEntities();
                        restoreSavedAnswers(questionNumbers);
                        // 只要答错的题目
                        if (CustomApplication.getInstance().filterMode == 1) {
                            removeAnsweredQuestions();
                        }
                    }
                    
                }
            }
            questionCount = questionNumbers.size();

            // The adapter gets the same list objects, so in-place changes from
            // removeAnsweredQuestions or reload appear after notifyDataSetChanged.
            adapter = new ListeningQuestionAdapter(this, questions,
                    questionNumbers);
            adapter.setLabels(labels);
            viewPager.setAdapter(adapter);

            viewPager.setOnPageChangeListener(new PageChangeListener(this, null));
            // Runs after questionNumbers has its final size, since the state maps get one key per
            // position.
            initStates();
            bindViews(view);

            // 触发解析显示检查
            handler.sendEmptyMessage(3);
            startTime = System.currentTimeMillis() / 1000;
        }
        return view;
    }

    /**
     * Rebuilds both position maps for the current questionNumbers; every change to that list must
     * be followed by this call so each position 0 to questionCount-1 has keys.
     */
    private void initStates() {
        explainedMap.clear();
        explanationStates.clear();
        questionCount = questionNumbers.size();

        for (int i = 0; i < questionCount; i++) {
            // Every position starts unbuilt, so the first opening of each panel inflates its
            // transcript rows.
            explainedMap.put(i, false);
        }

        // 回顾模式下默认展开所有题目解析
        if (CustomApplication.getInstance().filterMode > 0) {
            for (int i = 0; i < questionCount; i++) {
                explanationStates.put(i, true);
            }
        } else {
            // 正常模式下默认收起所有题目解析
            for (int i = 0; i < questionCount; i++) {
                explanationStates.put(i, false);
            }
        }

    }

    /**
     * An index of -1 means use pendingPage instead; for example showPage(-1) with pendingPage 4
     * moves to page 4, and pendingPage is cleared either way.
     */
    public void showPage(int index) {
        if (index != -1) {
            viewPager.setCurrentItem(index);
        } else if (pendingPage != -1) {
            viewPager.setCurrentItem(pendingPage);
        }
        // Before the pager's first layout there is no page yet; setPrimaryItem shows the panel then.
        if (adapter.getPrimaryView() != null) showAnalysisPanel();
        pendingPage = -1;
    }

    /**
     * Returns the live list that removeAnsweredQuestions clears and refills.
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * Created once with this fragment and handed out through getShowAnalysisTask.
     */
    private final Runnable showAnalysisTask = new PlaybackProgressChecker(this);

    private void postShowAnalysis() {
        // Each call posts a new runnable, so repeated calls queue separate delayed runs.
        handler.postDelayed(new MediaPlayerPreparer(this), 800);
    }

    /** 处理各种消息 */
    public final Handler handler = new PlayerHandler(this);

    /**
     * Must run before onClick, updatePrevButton or setExplanationVisible, which dereference the
     * buttons and layouts found here.
     */
    private void bindViews(View view) {
        analysisButton = (Button) view
                .findViewById(R.id.questions_title_parse);
        prevButton = (ImageButton) view
                .findViewById(R.id.questions_previous_button);
        nextButton = (ImageButton) view
                .findViewById(R.id.questions_next_button);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        analysisButton.setOnClickListener(this);
        submitLayout = (RelativeLayout) view
                .findViewById(R.id.listening_submit_relativeLayout);
        submitLayout.setOnClickListener(this);

        analysisLayout = (RelativeLayout) view
                .findViewById(R.id.listening_submit_relativeLayout_show_parse);
        analysisLayout.setOnClickListener(this);
        TextView show_analysis = (TextView) view
                .findViewById(R.id.textView_show_question_analysis);
        String content = "<u>点击查看解析</u>";
        // Html.fromHtml renders the label underlined so it reads as a link.
        show_analysis.setText(Html.fromHtml(content));

    }

    private void updatePrevButton(int index) {
        // Re-enables first, so a button disabled on page 0 recovers on any later page; only index
        // 0 disables and dims it to half opacity.
        prevButton.setEnabled(true);
        prevButton.setAlpha(1f);

        if (index == 0) {
            prevButton.setEnabled(false);
            prevButton.setAlpha(0.5f);
        }
    }

    /**
     * 将*:*;*:*形式的答案中冒号后的部分用"||"连接，无法转换时返回原字符串
     */
    private String extractAnswerTexts(String standards) {
        // For input A:x;B:y the loop yields x||y; input with no semicolon, such as AB, skips the
        // loop and comes back unchanged, and pieces without a colon are skipped.
        String answer = "";
        if (standards.contains(";")) {
            for (String str : standards.split(";")) {
                if (str.contains(":")) {
                    String[] items = str.split(":");
                    if ("".equals(answer)) {
                        answer = items[1];
                    } else {
                        answer = answer + "||" + items[1];
                    }
                }
            }
        }
        // When no piece contributed, answer is still the initial literal and the input is
        // returned.
        return answer != "" ? answer : standards;
    }

    /**
     * Fills and shows the current page's analysis only when explanationStates marks it open; a
     * closed page is left untouched.
     */
    public void showAnalysisPanel() {
        int index = viewPager.getCurrentItem();
        // A position with no key counts as closed.
        boolean isExpanded = explanationStates.get(index) != null ? explanationStates
                .get(index) : false;
        if (isExpanded) {
            // Runs before explainedMap is set for this position, so a pending answer for it is
            // still written; once the panel is built, later answers for that position are not.
            saveAnswerRecord();
            /* 填充解析内容，防止重复填充 */
            View explainView = adapter.getPrimaryView().findViewById(R.id.explain_view);
            explainView.findViewById(R.id.explain_up_arrow)
                    .setOnClickListener(this);

                // A panel built before is only made visible again, so its rows are never inflated
                // twice.
                if (explainedMap.get(index)) {
                    explainView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    explainView.setVisibility(View.VISIBLE);
                    explainedMap.put(index, true);
                }

                LinearLayout inner_layout = (LinearLayout) explainView
                        .findViewById(R.id.listening_question_root_ll);
                /* 非初次显示解析的情况不应再添加控件 */
                explainView.setVisibility(View.VISIBLE);

                TextView standardView = (TextView) explainView
                        .findViewById(R.id.standard_answer_content);
                answerView = (TextView) explainView
                        .findViewById(R.id.user_answer_content);
                TextView flagView = (TextView) explainView
                        .findViewById(R.id.sign_content);
                TextView wordslView = (TextView) explainView
                        .findViewById(R.id.standard_answer_content_extra_textView);
                TextView titleView = (TextView) explainView
                        .findViewById(R.id.word_title_content);

                QuestionEntity qe = questions
                        .get(viewPager.getCurrentItem());

                // Must come before getCurrentListeningAnswers, which takes no question argument
                // and so relies on the question set here.
                QuestionManager.getInstance(getActivity())
                        .setCurrentQuestion(qe);
                List<String> content = QuestionManager.getInstance(
                        getActivity()).getCurrentListeningAnswers();
                String extra = QuestionManager.getInstance(getActivity())
                        .getTitle(qe);

                String userAnswer;
                if (explainView.getTag() != null) {
                    explainView.getTag().toString();
                }
                // Read by position from userAnswers, where saveAnswer may have stored the standard
                // form of a matching answer.
                userAnswer = CustomApplication.getInstance().userAnswers.get(index);

                userAnswer = extractAnswerTexts(userAnswer);

                String answer = qe.getAnswer();
                if ("11".equals(qe.getQuestionType())
                        || "12".equals(qe
                                .getQuestionType())) {
                    // Only the displayed standard answer is grouped; qe.getAnswer is unchanged,
                    // and updateAnswerColor regroups it by type on its own.
                    answer = AppUtils.groupPositionsByLetter(qe.getAnswer());

                    // 正常情况下，用户答案中包含","字符，如果是*:*;*:*形式的用户答案，则需要进行转化为A,BC形式
                    if (!TextUtils.isEmpty(userAnswer)
                            && !userAnswer.contains(",")) {
                        userAnswer = AppUtils.groupPositionsByLetter(userAnswer);
                    }
                }
                flagView.setText(qe.getFlag());
                titleView.setText(extra);
                standardView.setText(answer);
                answerView.setText(userAnswer);
                // Reads answerView's text, so it must follow the setText above.
                updateAnswerColor();

                // Transcript rows need exactly two entries, timing plus text first and extra text
                // second; otherwise only the answers show, and since explainedMap is already true
                // a later opening will not retry.
                if (content == null || content.size() != 2) {
                    return;
                }
                String words = content.get(0);
                wordslView.setText(content.get(1));

                // The first entry has the form Time: then semicolon-separated ranges, then ||,
                // then text segments separated by three newlines; for example two ranges
                // 01:08-01:16 and 01:20-01:30 with two segments give two rows.
                String[] Sen = words.split("\\|\\|");
                String[] sequen = Sen[0].replace("Time:", "").split(";");
                // An empty time list adds no rows.
                if (TextUtils.isEmpty(Sen[0].replace("Time:", ""))) {
                    return;
                }
                String[] Sequen = Sen[1].split("\n\n\n");
                // Row count follows the ranges, and segment i pairs with range i, so the text
                // needs at least as many segments as ranges.
                for (int i = 0; i < sequen.length; i++) {
                    View contentView = LayoutInflater.from(getActivity())
                            .inflate(R.layout.listening_question_word, null);
                    contentView.setTag("view" + i);
                    View voiceView = contentView
                            .findViewById(R.id.voice_id);
                    TextView code = ((TextView) contentView
                            .findViewById(R.id.code_id));
                    TextView txt = ((TextView) contentView
                            .findViewById(R.id.word_id));
                    ImageView imageView = ((ImageView) contentView
                            .findViewById(R.id.voice_Id));
                    code.setText(formatTimeLabel(sequen[i]));
                    txt.setText(Sequen[i]);
                    // The play window in milliseconds rides on the view's tag for the click
                    // listener that receives the view.
                    voiceView.setTag(parseTimeRanges(sequen[i]));
                    voiceView.setOnClickListener(new PlayButtonClickListener(this));
                    inner_layout.addView(contentView);
                }
        }
    }

    /**
     * 时间段解析成毫秒数组
     * 
     * @param timeLable
     * @return
     */
    private int[] parseTimeRanges(String timeLable) {
        int[] timeRanges = null;
        try {

            String[] ranges = timeLable.split("-");
            timeRanges = new int[ranges.length];
            for (int i = 0; i < timeRanges.length; i++) {
                String[] results = ranges[i].split(":");
                int value = Integer.parseInt(results[0]) * 60 * 1000;
                // 开始时间少一秒，结束时间加一秒
                value = value
                        + (i == 0 ? (Integer.parseInt(results[1]) - 1)
                                * 1000 : (Integer.parseInt(results[1]) + 1)
                                * 1000);
                timeRanges[i] = value;
            }
        } catch (Exception e) {
        }
        return timeRanges;

    }

    // 如01:08-01:16转化成01'08"-01'16"形式
    private String formatTimeLabel(String timeLabel) {
        String str = timeLabel.replaceAll(":", "'");
        str = str.replaceAll("-", "\"-");
        str = str + "\"";
        return str;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (questionPlayer != null) {
            if (questionPlayer.isPlaying()) {
                questionPlayer.stop();
            }
            questionPlayer.release();
            questionPlayer = null;
        }
        if (repeatMediaPlayer != null) {
            if (repeatMediaPlayer.isPlaying()) {
                repeatMediaPlayer.stop();
            }
            repeatMediaPlayer.release();
            repeatMediaPlayer = null;
        }

        saveAnswerRecord();

        CustomApplication.getInstance().filterMode = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.questions_previous_button:
            // Previous and next move one page and do nothing at the ends, 0 and questionCount-1.
            int previousIndex = viewPager.getCurrentItem();
            if (previousIndex > 0) {
                viewPager.setCurrentItem(--previousIndex);
            }
            break;
        case R.id.questions_next_button:
            int nextIndex = viewPager.getCurrentItem();
            if (nextIndex < questionCount - 1) {
                viewPager.setCurrentItem(++nextIndex);
            }
            break;
        case R.id.questions_title_full:
            //设置全屏按钮点击事件行为
            
              MobclickAgent.onEvent(getActivity(), "FullScreen_ShowTimes");
              
            int index = viewPager.getCurrentItem();
            // Whether the current panel is open is passed to the transition before it shows.
            boolean isPlayed = explanationStates.get(index);
            if (fullScreenHelper == null) {
                // Assumes the host activity is a TestContainerActivity.
                containerView = ((TestContainerActivity) getActivity())
                        .getAnswerContainer();
                fullScreenHelper = new SlideTransition(this,
                        containerView, rootLayout, toggleButton,
                        analysisLayout);
            }
            fullScreenHelper.setExpanded(isPlayed);

            fullScreenHelper.show();
            break;

        case R.id.questions_full_toggle_button:
            toggleFullScreen();
            break;

        case R.id.listening_submit_relativeLayout:
            
            // Submitting works only when filterMode is 0; in other modes the click is ignored.
            if (CustomApplication.getInstance().filterMode == 0) {
                MobclickAgent.onEvent(getActivity(), "ResultView_ShowTimes");
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("test_time",
                        (System.currentTimeMillis() / 1000 - startTime));// 测试用时
                intent.putExtra("type", "listening");

                intent.putExtra("prefix", CustomApplication.getInstance().currentPrefix);
                intent.putExtra("section",
                        CustomApplication.getInstance().currentSection);
                if (originalNumbers != null) {
                    intent.putIntegerArrayListExtra("numbers", originalNumbers);
                    // Removes from the end toward originalNumbers.size(), so with 10 answers and 4
                    // numbers indices 9 down to 4 go and 4 remain.
                    for (int i = CustomApplication.getInstance().userAnswers.size() - 1;
                            i >= originalNumbers.size(); i--) {
                        CustomApplication.getInstance().userAnswers.remove(i);
                    }
                    // standardAnswers is trimmed alike, as countCorrect reads both lists in step.
                    for (int i = CustomApplication.getInstance().standardAnswers.size() - 1;
                            i >= originalNumbers.size(); i--) {
                        CustomApplication.getInstance().standardAnswers.remove(i);
                    }
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.answer_card_in,
                        R.anim.answer_card_out);

                // Finishing closes this test screen after the result screen starts.
                getActivity().finish();
            }

            break;
        case R.id.questions_title_parse:
        case R.id.explain_up_arrow:
            // When opening, toggleExplanation ends in setExplanationVisible, which makes the
            // layout invisible again; when closing it stays shown.
            if(toggleButton.getVisibility() == View.VISIBLE){
                analysisLayout.setVisibility(View.VISIBLE);
            } 
              
            toggleExplanation();
            break;

        case 2131034302:
            // This local count shadows the field, so questionCount itself is unchanged here; the
            // value only goes to the answer card.
            int questionCount = TpoUtils.getSectionQuestionCount(
                    CustomApplication.getInstance().currentPrefix, getActivity(),
                    CustomApplication.getInstance().currentQuestionType,
                    CustomApplication.getInstance().currentSection);
            if (answerCard == null) {
                answerCard = (FragmentAnswerCard) getActivity()
                        .getSupportFragmentManager().findFragmentById(2131034247);
            }
            answerCard.setQuestionCount(questionCount);
            answerCard.refresh();
            break;

        case R.id.listening_submit_relativeLayout_show_parse:
            // Hides the prompt before toggling; setExplanationVisible then decides its final
            // state.
            analysisLayout.setVisibility(View.GONE);
            
            toggleExplanation();
            
            break;
        default:
            break;
        }

    }
    

    /**
     * Acts only while the toggle button is visible; builds the transition with the same arguments
     * as the full-screen click, then hides it.
     */
    private void toggleFullScreen() {
        if(toggleButton.getVisibility() == View.VISIBLE){
            int index = viewPager.getCurrentItem();
            boolean isPlayed = explanationStates.get(index);
            if (fullScreenHelper == null) {
                containerView = ((TestContainerActivity) getActivity())
                        .getAnswerContainer();
                fullScreenHelper = new SlideTransition(this,
                        containerView, rootLayout, toggleButton,
                        analysisLayout);
            }
            fullScreenHelper.setExpanded(isPlayed);

            fullScreenHelper.hide();
        }
    }
    
    /**
     * Flips the current page's open state; closing stops repeat audio and hides the panel but
     * keeps its built rows, so reopening reuses them through explainedMap.
     */
    private void toggleExplanation() {
        int index = viewPager.getCurrentItem();
        boolean isExplan = explanationStates.get(index);
        Log.d("ListeningQuestionFragment", "isExplan &&&&&&"+isExplan);
        if (isExplan) {
            explanationStates.put(index, false);

            if (repeatMediaPlayer != null && repeatMediaPlayer.isPlaying()) {
                repeatMediaPlayer.stop();
            }
            View view = adapter.getPrimaryView().findViewById(R.id.explain_view);
            view.setVisibility(View.GONE);
        } else {
            explanationStates.put(index, true);
            showAnalysisPanel();
        }
        // Keeps the title button's look and the prompt layout in step with the new state.
        setExplanationVisible(explanationStates.get(index));
    }

    /**
     * 处理答案卡回调结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK jumps to the position in the string extra
        // questionIndexParam; a non-numeric value throws NumberFormatException.
        if (requestCode == 1) {
            if (Activity.RESULT_OK == resultCode) {
                String prefIndex = data.getStringExtra("questionIndexParam");
                int position = Integer.parseInt(prefIndex);
                viewPager.setCurrentItem(position);
            }
        }

    }

    /**
     * Grades the displayed user answer against the current entity and picks one text color for
     * correct and another otherwise; a type outside the cases leaves isRight false.
     */
    private void updateAnswerColor() {
        QuestionEntity questionEntity = questions
                .get(viewPager.getCurrentItem());

        // A non-numeric question type throws NumberFormatException here.
        int qType = Integer.valueOf(questionEntity.getQuestionType());
        if (answerView.getText() != null) {
            String user_answer = answerView.getText().toString();
            String standardAnswer = questionEntity.getAnswer();
            boolean isRight = false;

            switch (qType) {

            // 单选题：LEAI-MC LECO-MC
            case 6:
            case 7:
                isRight = standardAnswer.equalsIgnoreCase(user_answer);
                break;
            // 多选题：LEAI-MRMC LECO-MRMC
            case 8:
                isRight = standardAnswer.equalsIgnoreCase(user_answer);
                break;
            // 重排题
            case 9:
                isRight = sameChars(standardAnswer, user_answer);
                break;
            // LIMC
            case 11:
                // Type 11 groups the standard answer before comparing group by group, so A,BC
                // matches A,CB.
                isRight = isMultiAnswerCorrect(AppUtils.groupPositionsByLetter(standardAnswer),
                        user_answer);
                break;
            case 12:
                // 兼容从答题卡导航过来的答案
                isRight = isMultiAnswerCorrect(
                        AppUtils.separateCharsWithComma(standardAnswer),
                        user_answer);
                break;
            default:
                break;
            }
            if (isRight) {
                answerView.setTextColor(0xff58cd65);
            } else {
                answerView.setTextColor(0xffff4c4c);
            }
        }
    }

    @Override
    public void repeatPlayer(View view) {
        repeatTextView = (TextView) view;
        int index = viewPager.getCurrentItem();
        int fileIndex = questionNumbers.get(index);
        audioPath = QuestionManager.getInstance(getActivity())
                .getRepeatAudioName(fileIndex);
        // 播放器不能被实例两次以上
        if (repeatMediaPlayer == null) {
            repeatMediaPlayer = new MediaPlayer();
        }
        try {
            String origin = (String) view.getTag(R.id.action_repeat_origin);
            Drawable drawable = getResources().getDrawable(
                    R.drawable.question_play_repeat_disabled);
            // A view without this tag fails to unbox, which the catch below prints.
            boolean isLoaded = (Boolean) view
                    .getTag(R.id.action_repeat_loaded);

            // A playing player is stopped and the default icon shown; a loaded view prepares and
            // starts listening, keeping the disabled icon; an unloaded view is only marked loaded,
            // so its first click arms it and the second plays.
            if (repeatMediaPlayer.isPlaying()) {
                drawable = getResources().getDrawable(
                        R.drawable.question_play_repeat_default);
                view.setTag(R.id.action_repeat_loaded, true);
                repeatMediaPlayer.stop();
            } else {
                if (isLoaded) {
                    prepareAudio();
                    repeatMediaPlayer
                            .setOnCompletionListener(new PlaybackCompletionListener(
                                    this, origin, view));
                    repeatMediaPlayer
                            .setOnPreparedListener(new MediaPreparedListener(this));
                } else {
                    drawable = getResources().getDrawable(
                            R.drawable.question_play_repeat_default);
                    view.setTag(R.id.action_repeat_loaded, true);
                    repeatMediaPlayer.stop();
                }
            }
            // The icon replaces the label's last character, from length-1 to length.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            Spannable span = new SpannableString(origin);
            span.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    origin.length() - 1, origin.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            repeatTextView.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareAudio() throws IOException {
        // reset returns the player to idle so setDataSource is allowed after an earlier stop or
        // playback.
        repeatMediaPlayer.reset();
        // 先尝试读取repeat音频
        String orgPath = TpoUtils.transformText(audioPath);

        // 如果repeat音频不存在则读取原始问题音频
        if (TextUtils.isEmpty(orgPath)) {
            // Falls back to the question audio by swapping repeat for question in the name; if
            // that also gives an empty path, nothing is set and the player stays idle.
            orgPath = audioPath.replace("repeat", "question");
            orgPath = TpoUtils.transformText(orgPath);
        }

        if (!TextUtils.isEmpty(orgPath)) {
            repeatMediaPlayer.setDataSource(orgPath);
            // Synchronous prepare; an IOException goes to repeatPlayer's catch.
            repeatMediaPlayer.prepare();
        }
    }

    /**
     * 保存答案以确定是否正确
     * 
     * @param mode
     * @param index
     * @param answer
     */
    public void saveAnswer(int mode, int index, String answer) {
        answerMode = mode;
        pendingIndex = index;
        currentAnswer = answer;
        int questionIndex = viewPager.getCurrentItem();
        String standard = "";

        switch (answerMode) {
        // 单选题：LEAI-MC LECO-MC
        case 1:
            CustomApplication.getInstance().userAnswers.set(questionIndex, answer);
            break;

        // 重排题
        case 2:
            standard = CustomApplication.getInstance().standardAnswers.get(questionIndex);
            // 用户答案和标准答案包含相同的字符则用标准答案替换用户答案
            if (sameChars(standard, answer)) {
                currentAnswer = CustomApplication.getInstance().standardAnswers
                        .get(questionIndex);
                CustomApplication.getInstance().userAnswers.set(questionIndex, currentAnswer);
            } else {
                CustomApplication.getInstance().userAnswers.set(questionIndex, answer);
            }
            break;
        // 多选题：LEAI-MRMC LECO-MRMC
        case 3:
            CustomApplication.getInstance().userAnswers.set(questionIndex, answer);
            break;
        // LIMC
        case 4:
            standard = CustomApplication.getInstance().standardAnswers.get(questionIndex);
            // 用户答案和标准答案包含相同的字符则用标准答案替换用户答案
            String limcString = AppUtils.groupPositionsByLetter(standard);

            // Grouped comparison means standard A,BC accepts A,CB; a wrong answer is stored after
            // reorderAnswers.
            if (isMultiAnswerCorrect(limcString, answer)) {
                // currentAnswer keeps the grouped form that isAnswerCorrect compares.
                CustomApplication.getInstance().userAnswers.set(questionIndex,
                        CustomApplication.getInstance().standardAnswers.get(questionIndex));
            } else {
                CustomApplication.getInstance().userAnswers.set(questionIndex,
                        AppUtils.reorderAnswers(answer));
            }
            break;
        default:
            break;
        }

        // Before the pager's first layout there is no primary view, and the display update is
        // skipped.
        View primaryView = adapter.getPrimaryView();
        answerView = primaryView == null ? null : (TextView) primaryView
                .findViewById(R.id.explain_view).findViewById(R.id.user_answer_content);
        if(answerView != null){
            // Shows the raw answer argument, not the stored form.
            answerView.setText(answer);
            updateAnswerColor();
        }
    }

    /**
     * Opening makes the prompt layout invisible, so it keeps its space, and highlights the title
     * button; closing shows the prompt only while the toggle button is visible.
     */
    public void setExplanationVisible(boolean visible) {
        if (visible) {
            analysisLayout.setVisibility(View.INVISIBLE);
            analysisButton.setTextColor(0xff009ff1);
            // The drawable is looked up by name; only the left compound drawable is replaced, and
            // the top, right and bottom ones are kept.
            int resourceId = getResources().getIdentifier(
                    "question_analysis_btn_pressed", "drawable",
                    getActivity().getPackageName());
            Drawable leftImage = getResources().getDrawable(
                    resourceId);
            Drawable[] drawables = analysisButton
                    .getCompoundDrawables();
            analysisButton.setCompoundDrawablesWithIntrinsicBounds(
                    leftImage, drawables[1], drawables[2], drawables[3]);
        } else {
            if(toggleButton.getVisibility() == View.VISIBLE){
                analysisLayout.setVisibility(View.VISIBLE);
            }
            analysisButton.setTextColor(0xff919699);
            int resourceId = getResources().getIdentifier(
                    "question_analysis_btn", "drawable",
                    getActivity().getPackageName());
            Drawable leftImage = getResources().getDrawable(
                    resourceId);
            Drawable[] drawables = analysisButton
                    .getCompoundDrawables();
            analysisButton.setCompoundDrawablesWithIntrinsicBounds(
                    leftImage, drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * 保存用户答案到数据库
     */
    public void saveAnswerRecord() {
        // Not signed in returns at once and leaves pendingIndex as it is.
        if (!CustomApplication.getInstance().isSignedIn()) {
            return;
        }

        if (pendingIndex != -1) {
            // Only a position whose panel has not been built is written, so an answer changed
            // after viewing the analysis is not counted again.
            if (explainedMap.get(pendingIndex) == false) {
                QuestionEntity questionEntity = questions
                        .get(pendingIndex);
                TpoDatabase database = new TpoDatabase(getActivity());
                
                // The stored record is fetched by bank number, type and number and must exist, as
                // it is used without a check.
                AnswerEntity ae = database.getAnswer(questionEntity.getQuestionBankNo(), questionEntity.getType(),
                        questionEntity.getNumber());
                // 更新答对答错记录
                if (isAnswerCorrect(questionEntity, currentAnswer)) {
                    // 答对记录加1
                    ae.setRightNum(ae.getRightNum() + 1);
                    ae.setStatus(1);
                    // The practice flag is set only for a correct answer while categoryScreenOpen
                    // is 1.
                    if (CustomApplication.getInstance().categoryScreenOpen == 1) {
                        ae.setPracticeFlag(1);
                    }
                } else {
                    // 做错记录加1
                    ae.setWrongNum(ae.getWrongNum() + 1);
                    ae.setStatus(2);
                    Log.i("", "course = "+ae.getCourse());
                }
                // The stored answer text is replaced only when categoryScreenOpen is 0;
                // comma-grouped answers are first normalised by reorderAnswers.
                if (CustomApplication.getInstance().categoryScreenOpen == 0) {
                    if (CustomApplication.getInstance().userAnswers.get(pendingIndex).contains(
                            ",")) {
                        ae.setTpoAnswer(AppUtils
                                .reorderAnswers(CustomApplication.getInstance().userAnswers.get(pendingIndex)));
                    } else {
                        ae.setTpoAnswer(CustomApplication.getInstance().userAnswers.get(pendingIndex));
                    }
                }

                // 题型11、12的用户答案长度与标准答案不一致时不写入数据库
                if ("11".equals(questionEntity
                        .getQuestionType())
                        || "12".equals(questionEntity
                                .getQuestionType())) {
                    // When the lengths differ nothing is written, so the counts changed above are
                    // also dropped.
                    int standardLength = questionEntity.getAnswer().length();
                    int userAnswerLength = ae.getTpoAnswer().length();
                    if (userAnswerLength == standardLength) {
                        database.updateAnswer(ae);
                    }
                } else {
                    database.updateAnswer(ae);
                }
            }
            // Set whenever an answer was pending, even if nothing was written.
            getActivity().setResult(Activity.RESULT_OK);
        }

        // Cleared on every signed-in path, so a second call without a new answer writes nothing.
        pendingIndex = -1;
    }

    /**
     * 判断答案是否正确
     * 
     * @param question
     * @param userAnswer
     * @return
     */
    private boolean isAnswerCorrect(QuestionEntity question, String userAnswer) {
        boolean isCorrect = false;
        switch (answerMode) {
        // 单选题
        case 1:
            isCorrect = userAnswer.equalsIgnoreCase(question.getAnswer());
            break;
        // 重排题
        case 2:
            isCorrect = sameChars(question.getAnswer(), userAnswer);
            break;
        // 多选题：LEAI-MRMC LECO-MRMC
        case 3:
            isCorrect = userAnswer.equalsIgnoreCase(question.getAnswer());
            break;
        // LIMC
        case 4:
            isCorrect = isMultiAnswerCorrect(
                    AppUtils.groupPositionsByLetter(question.getAnswer()),
                    userAnswer);
            break;
        default:
            break;
        }
        return isCorrect;
    }

    /**
     * 判断两个字符串是否包含相同字符
     * 
     * @param srcStr
     * @param objStr
     * @return
     */
    private boolean sameChars(String srcStr, String objStr) {
        boolean isSameChars = false;
        if (srcStr.length() == objStr.length()) {
            isSameChars = true;
            char[] c = srcStr.toCharArray();
            for (int n = 0; n < srcStr.length(); n++) {
                if (objStr.indexOf(String.valueOf(c[n])) == -1) {
                    isSameChars = false;
                    break;
                }

            }
        }
        return isSameChars;
    }

    /**
     * Asks QuestionManager for the range bounded by the first and last question numbers, so the
     * list's first entry is the lower bound given.
     */
    public void loadQuestionEntities() {
    	if(questionNumbers == null || questionNumbers.size() <= 0){
    		return;
    	}
        List<QuestionEntity> qe = QuestionManager
                .getInstance(getActivity()).getQuestions(
                        questionNumbers.get(0),
                        questionNumbers
                                .get(questionNumbers.size() - 1));
        // Refilled in place because the adapter holds this list.
        questions.clear();
        questions.addAll(qe);

        // Overwrites existing standardAnswers slots and appends past the end; old entries beyond
        // questions.size() stay.
        for (int i = 0; i < questions.size(); i++) {
            if (i < CustomApplication.getInstance().standardAnswers.size()) {
                CustomApplication.getInstance().standardAnswers.set(
                        i,
                        questions.get(i).getAnswer());
            } else {
                CustomApplication.getInstance().standardAnswers.add(i, questions
                        .get(i).getAnswer());
            }
        }

    }

    /**
     * Loads position by position and keeps an entity only when its number equals the number
     * expected at that position; others are skipped, and contains stops duplicates.
     */
    public void loadQuestionsFromDb() {
        for (int i = 0; i < questionNumbers.size(); i++) {
            QuestionEntity qe = QuestionManager.getInstance(getActivity())
                    .loadQuestion(i);
            if (qe != null && questionNumbers.get(i) == qe.getNumber()) {
                if (i < CustomApplication.getInstance().standardAnswers.size()) {
                    CustomApplication.getInstance().standardAnswers.set(i, qe.getAnswer());
                } else {
                    CustomApplication.getInstance().standardAnswers.add(i, qe.getAnswer());
                }
                if (!questions.contains(qe)) {
                    questions.add(qe);
                }

            }
        }
    }

    /*
     * 判断标准答案(A,B,C,D)和用户答案(A,BC)是否匹配
     */
    private boolean isMultiAnswerCorrect(String limcString, String user_answer) {
        boolean isSameChars = false;
        String[] limStrings = limcString.split(",");
        String[] userStrings = user_answer.split(",");
        if (limStrings.length != userStrings.length) {
            return isSameChars;
        } else {
            isSameChars = true;
            for (int i = 0; i < userStrings.length; i++) {
                if (!sameChars(limStrings[i], userStrings[i])) {
                    isSameChars = false;
                    break;
                }
            }
        }
        return isSameChars;
    }

    /** 显示已保存的答案 */
    private void restoreSavedAnswers(List<Integer> questionNumbers) {
        TpoDatabase database = new TpoDatabase(getActivity());
        List<UserAnswer> savedAnswers = database.getUserAnswers(
                CustomApplication.getInstance().currentPrefix, "listening");
        if (savedAnswers == null || savedAnswers.size() <= 0) {
            return;
        }
        // 此处列表中数据并不与题号一一对应
        for (int i = 0; i < savedAnswers.size(); i++) {
            String userAnswerString = savedAnswers.get(i).getTpoAnswer();
            if (TextUtils.isEmpty(userAnswerString)) {
                continue;
            }
            for (int j = 0; j < questionNumbers.size(); j++) {
                if (savedAnswers.get(i).getNumber() == questionNumbers.get(j)) {

                    if (j < CustomApplication.getInstance().userAnswers.size()) {
                        CustomApplication.getInstance().userAnswers.set(j,
                                userAnswerString);
                    } else {
                        CustomApplication.getInstance().userAnswers.add(j,
                                userAnswerString);
                    }
                }
            }
        }
    }


    /** 暂停重复播放 */
    private void pauseRepeatAudio() {
        if (repeatMediaPlayer != null && repeatMediaPlayer.isPlaying()) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.question_play_repeat_default);
            repeatTextView.setTag(R.id.action_repeat_loaded, true);
           
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            String origin = (String) repeatTextView.getTag(R.id.action_repeat_origin);
            Spannable span = new SpannableString(origin);
            span.setSpan(new ImageSpan(drawable,
                    DynamicDrawableSpan.ALIGN_BASELINE),
                    origin.length() - 1, origin.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            repeatTextView.setText(span);
            repeatMediaPlayer.stop();
        }
    }

    /** 停止听力音频 */
    private void stopQuestionAudio() {
        // After stop, prepareAsync brings the player back to a prepared state so it can start
        // again without a new data source; any exception is ignored.
        if (questionPlayer != null && questionPlayer.isPlaying()) {
            try {
                questionPlayer.stop();
                Drawable drawable = getResources().getDrawable(
                        R.drawable.question_play_practice);
                playIcon.setImageDrawable(drawable);
                questionPlayer.prepareAsync();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Stops question audio, then pauses repeat audio; each step checks its own player first.
     */
    public void stopAllAudio() {
        stopQuestionAudio();
        pauseRepeatAudio();

    }
    
    /**
     * Consumed by the next reload or showPage(-1).
     */
    public void setPendingPage(int pendingPage) {
        this.pendingPage = pendingPage;
    }
    /**
     * Hiding keeps the view and state; reload shows the fragment again.
     */
    public void hideFragment(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(this);
        transaction.commit();
    }
    
    /**
     * A non-empty wrong-number list from TestContainerActivity replaces the current questions; in
     * every case the pending page is applied, the previous button refreshed and the fragment
     * shown.
     */
    public void reload(){
        if(getActivity() instanceof TestContainerActivity){
            List<Integer> wrongNumbers = ((TestContainerActivity) getActivity()).getWrongNumbers();
            
            if(wrongNumbers!= null && wrongNumbers.size() > 0){
                questionNumbers.clear();
                questions.clear();
                questionNumbers.addAll(wrongNumbers);
                originalNumbers = new ArrayList<Integer>();
                originalNumbers.addAll(wrongNumbers);
                
                // Runs before removal, so the maps are keyed for the full list; positions past the
                // new count keep unused keys.
                initStates();
                ((TestContainerActivity) getActivity()).setWrongNumbers(null);
                // 加载问题数据实体，问题数据信息，标准答案
                loadQuestionsFromDb();
                // 显示已保存的答案
                restoreSavedAnswers(questionNumbers);
                // 删除未作答或做正确的试题
                removeAnsweredQuestions();

                questionCount = questionNumbers.size();
                adapter.notifyDataSetChanged();
                // With one question there is no next page, so submit takes the next button's
                // place.
                if (questionCount == 1) {
                    nextButton.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                    submitLayout.setVisibility(View.GONE);
                }
            }
        }
        // 如果设置了页值，则导航到指定页
        if (pendingPage != -1) {
            showPage(pendingPage);
            pendingPage = -1;
        }
        // Refreshes for whichever page is current after the jump.
        updatePrevButton(viewPager.getCurrentItem());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(this);
        transaction.commit();
    }

    /**
     * 删除未作答或做正确的试题
     */
    private void removeAnsweredQuestions() {

        if (CustomApplication.getInstance().filterMode == 1) {

            List<Integer> removeList = new ArrayList<Integer>();
            labels.clear();

            for (int i = 0; i < questionNumbers.size(); i++) {

                labels.add(String.valueOf(i + 1));
                // userAnswers and standardAnswers need at least as many entries as
                // questionNumbers, and questions the same count, or the gets and removes throw.
                if (TextUtils.isEmpty(CustomApplication.getInstance().userAnswers.get(i))) {
                    removeList.add(i);
                } else {

                    String a = CustomApplication.getInstance().userAnswers.get(i);
                    String b = CustomApplication.getInstance().standardAnswers.get(i);

                    if (a.equals(b)) {
                        removeList.add(i);
                    }
                }
            }

             // Removing from the end keeps earlier indices valid, and the same position leaves all
             // five lists so they stay parallel.
             for (int i = removeList.size() - 1; i >= 0; i--) {
                 // Unboxed to int, so each list's remove drops by position rather than by value.
                 int index = removeList.get(i);
                 labels.remove(index);
                 questionNumbers.remove(index);
                 questions.remove(index);
                 CustomApplication.getInstance().userAnswers.remove(index);
                 CustomApplication.getInstance().standardAnswers.remove(index);
             }
        }
    }
}
