/*
 * Enumerates six packaged-ad link types, indices and ids 0 to 5, in an enum-like class. Each
 * instance's id is read through getId and its name through toString.
 */
package MTT;

/**
 * 打包广告链接类型
 */
final public class EPkgAdvLinkType
{
    /**
     * Declared above the constants, which sit at the end of the class, because static fields
     * initialize in text order and the constructor writes to this array. Moving it below them
     * would make the first constructor call fail on a null array.
     */
    static private EPkgAdvLinkType[] instancesByIndex = new EPkgAdvLinkType[6];

    public int getId()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return name;
    }

    private EPkgAdvLinkType(int index, int id, String name)
    {
        this.name = name;
        this.id = id;
        instancesByIndex[index] = this;
    }

    private String      name = new String();
    private int id;

    /**
     * 未知
     */
    public static final EPkgAdvLinkType UNKNOWN = new EPkgAdvLinkType(0, 0, "EPKGADVLINK_UNKNOW");

    /**
     * 软件
     */
    public static final EPkgAdvLinkType SOFT = new EPkgAdvLinkType(1, 1, "EPKGADVLINK_SOFT");

    /*
     * 链接
     */
    public static final EPkgAdvLinkType LINK = new EPkgAdvLinkType(2, 2, "EPKGADVLINK_LINK");

    /*
     * 栏目
     */
    public static final EPkgAdvLinkType COLUMN = new EPkgAdvLinkType(3, 3, "EPKGADVLINK_COLUMN");

    /*
     * 插件
     */
    public static final EPkgAdvLinkType PLUGIN = new EPkgAdvLinkType(4, 4, "EPKGADVLINK_PLUGIN");

    public static final EPkgAdvLinkType ZL = new EPkgAdvLinkType(5, 5, "EPKGADVLINK_ZL");
}
