/*
 * Class-enum of four constants stored at slots 0 to 3, with values running from 1 to 4; toString
 * returns the name.
 */
package MTT;

public final class EBmType
{

    private EBmType(int i, int j, String s)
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
     * The array length caps the slot indexes, so adding a fifth constant needs a larger array.
     */
    private static EBmType _members[] = new EBmType[4];
    public static final EBmType BM = new EBmType(0, 1, "BM");
    public static final EBmType QUICKLINK = new EBmType(1, 2, "QUICKLINK");
    public static final EBmType APPQUICLLINK = new EBmType(2, 3, "APPQUICLLINK");
    public static final EBmType APPTOOLS = new EBmType(3, 4, "APPTOOLS");
    private String name;
    private int value;

}
