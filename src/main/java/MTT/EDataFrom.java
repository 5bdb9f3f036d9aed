/*
 * Class-enum of four constants, L_CRAWL to L_TOPIC, stored at slots 0 to 3 with values 1 to 4;
 * toString gives the name.
 */
package MTT;

public final class EDataFrom
{

    private EDataFrom(int i, int j, String s)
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
     * Each constructor writes into this array, so it must be initialised first.
     */
    private static EDataFrom _members[] = new EDataFrom[4];
    public static final EDataFrom L_CRAWL = new EDataFrom(0, 1, "L_CRAWL");
    public static final EDataFrom L_RSS = new EDataFrom(1, 2, "L_RSS");
    public static final EDataFrom L_LIST = new EDataFrom(2, 3, "L_LIST");
    public static final EDataFrom L_TOPIC = new EDataFrom(3, 4, "L_TOPIC");
    private String name;
    private int value;

}
