/*
 * Thirteen constants, each with a display name for toString and an int code. Codes run from 2 to
 * 14 and equal the slot index plus two, so the first constant is 2 and the last is 14; no constant
 * takes 0 or 1.
 */
package MTT;

public final class EServerVer
{
    /**
     * Thirteen slots, one per constant, filled by the constructor in declaration order as the
     * class initializes.
     */
    private static EServerVer[] __values = new EServerVer[13];

    public static final EServerVer AUTOSIZE = new EServerVer(0, 2, "AUTOSIZE");

    public static final EServerVer NOKIA_JAVA = new EServerVer(1, 3, "NOKIAJAVA");

    public static final EServerVer NOKIA_SYM = new EServerVer(2, 4, "NOKIASYM");

    public static final EServerVer NOKIA_SMB_V5 = new EServerVer(3, 5, "NOKIASMBV5");

    public static final EServerVer LITE = new EServerVer(4, 6, "LITE");

    public static final EServerVer NOKIA_ITEM2 = new EServerVer(5, 7, "NOKIAITEM2");

    public static final EServerVer TELBREW = new EServerVer(6, 8, "TELBREW");

    public static final EServerVer TELANDROID = new EServerVer(7, 9, "TELANDROID");

    public static final EServerVer IPAD = new EServerVer(8, 10, "IPAD");

    public static final EServerVer IPAD2 = new EServerVer(9, 11, "IPAD2");

    public static final EServerVer UINCOM = new EServerVer(10, 12, "UINCOM");

    public static final EServerVer NOKIA = new EServerVer(11, 13, "NOKIA");

    public static final EServerVer JIGUANG = new EServerVer(12, 14, "JIGUANG");

    public String toString()
    {
        return _name;
    }

    private EServerVer(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
