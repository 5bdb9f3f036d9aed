/*
 * Defines a fixed set of named int constants, 1, 2 and 4, each paired with a singleton instance
 * whose toString gives back its name.
 */
package MTT;

public final class SpecialValue
{
    private String __T = new String();
    private int __value;
    /**
     * Sized for exactly the three constants below and initialized before them, because each
     * constructor stores itself here; a fourth constant needs a larger array.
     */
    private static SpecialValue[] __values = new SpecialValue[3];
    // Next free slot in __values, in declaration order
    private static int __count;

    public static final int _ONELINK = 1;
    public static final SpecialValue ONELINK = new SpecialValue(_ONELINK, "ONELINK");

    public static final int _MTKWAP = 2;
    public static final SpecialValue MTKWAP = new SpecialValue(_MTKWAP, "MTKWAP");

    public static final int _ANDROIDWM = 4;
    public static final SpecialValue ANDROIDWM = new SpecialValue(_ANDROIDWM, "ANDROIDWM");

    private SpecialValue(int __value, String __T)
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
