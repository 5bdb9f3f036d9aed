/*
 * Defines two match-strategy constants, MT_HIGH with code 0 and MT_EXACT with code 1. Each is
 * registered in __values at its index and prints as its name.
 */
package MTT;

/**
 * 请求的匹配策略
 *
 */
public final class MatchType {
	private static MatchType[] __values = new MatchType[2];
	public static final int _MT_HIGH = 0;
	public static final MatchType MT_HIGH = new MatchType(0,_MT_HIGH,"MT_HIGH");
	
	/**
	 * 请求全部字段匹配 
	 */
	public static final int _MT_EXACT = 1;
	public static final MatchType MT_EXACT = new MatchType(1,_MT_EXACT,"MT_EXACT");
	public String toString() {
		return __T;
	}
	private MatchType(int index,int value,String T) {
		__T = T;
		__value = value;
		__values[index] = this;
	}
	private String __T = new String();
	private int __value = 0;
	
}
