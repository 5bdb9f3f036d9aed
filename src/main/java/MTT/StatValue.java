/*
 * Defines six named int constants, the powers of two 1, 2, 4, 8, 16 and 32, each with a singleton
 * instance that toString turns back into its name.
 */
package MTT;

public final class StatValue
{
    private String __T = new String();
    private int __value;
    /**
     * Length 6 matches the six constants; it is initialized before them because each constructor
     * stores itself at index __count, and a seventh constant would overflow it.
     */
    private static StatValue[] __values = new StatValue[6];
    // Next free slot in __values, in declaration order
    private static int __count;

    public static final int _ENTRY = 1;
    public static final StatValue ENTRY = new StatValue(_ENTRY, "ENTRY");

    public static final int _FASTKEY = 2;
    public static final StatValue FASTKEY = new StatValue(_FASTKEY, "FASTKEY");

    public static final int _DOMAINPV = 4;
    public static final StatValue DOMAINPV = new StatValue(_DOMAINPV, "DOMAINPV");

    public static final int _STATURL = 8;
    public static final StatValue STATURL = new StatValue(_STATURL, "STATURL");

    public static final int _SACTION = 16;
    public static final StatValue SACTION = new StatValue(_SACTION, "SACTION");

    public static final int _THIRDUSE = 32;
    public static final StatValue THIRDUSE = new StatValue(_THIRDUSE, "THIRDUSE");

    private StatValue(int __value, String __T)
    {
        this.__T = __T;
        this.__value = __value;

        __values[__count++] = this;
    }
    public String toString()
    {
        return this.__T;
    }

}
