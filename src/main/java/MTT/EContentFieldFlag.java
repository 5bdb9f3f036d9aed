/*
 * Class-enum of four constants, ECFF_TEXT through ECFF_STRONG, whose values equal their slots 0 to
 * 3; toString returns the name.
 */
package MTT;

public final class EContentFieldFlag
{

    private EContentFieldFlag(int i, int j, String s)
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
     * Created before the constants because their constructors write into it during static
     * initialisation.
     */
    private static EContentFieldFlag _members[] = new EContentFieldFlag[4];
    public static final EContentFieldFlag ECFF_TEXT = new EContentFieldFlag(0, 0, "ECFF_TEXT");
    public static final EContentFieldFlag ECFF_BR = new EContentFieldFlag(1, 1, "ECFF_BR");
    public static final EContentFieldFlag ECFF_IMG = new EContentFieldFlag(2, 2, "ECFF_IMG");
    public static final EContentFieldFlag ECFF_STRONG = new EContentFieldFlag(3, 3, "ECFF_STRONG");
    private String name;
    private int value;

}
