/*
 * Two named constants, BM and QUICKLINK, in class-enum form; each holds a slot index, an int value
 * and a name that toString returns.
 */
package MTT;

public final class EAppType
{

    private EAppType(int i, int j, String s)
    {
        name = new String();
        name = s;
        value = j;
        _members[i] = this;
    }

    public String toString()
    {
        return name;
    }

    private static EAppType _members[] = new EAppType[2];
    public static final EAppType BM = new EAppType(0, 1, "BM");
    public static final EAppType QUICKLINK = new EAppType(1, 2, "QUICKLINK");
    private String name;
    private int value;

}
