/*
 * Handles a failed request. The Volley error is wrapped in a RequestError for the callback, and
 * the loading dialog is dismissed afterwards, but only when a dialog was requested, one exists and
 * it is currently showing.
 */
package unnamed;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ErrorResponseListener implements ErrorListener {
	
	private final RequestCallback callback;
	private final boolean withDialog;
	private final LoadingDialogFragment dialog;
	
	ErrorResponseListener(RequestCallback callback, boolean withDialog, LoadingDialogFragment dialog){
		this.callback = callback;
		this.withDialog = withDialog;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.requestError(new RequestError(error));
		if(withDialog && dialog != null && dialog.getShowsDialog()){
			dialog.dismiss();
		}
	}
}
