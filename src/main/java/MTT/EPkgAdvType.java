/*
 * Fixed set of five constants, each pairing an int code with a display name; getValue returns the
 * code and toString the name. Only these objects can exist, so == compares them.
 */
package MTT;

public final class EPkgAdvType
{
    /**
     * Must stay above the constants, because their constructors write into it during class
     * initialization.
     */
    private static EPkgAdvType[] __values = new EPkgAdvType[5];

    public static final EPkgAdvType UNKNOWN = new EPkgAdvType(0, 0, "EPKGADV_UNKNOW");

    public static final EPkgAdvType YYB = new EPkgAdvType(1, 1, "EPKGADV_YYB");

    public static final EPkgAdvType NORMAL = new EPkgAdvType(2, 2, "EPKGADV_NORMAL");

    public static final EPkgAdvType BIG = new EPkgAdvType(3, 3, "EPKGADV_BIG");

    public static final EPkgAdvType SMALL = new EPkgAdvType(4, 4, "EPKGADV_SMALL");

    public int getValue()
    {
        return _value;
    }

    public String toString()
    {
        return _name;
    }

    private EPkgAdvType(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
