/*
 * Defines a closed set of domain configuration types as an enum-like class. A private constructor
 * makes the 52 public static final constants the only instances, and each carries a display name
 * and a numeric id. While the class initializes, each constructor call also stores its instance in
 * a static array at its index, so the array fills in the order the constants appear. Index and id
 * are equal for every constant except the last, whose index is 51 and id 99.
 */
package MTT;

/**
 * 域名配置时用的类型
 */
final public class EDomainType
{
    /**
     * Sized to the highest index plus one (51 + 1 = 52). It must be declared above the constants
     * because static fields initialize in text order, and a constant created earlier would find
     * the array still null and fail class initialization with a NullPointerException. A constant
     * given index 52 or more would throw ArrayIndexOutOfBoundsException in the same way, so adding
     * a type means growing this length.
     */
    static private EDomainType[] instancesByIndex = new EDomainType[52];

    public static final EDomainType INNER_DOMAIN = new EDomainType(0, 0, "InnerDomain");

    public static final EDomainType STAT_URL = new EDomainType(1, 1, "StatUrl");

    public static final EDomainType REPORT_URL = new EDomainType(2, 2, "ReportUrl");

    public static final EDomainType LBS_URL = new EDomainType(3, 3, "LbsUrl");

    /**
     * 阅读模式
     */
    public static final EDomainType READ_MODEL = new EDomainType(4, 4, "ReadModel");

    public static final EDomainType NOVEL_MODEL = new EDomainType(5, 5, "NovelModel");

    public static final EDomainType NET_DISK = new EDomainType(6, 6, "NetDisk");

    /**
     * 短信的URL
     */
    public static final EDomainType MSG_BOX = new EDomainType(7, 7, "MsgBox");

    /**
     * 书签的URL
     */
    public static final EDomainType BOOK_MARKS = new EDomainType(8, 8, "BookMarks");

    public static final EDomainType USER_CENTER = new EDomainType(9, 9, "UserCenter");

    /**
     * 微博文本分享
     */
    public static final EDomainType MICRO_BLOG_TEXT_SHARE = new EDomainType(10, 10, "MicroBlogTextShare");

    /**
     * 微博图片分享
     */
    public static final EDomainType MICRO_BLOG_PIC_SHARE = new EDomainType(11, 11, "MicroBlogPicShare");

    /**
     * Req Broker使用的域名
     */
    public static final EDomainType REQ_BROKER = new EDomainType(12, 12, "ReqBroker");

    public static final EDomainType WEBKIT_MODEL = new EDomainType(13, 13, "WebkitModel");

    /**
     * AC 入口的配置
     */
    public static final EDomainType AC_PORTAL = new EDomainType(14, 14, "ACPortal");

    /**
     * 下载地址
     */
    public static final EDomainType DOWN_LOAD_ADDR = new EDomainType(15, 15, "DownLoadAddr");

    /**
     * 资讯中心
     */
    public static final EDomainType INFO_CENTER = new EDomainType(16, 16, "InfoCenter");

    /**
     * 小说中心
     */
    public static final EDomainType NOVEL_CENTER = new EDomainType(17, 17, "NovelCenter");

    /**
     * 短信地址
     */
    public static final EDomainType SMS_ADDR = new EDomainType(18, 18, "SMSAddr");

    /**
     * 安全白名单
     */
    public static final EDomainType SAFE_WHITE_LIST = new EDomainType(19, 19, "SafeWhiteList");

    /**
     * 安全举报地址
     */
    public static final EDomainType SAFE_REPORT = new EDomainType(20, 20, "SafeReport");

    public static final EDomainType DIRECT_WAP = new EDomainType(21, 21, "DirectWap");

    public static final EDomainType SAVE_TO_NET_DISK = new EDomainType(22, 22, "SaveToNetDisk");

    public static final EDomainType KJAVA_MINI_HELP = new EDomainType(23, 23, "KjavaMiniHelp");

    /**
     * ALIPay白名单URL地址
     */
    public static final EDomainType ALI_PAY_WHITE_LIST = new EDomainType(24, 24, "AliPayWhiteList");

    public static final EDomainType MTT_MODEL_4_ADR = new EDomainType(25, 25, "MttModel4ADR");

    public static final EDomainType MTT_REGEX_MODEL_4_ADR = new EDomainType(26, 26, "MttRegexModel4ADR");

    public static final EDomainType WEBKIT_REGEX_MODEL_4_ADR = new EDomainType(27, 27, "WebkitRegexModel4ADR");

    public static final EDomainType WEBKIT_MODEL_4_ADR = new EDomainType(28, 28, "WebkitModel4ADR");

