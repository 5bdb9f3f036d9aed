/*
 * Six constants, each holding a display name returned by toString and an int code equal to its
 * slot, 0 to 5.
 */
package MTT;

public final class EPkgStPkgOp
{
    /**
     * Length 6 matches the constant count. A seventh constant with index 6 would throw
     * ArrayIndexOutOfBoundsException when the class loads.
     */
    private static EPkgStPkgOp[] __values = new EPkgStPkgOp[6];

    public static final EPkgStPkgOp UNKNOWN = new EPkgStPkgOp(0, 0, "UNKNOW");

    public static final EPkgStPkgOp DOWNLOAD = new EPkgStPkgOp(1, 1, "DOWNLOAD");

    public static final EPkgStPkgOp DETAIL = new EPkgStPkgOp(2, 2, "DETAIL");

    public static final EPkgStPkgOp COMMENT = new EPkgStPkgOp(3, 3, "COMMENT");

    public static final EPkgStPkgOp UPDATE = new EPkgStPkgOp(4, 4, "UPDATE");

    public static final EPkgStPkgOp IGNORE = new EPkgStPkgOp(5, 5, "IGNORE");

    public String toString()
    {
        return _name;
    }

    private EPkgStPkgOp(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
