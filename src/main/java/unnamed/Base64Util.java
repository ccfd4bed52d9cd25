package unnamed;

import android.util.Base64;

/**
 * Plain Base64, as AesDecryptor reads its cipher text.
 */
public class Base64Util {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
