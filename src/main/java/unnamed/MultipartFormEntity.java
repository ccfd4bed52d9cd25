package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * The multipart/form-data body of a RequestParams that carries files: text parts and file parts,
 * written into memory as they are added; the last file part closes the body.
 */
class MultipartFormEntity extends AbstractHttpEntity {

	private final String boundary;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private boolean closed = false;
	private IOException failure;

	MultipartFormEntity(RequestParams params) {
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		for (int i = 0; i < 30; i++) {
			sb.append(RequestParams.ALPHABET[random.nextInt(RequestParams.ALPHABET.length)]);
		}
		boundary = sb.toString();
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String key, String value) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
				+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + value + "\r\n");
	}

	public void addPart(String key, String fileName, InputStream fin, boolean isLast) {
		addPart(key, fileName, fin, "application/octet-stream", isLast);
	}

	public void addPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
		write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
				+ "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + type
				+ "\r\nContent-Transfer-Encoding: binary\r\n\r\n");
		try {
			byte[] buffer = new byte[4096];
			int l;
			while ((l = fin.read(buffer)) != -1) {
				out.write(buffer, 0, l);
			}
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (failure == null) {
				failure = e;
			}
		}
		write("\r\n");
		if (isLast) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
	}

	private void write(String s) {
		try {
			out.write(s.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private byte[] bytes() {
		if (!closed) {
			write("--" + boundary + "--\r\n");
			closed = true;
		}
		return out.toByteArray();
	}

	public boolean isRepeatable() {
		return true;
	}

	public long getContentLength() {
		return bytes().length;
	}

	public InputStream getContent() {
		return new ByteArrayInputStream(bytes());
	}

	public void writeTo(OutputStream outstream) throws IOException {
		if (failure != null) {
			throw failure;
		}
		outstream.write(bytes());
	}

	public boolean isStreaming() {
		return false;
	}
}
