/*
 * Class-enum with two constants whose int values equal their slot indexes, 0 and 1; toString
 * returns the name.
 */
package MTT;

public final class EApps
{

    private EApps(int i, int j, String s)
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

    /**
     * Declared before the constants because static fields initialise in source order.
     */
    private static EApps _members[] = new EApps[2];
    public static final EApps P_BOOKMARK = new EApps(0, 0, "P_BOOKMARK");
    public static final EApps P_BROWSERSET = new EApps(1, 1, "P_BROWSERSET");
    private String name;
    private int value;

}
