/*
 * Enumerates 17 entry types as fixed constants in an enum-like class. The private constructor
 * records each instance in a static array at its index, and toString returns its name. Index and
 * id are equal for every constant, 0 through 16.
 */
package MTT;

public final class EEntryType
{
    /**
     * Length 17 covers indices 0 to 16. It is declared before the constants so it exists when
     * their constructors run; a constant at index 17 would make class initialization fail.
     */
    static private EEntryType[] instancesByIndex = new EEntryType[17];

    public static final EEntryType START_LINK = new EEntryType(0, 0, "STARTLINK");
    public static final EEntryType INPUT_ADDR = new EEntryType(1, 1, "INPUTADDR");
    public static final EEntryType BOOK_MARK = new EEntryType(2, 2, "BOOKMARK");
    public static final EEntryType HISTORY = new EEntryType(3, 3, "HISTORY");
    public static final EEntryType OFTEN_USE = new EEntryType(4, 4, "OFTENUSE");
    public static final EEntryType FAST_LINK = new EEntryType(5, 5, "FASTLINK");
    public static final EEntryType OTHER = new EEntryType(6, 6, "OTHER");
    public static final EEntryType E_SEARCH = new EEntryType(7, 7, "ESEARCH");
    public static final EEntryType HOT_WORD = new EEntryType(8, 8, "HOTWORD");
    public static final EEntryType APP_CENTER = new EEntryType(9, 9, "APPCENTER");
    public static final EEntryType FAST_LINK_CONF = new EEntryType(10, 10, "FASTLINKCONF");
    public static final EEntryType QQ_CALL = new EEntryType(11, 11, "QQ_CALL");
    public static final EEntryType OTHER_CALL = new EEntryType(12, 12, "OTHER_CALL");
    public static final EEntryType CATEGORY_SEARCH = new EEntryType(13, 13, "CATEGORY_SEARCH");
    public static final EEntryType SETTING = new EEntryType(14, 14, "SETTING");
    public static final EEntryType PUSH_AD = new EEntryType(15, 15, "PUSH_AD");
    public static final EEntryType EXCEPTION_RECOVERY = new EEntryType(16, 16, "EXCEPTION_RECOVERY"); // 异常恢复链接

    /**
     * Returns the stored name, which drops the underscores of some field names. START_LINK prints
     * "STARTLINK", while QQ_CALL prints "QQ_CALL".
     */
    @Override
    public String toString()
    {
        return name;
    }

    private EEntryType(int index, int id, String name)
    {
        this.name = name;
        this.id = id;
        instancesByIndex[index] = this;
    }

    private String      name = new String();
    private int id;
}
