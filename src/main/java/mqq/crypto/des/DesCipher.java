/*
 * Encrypts and decrypts byte arrays with DES/CBC/PKCS5Padding, using one string key set through
 * setKey. The UTF-8 key bytes serve both as the DES key and as the CBC initialisation vector.
 * Until setKey receives a non-null key, both operations return null.
 */
package mqq.crypto.des;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

	private String key; // 秘钥

	public DesCipher() {
		key = null;
	}

	public byte[] decrypt(byte[] buffer) throws Exception {
		byte[] result = null;
		// Returns null rather than throwing when the key is unset or the buffer is null.
		if (null == key || null == buffer) {
			return result;
		}

		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DESKeySpec needs at least 8 key bytes, and the key also serves as the IV, which DES CBC
		// requires to be exactly 8 bytes. So the key must encode to exactly 8 UTF-8 bytes, or init
		// throws.
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey sKey = keyFactory.generateSecret(dks);
		// 密钥同时用作初始向量
		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
		c.init(Cipher.DECRYPT_MODE, sKey, iv);
		result = c.doFinal(buffer);

		return result;
	}

	public byte[] encrypt(byte[] buffer) throws Exception, NoSuchAlgorithmException {
		byte[] result = null;
		if (null == key || null == buffer) {
			return result;
		}

		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey sKey = keyFactory.generateSecret(dks);
		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
		c.init(Cipher.ENCRYPT_MODE, sKey, iv);
		result = c.doFinal(buffer);

		return result;
	}

	/**
	 * A null argument is ignored and the previous key is kept.
	 */
	public void setKey(String key) {
		if (key != null) {
			this.key = key;
		}
	}

}
