/*
 * Eighteen result codes, each with an int code and a display name that toString returns. OK is 0
 * and the rest lie from 2001 upward. EXCEPTION takes 2099 while sitting at slot 2, so the codes do
 * not follow slot order. After DES_DECRYPT's 2009 they jump to 2020, so no constant takes 2010 to
 * 2019.
 */
package MTT;

public final class EPkgECode
{
    /**
     * Sized to exactly 18 slots, one per constant. Adding a constant needs a larger array, or its
     * constructor throws ArrayIndexOutOfBoundsException during class initialization.
     */
    private static EPkgECode[] __values = new EPkgECode[18];

    public static final EPkgECode OK = new EPkgECode(0, 0, "ERR_PKG_OK");

    public static final EPkgECode ERROR = new EPkgECode(1, 2001, "ERR_PKG_ERROR");

    public static final EPkgECode EXCEPTION = new EPkgECode(2, 2099, "ERR_PKG_EXCEPTION");

    public static final EPkgECode PARAM = new EPkgECode(3, 2002, "ERR_PKG_PARAM");

    public static final EPkgECode DATA_NOT_CHANGED = new EPkgECode(4, 2003, "ERR_PKG_DATANOTCHANGE");

    public static final EPkgECode NO_DATA = new EPkgECode(5, 2004, "ERR_PKG_NODATA");

    public static final EPkgECode BUSINESS_NOT_EXIST = new EPkgECode(6, 2005, "ERR_PKG_BUSINESS_NOTEXIST");

    public static final EPkgECode COLUMN_NOT_EXIST = new EPkgECode(7, 2006, "ERR_PKG_COLUMN_NOTEXIST");

    public static final EPkgECode SOFT_NOT_EXIST = new EPkgECode(8, 2007, "ERR_PKG_SOFT_NOTEXIST");

    public static final EPkgECode WUP_PARSE = new EPkgECode(9, 2008, "ERR_PKG_WUP_PARSE");

    public static final EPkgECode DES_DECRYPT = new EPkgECode(10, 2009, "ERR_PKG_DES_DECRYPT");

    public static final EPkgECode DLOADER_EXCEPTION = new EPkgECode(11, 2020, "ERR_PKG_DLOADER_EXCEPTION");

    public static final EPkgECode DLOADER_ERROR = new EPkgECode(12, 2021, "ERR_PKG_DLOADER_ERR");

    public static final EPkgECode QUA_EXCEPTION = new EPkgECode(13, 2022, "ERR_PKG_QUA_EXCEPTION");

    public static final EPkgECode QUA_ERROR = new EPkgECode(14, 2023, "ERR_PKG_QUA_ERR");

    public static final EPkgECode PROFILE_EXCEPTION = new EPkgECode(15, 2024, "ERR_PKG_PROFILE_EXCEPTION");

    public static final EPkgECode PROFILE_ERROR = new EPkgECode(16, 2025, "ERR_PKG_PROFILE_ERR");

    /**
     * END takes 2026, next after PROFILE_ERROR's 2025, but still below EXCEPTION's 2099.
     */
    public static final EPkgECode END = new EPkgECode(17, 2026, "ERR_PKG_END");

    public String toString()
    {
        return _name;
    }

    private EPkgECode(int index, int value, String name)
    {
        _name = name;
        _value = value;
        __values[index] = this;
    }

    private String _name = new String();
    private int _value = 0;
}
