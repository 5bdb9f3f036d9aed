/*
 * Defines a fixed set of named read-action constants, each pairing a text label with a numeric
 * code, in the style of a hand-built enum. Each constant is created during class initialisation
 * and registers itself in a shared static table at its own index. The static array must be
 * declared above the constants: Java runs static initialisers in textual order, so a constant
 * created before the array existed would find it null and fail in the constructor. The only
 * behaviour beyond holding data is toString, which returns the label.
 */
package MTT;

public final class ReadOperation
{
    /**
     * Registry filled by the constructor. Its length of 47 covers exactly indices 0 to 46, the
     * range used by the constants below. Adding a constant with index 47 without enlarging the
     * array would throw ArrayIndexOutOfBoundsException during class initialisation, which makes
     * the whole class unusable.
     */
    private static ReadOperation[] values = new ReadOperation[47];
    
    /**
     * Each constant takes (index, ordinal, label). The index picks the slot in values. The ordinal
     * is the numeric code kept in the instance. Instances are unique, so identity comparison with
     * == is enough.
     */
    public static final ReadOperation listBack = new ReadOperation(0, 0, "E_READ_LIST_BACK");
    
    public static final ReadOperation listRefresh = new ReadOperation(1, 1, "E_READ_LIST_RFH");
    
    public static final ReadOperation listPull = new ReadOperation(2, 2, "E_READ_LIST_PULL");
    
    public static final ReadOperation listIndicator = new ReadOperation(3, 3, "E_READ_LIST_INDC");
    
    public static final ReadOperation listAdd = new ReadOperation(4, 4, "E_READ_LIST_ADD");
    
    public static final ReadOperation contentBack = new ReadOperation(5, 5, "E_READ_CON_BACK");
    
    public static final ReadOperation contentShare = new ReadOperation(6, 6, "E_READ_CON_SHR");
    
    public static final ReadOperation pullBack = new ReadOperation(7, 7, "E_READ_PULL_BACK");
    
    public static final ReadOperation rightPrev = new ReadOperation(8, 8, "E_READ_RGT_PRE");
    
    public static final ReadOperation leftNet = new ReadOperation(9, 9, "E_READ_LEF_NET");
    
    public static final ReadOperation saveImage = new ReadOperation(10, 10, "E_READ_SAVE_IMG");
    
    public static final ReadOperation picPrev = new ReadOperation(11, 11, "E_READ_PIC_PRES");
    
    public static final ReadOperation picNext = new ReadOperation(12, 12, "E_READ_PIC_NXTS");
    
    public static final ReadOperation picClickPage = new ReadOperation(13, 13, "E_READ_PIC_CLKP");
    
    public static final ReadOperation toolMenu = new ReadOperation(14, 14, "E_READ_TOOL_MENU");
    
    public static final ReadOperation toolHome = new ReadOperation(15, 15, "E_READ_TOOL_HOME");
    
    public static final ReadOperation toolWins = new ReadOperation(16, 16, "E_READ_TOOL_WINS");
    
    public static final ReadOperation duration = new ReadOperation(17, 17, "E_READ_DURATION");
    
    public static final ReadOperation summaryPageAdd = new ReadOperation(18, 18, "E_READ_SUMMARY_PAGE_ADD");
    
    public static final ReadOperation summaryPageSub = new ReadOperation(19, 19, "E_READ_SUMMARY_PAGE_SUB");
    
    public static final ReadOperation contentOrig = new ReadOperation(20, 20, "E_READ_CON_ORIG");
    
    public static final ReadOperation contentMore = new ReadOperation(21, 21, "E_READ_CON_MORE");
    
    public static final ReadOperation contentShareOk = new ReadOperation(22, 22, "E_READ_CON_SHROK");
    
    public static final ReadOperation contentFav = new ReadOperation(23, 23, "E_READ_CON_FAV");
    
    public static final ReadOperation hotEssay = new ReadOperation(24, 24, "E_READ_HOTESSAY");
    
    public static final ReadOperation hotPic = new ReadOperation(25, 25, "E_READ_HOTPIC");
    
    public static final ReadOperation bottomWins = new ReadOperation(26, 26, "E_READ_BOT_WINS");
    
    public static final ReadOperation listHome = new ReadOperation(27, 27, "E_READ_LIST_HOME");
    
    public static final ReadOperation listWins = new ReadOperation(28, 28, "E_READ_LIST_WINS");
    
    public static final ReadOperation contentHome = new ReadOperation(29, 29, "E_READ_CON_HOME");
    
    public static final ReadOperation contentWins = new ReadOperation(30, 30, "E_READ_CON_WINS");
    
    public static final ReadOperation pullTemp = new ReadOperation(31, 31, "E_READ_PULL_TEMP");
    
    public static final ReadOperation loadNew = new ReadOperation(32, 32, "E_READ_LOADNEW");
    
    public static final ReadOperation folderOpen = new ReadOperation(33, 33, "E_READ_FOLDER_OPEN");
    
    public static final ReadOperation folderNum = new ReadOperation(34, 34, "E_READ_FOLDER_NUM");
    
    public static final ReadOperation offlineDownload = new ReadOperation(35, 35, "E_READ_OFFLINE_DOWNLOAD");
    
    public static final ReadOperation appAdd = new ReadOperation(36, 36, "E_READ_APP_ADD");
    
    public static final ReadOperation listUpdate = new ReadOperation(37, 37, "E_READ_LIST_UPDATE");
    
    public static final ReadOperation offlineNum = new ReadOperation(38, 38, "E_READ_OFFLINE_NUM");
    
    public static final ReadOperation offlineWifiOnly = new ReadOperation(39, 39, "E_READ_OFFLINE_WIFIONLY");
    
    public static final ReadOperation offlineStart = new ReadOperation(40, 40, "E_READ_OFFLINE_START");
    
    public static final ReadOperation offlineCancel = new ReadOperation(41, 41, "E_READ_OFFLINE_CANCLE");
    
    public static final ReadOperation offlineNotify = new ReadOperation(42, 42, "E_READ_OFFLINE_NOTIFY");
    
    public static final ReadOperation offlineNotWifi = new ReadOperation(43, 43, "E_READ_OFFLINE_NOTWIFI");
    
    public static final ReadOperation offlineNetSwitch = new ReadOperation(44, 44, "E_READ_OFFLINE_NETSWITCH");
    
    public static final ReadOperation offlineAppId = new ReadOperation(45, 45, "E_READ_OFFLINE_APPID");
    
    /**
     * This is the only constant whose ordinal differs from its index. It sits in slot 46 of values
     * but carries code 71, so the table index cannot be used as the code for every constant.
     */
    public static final ReadOperation appAdd2 = new ReadOperation(46, 71, "E_READ_APP_ADD2");
    
    /**
     * The initial empty string is always overwritten by the constructor, so every constant ends up
     * with the label passed in.
     */
    private String name = new String();
    
    /**
     * Numeric code, independent of the slot in values; see appAdd2, where they differ.
     */
    private int ordinal;
    
    /**
     * The constructor is private, so the constants declared above are the whole set of instances.
     * Each one stores itself in values at the given index, and a repeated index would silently
     * overwrite the earlier entry.
     */
    private ReadOperation(int index, int ordinal, String name)
    {
        this.name = name;
        this.ordinal = ordinal;
        values[index] = this;
    }
    
    @Override
    public String toString()
    {
        return this.name;
    }
}
