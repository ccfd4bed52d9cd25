/*
 * Static entry points for HTTP calls: a GET with no body, a POST with params, and a POST that
 * shows a loading dialog. The Context becomes the request tag, so for the dialog variant with
 * non-null text it must be a FragmentActivity.
 */
package unnamed;

import android.content.Context;

public class HttpSender {
	public static void send(Context context, String url,
			RequestCallback callback) {
		RequestManager.sendGet(url, context, callback);
	}

	public static void sendWithParams(Context context, String url,
			RequestParams params, RequestCallback callback) {
		RequestManager.sendPost(url, context, params, callback);
	}

	public static void sendWithDialog(Context context, String url,
			RequestParams params, String text, RequestCallback callback) {
		RequestManager.sendPostWithDialog(url, context, params, text, callback);
	}
}
