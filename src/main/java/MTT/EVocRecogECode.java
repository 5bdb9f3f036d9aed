/*
 * Six result codes with a display name for toString and an int code: OK is 0 and the rest start at
 * 3001. EXCEPTION sits at slot 2 but takes 3099, so the codes do not follow slot order. END takes
 * 3004, one past SPEECHROUTER_ERR.
 */
package MTT;

public final class EVocRecogECode
{
    private static EVocRecogECode[] __values = new EVocRecogECode[6];

    public static final EVocRecogECode OK = new EVocRecogECode(0, 0, "ERR_VOCRECOG_OK");

    public static final EVocRecogECode ERROR = new EVocRecogECode(1, 3001, "ERR_VOCRECOG_ERROR");

    public static final EVocRecogECode EXCEPTION = new EVocRecogECode(2, 3099, "ERR_VOCRECOG_EXCEPTION");

    public static final EVocRecogECode SPEECHROUTER_EXCEPTION = new EVocRecogECode(3, 3002, "ERR_VOCRECOG_SPEECHROUTER_EXCEPTION");

    public static final EVocRecogECode SPEECHROUTER_ERR = new EVocRecogECode(4, 3003, "ERR_VOCRECOG_SPEECHROUTER_ERR");

    public static final EVocRecogECode END = new EVocRecogECode(5, 3004, "ERR_VOCRECOG_END");

    public String toString()
    {
        return _name;
    }

    private EVocRecogECode(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
