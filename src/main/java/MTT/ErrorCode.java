/*
 * Three error codes whose integer value doubles as their VALUES slot, so values must stay within
 * 0–2 or construction fails with an array index error during class initialisation.
 */
package MTT;

public final class ErrorCode {
    private int value;
    private String label = new String();
    private static ErrorCode[] VALUES = new ErrorCode[3];

    private ErrorCode(int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[v] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final ErrorCode ERROR_PROTOCOL = new ErrorCode(0, "ERROR_PROTOCOL");
    public static final ErrorCode ERROR_REFUSE_REQUEST = new ErrorCode(1, "ERROR_REFUSE_REQUEST");
    public static final ErrorCode ERROR_UNSUPPORTED_VERSION = new ErrorCode(2, "ERROR_UNSUPPORTED_VERSION");
}
