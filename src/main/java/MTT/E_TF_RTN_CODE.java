/*
 * Six return codes from −4 to 1, with slot equal to value plus 4: EARC_TF_FREQOVER is slot 0,
 * value −4, and EARC_TF_SUCCNOTIFY is slot 5, value 1. The four negative values carry error-style
 * labels, 0 is SUCC, and the single positive one is SUCCNOTIFY.
 */
package MTT;

public final class E_TF_RTN_CODE {
    private int value;
    private String label = new String();
    private static E_TF_RTN_CODE[] VALUES = new E_TF_RTN_CODE[6];

    private E_TF_RTN_CODE(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final E_TF_RTN_CODE EARC_TF_FREQOVER = new E_TF_RTN_CODE(0, -4, "EARC_TF_FREQOVER");
    public static final E_TF_RTN_CODE EARC_TF_PARAMERR = new E_TF_RTN_CODE(1, -3, "EARC_TF_PARAMERR");
    public static final E_TF_RTN_CODE EARC_TF_NOTEXIST = new E_TF_RTN_CODE(2, -2, "EARC_TF_NOTEXIST");
    public static final E_TF_RTN_CODE EARC_TF_SYSERR = new E_TF_RTN_CODE(3, -1, "EARC_TF_SYSERR");
    public static final E_TF_RTN_CODE EARC_TF_SUCC = new E_TF_RTN_CODE(4, 0, "EARC_TF_SUCC");
    public static final E_TF_RTN_CODE EARC_TF_SUCCNOTIFY = new E_TF_RTN_CODE(5, 1, "EARC_TF_SUCCNOTIFY");
}
