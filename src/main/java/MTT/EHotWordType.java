/*
 * Enumerates nine hot-word categories, indices and ids 0 to 8, in an enum-like class. The private
 * constructor records each instance in a static array by index, and toString returns a name with
 * the EHOTWORD_ prefix, such as "EHOTWORD_NEWS" for NEWS.
 */
package MTT;

final public class EHotWordType
{
    /**
     * Length 9 is one more than the last index, 8. The array is declared first so it exists before
     * any constant's constructor writes to it.
     */
    static private EHotWordType[] instancesByIndex = new EHotWordType[9];

    /**
     * 全部
     */
    public static final EHotWordType ALL = new EHotWordType(0, 0, "EHOTWORD_ALL");
    /**
     * 页间
     */
    public static final EHotWordType PAGE = new EHotWordType(1, 1, "EHOTWORD_PAGE");
    /**
     * 小说
     */
    public static final EHotWordType NOVEL = new EHotWordType(2, 2, "EHOTWORD_NOVEL");
    /**
     * 图片
     */
    public static final EHotWordType IMG = new EHotWordType(3, 3, "EHOTWORD_IMG");
    /**
     * 音乐
     */
    public static final EHotWordType MUSIC = new EHotWordType(4, 4, "EHOTWORD_MUSIC");
    /**
     * 软件
     */
    public static final EHotWordType SOFT = new EHotWordType(5, 5, "EHOTWORD_SOFT");
    /**
     * 商城
     */
    public static final EHotWordType SHOP = new EHotWordType(6, 6, "EHOTWORD_SHOP");
    /**
     * 视频
     */
    public static final EHotWordType VIDEO = new EHotWordType(7, 7, "EHOTWORD_VIDEO");
    /**
     * 新闻
     */
    public static final EHotWordType NEWS = new EHotWordType(8, 8, "EHOTWORD_NEWS");

    @Override
    public String toString()
    {
        return name;
    }

    private EHotWordType(int index, int id, String name)
    {
        this.name = name;
        this.id = id;
        instancesByIndex[index] = this;
    }

    private String      name = new String();
    private int id;
}
