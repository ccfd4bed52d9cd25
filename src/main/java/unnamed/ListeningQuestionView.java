/*
 * Builds in code the option views for one listening question and holds the selection state that
 * the listener classes read and write through package-private fields. Each build method lays out
 * the question text and a RadioGroup of CheckBoxes made from choices, with one listener per box.
 * When categoryScreenOpen is 0 or filterMode is above 0, it re-ticks boxes from
 * CustomApplication.userAnswers for questionIndex. suppressListener is the shared switch: code
 * that ticks boxes itself sets it false, so listeners ignore those changes. setMaxSelect must
 * precede buildSingleChoiceView, and setAnswerCounts must precede buildTabbedView, because both
 * values are read while building.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.CustomApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the option views of listening questions.
 */
public class ListeningQuestionView {
    /**
     * Option texts as passed to the constructor. buildTabBar clears and refills this same list for
     * question types 11 and 12, so the caller's list changes too.
     */
    private List<String> choices = null;
    /**
     * Tab titles, set only by buildTabBar for question types 11 and 12; while null or empty,
     * buildTabBar adds no tabs.
     */
    private List<String> tabLabels;
    private String questionText = null; //问题 文本
    /**
     * Key into CustomApplication.userAnswers, and the index the listeners pass to saveAnswer once
     * an answer is complete.
     */
    int questionIndex;
    private String instruction = "Listen again to part of the conversation. Then answer the question.  ";
    /**
     * Tick limit for buildSingleChoiceView, read by MultiChoiceListener on each tick; stays 0
     * unless setMaxSelect is called.
     */
    int maxSelect = 0; //最多可选个数
    /**
     * Supplies the Activity for every view and resource; the listeners cast it to
     * ListeningQuestionFragment to save answers.
     */
    Fragment fragment;
    public ListeningQuestionView(int questionIndex, String questionText, List<String> choices, Fragment fragment) {
        this.questionIndex = questionIndex;
        this.questionText = questionText;
        this.choices = choices;
        this.fragment = fragment;
    }

    /**
     * True lets the check-change listeners act. Code that ticks boxes itself sets it false around
     * setChecked and back to true afterwards, so restored or forced ticks don't change the answer.
     */
    boolean suppressListener = true;

