/*
 * Three wait-push constants, each holding an integer value equal to its slot index plus a label
 * that toString returns; getValue exposes the integer.
 */
package MTT;

public final class EWaitPushType {
    private int value;
    private String label = new String();
    /**
     * Declared above the constants so the array already exists when their initialisers run the
     * constructor; its size must cover every index passed in.
     */
    private static EWaitPushType[] VALUES = new EWaitPushType[3];

    private EWaitPushType(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    public int getValue()
    {
    	return value;
    }
    
    @Override
    public String toString() {
        return label;
    }

    public static final EWaitPushType USE_WAITPUSHTIME = new EWaitPushType(0, 0, "USE_WAITPUSHTIME");
    public static final EWaitPushType USE_OLD = new EWaitPushType(1, 1, "USE_OLD");
    public static final EWaitPushType CANCEL_PUSH = new EWaitPushType(2, 2, "CANCEL_PUSH");
}
