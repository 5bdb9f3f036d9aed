/*
 * Defines a closed set of eight machine-type constants, each pairing an int code with a display
 * name and registering itself by position in a private array.
 */
package MTT;

/**
 * 机型列表
 * 
 */
public final class MACHINE_TYPE {
	/**
	 * This array is declared before the constants so it already exists when their constructors
	 * store into it. Its length must cover every index, here 0 to 7.
	 */
	private static MACHINE_TYPE[] __values = new MACHINE_TYPE[8];
	public static final int _ANDROID = 0;
	public static final MACHINE_TYPE ANDROID = new MACHINE_TYPE(0,_ANDROID,"ANDROID");
	public static final int _SYMBIANV5 = 1;
	public static final MACHINE_TYPE SYMBIANV5 = new MACHINE_TYPE(1,_SYMBIANV5,"SYMBIANV5");
	public static final int _IPHONE3 = 2;
	public static final MACHINE_TYPE IPHONE3 = new MACHINE_TYPE(2,_IPHONE3,"IPHONE3");
	public static final int _IPHONE4 = 3;
	public static final MACHINE_TYPE IPHONE4 = new MACHINE_TYPE(3,_IPHONE4,"IPHONE4");
	public static final int _QUBE = 4;
	public static final MACHINE_TYPE QUBE = new MACHINE_TYPE(4,_QUBE,"QUBE");
	public static final int _MT_APAD = 5;
	public static final MACHINE_TYPE MT_APAD = new MACHINE_TYPE(5,_MT_APAD,"MT_APAD");
	public static final int _MT_IPAD = 6;
	public static final MACHINE_TYPE MT_IPAD = new MACHINE_TYPE(6,_MT_IPAD,"MT_IPAD");
	public static final int _MT_WP7 = 7;
	public static final MACHINE_TYPE MT_WP7 = new MACHINE_TYPE(7,_MT_WP7,"MT_WP7");
	
	public String toString() {
		return __T;
	}
	/**
	 * Stores the name that toString returns and the int code, then fills slot index of the shared
	 * array.
	 */
	private MACHINE_TYPE(int index,int value,String T) {
		__T = T;
		__value = value;
		__values[index] = this;
	}
	private String __T = new String();
	private int __value = 0;
	
}
