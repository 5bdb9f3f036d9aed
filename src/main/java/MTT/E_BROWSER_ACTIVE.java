/*
 * Two constants, EBA_IS_BACKSTAGE and EBA_IS_ACTIVE, with index and value 0 and 1; each
 * construction registers itself in VALUES, toString returns the label, and value has no accessor
 * here.
 */
package MTT;

public final class E_BROWSER_ACTIVE {
    private int value;
    private String label = new String();
    private static E_BROWSER_ACTIVE[] VALUES = new E_BROWSER_ACTIVE[2];

    private E_BROWSER_ACTIVE(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final E_BROWSER_ACTIVE EBA_IS_BACKSTAGE = new E_BROWSER_ACTIVE(0, 0, "EBA_IS_BACKSTAGE");
    public static final E_BROWSER_ACTIVE EBA_IS_ACTIVE = new E_BROWSER_ACTIVE(1, 1, "EBA_IS_ACTIVE");
}
