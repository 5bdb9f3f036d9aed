/*
 * Four command-type constants, each with a display name for toString and an int code from getValue
 * that equals its slot, 0 to 3, with UNKNOWN holding 0.
 */
package MTT;

public final class EVRCmdType
{
    private static EVRCmdType[] __values = new EVRCmdType[4];

    public static final EVRCmdType UNKNOWN = new EVRCmdType(0, 0, "EVRCMD_UNKNOW");

    public static final EVRCmdType CONTROL = new EVRCmdType(1, 1, "EVRCMD_CONTROL");

    public static final EVRCmdType GOTO = new EVRCmdType(2, 2, "EVRCMD_GOTO");

    public static final EVRCmdType INPUT = new EVRCmdType(3, 3, "EVRCMD_INPUT");

    public int getValue()
    {
        return _value;
    }

    public String toString()
    {
        return _name;
    }

    /**
     * Field initializers give _name and _value defaults first, and these assignments then replace
     * them.
     */
    private EVRCmdType(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
