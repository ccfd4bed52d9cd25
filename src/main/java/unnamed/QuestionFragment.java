/*
 * Shows one reading question on a pager page: the passage in a scrollable text view, an option
 * list with a header and a detachable answer footer, and, for type 13 questions, a row of tappable
 * regions with one region per answer key. setQuestionData must run before onActivityCreated, which
 * takes this page's answer from the application's shared lists at questionIndex and the database,
 * then builds the views and gesture detectors. The answer lives in currentAnswer or, per blank, in
 * userAnswers; snapshotAnswer joins it, saveAnswer writes it to TpoDatabase, and refreshAnswerView
 * copies it into the application and the footer. Touches on the scroll view switch between
 * dragging and a word-selection mode, in which selectWord highlights the run of letters under the
 * finger.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.json.JsonUtils;
import com.telnovel.model.AnswerEntity;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.QuestionActivity;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.widget.LockableScrollView;
import com.telnovel.widget.ScrollDisabledListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends Fragment implements View.OnClickListener, View.OnTouchListener
{
   /**
    * Position of this page in app.userAnswers and app.standardAnswers; both lists are read and
    * written at this index.
    */
   int questionIndex;
   GestureDetector passageGestures;
   private GestureDetector doubleTapGestures;
   private GestureDetector touchGestures;
   LockableScrollView scrollView;
   ScrollDisabledListView optionList;
   private RelativeLayout headerLayout;
   OptionAdapter optionAdapter;
   /**
    * Answer string for every question type other than 13; onActivityCreated resets it to "" before
    * reading the stored answer.
    */
   String currentAnswer;
   /**
    * Joined answer captured by snapshotAnswer; isAnswerCorrect grades this value and saveAnswer
    * writes it, not the live lists.
    */
   private String userAnswer;
   private String lastSubmittedAnswer; // kept when the pager re-creates the page view
   private BooleanStateListener selectListener;
   /**
    * 1 while footerView is attached to optionList, 0 otherwise; toggleFooter is the only place
    * that flips it.
    */
   private int footerShown;
   private View footerView;
   private RelativeLayout explanationPanel;
   private RelativeLayout hintPanel;
   private TextView answerView;
   private int passageNumber;
   private int questionCount;
   private LinearLayout optionContainer;
   private int answersLoaded; //0: not loaded yet, 1: loaded
   private int answerChanged; //0: not changed yet, 1: changed
   private int optionMaxHeight;
   TextView passageView;
   private TextView passageTitleView;
   private RelativeLayout contentContainer;
   Spannable passageText;
   private Spannable passageHighlighted;
   private RelativeLayout optionsPanel;
   List<String> optionTexts;
   List<String> correctAnswers; //correct answers
   List<String> userAnswers; //user answers
   List<View> optionViews;
   private List<String> blankLabels; //blank labels, for multiple choices in a row
   /**
    * Reset to 0 in onActivityCreated before the LayoutOnceListener is registered.
    */
   int layoutPasses = 0;
   private RelativeLayout questionLayout;
   
   QuestionEntity question;
   CustomApplication app;
   /**
    * Index of the highlighted blank region, which is also the index of its tag and of its entry in
    * optionViews.
    */
   int selectedOption;
   final static int TOUCH_MODE_DRAGGING = 0;
   final static int TOUCH_MODE_SELECTION = 1;
   /**
    * Holds TOUCH_MODE_DRAGGING or TOUCH_MODE_SELECTION; onTouch puts it back to dragging on every
    * ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
    */
   int touchMode;
   /**
    * Screen coordinates of the latest scroll view touch; onTouch allocates it on the first touch,
    * together with downRawPosition and localPosition.
    */
   int[] rawPosition;
   private int[] localPosition;
   MotionEvent lastTouchEvent;
   int pendingIndex;
   String selectedWord;
   private int heightPasses = 0;
   MagnifierView wordPopup;
   final Handler handler = new Handler();
   int[] downRawPosition;
   /**
    * Posted 300 ms after each ACTION_DOWN on the scroll view and removed again on ACTION_UP or
    * ACTION_CANCEL.
    */
   Runnable longPressTask = new QuestionTouchCheckRunnable(this);
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      return inflater.inflate(R.layout.question, container, false);
   }
   
   /**
    * Returns the blank labels of a type 13 question, taken from the keys of its answer.
    */
   private List<String> splitAnswerKeys() {
      // The returned list decides the layout, because the rest of the class treats
      // blankLabels.size() > 0 as "build blank regions"; every type other than 13 gets an empty
      // list.
      ArrayList<String> retval =  new ArrayList<String>();
      if(question.getQuestionType().equalsIgnoreCase("13")) {
         String[] split = question.getAnswer().split("\\|");
         for(int i = 0; i < split.length; i++) {
            // Keeps the text before the first colon, so "1:BC|2:DE" yields ["1", "2"]; an entry
            // with no colon is added whole.
            String[] answop = split[i].split(":");
            retval.add(answop[0]);
         }
         return retval;
      }
      else {
         return retval;
      }
   }
   
   public boolean isFooterShown() { return footerShown != 0; }
   
   @Override
   public void setUserVisibleHint(boolean isVisibleToUser)
   { super.setUserVisibleHint(isVisibleToUser);
      // Saves as soon as the pager moves this page out of sight, without waiting for the fragment
      // to stop.
      if(!isVisibleToUser)
         saveAnswer();
   }
   @Override
   public void onStop()
   {
      super.onStop();
      saveAnswer();
   }
   
   @Override
   public void onDestroy()
   {
      super.onDestroy();
      // Reports canEditAnswer to the host activity that onAttach stored as the listener.
      selectListener.onStateChanged(canEditAnswer());
   }

   /**
    * snapshotAnswer runs first because it is what sets answerChanged; without a change nothing is
    * written. Each write adds one to the right or the wrong count, so answerChanged is cleared
    * before the write to keep a later call from counting the same answer twice.
    */
   public void saveAnswer(){
      snapshotAnswer();
      if (answerChanged == 1)
      {
         answerChanged = 0;
         TpoDatabase db = new TpoDatabase(getActivity());
         AnswerEntity answerItem = db.getAnswer(question.getQuestionBankNo(), question.getType(), question.getNumber());
         
         // The answer text itself is written only when categoryScreenOpen is 0; the counters and
         // the status below are updated in either case.
         if(CustomApplication.getInstance().categoryScreenOpen == 0){
            if("13".equals(question.getQuestionType()) && userAnswer.contains("||")){
               // The -1 limit keeps empty trailing blanks, so "BD||" gives ["BD", ""]. Each key is
               // then paired with the user's blank at the same index: user "BD||CE" with answer
               // "1:BC|2:DE" is stored as "1:BD|2:CE".
               String[] userAnswers = userAnswer.split("\\|\\|", -1);
               String[] correctAnswers = question.getAnswer().split("\\|");
               StringBuffer answer = new StringBuffer();
               for (int i = 0; i < correctAnswers.length; i++) {
                  String[] keyValue = correctAnswers[i].split(":");
                  correctAnswers[i] = keyValue[0] + ":" + userAnswers[i];
                  if (i == correctAnswers.length - 1) {
                     answer.append(correctAnswers[i]);
                  } else {
                     answer.append(correctAnswers[i]).append("|");
                  }
               }
               answerItem.setTpoAnswer(answer.toString());
            } else {
               String tpoAnswer = userAnswer;
               answerItem.setTpoAnswer(tpoAnswer);
            }
         }
         // Grades userAnswer, the value snapshotAnswer captured above, rather than the current
         // lists.
         if (isAnswerCorrect())
         {
            answerItem.setRightNum(answerItem.getRightNum() + 1);
            answerItem.setStatus(1);// right
            if (CustomApplication.getInstance().categoryScreenOpen == 1) {
               answerItem.setPracticeFlag(1);
            }
         }
         else
         {
            answerItem.setWrongNum(answerItem.getWrongNum() + 1);
            answerItem.setStatus(2);// wrong
         }
         // snapshotAnswer compares against this value, so the same answer is not counted again
         // when the page view is built anew.
         lastSubmittedAnswer = userAnswer;
         db.updateAnswer(answerItem);
         // Sets the host activity's result to RESULT_OK after each database write.
         getActivity().setResult(Activity.RESULT_OK);
      }
   }
   
   /**
    * Returns the answer stored in the database for this question's bank, type and number. With no
    * question it finishes the activity and returns "".
    */
   public String loadSavedAnswer()
   {
      TpoDatabase tpoDB = new TpoDatabase(getActivity());
      
      if(question == null){
         getActivity().finish();
         return "";
      }else{
         AnswerEntity answerEntity = tpoDB.getAnswer(question.getQuestionBankNo(), question.getType(),question.getNumber());
         String answer = answerEntity.getTpoAnswer();
         return answer;
      }
   }
   
   private void snapshotAnswer()
   {
      // Runs only until the footer has been opened once, because toggleFooter sets answersLoaded
      // to 1; after that, edits are no longer captured. It also stops in filter mode and when
      // question or currentAnswer is null.
      if (answersLoaded == 0 && canEditAnswer()){
         // The answer counts as changed only if it differs, ignoring case, from both the stored
         // answer and the last value this page submitted.
         if (!loadSavedAnswer().equalsIgnoreCase(joinUserAnswers())
                 && !joinUserAnswers().equalsIgnoreCase(lastSubmittedAnswer))
            answerChanged = 1;
         userAnswer = joinUserAnswers();
      }
   }

   
   /**
    * showOnly == true never hides the footer. The first time the footer is shown, the answer is
    * snapshotted and answersLoaded is set to 1, so later changes are kept out of saveAnswer.
    */
   public void toggleFooter(boolean animated, boolean showOnly)
   {
      if (footerShown == 0)
      {
         footerShown = 1;
         if (answersLoaded == 0)
         {
            snapshotAnswer();
            answersLoaded = 1;
         }
         // The footer is added with isSelectable false and is only attached here;
         // onActivityCreated inflates it without adding it.
         optionList.addFooterView(footerView, null, false);
         if (animated)
         {
             optionList.smoothScrollToPosition(optionAdapter.getCount());
             int delay = 300;
             // A second scroll is posted 300 ms later so it runs after the smooth scroll started
             // above.
             optionList.postDelayed(new ScrollToBottomRunnable(this), delay);
         }
         else
            optionList.setSelection(optionAdapter.getCount());
         
         TextView answerView = (TextView)footerView.findViewById(R.id.question_footer_reference_text);
         // For type 13 the reference shows the answers joined with "|", without their keys (for
         // example "BC|DE"); other types show the answer string as given.
         if (isMultiBlank())
            answerView.setText(TextUtils.join("|", correctAnswers));
         else
            answerView.setText(question.getAnswer());
         // Copies the user's answer into app.userAnswers and colors it in the footer before the
         // footer is used.
         refreshAnswerView();
         if(getView() == null){
            Log.i(" crash ", "");
         }else{
            RelativeLayout analysisLayout = (RelativeLayout)getView().findViewById(R.id.question_footer_analysis_panel);
            analysisLayout.setOnClickListener(this);
         }
      }
      else if (!showOnly)
      {
         footerShown = 0;
         optionList.removeFooterView(footerView);
      }
      
      // Runs after both branches, so the explanation panel always follows the footer state.
      updatePanelVisibility();
   }
   
   /**
    * Push answers to the string array
    *
    * @param userAnswer List<String> to be filled
    * @param correctAnswer String like BCDE|DE|BC|DF
    */
   public void fillAnswers(List<String> userAnswer, String correctAnswer){
      // A null string, an empty string, or a string that is nothing but one to three pipes leaves
      // the list unchanged.
      if(correctAnswer != null && !correctAnswer.equalsIgnoreCase("")
              && !correctAnswer.equalsIgnoreCase("|") && !correctAnswer.equalsIgnoreCase("||")
              && !correctAnswer.equalsIgnoreCase("|||")){
         // "||" is collapsed to "|" unless the string already has one part per blank, so both the
         // user form "BD||CE" and the key form "1:BC|2:DE" split into one part per blank.
         if (correctAnswer.split("\\|", -1).length != userAnswer.size())
            correctAnswer = correctAnswer.replace("||", "|");
         String[] split = correctAnswer.split("\\|");
         // Uses the shorter of the two lengths: extra parts are dropped and slots with no part
         // keep their value. "1:BC|2:DE" into two slots gives ["BC", "DE"].
         int count = split.length > userAnswer.size() ? userAnswer.size() : split.length;
         for(int i = 0; i < count; i++){
            String oing = split[i];
            if(oing.contains(":")){
               // Takes the text after the first colon, so "1:" gives "" and "1:B:C" gives "B".
               userAnswer.set(i, oing.split(":", -1)[1]);
            }else{
               userAnswer.set(i, oing);
            }
         }
      }
   }
   
   /**
    * Fills correctAnswers with one empty entry per blank, then with the
    * question's answer.
    */
   public void initCorrectAnswers(){
      // A new list is built on every call, sized from blankLabels, so setQuestionData must have
      // set blankLabels first.
      correctAnswers = new ArrayList<String>();
      for(int i = 0; i < blankLabels.size(); i++) {
         correctAnswers.add("");
      }
      String correctAnswer = question.getAnswer();
      fillAnswers(correctAnswers, correctAnswer);
   }
   
   private String loadPassageTitle()
   {
      // Reads the encrypted answer asset for this question bank and picks the reading entry at
      // getNumber() - 1, which means question numbers start at 1.
      String answers = TpoUtils.readEncryptedAsset("encode/" + TpoUtils.toLowerTpoCode(question.getQuestionBankNo()) + "_answer.jsonx", getActivity());
      return (String) JsonUtils.getInstance().getAnswer(answers).getInfo().getReading().get(question.getNumber() - 1);
   }
   
   public void setQuestionData(int questionCount, Spannable passageText, Spannable passageHighlighted,
                 List<String> optionTexts, QuestionEntity question, int passageNumber, int questionIndex)
   {
      // The fields are normally set before onActivityCreated reads them. If the view already
      // exists, the texts are pushed to it and the adapter is told to refresh.
      this.questionIndex = questionIndex;
      this.questionCount = questionCount;
      this.passageText = passageText;
      this.passageHighlighted = passageHighlighted;
      this.passageNumber = passageNumber;
      this.optionTexts = optionTexts;
      this.question = question;
      // blankLabels is derived only here, so onActivityCreated depends on this method having run
      // first.
      this.blankLabels = splitAnswerKeys();
      if (passageView != null)
      {
         passageView.setText(this.passageText);
         passageTitleView.setText(this.passageHighlighted);
         ((BaseAdapter)((HeaderViewListAdapter)optionList.getAdapter()).
                 getWrappedAdapter()).notifyDataSetChanged();
      }
   }
   

   /**
    * Marks one blank region as selected and restyles every other one. Each region's drawable
    * depends on its position: first, last or middle.
    */
   private void selectOption(int position)
   {
      selectedOption = position;
      for (int i = 0; i < optionViews.size(); i++)
      {
         View optionView = optionViews.get(i);
         ImageView background = (ImageView)optionView.findViewById(R.id.option_background);
         ImageView check = (ImageView)optionView.findViewById(R.id.option_check);
         TextView letterText = (TextView)optionView.findViewById(R.id.option_letter);
         TextView text = (TextView)optionView.findViewById(R.id.option_text);
         
         if (i == selectedOption)
         {
            letterText.setTextColor(Color.WHITE);
            text.setTextColor(0xff77D1FF);
            check.setVisibility(View.VISIBLE);
            
            // Index 0 is checked before the last index, so with a single region that region gets
            // the first-region drawable.
            if (i == 0)
               background.setBackgroundResource(
                       R.drawable.option_single_selected);
            else if (i == optionViews.size() - 1)
               background.setBackgroundResource(
                       R.drawable.option_target_selected);
            else
               background.setBackgroundResource(
                       R.drawable.option_continue_selected);
         }
         else
         {
            letterText.setTextColor(0xff343434);
            text.setTextColor(0xff009FF1);
            check.setVisibility(View.INVISIBLE);
            
            if (i == 0)
               background.setBackgroundResource(
                       R.drawable.option_single);
            else if (i == optionViews.size() - 1)
               background.setBackgroundResource(
                       R.drawable.option_target);
            else
               background.setBackgroundResource(
                       R.drawable.option_continue);
         }
      }
      
      optionAdapter.notifyDataSetChanged();
   }
   
   private String buildPassageTitle()
   {
      String tpoCode = TpoUtils.toLowerTpoCode(question.getQuestionBankNo());
      
      // Upper-cases the TpoUtils code and appends questionCount as the passage number, so
      // questionCount 3 gives a title ending in "Passage 3".
      return tpoCode.toUpperCase() + " " + "Passage" + " " + questionCount;
   }
   
   public void updateFooterVisibility() {
      // The current page may not be created yet: support r7's pager creates pages in index order,
      // so a page before it can reach here (review mode) first.
      if(explanationPanel == null)
         return;
      if(isFooterShown())
         explanationPanel.setVisibility(View.GONE);
      else {
         explanationPanel.setVisibility(View.VISIBLE);
      }
   }
   
   public void hideFooter()
   {
      // Needs explanationPanel, which is set only in onActivityCreated.
      explanationPanel.setVisibility(View.GONE);
   }
   
   @Override
   public void onResume() {
      super.onResume();
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      
      // Resets all per-view state, because the pager can build this fragment's view again.
      pendingIndex = 0;
      selectedOption = 0;
      footerShown = 0;
      answersLoaded = 0;
      answerChanged = 0;
      currentAnswer = "";
      touchMode = 0;
      layoutPasses = 0;
      
      // Without the application's question list, none of the views are bound.
      if(CustomApplication.getInstance().questionList != null) {

         app = (CustomApplication)getActivity().getApplication();
         if(app.filterMode > 0){

            // The application's answer for this page is the starting value. For type 13 it is
            // split into one slot per blank, using the same format rules as fillAnswers.
            currentAnswer = app.userAnswers.get(questionIndex);
            // If it is a long answer question
            // We need to initialize the user answer array
            if(this.blankLabels != null && this.blankLabels.size() > 0) {
               // Initialize userAnswers
               userAnswers = new ArrayList<String>(blankLabels.size());
               for (int i = 0; i < blankLabels.size(); i++) {
                  userAnswers.add("");
               }
               fillAnswers(userAnswers, currentAnswer);
            }
         } else {
            currentAnswer = app.userAnswers.get(questionIndex);
            // If it is a long answer question
            // We need to initialize the user answer array
            if(this.blankLabels != null && this.blankLabels.size() > 0) {
               // Initialize userAnswers
               userAnswers = new ArrayList<String>(blankLabels.size());
               for (int i = 0; i < blankLabels.size(); i++) {
                  userAnswers.add("");
               }
               fillAnswers(userAnswers, currentAnswer);
            }
         }
         if(app.categoryScreenOpen == 0){
            // Outside the category screen the database answer replaces the application's answer;
            // an empty stored answer leaves it as it is (see setUserAnswer).
            setUserAnswer(loadSavedAnswer());
         }
         // Initialize correct answerArray
         if (isMultiBlank()) {
            // Must run before the regions are built, because clickLabelFor reads correctAnswers.
            initCorrectAnswers();
         }
         
         optionList = (ScrollDisabledListView)getView().findViewById(R.id.passage_listview);
         View header = getActivity().getLayoutInflater().inflate(R.layout.question_listview_header, null);
         // The header is added before setAdapter, so the list wraps the adapter in a
         // HeaderViewListAdapter. setQuestionData relies on that when it casts.
         optionList.addHeaderView(header);
         
         optionAdapter = new OptionAdapter(this);
         optionList.setAdapter(optionAdapter);
         
         footerView = getActivity().getLayoutInflater().inflate(R.layout.question_footer, null);
         
         passageView = (TextView)getView().findViewById(R.id.question_passage_text);
         passageView.setText(passageText);
         passageTitleView = (TextView)getView().findViewById(R.id.question_passage_title_text);
         passageTitleView.setText(passageHighlighted);
         TextView passageTitleText =(TextView)footerView.findViewById(R.id.question_footer_passage_title_text);
         // The footer's title line comes from the encrypted answer asset, and the next line is the
         // passage label built from the bank code and questionCount.
         passageTitleText.setText(loadPassageTitle());
         TextView passageTextText = (TextView)footerView.findViewById(R.id.question_footer_passage_text);
         passageTextText.setText(buildPassageTitle());
         TextView questionText = (TextView)footerView.findViewById(R.id.question_footer_question_text);
         questionText.setText(question.getFlag() + "题");
         
         headerLayout = (RelativeLayout)getView().findViewById(R.id.question_header_layout);
         scrollView = (LockableScrollView)getView().findViewById(R.id.question_scroll_view);
         scrollView.setOnTouchListener(this);
         // touchGestures is the detector onTouch tries first while in drag mode.
         touchGestures = new GestureDetector(getActivity(), new WordGestureListener(this));

         contentContainer = (RelativeLayout)getView().findViewById(R.id.question_content_layout);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         // The magnifier overlay is added hidden and fills the content layout; selectWord moves it
         // and onTouch hides it again.
         wordPopup = new MagnifierView(getActivity());
         wordPopup.setScrollView(scrollView);
         wordPopup.setVisibility(View.INVISIBLE);
         contentContainer.addView(wordPopup, params);
         
         questionLayout = (RelativeLayout)getView().findViewById(R.id.question_R);
         
         explanationPanel = (RelativeLayout)getView().findViewById(R.id.question_explaination_panel);
         explanationPanel.setOnClickListener(this);
         
         layoutPasses = 0;
         // Registered after layoutPasses is reset so that the listener starts counting from zero.
         getView().getViewTreeObserver().addOnGlobalLayoutListener(
                 new LayoutOnceListener(this));
         
         TextView explanationText = (TextView)getView().findViewById(R.id.question_explanation_text);
         explanationText.setText(Html.fromHtml("<u>点击查看解析</u>"));
         
         if(this.blankLabels != null && this.blankLabels.size() > 0) {
            optionMaxHeight = 0;
            optionViews = new ArrayList<View>();
            optionContainer = (LinearLayout)getView().findViewById(R.id.question_content_option_container);
            
            // Calculate the width of each option view
            int dp20 = TpoUtils.dpToPx(getActivity(), 20);
            // Splits the screen width, minus 20 dp on each side, evenly across the blanks: a 1080
            // px screen with 20 dp = 60 px and three blanks gives (1080 - 120) / 3 = 320 px each.
            int optionWidth = (TpoUtils.getScreenWidth(getActivity()) - dp20 * 2) / blankLabels.size();
            
            // Inflate the custom view
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            
            /**
             * For each custom view
             * Inflate it
             * Set its width
             */
            View head = inflater.inflate(R.layout.click_region, null, false);
            // The tag is the blank index; the default branch of onClick reads it to select this
            // region.
            head.setTag(0);
            head.setOnClickListener(this);
            ViewGroup.MarginLayoutParams headParams = new ViewGroup.MarginLayoutParams(-2, -2);
            headParams.width = optionWidth;
            head.setLayoutParams(headParams);
            
            optionContainer.addView(head);
            TextView labelView = (TextView)head.findViewById(R.id.option_letter);
            labelView.setText(blankLabels.get(0));
            TextView answerLabel = (TextView)head.findViewById(R.id.option_text);
            answerLabel.setText(clickLabelFor(0));
            head.getViewTreeObserver().addOnGlobalLayoutListener(
                    new PageLayoutCounterListener(this));
            optionViews.add(head);
            
            // Builds the middle regions for indices 1 to size - 2. With two blanks the loop is
            // skipped, and with one blank both the first and the last region are built for index
            // 0.
            for(int i = 1; i < blankLabels.size() - 1; i++){
               View tail = inflater.inflate(R.layout.click_region_2, null, false);
               ViewGroup.MarginLayoutParams tailParams = new ViewGroup.MarginLayoutParams(-2, -2);
               tailParams.width = optionWidth;
               tail.setLayoutParams(tailParams);
               optionContainer.addView(tail);
               tail.setTag(i);
               tail.setOnClickListener(this);
               optionViews.add(tail);
               TextView labelViewa = (TextView)tail.findViewById(R.id.option_letter);
               labelViewa.setText(blankLabels.get(i));
               TextView answerLabela = (TextView)tail.findViewById(R.id.option_text);
               answerLabela.setText(clickLabelFor(i));
               tail.getViewTreeObserver().addOnGlobalLayoutListener(
                       new PageLayoutCounterListener(this));
            }
            // Last option view
            View inflatedView = inflater.inflate(R.layout.click_region_3,
                    null, false);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    -2, -2);
            layoutParams.width = optionWidth;
            inflatedView.setLayoutParams(layoutParams);
            inflatedView.setOnClickListener(this);
            optionContainer.addView(inflatedView);
            inflatedView.setTag(blankLabels.size() - 1);
            
            optionViews.add(inflatedView);
            TextView label2 = (TextView)inflatedView.findViewById(R.id.option_letter);
            label2.setText(blankLabels.get(blankLabels.size() - 1));
            TextView answerLabel2 = (TextView)inflatedView.findViewById(R.id.option_text);
            answerLabel2.setText(clickLabelFor(blankLabels.size() - 1));
            inflatedView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new PageLayoutCounterListener(this));
            // Highlights the first blank once every region exists, since selectOption walks all of
            // optionViews.
            selectOption(0);
         }
         
