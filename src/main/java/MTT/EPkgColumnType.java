/*
 * Seven constants, each with a display name and an int code, read through toString and getValue.
 * Apart from 0 for UNKNOWN, the codes come in pairs by tens: 10 and 11, 20 and 21, 30 and 31.
 */
package MTT;

public final class EPkgColumnType
{
    private static EPkgColumnType[] __values = new EPkgColumnType[7];

    public static final EPkgColumnType UNKNOWN = new EPkgColumnType(0, 0, "EPKGCOLUMN_UNKNOW");

    public static final EPkgColumnType PARENT = new EPkgColumnType(1, 10, "EPKGCOLUMN_PARENT");

    public static final EPkgColumnType SOFT_PARENT = new EPkgColumnType(2, 11, "EPKGCOLUMN_SOFTPARENT");

    public static final EPkgColumnType LIST = new EPkgColumnType(3, 20, "EPKGCOLUMN_LIST");

    public static final EPkgColumnType SOFT_TYPE = new EPkgColumnType(4, 21, "EPKGCOLUMN_SOFTTYPE");

    public static final EPkgColumnType FUNC = new EPkgColumnType(5, 30, "EPKGCOLUMN_FUNC");

    public static final EPkgColumnType FUNC_UPDATE = new EPkgColumnType(6, 31, "EPKGCOLUMN_FUNC_UPDATE");

    public int getValue()
    {
        return _value;
    }

    public String toString()
    {
        return _name;
    }

    /**
     * index picks the slot in __values and is kept apart from value. LIST sits at slot 3 yet
     * reports 20, so getValue is not a position.
     */
    private EPkgColumnType(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
