/*
 * Five notify return codes with values −3 to 1. The three negative ones carry ERR labels, 0 is
 * SUCC and 1 is CLOSE. The VALUES slot is value plus 3, e.g. ENRC_NOTIFY_SUCC sits at slot 3 with
 * value 0, so the array is ordered by ascending value.
 */
package MTT;

public final class E_NOTIFY_RTN_CODE {
    private int value;
    private String label = new String();
    private static E_NOTIFY_RTN_CODE[] VALUES = new E_NOTIFY_RTN_CODE[5];

    private E_NOTIFY_RTN_CODE(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final E_NOTIFY_RTN_CODE ENRC_NOTIFY_MINIBODYERR = new E_NOTIFY_RTN_CODE(0, -3, "ENRC_NOTIFY_MINIBODYERR");
    public static final E_NOTIFY_RTN_CODE ENRC_NOTIFY_PARAMERR = new E_NOTIFY_RTN_CODE(1, -2, "ENRC_NOTIFY_PARAMERR");
    public static final E_NOTIFY_RTN_CODE ENRC_NOTIFY_SYSERR = new E_NOTIFY_RTN_CODE(2, -1, "ENRC_NOTIFY_SYSERR");
    public static final E_NOTIFY_RTN_CODE ENRC_NOTIFY_SUCC = new E_NOTIFY_RTN_CODE(3, 0, "ENRC_NOTIFY_SUCC");
    public static final E_NOTIFY_RTN_CODE ENRC_NOTIFY_CLOSE = new E_NOTIFY_RTN_CODE(4, 1, "ENRC_NOTIFY_CLOSE");
}
