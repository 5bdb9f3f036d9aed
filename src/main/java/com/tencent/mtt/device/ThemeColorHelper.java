/*
 * Holds pixel dimensions read once at class load, plus helpers that set a color's alpha or blend
 * one color over another.
 */
package com.tencent.mtt.device;

import com.tencent.mtt.R;

public class ThemeColorHelper {
    /**
     * Each value comes from ResourceUtils.getDimension when this class first loads, so
     * ResourceUtils must be usable by then, and the numbers stay fixed for the process.
     */
    public static final int dimenId01 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id01);
    public static final int dimenId02 = ResourceUtils.getDimension(R.dimen.search_item_view_right_button_text_size);
    public static final int dimenId03 = ResourceUtils.getDimension(R.dimen.search_item_view_left_button_text_size);
    public static final int dimenId04 = ResourceUtils.getDimension(R.dimen.sprite_item_label_text_size);
    public static final int dimenId05 = ResourceUtils.getDimension(R.dimen.start_page_view_i);
    public static final int dimenId06 = ResourceUtils.getDimension(R.dimen.app_item_view_small_text_size);
    public static final int dimenId07 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07);
    public static final int dimenId08 = ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size);
    public static final int dimenId09 = ResourceUtils.getDimension(R.dimen.app_item_view_title_text_size);
    public static final int dimenId10 = ResourceUtils.getDimension(R.dimen.file_utils_dialog_add_text_item_with_resources);
    public static final int dimenId11 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id11);
    public static final int dimenId12 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id12);
    public static final int dimenId13 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id13);
    public static final int dimenId14 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id14);
    public static final int dimenId15 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id15);
    public static final int dimenId16 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id16);
    public static final int dimenId17 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id17);
    public static final int dimenId18 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id18);
    public static final int dimenId19 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id19);
    public static final int dimenId20 = ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id20);

    /**
     * Replaces the top byte with alpha and keeps RGB; only the low 8 bits of alpha count. For
     * example, withAlpha(0xFF336699, 0x80) gives 0x80336699.
     */
    public static int withAlpha(int argb, int alpha) {
        alpha &= 0xff;
        return (argb & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Blends pat over main, with pat's alpha as the weight and main's RGB for the rest; main's
     * alpha is ignored and the result is always opaque. For example, main 0xFF0000FF with pat
     * 0x80FF0000 gives weights 128 and 127, so red is 128, green 0 and blue 127, making
     * 0xFF80007F.
     */
    public static int blendColors(int main, int pat) {
        // b1 is pat's alpha and b2 the remaining weight; the two always sum to 255.
        int b1 = (pat >> 24) & 0xff;
        int b2 = 255 - b1;
        // Integer division by 255 truncates each channel.
        return (((b2 * ((main >> 16) & 0xff) + b1 * ((pat >> 16) & 0xff)) / 255) << 16) | 0xff000000
                | (((b2 * ((main >> 8) & 0xff) + ((pat >> 8) & 0xff) * b1) / 255) << 8)
                | (b2 * (main & 0xff) + b1 * (pat & 0xff)) / 255;
    }
}