    /**
     * 小窗模式
     */
    public static final EDomainType SIMPLE_WINDOW = new EDomainType(29, 29, "SimpleWindow");

    /**
     * iPad端安全白名单
     */
    public static final EDomainType SAFE_WHITE_LIST_4_IPAD = new EDomainType(30, 30, "SafeWhiteList4IPAD");

    /**
     * 广告push地址
     */
    public static final EDomainType ADS_PUSH = new EDomainType(31, 31, "AdsPush");

    public static final EDomainType MTT_MODEL_4_IPHONE = new EDomainType(32, 32, "MTTModel4Iphone");

    public static final EDomainType MTT_REGEX_MODEL_4_IPHONE = new EDomainType(33, 33, "MTTRegexModel4Iphone");

    public static final EDomainType WEBKIT_MODEL_4_IPHONE = new EDomainType(34, 34, "WebkitModel4Iphone");

    public static final EDomainType WEBKIT_REGEX_MODEL_4_IPHONE = new EDomainType(35, 35, "WebkitRegexModel4Iphone");

    /**
     * 更换城市的地址
     */
    public static final EDomainType CHANGE_CITY_URL = new EDomainType(36, 36, "ChangeCityUrl");

    /**
     * 上网笔记路径
     */
    public static final EDomainType NET_NOTE_URL = new EDomainType(37, 37, "NetNoteUrl");

    public static final EDomainType UPLOAD_2_NET_DISK_URL = new EDomainType(38, 38, "Upload2NetDiskUrl");

    public static final EDomainType DOWNLOAD_NET_DISK_URL = new EDomainType(39, 39, "DownloadNetDiskUrl");

    public static final EDomainType HOT_WORD_URL_1 = new EDomainType(40, 40, "HotWordUrl1");

    public static final EDomainType HOT_WORD_URL_2 = new EDomainType(41, 41, "HotWordUrl2");
    /**
     * 需要代理的域名配置
     */
    public static final EDomainType NEED_Q_PROXY = new EDomainType(42, 42, "NeedQProxy");

    /**
     * 性能上报URL
     */
    public static final EDomainType PERFORMANCE_STAT_URL = new EDomainType(43, 43, "PerformanceStatUrl");

    /**
     * 获取cmwap url 用于mini
     */
    public static final EDomainType CM_WAP_URL_4_MINI = new EDomainType(44, 44, "CmWapUrl4Mini");

    /**
     * 论坛域名
     */
    public static final EDomainType FORUM_URL = new EDomainType(45, 45, "ForumUrl");

    public static final EDomainType LOCAL_SHARE_URL = new EDomainType(46, 46, "LocalShareUrl");

    /**
     * 插件接口地址
     */
    public static final EDomainType PLUGIN_HENONPAPI_URL = new EDomainType(47, 47, "PLUGIN_HENONPAPI_URL");

    /**
     * 应用接收广播的URL
     */
    public static final EDomainType APP_BROADCAST_URL = new EDomainType(48, 48, "APP_BROADCAST_URL");

    /**
     * 热门应用推荐URL
     */
    public static final EDomainType HOT_APP_RECOMMEND = new EDomainType(49, 49, "HOT_APP_RECOMMEND");

    /**
     * 深度阅读url
     */
    public static final EDomainType DEEP_READ_URL = new EDomainType(50, 50, "DeepReadUrl");

    /**
     * Index and id differ here: the instance takes array slot 51, the next free slot, while its id
     * is 99. The id therefore cannot serve as an array position for this constant, since slot 99
     * is past the end of the 52-entry array.
     */
    public static final EDomainType WEBKIT_MODEL_EXT_25 = new EDomainType(51, 99, "WebkitModelExt25");

    /**
     * Returns the name string given to the constructor, not the Java field name:
     * WEBKIT_MODEL_EXT_25 prints "WebkitModelExt25". Indices 47 to 49 use upper-case names with
     * underscores, unlike the rest, so code that matches on text must use these exact spellings.
     */
    @Override
    public String toString()
    {
        return name;
    }

    /**
     * The index picks the array slot and the id is the stored value. Because they are separate
     * arguments, a constant's id need not equal its slot.
     */
    private EDomainType(int index, int id, String name)
    {
        this.name = name;
        this.id = id;
        // Registration happens during class initialization. If two constants passed the same
        // index, the later one would replace the earlier in the array, while both would still be
        // reachable through their own fields.
        instancesByIndex[index] = this;
    }

    /**
     * The empty-string initializer runs before the constructor body, which then overwrites it with
     * the given name.
     */
    private String      name = new String();
    private int id;
}
