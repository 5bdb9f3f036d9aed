/*
 * Two constants, with codes 0 and 1 equal to their slots, each holding the display name toString
 * returns. No other instances can be made.
 */
package MTT;

public final class EUserSetType
{
    private static EUserSetType[] __values = new EUserSetType[2];

    public static final EUserSetType COMM_QB_SET = new EUserSetType(0, 0, "COMMQBSET");

    public static final EUserSetType ADR_QB_SET = new EUserSetType(1, 1, "ADRQBSET");

    public String toString()
    {
        return _name;
    }

    private EUserSetType(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
