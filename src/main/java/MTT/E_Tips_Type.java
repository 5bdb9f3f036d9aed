/*
 * Three tip-type constants whose values run 1–3 while their VALUES slots run 0–2, so
 * ETT_BROWSER_APP is slot 2 with value 3; each constant's label is what toString returns.
 */
package MTT;

public final class E_Tips_Type {
    private int value;
    private String label = new String();
    private static E_Tips_Type[] VALUES = new E_Tips_Type[3];

    private E_Tips_Type(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final E_Tips_Type ETT_BROWSER_INNER = new E_Tips_Type(0, 1, "ETT_BROWSER_INNER");
    public static final E_Tips_Type ETT_BROWSER_OUTER = new E_Tips_Type(1, 2, "ETT_BROWSER_OUTER");
    public static final E_Tips_Type ETT_BROWSER_APP = new E_Tips_Type(2, 3, "ETT_BROWSER_APP");
}
