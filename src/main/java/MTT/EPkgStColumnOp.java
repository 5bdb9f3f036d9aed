/*
 * Three constants with a display name for toString and an int code. The code is 0 for UNKNOWN and
 * 20 and 21 for the others, so it differs from the slot each occupies in __values.
 */
package MTT;

public final class EPkgStColumnOp
{
    private static EPkgStColumnOp[] __values = new EPkgStColumnOp[3];

    public static final EPkgStColumnOp UNKNOWN = new EPkgStColumnOp(0, 0, "UNKNOW");

    public static final EPkgStColumnOp ENTER = new EPkgStColumnOp(1, 20, "ENTER");

    public static final EPkgStColumnOp REMAIN = new EPkgStColumnOp(2, 21, "REMAIN");

    public String toString()
    {
        return _name;
    }

    private EPkgStColumnOp(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
