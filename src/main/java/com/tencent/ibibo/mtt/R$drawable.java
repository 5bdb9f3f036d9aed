/*
 * Maps drawable resource names to the int IDs that Android's Resources lookups take, using
 * compile-time constants only. The IDs share the 0x7f package byte with the color table but carry
 * type byte 0x02, so a drawable ID can never equal a color ID even when the names match. Fields
 * appear in name order, and entry indices 0x0000 to 0x01d5 rise in that same order. Six fields
 * scattered through the list take the trailing entries 0x01d6 to 0x01db instead. With no methods
 * or state, nothing depends on call order.
 */
package com.tencent.ibibo.mtt;

/**
 * Final, with static final int fields only, and javac inlines each value into the classes that
 * read it, so those classes need a rebuild after any number here changes. There are 476 constants
 * over entries 0x0000 to 0x01db, which also holds 476 slots. An ID has to go through a lookup such
 * as Resources.getDrawable to become a Drawable; a number that does not match the packaged table
 * makes that lookup throw Resources.NotFoundException or yield a different resource.
 */
public final class R$drawable {
  /**
   * Worked example: entry 0 combined with package 0x7f and type 0x02 gives 0x7f020000, which is
   * 2,130,837,504. That makes the lowest drawable ID nonzero and positive, as is every ID here.
   */
  public static final int add_bookmark_enter_bg = 0x7f020000;
  public static final int add_fastlink_tab_bg = 0x7f020001;
  public static final int add_fastlink_tab_normal = 0x7f020002;
  public static final int add_fastlink_tab_selected = 0x7f020003;
  public static final int add_fastlink_tab_sep_line = 0x7f020004;
  /**
   * The three add_speeddial_button fields take consecutive entries 0x0005 to 0x0007 simply because
   * their names sort next to each other. The two add_speeddial_vertial_seperator fields likewise
   * sit at 0x000b and 0x000c.
   */
  public static final int add_speeddial_button = 0x7f020005;
  public static final int add_speeddial_button_bg = 0x7f020006;
  public static final int add_speeddial_button_press = 0x7f020007;
  public static final int add_speeddial_input = 0x7f020008;
  public static final int add_speeddial_input_night = 0x7f020009;
  public static final int add_speeddial_title = 0x7f02000a;
  public static final int add_speeddial_vertial_seperator = 0x7f02000b;
  public static final int add_speeddial_vertial_seperator_select = 0x7f02000c;
  public static final int adrbar_btn_arrow_bottomright = 0x7f02000d;
  public static final int app_icon_barcode = 0x7f02000e;
  public static final int application_icon = 0x7f02000f;
  /**
   * The thirteen barcode_ drawables fill 0x0010 to 0x001c. They are unrelated to the barcode_
   * colors, which carry type byte 0x0c.
   */
  public static final int barcode_btn_cancel = 0x7f020010;
  public static final int barcode_light = 0x7f020011;
  public static final int barcode_light_pressed = 0x7f020012;
  public static final int barcode_page_bkg = 0x7f020013;
  public static final int barcode_page_favicon = 0x7f020014;
  public static final int barcode_page_favicon_bkg = 0x7f020015;
  public static final int barcode_page_img_bkg_normal = 0x7f020016;
  public static final int barcode_page_img_bkg_pressed = 0x7f020017;
  public static final int barcode_recognize_bkg = 0x7f020018;
  public static final int barcode_recognize_progress = 0x7f020019;
  public static final int barcode_result_bkg = 0x7f02001a;
  public static final int barcode_scan_line = 0x7f02001b;
  public static final int barcode_splash = 0x7f02001c;
  public static final int base_tab_list_line_horizon = 0x7f02001d;
  public static final int beginner_home_read_icon = 0x7f02001e;
  public static final int beginner_home_read_tips = 0x7f02001f;
  /**
   * beginner_page_01 to beginner_page_05 hold consecutive entries 0x0020 to 0x0024. The class
   * declares no array or range for them, so any code that steps from one to the next depends only
   * on these literal values staying consecutive.
   */
  public static final int beginner_page_01 = 0x7f020020;
  public static final int beginner_page_02 = 0x7f020021;
  public static final int beginner_page_03 = 0x7f020022;
  public static final int beginner_page_04 = 0x7f020023;
  public static final int beginner_page_05 = 0x7f020024;
  public static final int bookmark_watermark = 0x7f020025;
  public static final int bottom_selected_line_web = 0x7f020026;
  /**
   * The seventeen browser_ drawables fill 0x0027 to 0x0037, and clip_win_bkg follows them at
   * 0x0038.
   */
  public static final int browser_alertdialog_checkbox_bg = 0x7f020027;
  public static final int browser_alertdialog_title_bg = 0x7f020028;
  public static final int browser_base_alert_radio_button_checked = 0x7f020029;
  public static final int browser_base_alert_radio_button_normal = 0x7f02002a;
  public static final int browser_base_item_dark_color_selector_bg = 0x7f02002b;
  public static final int browser_base_item_light_color_selector_bg = 0x7f02002c;
  public static final int browser_base_line_divider = 0x7f02002d;
  public static final int browser_base_popup_item_bg = 0x7f02002e;
  public static final int browser_base_popup_menu_bg = 0x7f02002f;
  public static final int browser_base_popup_menu_bg_pressed = 0x7f020030;
  public static final int browser_copy_words_menu_text_bg = 0x7f020031;
  public static final int browser_footer_bg = 0x7f020032;
  public static final int browser_input_context_menu_bg = 0x7f020033;
  public static final int browser_menu_vertical_divider = 0x7f020034;
  public static final int browser_title_urlmatch_bg = 0x7f020035;
  public static final int browser_urlmenu_headbar_bg = 0x7f020036;
  public static final int browser_webview_copywords_magnifier = 0x7f020037;
  public static final int clip_win_bkg = 0x7f020038;
  /**
   * The common_ drawables cover 21 entries from 0x0039 (common_btn_blue) to 0x004d
   * (common_title_flag).
   */
  public static final int common_btn_blue = 0x7f020039;
  public static final int common_btn_gray = 0x7f02003a;
  public static final int common_btn_green = 0x7f02003b;
  public static final int common_btn_loading_bkg = 0x7f02003c;
  public static final int common_btn_loading_progress = 0x7f02003d;
  public static final int common_btn_pressed_mask = 0x7f02003e;
  public static final int common_btn_white = 0x7f02003f;
  public static final int common_desktop_icon = 0x7f020040;
  public static final int common_icon_barcode = 0x7f020041;
  public static final int common_icon_download_downloading = 0x7f020042;
  public static final int common_icon_download_error = 0x7f020043;
  public static final int common_icon_download_finished = 0x7f020044;
  public static final int common_icon_go = 0x7f020045;
  public static final int common_icon_user_default_unlogin = 0x7f020046;
  public static final int common_icon_voice = 0x7f020047;
  public static final int common_line_horizontal = 0x7f020048;
  public static final int common_progress_blue = 0x7f020049;
  public static final int common_star_gray = 0x7f02004a;
  public static final int common_star_semi = 0x7f02004b;
  public static final int common_star_yellow = 0x7f02004c;
  public static final int common_title_flag = 0x7f02004d;
  public static final int dialog_tab_bg = 0x7f02004e;
  /**
   * The thirteen download_ drawables span 0x004f to 0x005b. The filesystem_icon_ block follows at
   * 0x005e to 0x0069, after edit_bg and fast_scroller.
   */
  public static final int download_color_roundcorner_bkg = 0x7f02004f;
  public static final int download_dotline = 0x7f020050;
  public static final int download_dowloading = 0x7f020051;
  public static final int download_failed = 0x7f020052;
  public static final int download_file_explore_safe_tips = 0x7f020053;
  public static final int download_go_arrow = 0x7f020054;
  public static final int download_go_bkg = 0x7f020055;
  public static final int download_gradient_roundcorner_bkg = 0x7f020056;
  public static final int download_notification_bkg = 0x7f020057;
  public static final int download_notification_progress_bkg = 0x7f020058;
  public static final int download_notification_progress_normal = 0x7f020059;
  public static final int download_paused = 0x7f02005a;
  public static final int download_waiting = 0x7f02005b;
  public static final int edit_bg = 0x7f02005c;
  public static final int fast_scroller = 0x7f02005d;
  public static final int filesystem_icon_apk = 0x7f02005e;
  public static final int filesystem_icon_file = 0x7f02005f;
  public static final int filesystem_icon_folder_apk = 0x7f020060;
  public static final int filesystem_icon_folder_media = 0x7f020061;
  public static final int filesystem_icon_folder_pic = 0x7f020062;
  public static final int filesystem_icon_folder_qbs = 0x7f020063;
  public static final int filesystem_icon_movie = 0x7f020064;
  public static final int filesystem_icon_music = 0x7f020065;
  public static final int filesystem_icon_pdf = 0x7f020066;
  public static final int filesystem_icon_photo = 0x7f020067;
  public static final int filesystem_icon_qbs = 0x7f020068;
  public static final int filesystem_icon_rar = 0x7f020069;
  public static final int h5video_loading_fg_normal = 0x7f02006a;
  public static final int history_bg = 0x7f02006b;
  public static final int history_day_normal = 0x7f02006c;
  public static final int history_day_pressed = 0x7f02006d;
  public static final int history_icon_normal = 0x7f02006e;
  public static final int history_watermark = 0x7f02006f;
  /**
   * The home_ drawables run 26 entries from 0x0070 to 0x0089. homewindow_bg on the line after them
   * does not continue this run.
   */
  public static final int home_fastlink_default_icon = 0x7f020070;
  public static final int home_fastlink_install_text_bkg = 0x7f020071;
  public static final int home_fastlink_new = 0x7f020072;
  public static final int home_fastlink_send_to_desktop_icon = 0x7f020073;
  public static final int home_folder_read_add = 0x7f020074;
  public static final int home_folder_read_arrow = 0x7f020075;
  public static final int home_folder_read_arrow_for_mx2 = 0x7f020076;
  public static final int home_folder_read_bkg = 0x7f020077;
  public static final int home_folder_read_bkg_shadow = 0x7f020078;
  public static final int home_folder_read_bottom_shadow = 0x7f020079;
  public static final int home_folder_read_btn_normal = 0x7f02007a;
  public static final int home_folder_read_btn_pressed = 0x7f02007b;
  public static final int home_folder_read_empty = 0x7f02007c;
  public static final int home_folder_read_icon = 0x7f02007d;
  public static final int home_folder_read_title_bottom_shadow = 0x7f02007e;
  public static final int home_folder_read_top_shadow = 0x7f02007f;
  public static final int home_nav_dotted_hor_2_2 = 0x7f020080;
  public static final int home_nav_dotted_ver_2_2 = 0x7f020081;
  public static final int home_nav_folder_bkg = 0x7f020082;
  public static final int home_nav_folder_title_dot = 0x7f020083;
  public static final int home_nav_frequent_default_icon = 0x7f020084;
  public static final int home_nav_frequent_read_icon = 0x7f020085;
  public static final int home_nav_link_hot = 0x7f020086;
  public static final int home_nav_link_new = 0x7f020087;
  public static final int home_nav_link_rec = 0x7f020088;
  public static final int home_nav_push_barnner_close = 0x7f020089;
  /**
   * homewindow_bg holds 0x01db = 475, the highest entry, which gives a full ID of 2,130,837,979.
   * The next field, image_viewer_details, takes 0x008a, the entry directly after the home_ block,
   * so the name-ordered sequence skips this field.
   */
  public static final int homewindow_bg = 0x7f0201db;
  public static final int image_viewer_details = 0x7f02008a;
  public static final int image_viewer_save = 0x7f02008b;
  public static final int image_viewer_share = 0x7f02008c;
  public static final int input_method_ext_bar_bkg = 0x7f02008d;
  public static final int input_method_ext_bar_pressed = 0x7f02008e;
  public static final int input_method_ext_bar_sep_line = 0x7f02008f;
  /**
   * line holds trailing entry 0x01d7. list_selector_pressed below continues the name-ordered run
   * at 0x0090, directly after input_method_ext_bar_sep_line at 0x008f.
   */
  public static final int line = 0x7f0201d7;
  public static final int list_selector_pressed = 0x7f020090;
  /**
   * loading at 0x0091 is followed by loading_01 to loading_08 at 0x0092 to 0x0099, so the eight
   * numbered frames sit in one contiguous run right after the base name.
   */
  public static final int loading = 0x7f020091;
  public static final int loading_01 = 0x7f020092;
  public static final int loading_02 = 0x7f020093;
  public static final int loading_03 = 0x7f020094;
  public static final int loading_04 = 0x7f020095;
  public static final int loading_05 = 0x7f020096;
  public static final int loading_06 = 0x7f020097;
  public static final int loading_07 = 0x7f020098;
  public static final int loading_08 = 0x7f020099;
  public static final int longtext_input_dialog_shadow = 0x7f02009a;
  /**
   * The mttapp_ drawables take 0x009b to 0x00a6, and page_down_pressed and page_up_pressed follow
   * them at 0x00a7 and 0x00a8.
   */
  public static final int mttapp_list_icon_hot = 0x7f02009b;
  public static final int mttapp_list_icon_new = 0x7f02009c;
  public static final int mttapp_search_inputgroup_bkg = 0x7f02009d;
  public static final int mttapp_start_adv_default = 0x7f02009e;
  public static final int mttapp_start_adv_indicator = 0x7f02009f;
  public static final int mttapp_start_menubar_read_bkg = 0x7f0200a0;
  public static final int mttapp_start_read_default_bkg = 0x7f0200a1;
  public static final int mttapp_start_tab_read_bkg = 0x7f0200a2;
  public static final int mttapp_start_tab_read_bkg_focus = 0x7f0200a3;
  public static final int mttapp_titlebar_bkg = 0x7f0200a4;
  public static final int mttapp_titlebar_search_read_normal = 0x7f0200a5;
  public static final int mttapp_titlebar_search_read_pressed = 0x7f0200a6;
  public static final int page_down_pressed = 0x7f0200a7;
  public static final int page_up_pressed = 0x7f0200a8;
  public static final int popup_delimiter_line_vertical = 0x7f0200a9;
  /**
   * The 23 popup_icon_ drawables fill 0x00aa to 0x00c0. popup_delimiter_line_vertical sits just
   * before them at 0x00a9, and popup_item_line and popup_title_line just after at 0x00c1 and
   * 0x00c2.
   */
  public static final int popup_icon_addto_bookmark = 0x7f0200aa;
  public static final int popup_icon_addto_desk = 0x7f0200ab;
  public static final int popup_icon_addto_fastlink = 0x7f0200ac;
  public static final int popup_icon_clipboard = 0x7f0200ad;
  public static final int popup_icon_copy_link = 0x7f0200ae;
  public static final int popup_icon_delete = 0x7f0200af;
  public static final int popup_icon_delete_bookmark = 0x7f0200b0;
  public static final int popup_icon_expand_edittext = 0x7f0200b1;
  public static final int popup_icon_image_info = 0x7f0200b2;
  public static final int popup_icon_image_more = 0x7f0200b3;
  public static final int popup_icon_image_qrcode = 0x7f0200b4;
  public static final int popup_icon_image_save = 0x7f0200b5;
  public static final int popup_icon_image_share = 0x7f0200b6;
  public static final int popup_icon_image_show = 0x7f0200b7;
  public static final int popup_icon_open_back = 0x7f0200b8;
  public static final int popup_icon_open_new = 0x7f0200b9;
  public static final int popup_icon_paste = 0x7f0200ba;
  public static final int popup_icon_select_all = 0x7f0200bb;
  public static final int popup_icon_select_copy = 0x7f0200bc;
  public static final int popup_icon_select_inputmethod = 0x7f0200bd;
  public static final int popup_icon_share = 0x7f0200be;
  public static final int popup_icon_show_image = 0x7f0200bf;
  public static final int popup_icon_textsize = 0x7f0200c0;
  public static final int popup_item_line = 0x7f0200c1;
  public static final int popup_title_line = 0x7f0200c2;
  public static final int push_tips_close_btn = 0x7f0200c3;
  public static final int push_tips_close_btn_press = 0x7f0200c4;
  public static final int qqmarket_poplist_bottom_shadow = 0x7f0200c5;
  public static final int read_error_network = 0x7f0200c6;
  public static final int read_pic_content_back = 0x7f0200c7;
  public static final int read_pic_content_multiwindow = 0x7f0200c8;
  public static final int read_pic_toolbar_bkg = 0x7f0200c9;
  /**
   * The six safe_file_icon_ drawables take 0x00ca to 0x00cf and the four safe_url_ drawables
   * 0x00d0 to 0x00d3. Each base name is kept as it stands; only the suffix tells neighbouring
   * entries apart, as with safe_file_icon_pimsecure and its _big variant.
   */
  public static final int safe_file_icon_hazard = 0x7f0200ca;
  public static final int safe_file_icon_pimsecure = 0x7f0200cb;
  public static final int safe_file_icon_pimsecure_big = 0x7f0200cc;
  public static final int safe_file_icon_prudent = 0x7f0200cd;
  public static final int safe_file_icon_safety = 0x7f0200ce;
  public static final int safe_file_icon_unknown = 0x7f0200cf;
  public static final int safe_url_icon_danger = 0x7f0200d0;
  public static final int safe_url_icon_pay = 0x7f0200d1;
  public static final int safe_url_icon_safe = 0x7f0200d2;
  public static final int safe_url_pay_bkg = 0x7f0200d3;
  public static final int search_type_arraw_left = 0x7f0200d4;
  public static final int search_type_arraw_right = 0x7f0200d5;
  public static final int selectcopy_bkg_down = 0x7f0200d6;
  public static final int selectcopy_bkg_up = 0x7f0200d7;
  public static final int setting_about_browser_logo = 0x7f0200d8;
  public static final int setting_common_line = 0x7f0200d9;
  public static final int setting_default_browser = 0x7f0200da;
  public static final int setting_default_browser_41 = 0x7f0200db;
  public static final int setting_default_browser_clear = 0x7f0200dc;
  public static final int setting_radio_btn_on = 0x7f0200dd;
  public static final int setting_update = 0x7f0200de;
  public static final int setting_update_dialog_icon = 0x7f0200df;
  public static final int setting_update_version_comment_line = 0x7f0200e0;
  /**
   * Each share_btn_ name comes as a triple of base, _normal and _pressed on consecutive entries.
   * For this one they are 0x00e1, 0x00e2 and 0x00e3, and later triples continue in steps of three
   * up to share_btn_xlwb_pressed at 0x00ef.
   */
  public static final int share_btn_qqkj = 0x7f0200e1;
  public static final int share_btn_qqkj_normal = 0x7f0200e2;
  public static final int share_btn_qqkj_pressed = 0x7f0200e3;
  public static final int share_btn_tl = 0x7f0200e4;
  public static final int share_btn_tl_normal = 0x7f0200e5;
  public static final int share_btn_tl_pressed = 0x7f0200e6;
  public static final int share_btn_txwb = 0x7f0200e7;
  public static final int share_btn_txwb_normal = 0x7f0200e8;
  public static final int share_btn_txwb_pressed = 0x7f0200e9;
  public static final int share_btn_wx = 0x7f0200ea;
  public static final int share_btn_wx_normal = 0x7f0200eb;
  public static final int share_btn_wx_pressed = 0x7f0200ec;
  public static final int share_btn_xlwb = 0x7f0200ed;
  public static final int share_btn_xlwb_normal = 0x7f0200ee;
  public static final int share_btn_xlwb_pressed = 0x7f0200ef;
  public static final int share_dotted_underline = 0x7f0200f0;
  public static final int share_img_divide_line = 0x7f0200f1;
  public static final int share_img_earth = 0x7f0200f2;
  public static final int share_img_outline_bkg = 0x7f0200f3;
  public static final int share_img_select_array = 0x7f0200f4;
  public static final int share_input_area_bkg = 0x7f0200f5;
  public static final int share_progressbar_small = 0x7f0200f6;
  public static final int skin_add = 0x7f0200f7;
  public static final int skin_bottom_bar_bkg = 0x7f0200f8;
  public static final int skin_default_cover = 0x7f0200f9;
  public static final int skin_frame = 0x7f0200fa;
  /**
   * The fourteen speeddial_ drawables fill 0x00fb to 0x0108. speeddial_photos and
   * speeddial_photos_411 are distinct entries, 0x0101 and 0x0102.
   */
  public static final int speeddial_cricket = 0x7f0200fb;
  public static final int speeddial_espn = 0x7f0200fc;
  public static final int speeddial_facebook = 0x7f0200fd;
  public static final int speeddial_gmail = 0x7f0200fe;
  public static final int speeddial_google = 0x7f0200ff;
  public static final int speeddial_news = 0x7f020100;
  public static final int speeddial_photos = 0x7f020101;
  public static final int speeddial_photos_411 = 0x7f020102;
  public static final int speeddial_twitter = 0x7f020103;
  public static final int speeddial_wallpaper_from_one = 0x7f020104;
  public static final int speeddial_wechat = 0x7f020105;
  public static final int speeddial_wiki = 0x7f020106;
  public static final int speeddial_yahoo = 0x7f020107;
  public static final int speeddial_youtube = 0x7f020108;
  public static final int splash_bkg = 0x7f020109;
  public static final int startpage_navfold = 0x7f02010a;
  public static final int startpage_navfold_focused = 0x7f02010b;
  public static final int startpage_navfold_normal = 0x7f02010c;
  public static final int startpage_navunfold = 0x7f02010d;
  public static final int startpage_navunfold_normal = 0x7f02010e;
  /**
   * The theme_ drawables run from 0x010f to 0x0191 in name order. Three of them,
   * theme_adrbar_item_bkg_pressed, theme_home_mask_normal and theme_toolbar_item_bkg_pressed, sit
   * in the trailing entries 0x01d8 to 0x01da rather than inside that run.
   */
  public static final int theme_adrbar_btn_left_added_fg_normal = 0x7f02010f;
  public static final int theme_adrbar_btn_left_canceled_fg_normal = 0x7f020110;
  public static final int theme_adrbar_input_btn_cancel_bkg_normal = 0x7f020111;
  public static final int theme_adrbar_input_btn_clear_fg_normal = 0x7f020112;
  public static final int theme_adrbar_input_btn_go_bkg_normal = 0x7f020113;
  public static final int theme_adrbar_input_btn_mask_pressed = 0x7f020114;
  public static final int theme_adrbar_input_btn_refresh_fg_normal = 0x7f020115;
  public static final int theme_adrbar_input_btn_voice_fg_normal = 0x7f020116;
  public static final int theme_adrbar_input_select_bkg_normal = 0x7f020117;
  public static final int theme_adrbar_input_select_engine_bkg_normal = 0x7f020118;
  public static final int theme_adrbar_input_select_fill_fg_normal = 0x7f020119;
  public static final int theme_adrbar_input_select_website_fg_normal = 0x7f02011a;
  public static final int theme_adrbar_input_select_website_fg_pressed = 0x7f02011b;
  public static final int theme_adrbar_inputbox_bkg_normal = 0x7f02011c;
  public static final int theme_adrbar_inputbox_bkg_pressed = 0x7f02011d;
  /**
   * This drawable holds 0x7f0201d9, while the color with the same name holds 0x7f0c000b. The
   * neighbouring fields carry 0x011d and 0x011e, so this entry breaks their sequence.
   */
  public static final int theme_adrbar_item_bkg_pressed = 0x7f0201d9;
  public static final int theme_arrow_right_fg_normal = 0x7f02011e;
  public static final int theme_arrow_right_fg_pressed = 0x7f02011f;
  public static final int theme_bookmark_list_watermark_bkg_normal = 0x7f020120;
  public static final int theme_checkbox_off_fg_normal = 0x7f020121;
  public static final int theme_checkbox_on_fg_normal = 0x7f020122;
  public static final int theme_delete_fg_normal = 0x7f020123;
  public static final int theme_dialog_bkg_normal = 0x7f020124;
  public static final int theme_dialog_btn_green_bkg_normal = 0x7f020125;
  public static final int theme_dialog_btn_grey_bkg_normal = 0x7f020126;
  public static final int theme_dialog_btn_red_bkg_normal = 0x7f020127;
  public static final int theme_dialog_folder_choose_bkg_normal = 0x7f020128;
  public static final int theme_dialog_separator_line_fg_normal = 0x7f020129;
  public static final int theme_filesystem_list_watermark_bkg_normal = 0x7f02012a;
  public static final int theme_func_info_frame_bkg_normal = 0x7f02012b;
  public static final int theme_history_list_history_watermark_bkg_normal = 0x7f02012c;
  public static final int theme_home_fastlink_btn_add_fg_normal = 0x7f02012d;
  public static final int theme_home_fastlink_btn_edit_complete_fg_normal = 0x7f02012e;
  public static final int theme_home_fastlink_btn_send_desktop_bkg_normal = 0x7f02012f;
  public static final int theme_home_fastlink_btn_send_desktop_bkg_pressed = 0x7f020130;
  /**
   * This field takes trailing entry 0x01da. theme_home_nav_folder_hardware_bkg_normal resumes the
   * run at 0x0131, right after 0x0130 on the line above.
   */
  public static final int theme_home_mask_normal = 0x7f0201da;
  public static final int theme_home_nav_folder_hardware_bkg_normal = 0x7f020131;
  public static final int theme_home_nav_folder_title_closed_bkg_pressed = 0x7f020132;
  public static final int theme_home_nav_folder_title_icon_fg_normal = 0x7f020133;
  public static final int theme_home_nav_folder_title_opened_bkg_pressed = 0x7f020134;
  public static final int theme_icon_checked_fg_normal = 0x7f020135;
  public static final int theme_icon_new_bkg_normal = 0x7f020136;
  public static final int theme_indicator_checked_fg_normal = 0x7f020137;
  public static final int theme_indicator_unchecked_fg_normal = 0x7f020138;
  public static final int theme_large_arrow_down_fg_normal = 0x7f020139;
  public static final int theme_large_arrow_up_fg_normal = 0x7f02013a;
  public static final int theme_list_bookmark_icon_normal = 0x7f02013b;
  public static final int theme_list_folder_icon_normal = 0x7f02013c;
  public static final int theme_list_folder_up_dir_icon_normal = 0x7f02013d;
  public static final int theme_list_item_bkg_pressed = 0x7f02013e;
  public static final int theme_list_item_btn_edit_detail_fg_normal = 0x7f02013f;
  public static final int theme_list_item_btn_edit_fg_normal = 0x7f020140;
  public static final int theme_list_item_btn_move_bkg_normal = 0x7f020141;
  public static final int theme_list_item_btn_move_fg_normal = 0x7f020142;
  public static final int theme_list_item_btn_move_line_activated = 0x7f020143;
  public static final int theme_list_item_movable_bkg_normal = 0x7f020144;
  public static final int theme_loading_fg_normal = 0x7f020145;
  /**
   * The theme_menu_btn_ drawables take consecutive entries 0x0147 to 0x0153.
   * theme_menu_btn_item_bkg_pressed at 0x014c sits among them because its name sorts there.
   */
  public static final int theme_menu_bkg_normal = 0x7f020146;
  public static final int theme_menu_btn_add_bookmark_fg_normal = 0x7f020147;
  public static final int theme_menu_btn_bookmark_fg_normal = 0x7f020148;
  public static final int theme_menu_btn_download_fg_normal = 0x7f020149;
  public static final int theme_menu_btn_exitfullscreen_fg_normal = 0x7f02014a;
  public static final int theme_menu_btn_fullscreen_fg_normal = 0x7f02014b;
  public static final int theme_menu_btn_item_bkg_pressed = 0x7f02014c;
  public static final int theme_menu_btn_lightoff_fg_normal = 0x7f02014d;
  public static final int theme_menu_btn_lighton_fg_normal = 0x7f02014e;
  public static final int theme_menu_btn_more_fg_normal = 0x7f02014f;
  public static final int theme_menu_btn_quit_fg_normal = 0x7f020150;
  public static final int theme_menu_btn_refresh_fg_normal = 0x7f020151;
  public static final int theme_menu_btn_setting_fg_normal = 0x7f020152;
  public static final int theme_menu_btn_tools_default_icon_fg_normal = 0x7f020153;
  public static final int theme_multi_windows_bkg_normal = 0x7f020154;
  public static final int theme_multi_windows_btn_close_fg_normal = 0x7f020155;
  public static final int theme_multi_windows_btn_close_fg_pressed = 0x7f020156;
  public static final int theme_multi_windows_item_bkg_normal = 0x7f020157;
  public static final int theme_multi_windows_item_bkg_pressed = 0x7f020158;
  public static final int theme_multi_windows_toolbar_add_fg_normal = 0x7f020159;
  public static final int theme_page_inputbox_bkg_normal = 0x7f02015a;
  public static final int theme_page_inputbox_bkg_selected = 0x7f02015b;
  public static final int theme_plugin_default_icon_fg_normal = 0x7f02015c;
  public static final int theme_plugin_item_bkg_normal = 0x7f02015d;
  public static final int theme_plugin_item_bottom_bkg_normal = 0x7f02015e;
  public static final int theme_plugin_item_full_bkg_normal = 0x7f02015f;
  public static final int theme_plugin_item_top_bkg_normal = 0x7f020160;
  public static final int theme_plugin_watermark_fg_normal = 0x7f020161;
  public static final int theme_popup_bkg_normal = 0x7f020162;
  public static final int theme_popup_content_bkg_normal = 0x7f020163;
  public static final int theme_popup_item_bkg_pressed = 0x7f020164;
  public static final int theme_popup_item_checked_fg_normal = 0x7f020165;
  public static final int theme_popup_toast_bkg_normal = 0x7f020166;
  public static final int theme_progress_bkg_normal = 0x7f020167;
  public static final int theme_progress_circle_fg_normal = 0x7f020168;
  public static final int theme_progress_fg_normal = 0x7f020169;
  public static final int theme_progress_green_fg_normal = 0x7f02016a;
  public static final int theme_progress_pause_fg_normal = 0x7f02016b;
  public static final int theme_scrollbar_horizontal_fg_normal = 0x7f02016c;
  public static final int theme_scrollbar_vertical_fg_normal = 0x7f02016d;
  public static final int theme_search_fg_normal = 0x7f02016e;
  public static final int theme_search_fg_pressed = 0x7f02016f;
  public static final int theme_setting_block_bkg_normal = 0x7f020170;
  public static final int theme_setting_dialog_more_icon_fg_normal = 0x7f020171;
  public static final int theme_setting_dialog_more_icon_fg_pressed = 0x7f020172;
  public static final int theme_setting_item_line_fg_normal = 0x7f020173;
  public static final int theme_setting_list_bkg_pressed = 0x7f020174;
  public static final int theme_setting_list_bottom_bkg_pressed = 0x7f020175;
  public static final int theme_setting_list_full_bkg_pressed = 0x7f020176;
  public static final int theme_setting_list_top_bkg_pressed = 0x7f020177;
  public static final int theme_setting_option_fg_normal = 0x7f020178;
  public static final int theme_setting_option_fg_pressed = 0x7f020179;
  public static final int theme_setting_radio_btn_off_fg_normal = 0x7f02017a;
  public static final int theme_setting_radio_btn_on_fg_normal = 0x7f02017b;
  public static final int theme_setting_switch_back_bkg_normal = 0x7f02017c;
  public static final int theme_setting_switch_btn_fg_normal = 0x7f02017d;
  public static final int theme_setting_switch_front_bkg_normal = 0x7f02017e;
  public static final int theme_setting_switch_front_bkg_pressed = 0x7f02017f;
  public static final int theme_setting_title_line_bkg_normal = 0x7f020180;
  public static final int theme_small_arrow_down_fg_normal = 0x7f020181;
  public static final int theme_small_arrow_up_fg_normal = 0x7f020182;
  public static final int theme_tab_scrollbar_horizontal_fg_normal = 0x7f020183;
  public static final int theme_titlebar_bkg_normal = 0x7f020184;
  public static final int theme_titlebar_btn_blue_bkg_normal = 0x7f020185;
  public static final int theme_titlebar_btn_white_bkg_normal = 0x7f020186;
  public static final int theme_toolbar_bkg_normal = 0x7f020187;
  public static final int theme_toolbar_btn_back_fg_normal = 0x7f020188;
  public static final int theme_toolbar_btn_back_normal = 0x7f020189;
  public static final int theme_toolbar_btn_forward_fg_normal = 0x7f02018a;
  public static final int theme_toolbar_btn_home_fg_normal = 0x7f02018b;
  public static final int theme_toolbar_btn_menu_fg_normal = 0x7f02018c;
  public static final int theme_toolbar_btn_multi_fg_normal = 0x7f02018d;
  public static final int theme_toolbar_btn_stop_fg_normal = 0x7f02018e;
  /**
   * This field takes trailing entry 0x01d8, and its namesake color is 0x7f0c000a.
   * theme_toolsbox_bkg_normal below picks the run back up at 0x018f.
   */
  public static final int theme_toolbar_item_bkg_pressed = 0x7f0201d8;
  public static final int theme_toolsbox_bkg_normal = 0x7f02018f;
  public static final int theme_toolsbox_store_mention_box_bkg_normal = 0x7f020190;
  public static final int theme_toolsbox_top_shadow_bkg_normal = 0x7f020191;
  public static final int toolbar_btn_bkg = 0x7f020192;
  public static final int toolbar_btn_fullscreen = 0x7f020193;
  public static final int toolbar_icon_browsering_normal = 0x7f020194;
  public static final int toolbar_icon_line_bkg = 0x7f020195;
  /**
   * The six tools_icon_ drawables take 0x0196 to 0x019b in text sort order, not numeric order.
   * That places tools_icon_9180 at 0x0199, after tools_icon_13622 at 0x0198, because the character
   * 9 sorts after 1.
   */
  public static final int tools_icon_11137 = 0x7f020196;
  public static final int tools_icon_11220 = 0x7f020197;
  public static final int tools_icon_13622 = 0x7f020198;
  public static final int tools_icon_9180 = 0x7f020199;
  public static final int tools_icon_9183 = 0x7f02019a;
  public static final int tools_icon_9562 = 0x7f02019b;
  public static final int top_title_bg_click = 0x7f02019c;
  public static final int top_title_bg_normal = 0x7f02019d;
  public static final int topbar_icon_cancel_clicked = 0x7f02019e;
  public static final int topbar_icon_cancel_normal = 0x7f02019f;
  public static final int topbar_icon_done_clicked = 0x7f0201a0;
  public static final int topbar_icon_done_disable = 0x7f0201a1;
  public static final int topbar_icon_done_normal = 0x7f0201a2;
  /**
   * transparent takes 0x01d6, the first of the six trailing entries. It differs from the color
   * transparent, 0x7f0c012d. vedio_load_so_fialed on the next line resumes the run at 0x01a3.
   */
  public static final int transparent = 0x7f0201d6;
  /**
   * The video_ drawables span 25 entries from 0x01a3 to 0x01bb, counting vedio_load_so_fialed
   * first. This field sorts ahead of every video_ name and so takes the block's first entry.
   */
  public static final int vedio_load_so_fialed = 0x7f0201a3;
  public static final int video_bar_down = 0x7f0201a4;
  public static final int video_bar_up = 0x7f0201a5;
  public static final int video_btn_press = 0x7f0201a6;
  public static final int video_btn_press_bg = 0x7f0201a7;
  public static final int video_control = 0x7f0201a8;
  public static final int video_control_bar = 0x7f0201a9;
  public static final int video_control_cached_progress = 0x7f0201aa;
  public static final int video_control_played_progress = 0x7f0201ab;
  public static final int video_divide = 0x7f0201ac;
  public static final int video_download_icon = 0x7f0201ad;
  public static final int video_download_stop = 0x7f0201ae;
  public static final int video_download_stop_press = 0x7f0201af;
  public static final int video_forward_normal = 0x7f0201b0;
  public static final int video_hint_bkg = 0x7f0201b1;
  public static final int video_mid_play_normal = 0x7f0201b2;
  public static final int video_mid_play_press = 0x7f0201b3;
  public static final int video_mid_play_selector = 0x7f0201b4;
  public static final int video_play_normal = 0x7f0201b5;
  public static final int video_progress_horizontal = 0x7f0201b6;
  public static final int video_reverse_normal = 0x7f0201b7;
  public static final int video_seek_thumb = 0x7f0201b8;
  public static final int video_sound_hint = 0x7f0201b9;
  public static final int video_sound_large = 0x7f0201ba;
  public static final int video_unlock = 0x7f0201bb;
  /**
   * The x5 drawables fill 26 consecutive entries from 0x01bc to 0x01d5. Day and night variants sit
   * side by side, for example x5_holder01 at 0x01bd and x5_holder01_night at 0x01be.
   */
  public static final int x5_add_to_favplus = 0x7f0201bc;
  public static final int x5_holder01 = 0x7f0201bd;
  public static final int x5_holder01_night = 0x7f0201be;
  public static final int x5_holder02 = 0x7f0201bf;
  public static final int x5_holder02_night = 0x7f0201c0;
  public static final int x5_ic_media_play = 0x7f0201c1;
  public static final int x5_menu_day_bg_1px = 0x7f0201c2;
  public static final int x5_menu_day_bg_2px = 0x7f0201c3;
  public static final int x5_menu_night_bg_1px = 0x7f0201c4;
  public static final int x5_menu_night_bg_2px = 0x7f0201c5;
  public static final int x5_notification_update_icon = 0x7f0201c6;
  public static final int x5_page_shadow_left = 0x7f0201c7;
  public static final int x5_page_shadow_right = 0x7f0201c8;
  public static final int x5_readmode_change_text_size_bkg = 0x7f0201c9;
  public static final int x5_readmode_font_size_larger = 0x7f0201ca;
  public static final int x5_readmode_font_size_larger_pressed = 0x7f0201cb;
  public static final int x5_readmode_font_size_smaller = 0x7f0201cc;
  public static final int x5_readmode_font_size_smaller_pressed = 0x7f0201cd;
  public static final int x5_text_select_holder = 0x7f0201ce;
  public static final int x5_text_select_holder_night = 0x7f0201cf;
  public static final int x5_word_bg_day = 0x7f0201d0;
  public static final int x5_word_bg_night = 0x7f0201d1;
  public static final int x5core_selection_icon_left = 0x7f0201d2;
  public static final int x5core_selection_icon_right = 0x7f0201d3;
  public static final int x5magnifier = 0x7f0201d4;
  /**
   * x5magnifier_night, at 0x01d5, ends the name-ordered run. Every entry from 0x01d6 to 0x01db
   * belongs to one of the six out-of-sequence fields listed earlier.
   */
  public static final int x5magnifier_night = 0x7f0201d5;
}
