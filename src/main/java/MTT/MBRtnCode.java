/*
 * Defines two return-code constants whose index and value differ: MB_SYSERR sits at slot 1 of
 * __values but carries value -1.
 */
package MTT;

public final class MBRtnCode {
	private static MBRtnCode[] __values = new MBRtnCode[2];
	public static final int _MB_SUCCESS = 0;
	public static final MBRtnCode MB_SUCCESS = new MBRtnCode(0,_MB_SUCCESS,"MB_SUCCESS");
	public static final int _MB_SYSERR = -1;
	public static final MBRtnCode MB_SYSERR = new MBRtnCode(1,_MB_SYSERR,"MB_SYSERR");
	public String toString() {
		return __T;
	}
	private MBRtnCode(int index,int value,String T) {
		__T = T;
		__value = value;
		__values[index] = this;
	}
	private String __T = new String();
	private int __value = 0;
	
}
