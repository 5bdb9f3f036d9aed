/*
 * Defines three fixed ad type constants, each with an id and a label that toString returns.
 */
package MTT;

public final class AdvType {

  /**
   * Declared before the constants so the array already exists when their constructors store
   * themselves at index 0, 1 and 2.
   */
  private static AdvType[] registry = new AdvType[3];

  public static final AdvType URL = new AdvType(0, 0, "AT_URL");

  public static final AdvType APPS = new AdvType(1, 1, "AT_APPS");

  public static final AdvType APP = new AdvType(2, 2, "AT_APP");

  // constructor
  private AdvType(int index, int ic, String value) {
    this.label = value;
    this.typeId = ic;
    registry[index] = this;
  }

  // returns the label of the type
  public String toString() {
    return label;
  }

  private String label = new String();

  private int typeId;
}
