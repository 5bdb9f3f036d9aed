/*
 * Maps type 1 to a new DesCipher; any other type yields null.
 */
package mqq.crypto.des;

public final class CipherFactory {

	public static DesCipher create(int type) {

		if (type == 1) {
			return new DesCipher();
		}

		return null;
	}
}
