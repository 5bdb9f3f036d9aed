/*
 * Three constants with codes 0 to 2 equal to their slots, each holding the display name that
 * toString returns. The private constructor rules out other instances, so == compares them.
 */
package MTT;

public final class EUserType
{
    private static EUserType[] __values = new EUserType[3];

    public static final EUserType QQ = new EUserType(0, 0, "EUSERQQ");

    public static final EUserType IMEI = new EUserType(1, 1, "EUSERIMEI");

    public static final EUserType GUID = new EUserType(2, 2, "EUSERGUID");

    public String toString()
    {
        return _name;
    }

    private EUserType(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
