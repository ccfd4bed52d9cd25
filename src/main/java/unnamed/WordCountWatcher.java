package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnovel.toefltom.WritingEditActivity;

/**
 * A watcher for the count of the words typed in by the user in the editor.
 */
public class WordCountWatcher implements TextWatcher {

    final WritingEditActivity activity;

    public WordCountWatcher(WritingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The whole text is recounted on every change rather than adjusted by the change, so the cost
     * grows with text length. The other two callbacks do nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        WritingEditActivity.getWordCountView(activity)
                .setText("Word count: " + WritingEditActivity.countWords(activity, s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
