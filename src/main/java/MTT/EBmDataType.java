/*
 * Class-enum with ITEM and DIR, whose values 1 and 2 are one above their array slots 0 and 1;
 * toString gives the name.
 */
package MTT;

public final class EBmDataType
{

    private EBmDataType(int i, int j, String s)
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

    private static EBmDataType _members[] = new EBmDataType[2];
    public static final EBmDataType ITEM = new EBmDataType(0, 1, "ITEM");
    public static final EBmDataType DIR = new EBmDataType(1, 2, "DIR");
    private String name;
    private int value;

}
