/*
 * Six constants with a display name for toString and an int code from 0 to 5. The constructor
 * takes no separate index: the code itself picks the slot in __values, so each code must be below
 * the array length of 6.
 */
package MTT;

public final class EUSESTAT
{
    private static EUSESTAT[] __values = new EUSESTAT[6];

    public static final EUSESTAT NAVIGATION = new EUSESTAT(0, "NAVIGATION");

    public static final EUSESTAT UPDATE = new EUSESTAT(1, "UPDATE");

    public static final EUSESTAT ZONE = new EUSESTAT(2, "ZONE");

    public static final EUSESTAT MAIL = new EUSESTAT(3, "MAIL");

    public static final EUSESTAT CHAT = new EUSESTAT(4, "CHAT");

    public static final EUSESTAT OTHER = new EUSESTAT(5, "UOTHER");

    public String toString()
    {
        return _name;
    }

    private EUSESTAT(int value, String name)
    {
        _name = name;
        _value = value;
        __values[value] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
