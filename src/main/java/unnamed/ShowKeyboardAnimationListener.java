/*
 * When an animation ends, moves the cursor to the end of the writing activity's answer field and
 * asks the input method service to show the soft keyboard for that field. The start and repeat
 * callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.telnovel.tpoxiaozhan.WritingListActivity;

public class ShowKeyboardAnimationListener implements Animation.AnimationListener {
    final WritingListActivity activity;

    public ShowKeyboardAnimationListener(WritingListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        InputMethodManager m = (InputMethodManager) WritingListActivity.getAnswerEditText(activity).getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Setting the selection to the text length puts the cursor after the last character before
        // the keyboard opens.
        WritingListActivity.getAnswerEditText(activity).setSelection(WritingListActivity.getAnswerEditText(activity).getText().toString().length());
        m.showSoftInput(WritingListActivity.getAnswerEditText(activity), 0);
    }
}
