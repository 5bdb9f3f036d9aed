/*
 * Two report-item flags with values 1 and 2, stored at VALUES slots 0 and 1, so slot is value
 * minus one; e.g. EURIF_CELLID_DATA sits at slot 1 with value 2.
 */
package MTT;

public final class E_USER_REPORT_ITEM_FLAG {
    private int value;
    private String label = new String();
    private static E_USER_REPORT_ITEM_FLAG[] VALUES = new E_USER_REPORT_ITEM_FLAG[2];

    private E_USER_REPORT_ITEM_FLAG(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final E_USER_REPORT_ITEM_FLAG EURIF_LBS_KEYDATA = new E_USER_REPORT_ITEM_FLAG(0, 1, "EURIF_LBS_KEYDATA");
    public static final E_USER_REPORT_ITEM_FLAG EURIF_CELLID_DATA = new E_USER_REPORT_ITEM_FLAG(1, 2, "EURIF_CELLID_DATA");
}
