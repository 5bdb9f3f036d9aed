/*
 * Two named constants in class-enum form; toString returns the name.
 */
package MTT;

public final class DirectPolicy
{

    private DirectPolicy(int i, String s)
    {
        name = new String();
        name = s;
        index = i;
        _members[index] = this;
    }

    public String toString()
    {
        return name;
    }

    /**
     * Declared above the constants because static initialisers run in source order, and each
     * constructor stores itself into this array.
     */
    private static DirectPolicy _members[] = new DirectPolicy[2];
    public static final DirectPolicy DIRECT_DOMAIN = new DirectPolicy(0, "DIRECT_DOMAIN");
    public static final DirectPolicy DIRECT_NONE = new DirectPolicy(1, "DIRECT_NONE");
    private String name;
    private int index;

}
