/*
 * Five constants, each holding a display name returned by toString and an int code equal to its
 * slot, 0 to 4.
 */
package MTT;

public final class EPkgStColumnLeave
{
    private static EPkgStColumnLeave[] __values = new EPkgStColumnLeave[5];

    public static final EPkgStColumnLeave UNKNOWN = new EPkgStColumnLeave(0, 0, "UNKNOW");

    public static final EPkgStColumnLeave LOCK = new EPkgStColumnLeave(1, 1, "LOCK");

    /**
     * toString returns the third argument, not the field name, so log text follows these literals.
     */
    public static final EPkgStColumnLeave TIMEOUT = new EPkgStColumnLeave(2, 2, "TIMEOUTE");

    public static final EPkgStColumnLeave LEAVE = new EPkgStColumnLeave(3, 3, "LEAVE");

    public static final EPkgStColumnLeave CRASH = new EPkgStColumnLeave(4, 4, "CRASH");

    public String toString()
    {
        return _name;
    }

    private EPkgStColumnLeave(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
