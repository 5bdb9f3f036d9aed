/*
 * Defines two fixed constants, ST_NEWS with value 0 and ST_PICTURE with value 1, exposing the
 * value through getValue and the name through toString.
 */
package MTT;

public final class SiteType
{
    private String __T = new String();
    private int __value;
    /**
     * Indexed by the constructor's index argument and sized for exactly the two constants.
     */
    private static SiteType[] __values = new SiteType[2];
    public static final SiteType ST_NEWS = new SiteType(0, 0, "ST_NEWS");
    public static final SiteType ST_PICTURE = new SiteType(1, 1, "ST_PICTURE");

    public int getValue()
    {
        return this.__value;
    }

    private SiteType(int index, int value, String name)
    {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    public String toString()
    {
        return this.__T;
    }
}
