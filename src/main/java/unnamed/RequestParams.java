/*
 * Collects form fields and file streams for a request and turns them into an HttpEntity. If any
 * file is present, a multipart entity is built with every string field and every file that has a
 * stream. Otherwise the string fields become a URL-encoded form in UTF-8. Both maps are
 * ConcurrentHashMaps, so the part order follows their iteration order, not the order of insertion.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private static String encoding = "UTF-8";
	protected ConcurrentHashMap<String, String> stringParams;
	protected ConcurrentHashMap<String, FileParam> fileParams;
	static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private void initMaps() {
		stringParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FileParam>();
	}

	public RequestParams() {
		initMaps();
	}

	public void addStringParam(String key, String value) {
		// Pairs with a null key or value are silently dropped.
		if (key != null && value != null) {
			stringParams.put(key,value);
		}
	}

	public HttpEntity getEntity() {
		HttpEntity entity = null;
		// A single file entry is enough to switch the whole body to multipart.
		if (!fileParams.isEmpty()) {
			MultipartFormEntity multipartformentity = new MultipartFormEntity(
					this);
			entity = multipartformentity;
			Iterator iterator;
			for (iterator = stringParams.entrySet().iterator(); iterator
					.hasNext();) {
				java.util.Map.Entry entry1 = (java.util.Map.Entry) iterator
						.next();
				multipartformentity.addPart((String) entry1.getKey(),
						(String) entry1.getValue());
			}

			// j is the index of the last file entry, and only the entry at that index gets the
			// final-part flag. With three files, j = 2, so the third file iterated is marked last.
			int j = fileParams.entrySet().size() - 1;
			int i = 0;
			java.util.Map.Entry entry;
			for (iterator = fileParams.entrySet().iterator(); iterator
					.hasNext(); i++) {
				entry = (java.util.Map.Entry) iterator.next();
				FileParam fileparam = (FileParam) entry.getValue();
				// Files without a stream add no part, but they still advance i.
				if (fileparam.stream != null) {
					// marks the last file part
					boolean flag1 = i == j;
					if (fileparam.contentType != null) {
						multipartformentity.addPart((String) entry.getKey(),
								fileparam.getFileName(), fileparam.stream,
								fileparam.contentType, flag1);
					} else {
						multipartformentity.addPart((String) entry.getKey(),
								fileparam.getFileName(), fileparam.stream, flag1);
					}
				}
			}
		} else {
			try {
				// If the encoding is rejected, the entity stays null.
				entity = new UrlEncodedFormEntity(getParamList(), encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		return entity;
	}

	protected List<BasicNameValuePair> getParamList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		java.util.Map.Entry entry;
		// The loop body sits in the update clause: each entry is read first and then appended,
		// giving one pair per string field.
		for (Iterator iterator = stringParams.entrySet().iterator(); iterator
				.hasNext(); list.add(new BasicNameValuePair(
				(String) entry.getKey(), (String) entry.getValue()))) {
			entry = (java.util.Map.Entry) iterator.next();
		}

		return list;
	}

}
