/*
 * An enum-style pair of statistic types. Each constant registers itself in __values at its index
 * and reports its description from toString.
 */
package MTT;

public final class STATTYPE {

    private STATTYPE(int index, int value, String desc) {
        description = desc;
        this.value = value;
        __values[index] = this;
    }

    @Override
    public String toString() {
        return description;
    }

    private String description = new String();
    private int value;
    /**
     * The array is declared ahead of PV and SPECIAL so that it exists before their constructors
     * write into it.
     */
    private static STATTYPE[] __values = new STATTYPE[2];
    public final static STATTYPE PV = new STATTYPE(0, 0, "STAT_PV");
    public final static STATTYPE SPECIAL = new STATTYPE(1, 1, "STAT_SPECIAL");
}
