/*
 * Request callback for a count refresh that logs success at info level and errors at error level,
 * leaving the activity unchanged.
 */
package unnamed;

import android.util.Log;

import com.telnovel.tpoxiaozhan.WritingListActivity;

public class WritingRefreshCountCallback implements RequestCallback {
    final WritingListActivity activity;

    public WritingRefreshCountCallback(WritingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestSuccess(String response) {
        Log.i("WritingListActivity", "refreshCount success");
    }

    @Override
    public void requestError(RequestError error) {
        Log.e("WritingListActivity", "refreshCount VolleyError");
    }
}
