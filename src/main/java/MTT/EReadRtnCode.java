/*
 * Four return codes with a name for toString and an int code: 0 for success and -1 to -3 for the
 * rest.
 */
package MTT;

public final class EReadRtnCode
{
    private static EReadRtnCode[] __values = new EReadRtnCode[4];

    public static final EReadRtnCode SUCCESS = new EReadRtnCode(0, 0, "R_SUCCESS");

    public static final EReadRtnCode FAIL = new EReadRtnCode(1, -1, "R_FAIL");

    public static final EReadRtnCode NO_DATA = new EReadRtnCode(2, -2, "R_NODATA");

    public static final EReadRtnCode DOWN = new EReadRtnCode(3, -3, "R_DOWN");

    public String toString()
    {
        return _name;
    }

    /**
     * A separate index is needed because the codes are negative. FAIL has code -1 but fills slot
     * 1.
     */
    private EReadRtnCode(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
