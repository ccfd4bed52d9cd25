package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * AES解密
 * </p>
 */
public class AesDecryptor {
	private AlgorithmParameterSpec ivSpec;
	private final SecretKeySpec keySpec;
	private final Cipher decrypt;

	public AesDecryptor() throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update("AES_PASSPHRASE_PLACEHOLDER".getBytes("UTF-8"));
		byte[] digest = md.digest();

		byte[] key = new byte[32]; // 256 bit key space
		System.arraycopy(digest, 0, key, 0, key.length);
		decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
		keySpec = new SecretKeySpec(key, "AES");
		ivSpec = createIvSpec();
	}

	/**
	 * 全零的IV
	 * 
	 * @return
	 */
	public AlgorithmParameterSpec createIvSpec() {
		return new IvParameterSpec(new byte[16]);
	}

	/**
	 * 解密
	 * 
	 * @param encrypted
	 *            密文
	 * @return
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws UnsupportedEncodingException
	 */
	public String decrypt(String encrypted) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		decrypt.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		return new String(decrypt.doFinal(Base64Util.decode(encrypted.getBytes())), "UTF-8");
	}
}
