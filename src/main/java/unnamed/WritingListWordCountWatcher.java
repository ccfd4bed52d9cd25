/*
 * Text watcher that refreshes the activity's word count label on each change, counting the whole
 * current text with the activity's counting helper.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnovel.tpoxiaozhan.WritingListActivity;

public class WritingListWordCountWatcher implements TextWatcher {
    final WritingListActivity activity;

    public WritingListWordCountWatcher(WritingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Recounting the full text rather than the changed range keeps the label correct after
        // pastes and deletions.
        WritingListActivity.getWordCountText(activity).setText("Word count: " + WritingListActivity.getWordCount(activity, charSequence.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