    /**
     * 构建 多选题 UI
     */
    public LinearLayout buildSingleChoiceView(final View answer) {
        //1.整个控件 LinearLayout 纵向
        LinearLayout ll_outLayout = new LinearLayout(fragment.getActivity());
        ll_outLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_outLayout.setOrientation(LinearLayout.VERTICAL);

        //1.1 构建问题文本
        TextView tv_instruction = new TextView(fragment.getActivity());
        android.view.ViewGroup.LayoutParams lp_instruction =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        // Dimension resource read in pixels, used as the text padding and as the group's top,
        // right and bottom padding.
        int tv_margin = (int) fragment.getActivity().getResources().getDimension(2131165185);
        tv_instruction.setLayoutParams(lp_instruction);
        tv_instruction.setGravity(Gravity.LEFT);
        tv_instruction.setText(questionText);
        tv_instruction.setTextSize(16);
        tv_instruction.getPaint().setFakeBoldText(true);
        tv_instruction.setPadding(tv_margin, tv_margin, tv_margin, 0);
        tv_instruction.setTextColor(Color.parseColor("#3c3c3c"));
        ll_outLayout.addView(tv_instruction);

        //2.构建一组选项 radioGroup
        final RadioGroup radioGroup = new RadioGroup(fragment.getActivity());
        //获取选项的 左下 边距
        int radioBtnPadding = (int)  fragment.getActivity().getResources().getDimension(2131165189);
        RadioGroup.LayoutParams lparams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every option box, so changing it affects them all.
        lparams.setMargins(radioBtnPadding, 0, 0, radioBtnPadding);
        int totalOptionCount = choices.size();
        for (int i = 0; i < totalOptionCount; i++) {
            final CheckBox btn = new CheckBox(fragment.getActivity());
            btn.setText(choices.get(i));
            // The tag holds the option's position; listeners use it to pick the matching
            // AppUtils.optionLetters entry.
            btn.setTag(i);
            btn.setButtonDrawable(2130837533);
            btn.setPadding(radioBtnPadding, 0, 0, 0);
            btn.setGravity(Gravity.TOP);
            btn.setLayoutParams(lparams);
            btn.setTextColor(Color.parseColor("#3c3c3c"));
            btn.setTextSize(15.0f);
            // The click listener only handles signed-out users; the check-change listener on the
            // next line keeps the answer tag.
            btn.setOnClickListener(new LockedOptionClickListener(this, btn));
            btn.setOnCheckedChangeListener(new MultiChoiceListener(this, totalOptionCount, radioGroup, btn, answer));
            radioGroup.addView(btn);
        }
        int tv_other_margin = (int) fragment.getActivity().getResources().getDimension(2131165192);
        radioGroup.setPadding(tv_other_margin, tv_margin, tv_margin, tv_margin);
        ll_outLayout.addView(radioGroup);

        //2.1 灰色 提示行
        TextView tv_hint = new TextView(fragment.getActivity());
        android.view.ViewGroup.LayoutParams lp_hint =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        int tv_hint_margin = (int) fragment.getActivity().getResources().getDimension(2131165190);
        int tv_hint_margin_lr = (int) fragment.getActivity().getResources().getDimension(2131165191);
        tv_hint.setLayoutParams(lp_hint);
        tv_hint.setGravity(Gravity.LEFT);
        // The hint is built from maxSelect at this moment, so calling setMaxSelect after building
        // leaves the hint unchanged.
        tv_hint.setText("Click on " + maxSelect + " answer");
        tv_hint.setTextSize(16);
        tv_hint.getPaint().setFakeBoldText(true);
        tv_hint.setPadding(tv_hint_margin_lr, tv_hint_margin, tv_hint_margin_lr, tv_hint_margin);
        tv_hint.setBackgroundColor(Color.parseColor("#DDDDDD"));//设置背景颜色 灰色
        tv_hint.setTextSize(16.0f);
        ll_outLayout.addView(tv_hint);

        //构建该选择题 的 默认输出答案
        if (CustomApplication.getInstance().categoryScreenOpen == 0 ||
                CustomApplication.getInstance().filterMode > 0) {

            // Ticks the saved options with listeners suppressed, so restoring them doesn't save
            // the answer again.
            checkSelectedOptions(radioGroup);

            //3.2 筛选模式下 选项不能点击
            if (CustomApplication.getInstance().filterMode > 0) {
                // Filter mode locks every box, not just the ones restored as ticked.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    CheckBox radioBtn = (CheckBox) radioGroup.getChildAt(i);
                    radioBtn.setClickable(false);
                }
            }
        }

