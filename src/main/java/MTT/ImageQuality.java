/*
 * Defines five fixed quality levels as a constant class, each pairing an index with a display name
 * that toString returns.
 */
package MTT;

public final class ImageQuality {

    /**
     * Must be declared before the constants, because static initializers run top to bottom and
     * each constructor stores itself here; indices must stay within 0 to 4.
     */
    private static ImageQuality[] values = new ImageQuality[5];
    public static final ImageQuality NONE = new ImageQuality(0, "QUALITY_NONE");
    public static final ImageQuality MINI = new ImageQuality(1, "QUALITY_MINI");
    public static final ImageQuality LOW = new ImageQuality(2, "QUALITY_LOW");
    public static final ImageQuality STANDARD = new ImageQuality(3, "QUALITY_STANDARD");
    public static final ImageQuality HIGH = new ImageQuality(4, "QUALITY_HIGH");

    public String toString() {
        return this.name;
    }

    private ImageQuality(int index, String name) {
        this.name = name;
        value = index;
        values[index] = this;
    }

    private String name = new String();
    private int value;
}
