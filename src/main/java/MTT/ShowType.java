/*
 * Defines two fixed constants, ST_DATE with value 0 and ST_ALWAYS with value 1, each returning its
 * name from toString.
 */
package MTT;

public final class ShowType
{
    private String __T = new String();
    private int __value;
    /**
     * Filled by the private constructor at each constant's index, so its length must cover every
     * constant declared.
     */
    private static ShowType[] __values = new ShowType[2];
    public static final ShowType ST_DATE = new ShowType(0, 0, "ST_DATE");
    public static final ShowType ST_ALWAYS = new ShowType(1, 1, "ST_ALWAYS");

    private ShowType(int index, int value, String name)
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
