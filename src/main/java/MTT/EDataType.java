/*
 * Class-enum with ITEM at slot 0 with value 1 and DIR at slot 1 with value 2, the same numbering
 * as EBmDataType; toString returns the name.
 */
package MTT;

public final class EDataType
{

    private EDataType(int i, int j, String s)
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

    private static EDataType _members[] = new EDataType[2];
    public static final EDataType ITEM = new EDataType(0, 1, "ITEM");
    public static final EDataType DIR = new EDataType(1, 2, "DIR");
    private String name;
    private int value;

}
