package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.telnovel.fragment.WritingQuestionFragment;

/**
 * After the card flips to the answer editor, puts the caret at the end and shows the keyboard.
 */
public class FlipAnimationListener implements Animation.AnimationListener {
    final WritingQuestionFragment fragment;

    public FlipAnimationListener(WritingQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        InputMethodManager m = (InputMethodManager) WritingQuestionFragment.getAnswerEdit(fragment).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        WritingQuestionFragment.getAnswerEdit(fragment).setSelection(WritingQuestionFragment.getAnswerEdit(fragment).getText().toString().length());
        m.showSoftInput(WritingQuestionFragment.getAnswerEdit(fragment), 0);
    }
}
