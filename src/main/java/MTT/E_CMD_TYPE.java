/*
 * Seven command-type constants for push fetch and report packets, each with matching index and
 * value 0–6 and a label equal to its field name. The private constructor fills VALUES at the given
 * index, so the array holds exactly these seven. Adding a constant needs the array size raised
 * first, or class initialisation fails with an index error.
 */
package MTT;

public final class E_CMD_TYPE {
    private int value;
    private String label = new String();
    private static E_CMD_TYPE[] VALUES = new E_CMD_TYPE[7];

    private E_CMD_TYPE(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }
    //push消息merge包；内容为一系列PushNews
    public static final E_CMD_TYPE E_CT_NOTIFY_MERGER_PACKAGE = new E_CMD_TYPE(0, 0, "E_CT_NOTIFY_MERGER_PACKAGE");
    //push消息拉取请求包
    public static final E_CMD_TYPE E_CT_PUSH_REQ = new E_CMD_TYPE(1, 1, "E_CT_PUSH_REQ");
    //push消息拉取回包
    public static final E_CMD_TYPE E_CT_PUSH_RSP = new E_CMD_TYPE(2, 2, "E_CT_PUSH_RSP");

    //手机tea加密版CMD，push消息拉取请求包
    public static final E_CMD_TYPE E_CT_PUSH_REQ_TEA_1 = new E_CMD_TYPE(3, 3, "E_CT_PUSH_REQ_TEA_1");
    //手机tea加密版CMD，push消息拉取回包
    public static final E_CMD_TYPE E_CT_PUSH_RSP_TEA_1 = new E_CMD_TYPE(4, 4, "E_CT_PUSH_RSP_TEA_1");
    //手机tea加密版CMD，上报请求包
    public static final E_CMD_TYPE E_CT_REPORT_REQ_TEA_1 = new E_CMD_TYPE(5, 5, "E_CT_REPORT_REQ_TEA_1");
    //手机tea加密版CMD，上报回包
    public static final E_CMD_TYPE E_CT_REPORT_RSP_TEA_1 = new E_CMD_TYPE(6, 6, "E_CT_REPORT_RSP_TEA_1");
}
