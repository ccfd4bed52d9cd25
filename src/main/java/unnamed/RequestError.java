package unnamed;

import com.android.volley.VolleyError;

/**
 * The VolleyError of a failed request, as RequestCallback.requestError receives it.
 */
public class RequestError extends VolleyError {

	public RequestError(VolleyError error) {
		super(error);
	}
}
