/*
 * Builds the answer area for one listening question: a bold question above a RadioGroup with one
 * RadioButton per option, with an optional replay hint and divider on top. Each button gets an
 * OptionClickListener, which turns signed-out users back, and an OptionCheckListener, which saves
 * the answer letter through the fragment. The notifyOnCheck flag is shared with
 * OptionCheckListener, so restoring a saved answer checks a button without saving it again. The
 * fragment must be a ListeningQuestionFragment, because the listeners cast it to that type.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

import java.util.List;

public class ListeningOptionsBuilder {
  private List<String> options = null;
  private String question = null;
  // 题目序号
  int questionIndex;
  /**
   * The last character is covered by the replay icon span, and ReplayClickListener matches the
   * span exactly at the last index, so any new text must keep a final placeholder character.
   */
  String hintText = "Listen again to part of the conversation. Then answer the question.  ";
  //blocks the onCheck system event firing
  boolean notifyOnCheck = true;
  Fragment fragment;

  /**
   * questionIndex is the key into CustomApplication's userAnswers when a selection is restored,
   * and it is sent along with every saved answer.
   */
  public ListeningOptionsBuilder(int questionIndex, String question, List<String> options, Fragment fragment) {
    this.questionIndex = questionIndex;
    this.question = question;
    this.options = options;
    this.fragment = fragment;

  }

  /**
   * 单项选择题：只有question和options
   */
  public LinearLayout createOptionsView(View view) {
    LinearLayout outerLayout = new LinearLayout(fragment.getActivity());
    outerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    outerLayout.setOrientation(LinearLayout.VERTICAL);
    // 问题
    TextView question = new TextView(fragment.getActivity());
    ViewGroup.LayoutParams qs = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // qTextPadding serves as both the question padding and the group's top and right padding;
    // optionBottomMagin serves as both the button margins and the button's left padding.
    int rightOptionLeftMargin = (int) fragment.getResources()
        .getDimension(R.dimen.qTextPadding);
    int bottomMargin = (int) fragment.getResources()
        .getDimension(R.dimen.optionBottomMagin);
    question.setLayoutParams(qs);
    question.setGravity(Gravity.LEFT);
    question.setText(this.question);
    question.setTextSize(16);
    question.getPaint()
        .setFakeBoldText(true);
    question.setPadding(rightOptionLeftMargin, rightOptionLeftMargin, rightOptionLeftMargin, 0);
    question.setTextColor(Color.parseColor("#3c3c3c"));
    outerLayout.addView(question);
    // 选项
    RadioGroup optionGroup = new RadioGroup(fragment.getActivity());
    // One LayoutParams instance is shared by every option button.
    RadioGroup.LayoutParams rg = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,
        RadioGroup.LayoutParams.WRAP_CONTENT);
    rg.setMargins(bottomMargin, 0, 0, bottomMargin);
    for (int i = 0; i < options.size(); i++) {
      RadioButton optionButton = new RadioButton(fragment.getActivity());
      optionButton.setText(options.get(i));
      // The tag holds the option index, which OptionCheckListener maps through
      // AppUtils.optionLetters, so option 0 is saved as the first letter.
      optionButton.setTag(i);
      optionButton.setTextSize(15);
      optionButton.setTextColor(Color.parseColor("#3c3c3c"));
      optionButton.setButtonDrawable(R.drawable.ac_radiobtn_selector);
      optionButton.setPadding(bottomMargin, 0, 0, 0);
      optionButton.setGravity(Gravity.TOP);
      optionButton.setLayoutParams(rg);
      // The outer view passed in is tagged with the chosen letter by the check listener.
      optionButton.setOnClickListener(new OptionClickListener(this, optionButton));
      optionButton.setOnCheckedChangeListener(new OptionCheckListener(this, optionButton, view));
      optionGroup.addView(optionButton);
    }
    optionGroup.setPadding((int) fragment.getResources()
        .getDimension(R.dimen.optionLeftPadding), rightOptionLeftMargin, rightOptionLeftMargin, 0);
    // A saved answer is restored only when categoryScreenOpen is 0 or filterMode is positive.
    if (CustomApplication.getInstance().categoryScreenOpen == 0 || CustomApplication.getInstance().filterMode > 0) {
      // This must run after the buttons are added, because restoreSelection walks the group's
      // children by index.
      restoreSelection(optionGroup);
    }
    outerLayout.addView(optionGroup);
    return outerLayout;
  }

  /**
   * Options view with a replay hint and a dividing line above the question.
   */
  public LinearLayout createListeningView(View view) {
    // The hint goes in at index 0 and the divider at index 1, which gives the order hint, divider,
    // question, options.
    LinearLayout linearLayout = createOptionsView(view);
    // Replay 提示
    TextView replayHint = new TextView(fragment.getActivity());
    int hintViewPadding = (int) fragment.getResources()
        .getDimension(R.dimen.qTextPadding);
    replayHint.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    replayHint.setGravity(Gravity.LEFT);
    Drawable img = fragment.getResources()
        .getDrawable(R.drawable.replay_small_icon);
    // ImageSpan draws with the drawable's bounds, so the bounds are set to the intrinsic size or
    // the icon would not show.
    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
    Spannable span = new SpannableString(hintText);
    // The span covers exactly [length-1, length), the range that ReplayClickListener checks for.
    span.setSpan(new ImageSpan(img, ImageSpan.ALIGN_BASELINE), hintText.length() - 1, hintText.length(),
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    replayHint.setPadding(hintViewPadding, hintViewPadding, hintViewPadding, hintViewPadding);
    replayHint.setText(span);
    replayHint.setOnClickListener(new ReplayClickListener(this, replayHint));
    replayHint.setTextSize(15);
    replayHint.setTextColor(Color.parseColor("#3c3c3c"));
    // Marks the hint ready to play and keeps its text, under the tag keys the fragment's repeatPlayer reads.
    replayHint.setTag(R.id.action_repeat_loaded, true);
    replayHint.setTag(R.id.action_repeat_origin, hintText);
    linearLayout.addView(replayHint, 0);
    // Add dividing line between replay hint and question
    View divideLineView = new View(fragment.getActivity());
    int divideHeight = (int) fragment.getResources()
        .getDimension(R.dimen.divideLineHeight);
    int divideTopMargin = (int) fragment.getResources()
        .getDimension(R.dimen.divideTopMargin);
    int divideBottomMargin = (int) fragment.getResources()
        .getDimension(R.dimen.optionBottomMagin);
    divideLineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, divideHeight));
    linearLayout.addView(divideLineView, 1);
    // The cast to MarginLayoutParams only works after addView, because the parent converts the
    // plain ViewGroup.LayoutParams into its own LinearLayout params when the view is added.
    divideLineView.setBackgroundColor(Color.parseColor("#E6E6E6"));
    ((ViewGroup.MarginLayoutParams) divideLineView.getLayoutParams()).setMargins(hintViewPadding, divideTopMargin,
        hintViewPadding, divideBottomMargin);
    return linearLayout;
  }

  /**
   * Checks the option matching the saved answer without notifying the fragment.
   */
  private void restoreSelection(RadioGroup optionGroup) {
    // The saved answer letter is looked up among the option letters. The index stays -1 when there
    // is no saved answer or it matches no letter, and in that case no button is checked or locked.
    int selectOption = -1;
    for (int i = 0; i < AppUtils.optionLetters.length; i++) {
      if (AppUtils.optionLetters[i].equals(CustomApplication.getInstance().userAnswers.get(questionIndex))) {
        selectOption = i;
        break;
      }
    }
    if (selectOption != -1) {
      for (int j = 0; j < optionGroup.getChildCount(); j++) {
        RadioButton radioButton = (RadioButton) optionGroup.getChildAt(j);
        if (j == selectOption) {
          // Clearing the flag before setChecked makes OptionCheckListener skip the save for a
          // restored answer. The reset after the loop also runs when nothing matched.
          notifyOnCheck = false;
          radioButton.setChecked(true);
        }
        // options are locked while filterMode is set
        if (CustomApplication.getInstance().filterMode > 0) {
          radioButton.setClickable(false);
        }
      }
    }
    notifyOnCheck = true;
  }


}
