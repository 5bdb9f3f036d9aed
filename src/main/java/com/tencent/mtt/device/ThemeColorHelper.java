package com.tencent.mtt.device;

public class ThemeColorHelper {
    /**
     * Pixel offsets are read once at class load, so ResourceUtils' activity must already exist by
     * then.
     */
    public static final int dimenId01 = ResourceUtils.getDimension(2131362037);
    public static final int dimenId02 = ResourceUtils.getDimension(2131362039);
    public static final int dimenId03 = ResourceUtils.getDimension(2131362040);
    public static final int dimenId04 = ResourceUtils.getDimension(2131362041);
    public static final int dimenId05 = ResourceUtils.getDimension(2131362043);
    public static final int dimenId06 = ResourceUtils.getDimension(2131362044);
    public static final int dimenId07 = ResourceUtils.getDimension(2131362045);
    public static final int dimenId08 = ResourceUtils.getDimension(2131362047);
    public static final int dimenId09 = ResourceUtils.getDimension(2131362048);
    public static final int dimenId10 = ResourceUtils.getDimension(2131362049);
    public static final int dimenId11 = ResourceUtils.getDimension(2131362050);
    public static final int dimenId12 = ResourceUtils.getDimension(2131362051);
    public static final int dimenId13 = ResourceUtils.getDimension(2131362052);
    public static final int dimenId14 = ResourceUtils.getDimension(2131362053);
    public static final int dimenId15 = ResourceUtils.getDimension(2131362054);
    public static final int dimenId16 = ResourceUtils.getDimension(2131362055);
    public static final int dimenId17 = ResourceUtils.getDimension(2131362056);
    public static final int dimenId18 = ResourceUtils.getDimension(2131362057);
    public static final int dimenId19 = ResourceUtils.getDimension(2131361889);
    public static final int dimenId20 = ResourceUtils.getDimension(2131361890);

    /**
     * Replaces the top byte with alpha and keeps RGB; only the low 8 bits of alpha count. For
     * example, withAlpha(0xFF336699, 0x80) gives 0x80336699.
     */
    public static int withAlpha(int argb, int alpha) {
        alpha &= 0xff;
        return (argb & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Composites pat over main, weighting each channel by pat's alpha; main's alpha is ignored and
     * the result is always opaque. For example, pat 0x80FFFFFF over 0xFF000000 gives b1=128 and
     * each channel (127*0+128*255)/255=128, so 0xFF808080.
     */
    public static int blendColors(int main, int pat) {
        int b1 = (pat >> 24) & 0xff;
        int b2 = 255 - b1;
        return (((b2 * ((main >> 16) & 0xff) + b1 * ((pat >> 16) & 0xff)) / 255) << 16) | 0xff000000
                | (((b2 * ((main >> 8) & 0xff) + ((pat >> 8) & 0xff) * b1) / 255) << 8)
                | (b2 * (main & 0xff) + b1 * (pat & 0xff)) / 255;
    }
}
