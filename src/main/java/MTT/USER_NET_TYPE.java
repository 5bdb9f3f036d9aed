/*
 * An enum-like set of four network types, each with a numeric code and a display name that
 * toString returns.
 */
package MTT;

public final class USER_NET_TYPE
{

    private String name;
    private int code;
    /**
     * Declared before the constants so it already exists when their constructors store themselves
     * at index i. Moving it below them would leave it null during initialization.
     */
    private static USER_NET_TYPE values[] = new USER_NET_TYPE[4];
    public static final USER_NET_TYPE UNKNOWN = new USER_NET_TYPE(0, 0, "USER_NET_TYPE_UNKOWN");
    public static final USER_NET_TYPE WIFI = new USER_NET_TYPE(1, 1, "USER_NET_TYPE_WIFI");
    public static final USER_NET_TYPE NET_2G = new USER_NET_TYPE(2, 2, "USER_NET_TYPE_2G");
    public static final USER_NET_TYPE NET_3G = new USER_NET_TYPE(3, 3, "USER_NET_TYPE_3G");

    private USER_NET_TYPE(int i, int j, String s)
    {
        name = new String();
        name = s;
        code = j;
        values[i] = this;
    }

    public int getCode()
    {
        return code;
    }

    public String toString()
    {
        return name;
    }

}
