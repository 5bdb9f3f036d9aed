/*
 * Defines a fixed set of five error constants, each with a slot index, a numeric code and a
 * message, and records every constant in a private array at its index.
 */
package MTT;

final public class ProfileError {
    /**
     * This must be declared before the constants: static initializers run in textual order, so
     * moving it below them would leave it null when the constructors store into it.
     */
    private static ProfileError[] instances = new ProfileError[5];
    public static final ProfileError success = new ProfileError(0, 0, "SUCC");
    public static final ProfileError sysErr  = new ProfileError(1, -1, "SYSERR");
    public static final ProfileError authErr = new ProfileError(2, -2, "AUTHERR");
    public static final ProfileError reqErr  = new ProfileError(3, -3, "REQERR");
    public static final ProfileError repeatErr   = new ProfileError(4, -4, "REPEATERR");

    private String message = new String();
    private int code;

    private ProfileError(int index, int code, String message) {
        this.message = message;
        this.code = code;
        ProfileError.instances[index] = this;
    }

    @Override
    public String toString() {
        return this.message;
    }
}
