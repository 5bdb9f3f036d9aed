/*
 * Two protocol-version constants with a name for toString and an int code of 0 or 1.
 */
package MTT;

public final class ERelayProtoVer
{
    private static ERelayProtoVer[] __values = new ERelayProtoVer[2];

    public static final ERelayProtoVer VERSION_1 = new ERelayProtoVer(0, "PROTOCOL_VERSION_1");

    public static final ERelayProtoVer VERSION_2 = new ERelayProtoVer(1, "PROTOCOL_VERSION_2");

    public String toString()
    {
        return _name;
    }

    private ERelayProtoVer(int value, String name)
    {
        _name = name;
        _value = value;
        // value doubles as the array index, so any code outside 0 to 1 would fail class
        // initialization.
        __values[value] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
