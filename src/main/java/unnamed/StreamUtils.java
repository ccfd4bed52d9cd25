package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text.
 */
public class StreamUtils {

	public static String readToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int l;
		while ((l = in.read(buffer)) != -1) {
			out.write(buffer, 0, l);
		}
		return out.toString("UTF-8");
	}
}
