/*
 * Two icon-type constants marking whether the icon field carries raw icon data or a URL, with
 * index and value 0 and 1; each construction registers the instance in VALUES.
 */
package MTT;

//消息Icon类型
public final class E_ICON_TYPE {
    private int value;
    private String label = new String();
    private static E_ICON_TYPE[] VALUES = new E_ICON_TYPE[2];

    private E_ICON_TYPE(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }
    //iicon为图标的数据
    public static final E_ICON_TYPE EIT_ICON_DATA = new E_ICON_TYPE(0, 0, "EIT_ICON_DATA");
    //iicon为图标的访问Url
    public static final E_ICON_TYPE EIT_ICON_URL = new E_ICON_TYPE(1, 1, "EIT_ICON_URL");
}
