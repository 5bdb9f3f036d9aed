/*
 * Seven constants, labels kept exactly as spelled, each with identical index and value from 0 to
 * 6, E_UNKNOW holding 0. Every construction registers itself in VALUES, which has exactly seven
 * slots; toString returns the label, and value has no public getter in this class.
 */
package MTT;

public final class E_READBUSS {
    private int value;
    private String label = new String();
    private static E_READBUSS[] VALUES = new E_READBUSS[7];

    private E_READBUSS(int index, int v, String label) {
        this.label = label;
        this.value = v;
        VALUES[index] = this;
    }

    @Override
    public String toString() {
        return label;
    }

    public static final E_READBUSS E_UNKNOW = new E_READBUSS(0, 0, "E_UNKNOW");
    public static final E_READBUSS E_LIGHT = new E_READBUSS(1, 1, "E_LIGHT");
    public static final E_READBUSS E_RIL = new E_READBUSS(2, 2, "E_RIL");
    public static final E_READBUSS E_ANDROID = new E_READBUSS(3, 3, "E_ANDROID");
    public static final E_READBUSS E_IPOHNE = new E_READBUSS(4, 4, "E_IPOHNE");
    public static final E_READBUSS E_IPAD = new E_READBUSS(5, 5, "E_IPAD");
    public static final E_READBUSS E_APAD = new E_READBUSS(6, 6, "E_APAD");
}
