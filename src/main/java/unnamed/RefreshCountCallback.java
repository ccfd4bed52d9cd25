/*
 * Request callback for the speaking list's count refresh that only logs the outcome. Neither
 * success nor error changes the screen or uses the response body.
 */
package unnamed;

import android.util.Log;

import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class RefreshCountCallback implements RequestCallback {

	final SpeakingListActivity activity;

	public RefreshCountCallback(SpeakingListActivity speakingListActivity) {
		super();
		this.activity = speakingListActivity;
	}

	@Override
	public void requestSuccess(String json) {
		Log.i("SpeakingListActivity", "refreshCount success");
	}

	@Override
	public void requestError(RequestError reError) {
		Log.i("SpeakingListActivity", reError.getMessage());
	}

}
