/*
 * Request callback that only logs the outcome for ReceiverCodeActivity; neither success nor
 * failure changes any screen or state.
 */
package unnamed;

import android.util.Log;

import com.telnovel.tpoxiaozhan.ReceiverCodeActivity;

public class ReceiverCodeLogCallback implements RequestCallback {

	final ReceiverCodeActivity activity;
	public ReceiverCodeLogCallback(ReceiverCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String res) {
		Log.d("ReceiverCodeActivity", "success");
	}

	@Override
	public void requestError(RequestError e) {
		Log.e("ReceiverCodeActivity", "requestError e ===> " + e.toString());
	}
	
}