        return ll_outLayout;
    }

    /**
     * 构建 可选个数多选题
     */
    public LinearLayout buildAnswerSummaryView(final View answer) {
        //1.整个控件 LinearLayout 纵向
        LinearLayout ll_outLayout = new LinearLayout(fragment.getActivity());
        ll_outLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_outLayout.setOrientation(LinearLayout.VERTICAL);

        //1.1 构建 多选题 问题
        TextView tv_question = new TextView(fragment.getActivity());
        android.view.ViewGroup.LayoutParams lp_question =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        int tv_question_margin = (int) fragment.getActivity().getResources().getDimension(2131165185);
        tv_question.setLayoutParams(lp_question);
        tv_question.setGravity(Gravity.LEFT);
        tv_question.setText(questionText);
        tv_question.setTextSize(16);
        tv_question.setTextColor(Color.parseColor("#3c3c3c"));
        tv_question.getPaint().setFakeBoldText(true);
        tv_question.setPadding(tv_question_margin, tv_question_margin, tv_question_margin, 0);
        ll_outLayout.addView(tv_question);

        //1.1.1 显示已选答案的文本
        TextView tv_choose_count = new TextView(fragment.getActivity());
        tv_choose_count.setLayoutParams(lp_question);
        tv_choose_count.setGravity(Gravity.LEFT);
        tv_choose_count.setTextSize(16.0f);
        tv_choose_count.setTextColor(Color.parseColor("#3c3c3c"));
        tv_choose_count.setPadding(tv_question_margin, tv_question_margin, tv_question_margin, 0);
        // Starting text; AnswerTextListener rewrites it on each signed-in change.
        tv_choose_count.setText("您的答案 []");

        //2.构建一组选项 radioGroup
        final RadioGroup radioGroup = new RadioGroup(fragment.getActivity());
        //获取选项的 左下 边距
        int radioBtnPadding = (int)  fragment.getActivity().getResources().getDimension(2131165189);
        RadioGroup.LayoutParams lparams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(radioBtnPadding, 0, 0, radioBtnPadding);
        // Passed to each AnswerTextListener, which saves with the real question index only when
        // the tag is this long.
        final int totalOptionCount = choices.size();
        for (int i = 0; i < totalOptionCount; i++) {
            final CheckBox btn = new CheckBox(fragment.getActivity());
            btn.setText(choices.get(i));
            btn.setTag(i);
            btn.setButtonDrawable(2130837533);
            btn.setPadding(radioBtnPadding, 0, 0, 0);
            btn.setTextColor(Color.parseColor("#3c3c3c"));
            btn.setGravity(Gravity.TOP);
            btn.setLayoutParams(lparams);
            // Filter mode disables these boxes outright, whereas the other builders only make them
            // non-clickable.
            if (CustomApplication.getInstance().filterMode > 0) {
                btn.setEnabled(false);
            }
            btn.setOnCheckedChangeListener(new AnswerTextListener(this, btn, answer, tv_choose_count, totalOptionCount));
            radioGroup.addView(btn);
        }
        int tv_other_margin = (int) fragment.getActivity().getResources().getDimension(2131165192);
        radioGroup.setPadding(tv_other_margin, tv_question_margin, tv_question_margin, tv_question_margin);
        // The options are added first, so the answer line added next appears beneath them.
        ll_outLayout.addView(radioGroup);

       //显示已经选择的 选项
        ll_outLayout.addView(tv_choose_count);



        //构建该选择题 的 默认输出答案
        if (CustomApplication.getInstance().categoryScreenOpen == 0 ||
                CustomApplication.getInstance().filterMode > 0) {

                checkSelectedOptions(radioGroup);

                // Shows the saved answer with commas removed, e.g. a saved p,q is shown as [pq].
                // This expects userAnswers to hold a string for questionIndex.
                tv_choose_count.setText("您的答案 [" +
                    ((CustomApplication.getInstance().userAnswers.get(questionIndex)).
                        replaceAll(",", ""))+ "]");


            // Seeds the tag from the saved answer only when nothing has set it yet. Commas are
            // stripped to match the format AnswerTextListener builds, so later ticks extend the
            // restored selection.
            if (answer.getTag()==null &&
                    !TextUtils.isEmpty(CustomApplication.getInstance().userAnswers.get(questionIndex))) {
                answer.setTag(CustomApplication.getInstance().userAnswers.get(questionIndex)
                        .replaceAll(",", ""));
            }
        }

        return ll_outLayout;
    }

    /**
     * 构建 带 Tab 的选择题
     * @param questionType 题型 11 或 12 时 由选项 生成 Tab
     */
    public LinearLayout buildTabbedView(final int questionType, final View answer) {
        //1.整个控件 LinearLayout 纵向
        LinearLayout ll_outLayout = new LinearLayout(fragment.getActivity());
        ll_outLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        ll_outLayout.setOrientation(LinearLayout.VERTICAL);

        //1.1 构建问题文本
        TextView tv_instruction = new TextView(fragment.getActivity());
        android.view.ViewGroup.LayoutParams lp_instruction =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        int tv_margin = (int) fragment.getActivity().getResources().getDimension(2131165185);
        tv_instruction.setLayoutParams(lp_instruction);
        tv_instruction.setGravity(Gravity.LEFT);
        tv_instruction.setText(questionText);
        tv_instruction.setTextSize(16);
        tv_instruction.getPaint().setFakeBoldText(true);
        tv_instruction.setPadding(tv_margin, tv_margin, tv_margin, 0);
        tv_instruction.setTextColor(Color.parseColor("#3c3c3c"));
        ll_outLayout.addView(tv_instruction);

        //1.1.1 构建Tab 栏目
        LinearLayout tabView = buildTabBar(questionType);
        // The tab bar is built before the option loop because, for types 11 and 12, buildTabBar
        // rewrites choices, and the boxes must come from the rewritten list.
        ll_outLayout.addView(tabView);

        //2.构建一组选项 radioGroup
        optionGroup = new RadioGroup(fragment.getActivity());
        //获取选项的 左下 边距
        int radioBtnPadding = (int)  fragment.getActivity().getResources().getDimension(2131165189);
        // optionGroup is kept in a field because selectTab and checkOption look up boxes in it by
        // position.
        RadioGroup.LayoutParams lparams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(radioBtnPadding, 0, 0, radioBtnPadding);
        for (int i = 0; i < choices.size(); i++) {
            final CheckBox btn = new CheckBox(fragment.getActivity());
            btn.setText(choices.get(i));
            btn.setTag(i);
            btn.setTextColor(Color.parseColor("#3c3c3c"));
            btn.setButtonDrawable(2130837533);
            btn.setPadding(radioBtnPadding, 0, 0, 0);
            btn.setGravity(Gravity.TOP);
            btn.setLayoutParams(lparams);
            // Each box edits the current tab's entry in selectedAnswers rather than the answer tag
            // directly.
            btn.setOnCheckedChangeListener(new SubOptionCheckListener(this, btn, answer));
            optionGroup.addView(btn);
        }
        int tv_other_margin = (int) fragment.getActivity().getResources().getDimension(2131165192);
        optionGroup.setPadding(tv_other_margin, tv_margin, tv_margin, tv_margin);
        ll_outLayout.addView(optionGroup);

        //构建该选择题 的 默认输出答案
        if (CustomApplication.getInstance().categoryScreenOpen == 0 ||
                CustomApplication.getInstance().filterMode > 0) {
            // restoreSelections ticks only the current tab's picks, because currentTab is still 0
            // on the first build. The selectTab(tabView, 0) call that follows applies the other
            // tabs' picks and styles the tab bar.
            restoreSelections();
        }
        //默认选中第一个 tab
        selectTab(tabView, 0);
        return ll_outLayout;
    }

    /**
     * Makes tabIndex the current tab, updates the option boxes from the other tabs' picks and
     * restyles each tab in tabBar. It needs optionGroup, answerCounts and selectedAnswers to be
     * set.
     */
    void selectTab(LinearLayout tabBar, final int tabIndex) {
        // SubOptionCheckListener reads currentTab to decide which tab's string a tick changes.
        currentTab = tabIndex;

        int optionCount = optionGroup.getChildCount();
        //更新 下面选项 展示 checked or uncheck
        for (int i = 0; i < answerCounts.length; i++) {
            // For each other tab, a box whose entry is in that tab's string is ticked, disabled
            // and dimmed to 0.3 alpha. Otherwise, if the entry is in the current tab's string, the
            // box is ticked, enabled and shown at full alpha; boxes in neither string are left as
            // they are. Example: with two tabs and tab 1 holding option 2's entry, selecting tab 0
            // greys out box 2.
            if (i != tabIndex) {
                String answer = selectedAnswers.get(i);
                //当前tabPosition 的 选择answer
                String currentAnswer = selectedAnswers.get(tabIndex);
                for (int j = 0; j < optionCount; j++) {
                    CheckBox checkBox = ((CheckBox) optionGroup.getChildAt(j));
                    //如果该答案 被 选为其他tab 的 答案
                    if (answer.contains(AppUtils.optionLetters[j])) {
                        //跳过 回调函数的 运行
                        suppressListener = false;
                        // suppressListener is false around setChecked, so SubOptionCheckListener
                        // doesn't add this tick to the current tab.
                        checkBox.setEnabled(false);
                        checkBox.setChecked(true);
                        checkBox.setAlpha(0.3f);
                        suppressListener = true;
                    } else {
                        //非其他 tab 答案中的
                        if (currentAnswer.contains(AppUtils.optionLetters[j])) {
                            //跳过 回调函数的 运行
                            suppressListener = false;
                            checkBox.setChecked(true);
                            checkBox.setEnabled(true);
                            suppressListener = true;
                            checkBox.setAlpha(1.0f);
                        }
                    }
                    // Filter mode keeps every visited box non-clickable.
                    if (CustomApplication.getInstance().filterMode > 0) {
                        checkBox.setClickable(false);
                    }
                }
            }
        }

        int count = tabBar.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = tabBar.getChildAt(i);
            ImageView bg = (ImageView) view.findViewById(R.id.tab_background);
            ImageView indicator = (ImageView) view.findViewById(R.id.tab_indicator);
            TextView tvLabel = (TextView) view.findViewById(R.id.tab_label);
            TextView tvCount = (TextView) view.findViewById(R.id.tab_count);
            //如果为当前操作 tab
            if (i == tabIndex) {
                // The selected tab gets the highlight colors and a visible indicator. First, last
                // and middle tabs each use their own background drawable, with one for the
                // selected state and one for the unselected state.
                tvLabel.setTextColor(0xffffffff);
                tvCount.setTextColor(0xff77d1ff);
                indicator.setVisibility(View.VISIBLE);
                if (i == 0) {
                    bg.setBackgroundResource(2130837586);
                } else if (i == count-1) {
                    bg.setBackgroundResource(2130837712);
                } else {
                    bg.setBackgroundResource(2130837639);
                }
            } else {
                tvLabel.setTextColor(0xff343434);
                tvCount.setTextColor(0xff009ff1);
                indicator.setVisibility(View.INVISIBLE);
                if (i == 0) {
                    bg.setBackgroundResource(2130837587);
                } else if (i == count-1) {
                    bg.setBackgroundResource(2130837713);
                } else {
                    bg.setBackgroundResource(2130837640);
                }
            }
        }
    }

    /**
     * Maps each tab index to the joined AppUtils.optionLetters entries picked for that tab.
     * buildTabBar fills it with an empty string per tab; it stays null when there are no tabs.
     */
    HashMap<Integer, String> selectedAnswers;
    /**
     * Per-tab pick limits from setAnswerCounts, read for the tab captions and by
     * SubOptionCheckListener.
     */
    int[] answerCounts;
    /**
     * Index of the tab whose picks the option boxes currently edit; 0 until selectTab changes it.
     */
    int currentTab;
    RadioGroup optionGroup;
    /**
     * Joined answer last sent by SubOptionCheckListener; it starts null, so the first change is
     * always saved.
     */
    String lastAnswer;
    /**
     * Width in pixels of the default display. The context must be an Activity, because it is cast
     * to one.
     */
    public int getScreenWidth(Context context) {//获取屏幕的宽度，单位为像素
        DisplayMetrics dm=new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /**
     * 构建 Tab View
     */
    private LinearLayout buildTabBar(int questionType) {
        int marginTab = (int)fragment.getActivity().
                getResources().getDimension(2131165198);
        LinearLayout tabBar = new LinearLayout(fragment.getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = marginTab;
        tabBar.setLayoutParams(params);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);//设置水平线性布局管理器
        int tabContentMargin = (int) fragment.getActivity().getResources().getDimension(2131165185);
        tabBar.setPadding(tabContentMargin, 0, tabContentMargin, 0);//左右留边距
        tabBar.setGravity(Gravity.CENTER_VERTICAL);

        if (choices!=null && choices.size()>0) {
            if (questionType == 12 ||
                    questionType == 11) {
                tabLabels = new ArrayList<String>();
                // For types 11 and 12, choices arrives as two strings of ||-separated parts: the
                // options at index 0 and the tab titles at index 1, with the pipes escaped in the
                // regex. For example, [x||y||z, t1||t2] yields tabs t1 and t2 and three options,
                // each prefixed with the AppUtils.optionLabels entry at its position.
                String[] categoriesPlus = choices.get(1).split("\\|\\|");
                String[] options = choices.get(0).split("\\|\\|");
                tabLabels.addAll(Arrays.asList(categoriesPlus));
                // The list is emptied and refilled in place, so optionLabels needs at least as
                // many entries as there are options.
                choices.clear();
                //给选项 加上前缀
                for (int i = 0 ; i < options.length ; i++) {
                    choices.add(AppUtils.optionLabels[i] + options[i]);
                }
            }
        }

        if (tabLabels != null && tabLabels.size() > 0) {
            // Every tab starts with an empty string, so the listeners and selectTab can call
            // length and contains on it.
            selectedAnswers = new HashMap<Integer, String>();
            for (int i = 0; i < tabLabels.size(); i++) {
                selectedAnswers.put(i, "");
            }
           LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());

            // The first, middle and last tabs each inflate their own layout resource; each caption
            // shows that tab's answerCounts entry.
            View tabOne = inflater.inflate(2130903126, null, false);
            TextView tabX = (TextView) tabOne.findViewById(R.id.tab_label);
            TextView descr = (TextView) tabOne.findViewById(R.id.tab_count);
            tabX.setText(tabLabels.get(0));
            descr.setText("Click " + answerCounts[0] + " Answers" );
            int buttonHeight = (int) fragment.getActivity()
                    .getResources().getDimension(2131165193);
            //每一个子 Tab item 的宽度
            int buttonWith = (getScreenWidth(fragment.getActivity()) - tabContentMargin * 2) / tabLabels.size();
            ViewGroup.MarginLayoutParams tabLp =
                    new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (buttonHeight));
            // Each tab is (screen width - 2 x padding) / tab count pixels wide, e.g. (1080 - 2 x
            // 30) / 3 = 340.
            tabLp.width = buttonWith;

            tabOne.setLayoutParams(tabLp);
            tabOne.setOnClickListener(new FirstTabClickListener(this, tabBar));
            tabBar.addView(tabOne);

            // Middle tabs run from 1 to count - 2, so with two tabs none are built and only the
            // first and last appear.
            int count = tabLabels.size();
            //2.超过2个的中间部分
            for (int j = 1 ; j < count-1 ; j++) {
                //加载 自定义layout
                View tab = inflater.inflate(2130903127, null, false);
                ViewGroup.MarginLayoutParams mdLp =
                        new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                (buttonHeight));
                mdLp.width = buttonWith;
                tab.setLayoutParams(mdLp);
                TextView mid = (TextView) tab.findViewById(R.id.tab_label);
                mid.setText(tabLabels.get(j));
                descr = (TextView) tab.findViewById(R.id.tab_count);
                descr.setText("Click " + answerCounts[j] + " Answers");
                descr.setVisibility(View.VISIBLE);
                // Each middle tab's listener keeps its own position j.
                tab.setOnClickListener(new TabClickListener(this, tabBar, j));
                tabBar.addView(tab);
            }
            //最后一个item
            View tabEnd = inflater.inflate(2130903128, null, false);
            ViewGroup.MarginLayoutParams tabElp =
                    new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            (buttonHeight));
            tabElp.width = buttonWith;
            tabEnd.setLayoutParams(tabElp);
            TextView mid = (TextView) tabEnd.findViewById(R.id.tab_label);
            mid.setText(tabLabels.get(count-1));

            descr = (TextView) tabEnd.findViewById(R.id.tab_count);
            descr.setText("Click " + answerCounts[count-1] + " Answers" );
            tabEnd.setOnClickListener(new LastTabClickListener(this, tabBar, count));
            tabBar.addView(tabEnd);
        }
        return tabBar;
    }

    /**
     * 根据已保存的答案 勾选选项
     */
    private void checkSelectedOptions(RadioGroup radioGroup) {
        // Collects each position whose AppUtils.optionLetters entry occurs in the saved answer for
        // questionIndex. The same position picks the box, so the group must have a child there.
        // For example, a saved answer containing the entries for positions 0 and 2 ticks boxes 0
        // and 2.
        List<Integer> answerIndexes = new ArrayList<Integer>();
        for (int j = 0; j < AppUtils.optionLetters.length; j++) {
            if (CustomApplication.getInstance().userAnswers.get(questionIndex).
                    contains(AppUtils.optionLetters[j])) {
                answerIndexes.add(j);
            }
        }
        if (answerIndexes.size()>0) {
            //4.1 设置 选中项目
            for (Integer indexNum : answerIndexes) {
                CheckBox checkBox =
                        (CheckBox) radioGroup.getChildAt(indexNum);
                suppressListener = false;
                checkBox.setChecked(true);
                if (CustomApplication.getInstance().filterMode > 0) {
                    checkBox.setClickable(false);
                }
            }

        }
        // Set back once after the loop, also when no option was saved.
        suppressListener = true;
    }

    /**
     * 将已保存的答案 记录 到每个tab 中
     */
    private void restoreSelections() {
                //4.1 设置 选中项目
                String answerTag = CustomApplication.getInstance().userAnswers.get(questionIndex);
                // A non-empty saved answer with no comma is first passed through
                // AppUtils.groupPositionsByLetter; one that already has commas is split as it is.
                if (!TextUtils.isEmpty(answerTag) && !answerTag.contains(",")) {
                    answerTag = AppUtils.groupPositionsByLetter(answerTag);
                }

                // String.split drops trailing empty parts: p,,qr gives p, an empty part and qr for
                // tabs 0 to 2, while p,q, gives only two parts.
                String[] splitAnswers = answerTag.split(",");
                if (splitAnswers!=null && splitAnswers.length>0) {
                    for (int i = 0;i<splitAnswers.length;i++) {
                        // Empty parts are skipped, which leaves that tab at the empty string set
                        // by buildTabBar.
                        if (!TextUtils.isEmpty(splitAnswers[i])) {
                            suppressListener = false;
                            selectedAnswers.put(i, splitAnswers[i]);
                            //根据当前条目 的 tag 字符串到下面 选项中选择
                            String currentTabAnswerStr = selectedAnswers.get(currentTab); //已选 多个选项
                            // Only the current tab's string ticks boxes here, with one checkOption
                            // call per character.
                            if (!TextUtils.isEmpty(currentTabAnswerStr)) {
                                int len = currentTabAnswerStr.length();
                                if (len > 1) {
                                    char[] currentTabAnswers = currentTabAnswerStr.toCharArray();
                                    for (int j = 0 ; j < len ; j++) {
                                        checkOption(String.valueOf(currentTabAnswers[j]));
                                    }
                                } else {
                                    checkOption(currentTabAnswerStr);
                                }
                            }
                        }
                    }
                }
            // suppressListener is restored only here, after every tab's part is stored.
            suppressListener = true;

    }

    /**
     * Stores the caller's array by reference. buildTabBar and selectTab index it per tab, so it
     * needs one entry per tab before buildTabbedView.
     */
    public void setAnswerCounts(int[] maxCounts) {
        answerCounts = maxCounts;
    }

    /**
     * Finds answerTag's position in AppUtils.optionLetterString and ticks the box at that position
     * in optionGroup; callers suppress the listeners first.
     */
    private void checkOption(String answerTag) {
        int answerIndex = AppUtils.optionLetterString.indexOf(answerTag);
        CheckBox checkBox = null;
        if (answerIndex != -1) {
            checkBox = ((CheckBox)optionGroup.getChildAt(answerIndex));
            checkBox.setChecked(true);
        } else {
            checkBox = ((CheckBox)optionGroup.getChildAt(answerIndex));
            checkBox.setChecked(false);
        }
        // Filter mode makes the touched box non-clickable.
        if (CustomApplication.getInstance().filterMode > 0) {
            checkBox.setClickable(false);
        }
    }

    /**
     * Must be called before buildSingleChoiceView for the hint to show the limit;
     * MultiChoiceListener reads the field on each tick.
     */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

}
