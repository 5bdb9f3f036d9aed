/*
 * Defines a single attribute constant, OA_NUMBER_OF_ARTICLES with code 0, stored at slot 0 of a
 * one-element __values array, which limits the set to one entry.
 */
package MTT;

public final class OfflineAttribute {
	private static OfflineAttribute[] __values = new OfflineAttribute[1];
	public static final int _OA_NUMBER_OF_ARTICLES = 0;
	public static final OfflineAttribute OA_NUMBER_OF_ARTICLES = new OfflineAttribute(0,_OA_NUMBER_OF_ARTICLES,"OA_NUMBER_OF_ARTICLES");
	public String toString() {
		return __T;
	}
	private OfflineAttribute(int index,int value,String T) {
		__T = T;
		__value = value;
		__values[index] = this;
	}
	private String __T = new String();
	private int __value = 0;
	
}
