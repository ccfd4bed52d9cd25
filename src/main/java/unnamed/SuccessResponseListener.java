/*
 * Handles a successful request. The response bytes are decoded as UTF-8 and passed to the
 * callback, and then the loading dialog is dismissed if one was requested and is showing.
 */
package unnamed;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

class SuccessResponseListener implements Response.Listener<byte[]> {
	
	private final RequestCallback callback;
	private final boolean withDialog;
	private final LoadingDialogFragment dialog;
	
	SuccessResponseListener(RequestCallback callback, boolean withDialog, LoadingDialogFragment dialog){
		this.callback = callback;
		this.withDialog = withDialog;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(byte[] body) {
		String response = null;
		try {
			// UTF-8 is used whatever charset the server declares. If decoding fails, the callback
			// still runs, with null.
			response = new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		callback.requestSuccess(response);
		// The dismissal runs only after requestSuccess returns.
		if(withDialog && dialog != null && dialog.getShowsDialog()){
			dialog.dismiss();
		}
	}
}
