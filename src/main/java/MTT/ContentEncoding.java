/*
 * Defines two named encoding constants, NORMAL (0) and GZIP (1), whose toString returns their
 * name.
 */
package MTT;

public final class ContentEncoding {
    private String name = new String();
    /**
     * Declared before the constants so that the array already exists when their constructors store
     * themselves at index value.
     */
    private static ContentEncoding[] instances = new ContentEncoding[2];
    public static final ContentEncoding NORMAL = new ContentEncoding(0, "CONTENT_NORMAL");
    public static final ContentEncoding GZIP = new ContentEncoding(1, "CONTENT_GZIP");

    private int value;

    public String toString() {
        return name;
    }

    private ContentEncoding(int value, String name) {
        this.name = name;
        this.value = value;
        instances[value] = this;
    }
}
