/*
 * Five entry-type constants, each with a display name for toString and an int code equal to its
 * slot, 0 to 4, with UNKNOWN at 0.
 */
package MTT;

public final class EVREntryType
{
    /**
     * Declared before the constants because each constructor writes into it. Length 5 must match
     * their count.
     */
    private static EVREntryType[] __values = new EVREntryType[5];

    public static final EVREntryType UNKNOWN = new EVREntryType(0, 0, "EVRENT_UNKNOW");

    public static final EVREntryType GLOBAL = new EVREntryType(1, 1, "EVRENT_GLOBAL");

    public static final EVREntryType SEARCH = new EVREntryType(2, 2, "EVRENT_SEARCH");

    public static final EVREntryType INPUT = new EVREntryType(3, 3, "EVRENT_INPUT");

    public static final EVREntryType ADDR = new EVREntryType(4, 4, "EVRENT_ADDR");

    public String toString()
    {
        return _name;
    }

    private EVREntryType(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