// If the question is a multiple blank question
// We need to save the joined standard answer
         if (isMultiBlank()) {
            // Stores the reference answer for this page in the application, joined with "|" for
            // type 13 just as the footer shows it.
            app.standardAnswers.set(questionIndex, TextUtils.join("|", correctAnswers));
         } else {
            app.standardAnswers.set(questionIndex, question.getAnswer());
         }
         
         // passageGestures and doubleTapGestures are separate detectors; onTouch falls back to the
         // double-tap one when the word detector does not consume an event in drag mode.
         passageGestures = new GestureDetector(getActivity(),
                 new WordGestureListener(this));
         
         doubleTapGestures = new GestureDetector(getActivity(),
                 new ScrollDisabledGestureListener(this));
         optionsPanel = (RelativeLayout)getView().findViewById(R.id.option_panel);
         optionsPanel.setOnTouchListener(new GestureTouchListener(this));
         
         // In filter mode, questions without blanks open the footer at once and notify the host.
         // Questions with blanks do this in adjustOptionHeights, after their regions have been
         // laid out.
         if(CustomApplication.getInstance().filterMode > 0 && !isFooterShown() && (this.blankLabels == null || this.blankLabels.size() <= 0)){
            toggleFooter(false, true);
            ((FinishCallback)getActivity()).onFinished();
         }
      }
   }
   
   public void updatePanelVisibility()
   {
      // The explanation panel appears only when the page is taller than the content area minus 90
      // dp and the footer is hidden.
      if (isPassageTooLong())
      {
         if (isFooterShown())
            explanationPanel.setVisibility(View.GONE);
         else
            explanationPanel.setVisibility(View.VISIBLE);
      }
      else
         explanationPanel.setVisibility(View.GONE);
   }
   
   /**
    * Called after layout passes. It finds the tallest blank region and gives every region that
    * height plus 10 dp, so the row lines up. optionMaxHeight is reset only in onActivityCreated,
    * so between rebuilds it never shrinks.
    */
   final void adjustOptionHeights()
   {
      // find the tallest option view
      for (int i = 0; i < optionViews.size(); i++)
      {
         View optionView = optionViews.get(i);
         int h = optionView.getHeight();
         if (optionMaxHeight < h)
            optionMaxHeight = h;
      }
      heightPasses++;
      // adjust now
      for (int i = 0; i < optionViews.size(); i++)
      {
         View optionView = optionViews.get(i);
         ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)optionView.getLayoutParams();
         layoutParams.height = optionMaxHeight + TpoUtils.dpToPx(getActivity(), 10);
         optionView.setLayoutParams(layoutParams);
      }
      // In filter mode, reaching this point also opens the footer (once) and scrolls the list to
      // the bottom.
      if(CustomApplication.getInstance().filterMode > 0){
         if(!isFooterShown()){
            toggleFooter(false, true);
            ((FinishCallback)getActivity()).onFinished();
         }
         optionList.post(new ScrollToBottomRunnable(this));
      }
   }
   
   /**
    * Eleven labels, so letterForIndex accepts indices 0 to 10 only.
    */
   final static String[] optionLabels = 
   { "A","B","C","D","E","F","G","H","I","J","K" };
   
   /**
    * 0 -> "A"
    * 1 -> "B"
    * ...
    * 10 -> "K"
    */
   final String letterForIndex(int index)
   {
      return optionLabels[index];
   }
   
   final String clickLabelFor(int index)
   {
      // Counts the letters in the blank's correct answer, so a correct answer of "BC" gives "Click
      // 2 Answers".
      return "Click " + correctAnswers.get(index).length()
              + " Answers";
   }
   
   /**
    * Stores the user's answer in the application and shows it in the footer,
    * colored by whether it is correct.
    */
   final void refreshAnswerView()
   {
      // Types 4 and 5 and the plain types store currentAnswer as it is. Type 13 stores the blanks
      // joined with "|".
      if(isSingleAnswer()) {
         app.userAnswers.set(questionIndex, currentAnswer);
      } else if(isMultiBlank()) {
         String joincd = TextUtils.join("|", userAnswers);
         // A join made of nothing but separators means no blank was filled, for example two empty
         // blanks join to "|"; that case is stored as "".
         if(joincd.equalsIgnoreCase("|") || joincd.equalsIgnoreCase("||")
                 || joincd.equalsIgnoreCase("|||")) {
            app.userAnswers.set(questionIndex, "");
         }else{
            app.userAnswers.set(questionIndex, joincd);
         }
      }else{
         app.userAnswers.set(questionIndex, currentAnswer);
      }
      answerView = (TextView)footerView.findViewById(R.id.question_footer_answer_text);
      if(answerView != null){
         if(isSingleAnswer()){
            // Types 4 and 5 are graded by matchesAnswer, so the order of the letters does not
            // matter: "DB" against "BD" is shown in green.
            if (matchesAnswer(currentAnswer, question.getAnswer()))
               answerView.setTextColor(0xff58CD65);
            else
               answerView.setTextColor(0xffff4c4c);
            answerView.setText(currentAnswer);
         }else if(isMultiBlank()){
            String grandSlammer = TextUtils.join("|", userAnswers);
            // Type 13 is right only when every blank matches its correct answer, ignoring case and
            // in the same order.
            if(grandSlammer.equalsIgnoreCase(TextUtils.join("|", correctAnswers)))
               answerView.setTextColor(0xff58CD65);
            else
               answerView.setTextColor(0xffff4c4c);
            answerView.setText(grandSlammer);
         }else{
            if (question.getAnswer().equalsIgnoreCase(currentAnswer))
               answerView.setTextColor(0xff58CD65);
            else
               answerView.setTextColor(0xffff4c4c);
            answerView.setText(currentAnswer);
         }
      }
   }
   
   /**
    * This method takes a user answer, and fills the arrays
    * @param answer
    */
   private void setUserAnswer(String answer) {
      // An empty or null answer keeps whatever was loaded before, so a missing database entry does
      // not clear the application's value.
      if(TextUtils.isEmpty(answer))
         return;
      if(isMultiBlank()) {
         if(this.blankLabels != null && this.blankLabels.size() > 0) {
            // The slots are rebuilt from scratch, and fillAnswers accepts both the "BD||CE" and
            // the "1:BD|2:CE" forms.
            userAnswers = new ArrayList<String>(blankLabels.size());
            for(int i = 0; i < blankLabels.size(); i++) {
               userAnswers.add("");
            }
            fillAnswers(userAnswers, answer);
         }
      } else {
         currentAnswer = answer;
      }
   }
   
   /**
    * This method constructs a userAnswer string to be saved
    *
    * @return the user answer, single-blank or multi-blank answer string
    */
   private String joinUserAnswers(){
      String retval;
      if(isMultiBlank()){
         // Joins the blanks with "||": ["BD", "CE"] gives "BD||CE". saveAnswer splits on this
         // separator, and isAnswerCorrect compares against it.
         StringBuilder sb = new StringBuilder(userAnswers.get(0).toString());
         for(int i = 1; i < userAnswers.size(); i++){
            sb.append("||");
            sb.append(userAnswers.get(i).toString());
         }
         retval = sb.toString();
         // All-empty answers with two, three or four blanks produce only separators, which become
         // "" so they match an unanswered stored value.
         if(retval.equalsIgnoreCase("||") || retval.equalsIgnoreCase("||||") || retval.equalsIgnoreCase("||||||")){
            retval = "";
         }
         return retval;
      }else{
         return currentAnswer;
      }
   }

   /**
    * Checks the last saved user answer against the question's answer.
    * @return true if the answer is correct
    */
   private boolean isAnswerCorrect()
   {
      // Each branch mirrors the coloring rule used in refreshAnswerView, but here it is applied to
      // the snapshotted userAnswer.
      if(isSingleAnswer()){
         // Order-insensitive comparison of the chosen letters
         if (matchesAnswer(userAnswer, question.getAnswer()))
            return true;
      }else if(isMultiBlank()){
         // The correct answers are joined with "||" to match the format that joinUserAnswers
         // produces.
         String grandSlammer = TextUtils.join("||", correctAnswers);
         if (userAnswer.equalsIgnoreCase(grandSlammer))
            return true;
      } else if (question.getAnswer().equalsIgnoreCase(userAnswer))
         return true;
      else
         return false;
      return false;
   }
   
   public boolean canEditAnswer()
   {
      // Editing is allowed only outside filter mode, and only once a question and a currentAnswer
      // exist.
      return CustomApplication.getInstance().filterMode <= 0
              && question != null && currentAnswer != null;
   }
   
   /**
    * Checks that both answers have the same length and that every letter
    * of the second one appears in the first one.
    */
   private boolean matchesAnswer(String sl, String al) {
      // With equal lengths, each letter of al must occur in sl: sl "BB" against al "BD" fails
      // because "D" is missing.
      if(sl.length() != al.length())
         return false;
      for(int i = 0; i < al.length(); i++) {
         String s = al.substring(i, i + 1);
         if(!sl.contains(s)) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Closes the activity when there is no question.
    * @return true if the question is of type 13
    */
   final boolean isMultiBlank() {
      // As a side effect, calling this without a question finishes the host activity.
      if(question == null) {
         getActivity().finish();
         return false;
      } else {
         return question.getQuestionType().equalsIgnoreCase("13");
      }
   }
   
   /**
    * @return true if the question is of type 4 or 5
    */
   final boolean isSingleAnswer() {
      // Requires question to be non-null; unlike isMultiBlank there is no null check here.
      String questionType = question.getQuestionType();
      return questionType.equalsIgnoreCase("4") || questionType.equalsIgnoreCase("5");
   }
   
   public boolean isPassageTooLong()
   {
      // Before the view exists or after detaching, the passage is treated as short, so
      // updatePanelVisibility hides the panel.
      if (getView() != null && getActivity() != null)
         return getView().getMeasuredHeight() > TpoUtils.getContentHeight(getActivity()) - TpoUtils.dpToPx(getActivity(), 90);
      else
         return false;
   }
   
   @Override
   public void onClick(View v)
   {
      switch (v.getId())
      {
         case R.id.question_explaination_panel:
            // The panel is hidden at once, and the host work runs in a task posted 100 ms later.
            explanationPanel.setVisibility(View.GONE);
            explanationPanel.postDelayed(new QuestionActivityRunnable(this), 100);
            break;
         case R.id.question_footer_analysis_panel:
            explanationPanel.setVisibility(View.VISIBLE);
            ((QuestionActivity)getActivity()).showAnalysis(true, false);
            break;
         case R.id.btn_Hide:
            // Records that the guide was shown and hides the hint panel.
            AppUtils.markUpDownGuideShown(getActivity());
            hintPanel.setVisibility(View.GONE);
            break;
         default:
            // Any other click comes from a blank region, whose Integer tag is its index.
            selectOption((Integer)v.getTag());
            break;
      }
   }
   
   @Override
   public boolean onTouch(View v, MotionEvent event)
   {
      switch (v.getId()) {
         case R.id.question_scroll_view:

            // Stops parent views, such as the pager, from taking over the gesture while the finger
            // is on the passage.
            scrollView.getParent().requestDisallowInterceptTouchEvent(true);
            
            if (rawPosition == null) {
               rawPosition = new int[2];
               downRawPosition = new int[2];
               localPosition = new int[2];
            }
            // Keeps the raw and view coordinates of every event for selectWord and the long-press
            // task.
            lastTouchEvent = event;
            
            rawPosition[0] = (int)event.getRawX();
            rawPosition[1] = (int)event.getRawY();
            localPosition[0] = (int)event.getX();
            localPosition[1] = (int)event.getY();
            
            if (touchMode == TOUCH_MODE_DRAGGING) {
               // In drag mode the word gesture detector gets the event first; if it consumes the
               // event, nothing else runs.
               if (touchGestures.onTouchEvent(event)) {
                  return true;
               }
            }
            
            if (touchMode == TOUCH_MODE_DRAGGING) {
               // When the double-tap detector consumes an event, false is returned so the scroll
               // view still handles it.
               if (doubleTapGestures.onTouchEvent(event)) {
                  return false;
               }
            }
            
            switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN: {
                  // Every press starts in drag mode with scrolling on, and schedules the
                  // long-press task for 300 ms later.
                  downRawPosition[0] = (int)event.getRawX();
                  downRawPosition[1] = (int)event.getRawY();
                  touchMode = TOUCH_MODE_DRAGGING;
                  scrollView.setScrollEnabled(true);
                  handler.postDelayed(longPressTask, 300);
                  scrollView.requestDisallowInterceptTouchEvent(true);
                  return true;
               }
               case MotionEvent.ACTION_UP: {
                  // Releasing in selection mode passes the selected word to the host activity;
                  // releasing in drag mode forgets any word.
                  if (touchMode == TOUCH_MODE_SELECTION) {
                     if (selectedWord != null) {
                        ((WordActionListener)getActivity()).onQueryChanged(selectedWord);
                     }
                  }
                  else {
                     selectedWord = null;
                  }
                  
                  scrollView.setScrollEnabled(true);
                  scrollView.requestDisallowInterceptTouchEvent(false);
                  handler.removeCallbacks(longPressTask);
                  // The magnifier is hidden and the pending long press is cancelled on every
                  // release.
                  wordPopup.setVisibility(View.INVISIBLE);
                  if (touchMode == TOUCH_MODE_DRAGGING) {
                     selectedWord = null;
                     return false;
                  }
                  touchMode = TOUCH_MODE_DRAGGING;
                  return true;
               }
               case MotionEvent.ACTION_MOVE: {
                  // While in selection mode, every move re-selects the word under the finger.
                  if (touchMode == TOUCH_MODE_SELECTION) {
                     selectWord(event);
                     return true;
                  }
                  break;
               }
               case MotionEvent.ACTION_CANCEL: {
                  touchMode = TOUCH_MODE_DRAGGING;
                  handler.removeCallbacks(longPressTask);
                  scrollView.setScrollEnabled(true);
                  scrollView.requestDisallowInterceptTouchEvent(false);
                  wordPopup.setVisibility(View.INVISIBLE);
                  if (touchMode == TOUCH_MODE_SELECTION) {
                     return true;
                  }
                  selectedWord = null;
                  return false;
               }
            }
            break;
         default:
            break;

      }
      return false;
   }
   
   /**
    * Uses a window of up to 30 characters on each side of the touched offset and scans ASCII
    * letters forward and back. For "the cat sat" with the touch on the "a" of "cat", index 4,
    * cursor 5, and the scans stop at b = 7 and a = 4, so "cat" is highlighted.
    */
   void selectWord(MotionEvent event)
   {
      if (touchMode != TOUCH_MODE_SELECTION)
         return;
      
      int x, a, b;
      
      int[] offset = new int[2];
      TextView tv = passageView;
      offset[0] = localPosition[0] - tv.getLeft();
      // Converts the touch into text coordinates: subtracting the view's position and adding the
      // scroll offset gives the spot inside the full text layout.
      offset[1] = localPosition[1] - tv.getTop() + scrollView.getScrollY();
      
      Layout layout = tv.getLayout();
      int line = layout.getLineForVertical(offset[1]);
      
      // One is subtracted from the offset and the result is clamped at 0, so cursor (index -
      // startIndex + 1) lands back on the touched character.
      int index = layout.getOffsetForHorizontal(line, offset[0]) - 1;
      if(index<0)index=0;
      String orignStr = tv.getText().toString();
      int startIndex = index - 30;
      int endIndex = index + 30;
      // word end used when the scan runs past the extracted text
      int fallbackEnd = 31;
      a = 30;
      // Near the start of the text, the window begins at 0, so window positions are also positions
      // in the passage.
      if (startIndex < 0) //leftMost
      {
         a = 0;
         startIndex = 0;
         fallbackEnd = index;
      }
      if (endIndex >= orignStr.length()) { //rightMost
         endIndex =  orignStr.length();
         fallbackEnd = orignStr.length();
      }
      String str = orignStr.substring(startIndex, endIndex);
      int cursor = index - startIndex + 1;
      int c = cursor;
      while (true) {
         // Running off the end of the window ends the word at fallbackEnd instead of reading past
         // the string.
         if (c >= str.length()) {
            c = fallbackEnd;
            break;
         }
         x = (int) str.charAt(c);
         if ((97<=x&&x<=122)||(65<=x&&x<=90)) {
            ++c;
         }
         else
            break;
      }
      b = c;
      c = cursor-1;
      // If the backward scan reaches the start of the window without a non-letter, a keeps its
      // initial value: 30, or 0 at the start of the text.
      while (c >=0) {
         x = (int) str.charAt(c);
         if ((97<=x&&x<=122)||(65<=x&&x<=90)) {
            --c;
         }
         else {
            a = c+1;
            break;
         }
      }
      if(a<b){ // a word was found
         // Earlier selection spans are removed before new ones are added, so only one word is
         // highlighted at a time.
         passageText = TpoUtils.clearHighlightSpans(passageText, passageView, getActivity());
         
         Spannable sprorg = passageText;
         if(startIndex==0){
            sprorg.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.text_selection_background)), a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sprorg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_selection_foreground)), a, b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectedWord = orignStr.substring(a, b);
            tv.setText(sprorg);
         }
         else
         {
            // Outside the leftmost case, window positions are shifted by index - 30 (equal to
            // startIndex) to get passage positions, and the end is clamped to the text length.
            endIndex = index -30 +b;
            if(endIndex>=tv.getText().length())
               endIndex=tv.getText().length();
            selectedWord = orignStr.substring(index-30+a, endIndex);
            sprorg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_selection_foreground)),index-30+a,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sprorg.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.text_selection_background)),index-30+a,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sprorg);
         }
      }
      int[] locwi = new int[2];
      scrollView.getLocationInWindow(locwi);
      // The magnifier is positioned relative to the scroll view's location in the window, not
      // relative to the screen.
      wordPopup.setTouchPosition(rawPosition[0] - locwi[0],
              rawPosition[1] - locwi[1]);
   }
   
   public void clearHighlights()
   {
      if (passageView == null)
         return;
      
      // Works on a SpannableString copy and removes only the spans whose colors equal the
      // selection colors, so other styling in the passage is kept.
      SpannableString spannable = new SpannableString(passageView.getText());
      BackgroundColorSpan[] bspans = spannable.getSpans(0, passageView.getText().length(),
              BackgroundColorSpan.class);
      for (int i = 0; i < bspans.length; i++) {
         if (bspans[i].getBackgroundColor() == getResources().getColor(R.color.text_selection_background)) {
            spannable.removeSpan(bspans[i]);
         }
      }
      ForegroundColorSpan[] fspans = spannable.getSpans(0, passageView.getText().length(),
              ForegroundColorSpan.class);
      for (int i = 0; i < fspans.length; i++) {
         if (fspans[i].getForegroundColor() == getResources().getColor(R.color.text_selection_foreground)) {
            spannable.removeSpan(fspans[i]);
         }
      }
      passageView.setText(spannable);
   }
   
   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);
      try
      {
         // the host activity must implement the callback
         selectListener = (BooleanStateListener)activity;
      }
      catch (ClassCastException e)
      {
         throw new ClassCastException(activity.toString()
                 + "must implement OnCheckboxSelectListener");
      }
   }
   
}
