/*
 * Six constants, each holding a display name returned by toString and an int code equal to its
 * slot, 0 to 5. The private constructor in a final class keeps these the only instances.
 */
package MTT;

public final class EShareChannel
{
    private static EShareChannel[] __values = new EShareChannel[6];

    public static final EShareChannel UNKNOWN = new EShareChannel(0, 0, "SC_UNKNOWN");

    public static final EShareChannel NORMAL_PAGE = new EShareChannel(1, 1, "SC_NORMALPAGE");

    public static final EShareChannel FETCH_PAGE = new EShareChannel(2, 2, "SC_FETCHPAGE");

    public static final EShareChannel NORMAL_PIC = new EShareChannel(3, 3, "SC_NORMALPIC");

    public static final EShareChannel FETCH_PIC = new EShareChannel(4, 4, "SC_FETCHPIC");

    public static final EShareChannel FETCH_MULTI_PIC = new EShareChannel(5, 5, "SC_FETCHMULTIPIC");

    public String toString()
    {
        return _name;
    }

    /**
     * Each call fills __values[index], which is why __values is declared above the constants.
     */
    private EShareChannel(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
