/*
 * Defines GET and POST constants with codes 0 and 1. The constructor uses the code itself as the
 * __values index, so codes must stay within 0 to 1.
 */
package MTT;

public final class Method {
	private static Method[] __values = new Method[2];
	
	/**
	 * GET方式 
	 */
	public static final int _GET = 0;
	public static final Method GET = new Method(_GET,"GET");
	
	/**
	 * POST方式 
	 */
	public static final int _POST = 1;
	public static final Method POST = new Method(_POST,"POST");
	public String toString() {
		return __T;
	}
	private Method(int value,String T) {
		__T = T;
		__value = value;
		__values[value] = this;
	}
	private String __T = new String();
	private int __value = 0;
	
}
