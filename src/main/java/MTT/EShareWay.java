/*
 * Twelve constants naming a destination, each holding a display name returned by toString and an
 * int code equal to its slot, 0 to 11. The private constructor in a final class makes these the
 * only instances, so == is enough to compare them.
 */
package MTT;

public final class EShareWay
{
    /**
     * Length 12 must match the number of constants, since each constructor writes its own slot.
     */
    private static EShareWay[] __values = new EShareWay[12];

    public static final EShareWay UNKNOWN = new EShareWay(0, 0, "TO_UNKNOW");

    public static final EShareWay QQMB = new EShareWay(1, 1, "TO_QQMB");

    public static final EShareWay SINAMB = new EShareWay(2, 2, "TO_SINAMB");

    public static final EShareWay QQ = new EShareWay(3, 3, "TO_QQ");

    public static final EShareWay MAIL = new EShareWay(4, 4, "TO_MAIL");

    public static final EShareWay SMS = new EShareWay(5, 5, "TO_SMS");

    public static final EShareWay QZONE = new EShareWay(6, 6, "TO_QZONE");

    public static final EShareWay RENREN = new EShareWay(7, 7, "TO_RENREN");

    public static final EShareWay KAIXIN = new EShareWay(8, 8, "TO_KAIXIN");

    public static final EShareWay WECHAT = new EShareWay(9, 9, "TO_WECHAT");

    public static final EShareWay MOGUJIE = new EShareWay(10, 10, "TO_MOGUJIE");

    public static final EShareWay BEAUTY = new EShareWay(11, 11, "TO_BEAUTY");

    public String toString()
    {
        return _name;
    }

    private EShareWay(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
