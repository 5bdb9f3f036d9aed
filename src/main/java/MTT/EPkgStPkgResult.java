/*
 * Two constants, OK with code 0 and FAIL with code 1, each holding the name toString returns. The
 * private constructor keeps these the only instances, so == compares them.
 */
package MTT;

public final class EPkgStPkgResult
{
    private static EPkgStPkgResult[] __values = new EPkgStPkgResult[2];

    public static final EPkgStPkgResult OK = new EPkgStPkgResult(0, 0, "OK");

    public static final EPkgStPkgResult FAIL = new EPkgStPkgResult(1, 1, "FAIL");

    public String toString()
    {
        return _name;
    }

    private EPkgStPkgResult(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
