/*
 * Twelve constants, each with a display name for toString and an int code from getValue. UNKNOWN
 * has code 0. The rest are grouped by hundreds (100s, 200s, 300s and 400s), and within a group
 * they count up from the group base.
 */
package MTT;

public final class EShareApp
{
    private static EShareApp[] __values = new EShareApp[12];

    public static final EShareApp UNKNOWN = new EShareApp(0, 0, "APP_UNKNOWN");

    public static final EShareApp ADR_NORMAL = new EShareApp(1, 100, "APP_ADRNORMAL");

    public static final EShareApp ADR_DEEP = new EShareApp(2, 101, "APP_ADRDEEP");

    public static final EShareApp ADR_READ = new EShareApp(3, 102, "APP_ADRREAD");

    public static final EShareApp ADR_FVR = new EShareApp(4, 103, "APP_ADRFVR");

    public static final EShareApp IPH_NORMAL = new EShareApp(5, 200, "APP_IPHNORMAL");

    public static final EShareApp IPH_DEEP = new EShareApp(6, 201, "APP_IPHDEEP");

    /**
     * This code is 203, so no constant here takes 202 in the 200 group. The index 7 stays
     * contiguous even where codes skip.
     */
    public static final EShareApp IPH_MB = new EShareApp(7, 203, "APP_IPHMB");

    public static final EShareApp APAD_NORMAL = new EShareApp(8, 300, "APP_APADNORMAL");

    public static final EShareApp APAD_DEEP = new EShareApp(9, 301, "APP_APADDEEP");

    public static final EShareApp IPAD_NORMAL = new EShareApp(10, 400, "APP_IPADNORMAL");

    public static final EShareApp IPAD_DEEP = new EShareApp(11, 401, "APP_IPADDEEP");

    public int getValue()
    {
        return _value;
    }

    public String toString()
    {
        return _name;
    }

    private EShareApp(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
