/*
 * Enum-like set of five named constants, each recording itself in a private array by its index and
 * printing as its name.
 */
package MTT;

public final class SecurityCheckType
{

    private SecurityCheckType(int i, int j, String s)
    {
        name = new String();
        name = s;
        code = j;
        valuesByIndex[i] = this;
    }

    public String toString()
    {
        return name;
    }

    /**
     * Declared before the constants so the array exists when their constructors store into it; if
     * it were moved below them, class initialization would fail.
     */
    private static SecurityCheckType valuesByIndex[] = new SecurityCheckType[5];
    public static final SecurityCheckType WEB_URL = new SecurityCheckType(0, 0, "SCT_WEBURL");
    public static final SecurityCheckType SOFT = new SecurityCheckType(1, 1, "SCT_SOFT");
    public static final SecurityCheckType SOFT_DOWNLOADING = new SecurityCheckType(2, 2, "SCT_SOFT_DOWNLOADING");
    public static final SecurityCheckType SOFT_DOWNLOADED = new SecurityCheckType(3, 3, "SCT_SOFT_DOWNLOADED");
    public static final SecurityCheckType SOFT_DOWNLOADED_RE = new SecurityCheckType(4, 4, "SCT_SOFT_DOWNLOADED_RE");
    private String name;
    private int code;

}
