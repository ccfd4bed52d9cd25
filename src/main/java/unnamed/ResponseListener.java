package unnamed;

import com.android.volley.Response;

/**
 * Volley's Response.Listener under this code's name.
 */
public interface ResponseListener<T> extends Response.Listener<T> {
}
