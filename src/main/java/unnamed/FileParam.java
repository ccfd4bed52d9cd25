/*
 * Holds one file part for a multipart upload: the stream, an optional MIME type and an optional
 * name, which falls back to a placeholder.
 */
package unnamed;

import java.io.InputStream;

class FileParam {

	public String fileName;
	public String contentType;
	public InputStream stream;

	public String getFileName() {
		return fileName != null ? fileName : "nofilename";
	}

}
