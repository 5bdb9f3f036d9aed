/*
 * Seven action constants, each with a display name for toString and an int code from getValue
 * equal to its slot, 0 to 6. The private constructor in a final class keeps these the only
 * instances, so == compares them.
 */
package MTT;

public final class EUserAction
{
    /**
     * Length 7 matches the constant count, and each constructor writes its own slot during class
     * initialization.
     */
    private static EUserAction[] __values = new EUserAction[7];

    public static final EUserAction ADD = new EUserAction(0, 0, "USR_ACTION_ADD");

    public static final EUserAction DELETE = new EUserAction(1, 1, "USR_ACTION_DELETE");

    public static final EUserAction INSERT_FRONT = new EUserAction(2, 2, "USR_ACTION_INSERT_FRONT");

    public static final EUserAction INSERT_BEHIND = new EUserAction(3, 3, "USR_ACTION_INSERT_BEHIND");

    public static final EUserAction NO_CHANGE = new EUserAction(4, 4, "USR_ACTION_NOCHANGE");

    public static final EUserAction EDIT = new EUserAction(5, 5, "USR_ACTION_EDIT");

    public static final EUserAction MOVE_TO = new EUserAction(6, 6, "USR_ACTION_MOVE_TO");

    public int getValue()
    {
        return _value;
    }

    public String toString()
    {
        return _name;
    }

    private EUserAction(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
