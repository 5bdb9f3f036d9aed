/*
 * Enumerates two ad display types, FIXED with id 0 and AUTO with id 1, as fixed instances. Their
 * ids are read through getId and their names through toString, and the private constructor fills
 * the static array declared above the constants as each one is created.
 */
package MTT;

final public class EPkgAdvShowType
{
    static private EPkgAdvShowType[] instancesByIndex = new EPkgAdvShowType[2];

    public int getId()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return name;
    }

    private EPkgAdvShowType(int index, int id, String name)
    {
        this.name = name;
        this.id = id;
        instancesByIndex[index] = this;
    }

    private String      name = new String();
    private int id;

    /**
     * 固定
     */
    public static final EPkgAdvShowType FIXED = new EPkgAdvShowType(0, 0, "EPKGADVSHOW_FIXED");

    /**
     * 自动切换
     */
    public static final EPkgAdvShowType AUTO = new EPkgAdvShowType(1, 1, "EPKGADVSHOW_AUTO");
}
