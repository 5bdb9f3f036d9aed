/*
 * Four constants naming an operation, each holding a display name for toString and an int code.
 * UNKNOWN has code 0, and slots 1 to 3 hold codes 30, 31 and 32.
 */
package MTT;

public final class EPkgStAdvOp
{
    private static EPkgStAdvOp[] __values = new EPkgStAdvOp[4];

    public static final EPkgStAdvOp UNKNOWN = new EPkgStAdvOp(0, 0, "UNKNOW");

    public static final EPkgStAdvOp SHOW = new EPkgStAdvOp(1, 30, "SHOW");

    public static final EPkgStAdvOp POINT = new EPkgStAdvOp(2, 31, "POINT");

    public static final EPkgStAdvOp DOWNLOAD = new EPkgStAdvOp(3, 32, "DOWNLOAD");

    public String toString()
    {
        return _name;
    }

    private EPkgStAdvOp(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
