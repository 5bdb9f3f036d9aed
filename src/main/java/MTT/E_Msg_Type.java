/*
 * Three message-type constants whose values start at 1 while their VALUES slots start at 0, so
 * slot equals value minus one; e.g. EMT_APP_MSG sits at slot 1 with value 2.
 */
package MTT;

public final class E_Msg_Type {
    private int value;
    private String label = new String();
    private static E_Msg_Type[] VALUES = new E_Msg_Type[3];

    private E_Msg_Type(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final E_Msg_Type EMT_TIPS_MSG = new E_Msg_Type(0, 1, "EMT_TIPS_MSG");
    public static final E_Msg_Type EMT_APP_MSG = new E_Msg_Type(1, 2, "EMT_APP_MSG");
    public static final E_Msg_Type EMT_CHGICON_MSG = new E_Msg_Type(2, 3, "EMT_CHGICON_MSG");
}
