package unnamed;

import java.util.Collections;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;

/**
 * Volley's Request under this code's name. Every request's address passes through
 * ApiUrls.route here, and getHeaders/getBody are declared without Volley's checked
 * AuthFailureError, as the subclasses call them.
 */
public abstract class BaseRequest<T> extends Request<T> {

	public BaseRequest(int method, String url, ErrorListener errorListener) {
		super(method, ApiUrls.route(url), errorListener);
	}

	@Override
	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	@Override
	public byte[] getBody() {
		try {
			return super.getBody();
		} catch (AuthFailureError e) {
			return null;
		}
	}
}
