/*
 * Sends a request whose body comes from the constructor's `body`: a non-empty String is sent as
 * UTF-8 bytes, a RequestParams is sent through the HttpEntity it builds, and a Map is handed out
 * as form parameters. The request always asks for JSON through the Accept header. The raw response
 * bytes go unchanged to the byte-array listener.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.toolbox.HttpHeaderParser;

class BytesJsonRequest extends BaseRequest {

	private Object body = null;
	private HttpEntity entity = null;
	private final Response.Listener<byte[]> listener;

	@Override
	protected void deliverResponse(Object obj) {
		deliverBytes((byte[]) obj);
	}

	public BytesJsonRequest(int method, String url, Object body,
			Response.Listener<byte[]> listener, ErrorListener errorListener) {
		super(method, url, errorListener);
		this.body = body;
		this.listener = listener;
		// The entity is built once, here. Both getBody and getBodyContentType read this stored
		// entity.
		if (this.body != null && this.body instanceof RequestParams) {
			entity = ((RequestParams) this.body).getEntity();
		}
	}

	@Override
	protected Map<String, String> getParams() {
		// A Map body counts as form parameters only when no entity exists. The cast is unchecked
		// and assumes String keys and values.
		return entity == null && body != null
				&& (body instanceof Map) ? (Map) body : null;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		// The superclass headers may be the immutable Collections.emptyMap(), where put would
		// throw, so a fresh HashMap replaces them.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		headers.put("Accept", "application/json");
		return headers;
	}

	@Override
	public String getBodyContentType() {
		String contentType = null;
		if (entity != null) {
			// Without an entity the content type is null.
			contentType = entity.getContentType().getValue();
		} else {
			contentType = null;
		}
		return contentType;
	}

	@Override
	public byte[] getBody() {
		byte ret[] = null;
		if (body != null && body instanceof String) {
			String bodyString = (String) body;
			// An empty String gives a null body, not zero bytes.
			if (bodyString.length() == 0) {
				return null;
			}
			try {
				return bodyString.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, control falls through to the entity or superclass path below.
				e.printStackTrace();
			}
		}
		ret = null;
		if (entity != null) {
			ByteArrayOutputStream outstrem = new ByteArrayOutputStream();
			try {
				// The whole entity is buffered in memory on every call.
				entity.writeTo(outstrem);
				ret = outstrem.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ret = super.getBody();
		}
		return ret;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse networkresponse) {
		// The bytes pass through without decoding. Cache metadata comes from the response headers.
		return Response
				.success(networkresponse.data, HttpHeaderParser
						.parseCacheHeaders(networkresponse));
	}

	protected void deliverBytes(byte body[]) {
		listener.onResponse(body);
	}
}
