/*
 * Builds Volley requests and puts them on one shared queue. Each request gets a success listener
 * and an error listener that forward to the caller's RequestCallback. When a dialog is wanted,
 * both listeners also share the same LoadingDialogFragment and dismiss it once a result arrives.
 * The tag passed in is attached to the request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.telnovel.tpoxiaozhan.CustomApplication;

@SuppressLint("NewApi")
public class RequestManager {
	/**
	 * The queue is created when the class loads, from the application instance, so that instance
	 * must already exist at first use.
	 */
	public static RequestQueue requestQueue = Volley.newRequestQueue(CustomApplication
			.getInstance());

	public static void sendGet(String url, Object tag, RequestCallback listener) {
		// Method codes 0 and 1 are Volley's GET and POST. A null body means getBody falls back to
		// the superclass.
		BytesJsonRequest bytesjsonrequest = new BytesJsonRequest(0, url, null,
				createSuccessListener(listener, false, null), createErrorListener(listener, false, null));
		addToQueue(bytesjsonrequest, tag);
	}

	public static void sendPost(String url, Object tag, RequestParams params,
			RequestCallback listener) {
		BytesJsonRequest bytesjsonrequest = new BytesJsonRequest(1, url, params,
				createSuccessListener(listener, false, null), createErrorListener(listener, false, null));

		addToQueue(bytesjsonrequest, tag);
	}

	public static void sendPostWithDialog(String url, Object tag,
			RequestParams params, String text, RequestCallback listener) {
		// A null text skips the dialog entirely and sends a plain POST.
		if (text == null) {
			sendPost(url, tag, params, listener);
		} else {
			LoadingDialogFragment loadingDlg = new LoadingDialogFragment();
			// The tag must be a FragmentActivity here, or the cast throws. The dialog is shown
			// before the request is queued and is closed by whichever listener runs.
			loadingDlg.show(
					((FragmentActivity) tag).getSupportFragmentManager(),
					"Loading");
			loadingDlg.setMessage(text);

			BytesJsonRequest bytesjsonrequest = new BytesJsonRequest(1, url, params, createSuccessListener(listener, 
					true, loadingDlg), createErrorListener(listener, true, loadingDlg));

			addToQueue(bytesjsonrequest, tag);
		}
	}

	protected static Response.Listener<byte[]> createSuccessListener(RequestCallback callback, boolean isShowProgress, 
			LoadingDialogFragment loadingDlg){
		return new SuccessResponseListener(callback, isShowProgress, loadingDlg);
	}
	
	protected static ErrorListener createErrorListener(RequestCallback callback, boolean isShowProgress, 
			LoadingDialogFragment loadingDlg){
		return new ErrorResponseListener(callback, isShowProgress, loadingDlg);
	}
	
	public static void addToQueue(BaseRequest<?> request, Object obj) {
		// A null tag leaves the request untagged.
		if (obj != null) {
			request.setTag(obj);
		}
		requestQueue.add(request);
	}

}
