/*
 * Enumerates four app constants with codes 0 to 3 and names that toString returns; for example,
 * MB_TENCENT_NEWS prints as MB_Tencent_News.
 */
package MTT;

/**
 * 手机浏览器应用列表
 */
public final class MBApp {
	private static MBApp[] __values = new MBApp[4];
	public static final int _MB_TENCENT_NEWS = 0;
	public static final MBApp MB_TENCENT_NEWS = new MBApp(0,_MB_TENCENT_NEWS,"MB_Tencent_News");
	public static final int _MB_TENCENT_PIC = 1;
	public static final MBApp MB_TENCENT_PIC = new MBApp(1,_MB_TENCENT_PIC,"MB_Tencent_Pic");
	public static final int _MB_SINA_NEWS = 2;
	public static final MBApp MB_SINA_NEWS = new MBApp(2,_MB_SINA_NEWS,"MB_Sina_News");
	public static final int _MB_SINA_PIC = 3;
	public static final MBApp MB_SINA_PIC = new MBApp(3,_MB_SINA_PIC,"MB_Sina_Pic");
	public String toString() {
		return __T;
	}
	/**
	 * Each constant fills the __values slot given by index, so the array length of 4 must match
	 * the number of constants.
	 */
	private MBApp(int index,int value,String T) {
		__T = T;
		__value = value;
		__values[index] = this;
	}
	private String __T = new String();
	private int __value = 0;
	
}
