package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnovel.fragment.WritingQuestionFragment;

/**
 * Shows the answer's word count on every change.
 */
public class AnswerTextWatcher implements TextWatcher {
    final WritingQuestionFragment fragment;

    public AnswerTextWatcher(WritingQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        WritingQuestionFragment.getCountText(fragment).setText("Word count: " + WritingQuestionFragment.countWords(fragment, charSequence.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
