/*
 * Maps color resource names to the int IDs that Android's Resources lookups take, using
 * compile-time constants only. Every ID follows the platform's 0xPPTTEEEE layout: 0x7f in the top
 * byte for the app's own package, 0x0c as the type byte shared by every constant here, and a
 * 16-bit entry index in the low half. A value from here is an ID, not an ARGB color. It has to go
 * through a lookup such as Resources.getColor before anything can be drawn with it. There is no
 * state and there are no methods, so no call order applies.
 */
package com.tencent.ibibo.mtt;

/**
 * Final, with only static final int fields initialized by constant expressions, so javac copies
 * each value into every class that reads it. A changed number here does not reach callers that are
 * already compiled until they are rebuilt. Each number must match the resource table packaged with
 * the app; otherwise a lookup throws Resources.NotFoundException or returns some other color.
 * There are 357 constants against an entry range of 0x0000 to 0x0164, which also holds 357 slots.
 */
public final class R$color {
  /**
   * Worked example: 0x7f0c0159 splits into package 0x7f, type 0x0c and entry 0x0159, which is 345.
   * As an int it is 2,131,493,209. Because the top byte 0x7f is below 0x80, every ID in this class
   * is positive and never 0, the value Android treats as no resource.
   */
  public static final int add_fastlink_tab_title_color = 0x7f0c0159;
  /**
   * Fields are sorted by name, not by ID. adrbar_upload_all holds entry 0x0034, while the field
   * after it, adrbar_upload_loading, holds 0x0033. The order of lines therefore says nothing about
   * the order of entries, and a new constant's number cannot be inferred from its neighbours.
   */
  public static final int adrbar_upload_all = 0x7f0c0034;
  public static final int adrbar_upload_loading = 0x7f0c0033;
  public static final int alertdialog_content_textColor = 0x7f0c0145;
  public static final int alertdialog_message_text = 0x7f0c0130;
  /**
   * The eleven barcode_ colors fill entries 0x0035 through 0x003f, directly after the two
   * adrbar_upload_ entries. Inside the block the numbers are shuffled relative to name order:
   * barcode_viewfinder_frame is 0x0035, while barcode_result_view is 0x0039.
   */
  public static final int barcode_result_image_border = 0x7f0c003b;
  public static final int barcode_result_image_points = 0x7f0c003c;
  public static final int barcode_result_link = 0x7f0c003e;
  public static final int barcode_result_points = 0x7f0c003a;
  public static final int barcode_result_text = 0x7f0c003d;
  public static final int barcode_result_view = 0x7f0c0039;
  public static final int barcode_splash_bg = 0x7f0c003f;
  public static final int barcode_viewfinder_frame = 0x7f0c0035;
  public static final int barcode_viewfinder_laser = 0x7f0c0036;
  public static final int barcode_viewfinder_mask = 0x7f0c0037;
  public static final int barcode_viewfinder_text = 0x7f0c0038;
  /**
   * base_font_icon_text_color (0x015a) and base_tab_item_summrize_color and
   * base_tab_item_title_color (0x015b, 0x015c) lie in the high run that ends the table. The other
   * base_tab_ colors sit lower, at 0x013f, 0x0140 and 0x0148, so one prefix does not mean one
   * block.
   */
  public static final int base_font_icon_text_color = 0x7f0c015a;
  public static final int base_tab_bg = 0x7f0c0148;
  public static final int base_tab_item_summrize_color = 0x7f0c015b;
  public static final int base_tab_item_title_color = 0x7f0c015c;
  public static final int base_tab_summarize_color = 0x7f0c013f;
  public static final int base_tab_title_color = 0x7f0c0140;
  public static final int basecolor_list = 0x7f0c0143;
  public static final int basecolor_popmenu_item = 0x7f0c013d;
  /**
   * black takes entry 0x012e, between transparent at 0x012d and white at 0x012f. The three are
   * adjacent by entry even though name order places them far apart.
   */
  public static final int black = 0x7f0c012e;
  public static final int bookmark_bg_text_color = 0x7f0c014e;
  public static final int bookmark_divider_line = 0x7f0c0040;
  public static final int bookmark_icon_pressed = 0x7f0c0041;
  public static final int bookmark_title_color = 0x7f0c015d;
  public static final int browser_base_listitem_textcolor = 0x7f0c015e;
  public static final int browser_popup_item_pressed = 0x7f0c013e;
  public static final int browser_titlebar_matchitem_title_color = 0x7f0c015f;
  public static final int browser_titlebar_matchitem_url_color = 0x7f0c0160;
  public static final int browser_web_multi_bg = 0x7f0c0149;
  public static final int button_text_color = 0x7f0c0131;
  public static final int clip_win_list_draft_text = 0x7f0c0045;
  public static final int clip_win_list_empty_text = 0x7f0c0046;
  public static final int clip_win_list_text = 0x7f0c0043;
  public static final int clip_win_list_text_pressed = 0x7f0c0044;
  public static final int clip_win_title_text = 0x7f0c0042;
  public static final int common_btn_pressed = 0x7f0c0047;
  public static final int common_input_text_color = 0x7f0c004b;
  public static final int common_inputlist_highlight = 0x7f0c0049;
  public static final int common_inputlist_highlight_pressed = 0x7f0c004a;
  public static final int common_two_line_item_second_text_pressed = 0x7f0c0048;
  public static final int core_update_detail = 0x7f0c0155;
  public static final int core_update_title = 0x7f0c0156;
  /**
   * The twelve dialog_ constants fill entries 0x004c to 0x0057 with no gap. The two fields listed
   * last in the group, dialog_title_text and dialog_title_red_text, hold the lowest entries,
   * 0x004c and 0x004d.
   */
  public static final int dialog_btn_left_text_shadow = 0x7f0c0056;
  public static final int dialog_btn_right_text_shadow = 0x7f0c0057;
  public static final int dialog_btn_text_black = 0x7f0c0055;
  public static final int dialog_btn_text_white = 0x7f0c0054;
  public static final int dialog_disable_text_line_text = 0x7f0c0051;
  public static final int dialog_edit_bkg = 0x7f0c004e;
  public static final int dialog_edit_text_color_long_text = 0x7f0c004f;
  public static final int dialog_exit_checkbox_text = 0x7f0c0050;
  public static final int dialog_flow_des_text = 0x7f0c0052;
  public static final int dialog_input_dialog_bkg = 0x7f0c0053;
  public static final int dialog_title_red_text = 0x7f0c004d;
  public static final int dialog_title_text = 0x7f0c004c;
  /**
   * The download_ colors form one 23-entry block from 0x0058 to 0x006e. download_item_pressed
   * holds the lowest index and download_danget_install_content_bkg the highest. The download_safe_
   * colors named green, yellow and red sit at 0x0060, 0x0061 and 0x0062.
   */
  public static final int download_arrow_item_line = 0x7f0c006b;
  public static final int download_arrow_item_line2 = 0x7f0c006c;
  public static final int download_arrow_item_mask_bkg = 0x7f0c006a;
  public static final int download_arrow_item_name_text = 0x7f0c0068;
  public static final int download_batch_bkg = 0x7f0c0066;
  public static final int download_batch_text = 0x7f0c0063;
  public static final int download_btn_to_net_text = 0x7f0c0059;
  public static final int download_danget_install_content_bkg = 0x7f0c006e;
  public static final int download_danget_install_titlebar_bkg = 0x7f0c006d;
  public static final int download_dash_line = 0x7f0c0065;
  public static final int download_file_size_text = 0x7f0c0064;
  public static final int download_item_name_text = 0x7f0c0067;
  public static final int download_item_pressed = 0x7f0c0058;
  public static final int download_item_size_text = 0x7f0c0069;
  public static final int download_safe_advice_text = 0x7f0c005b;
  public static final int download_safe_details_text = 0x7f0c005d;
  public static final int download_safe_green = 0x7f0c0060;
  public static final int download_safe_info_text = 0x7f0c005c;
  public static final int download_safe_red = 0x7f0c0062;
  public static final int download_safe_tips_left_text = 0x7f0c005e;
  public static final int download_safe_tips_middle_text = 0x7f0c005f;
  public static final int download_safe_type_text = 0x7f0c005a;
  public static final int download_safe_yellow = 0x7f0c0061;
  /**
   * dropdownlist_background_color_mobile is entry 0x0157, well above the blocks of prefixed colors
   * that fill the range below 0x012d. Entries from 0x012d upward mix unrelated names such as
   * black, transparent, white and the ssl_, notification_ and x5_readmode_ colors.
   */
  public static final int dropdownlist_background_color_mobile = 0x7f0c0157;
  public static final int filesystem_thumbnail_bkg = 0x7f0c006f;
  public static final int filesystem_thumbnail_border = 0x7f0c0070;
  /**
   * fold_title_color (0x0161) and foldtitlecolor on the next line (0x0132) are separate constants
   * with separate entries. Code that reads one of them is unaffected by changes to the resource
   * behind the other.
   */
  public static final int fold_title_color = 0x7f0c0161;
  public static final int foldtitlecolor = 0x7f0c0132;
  /**
   * The thirteen func_ colors occupy entries 0x0071 to 0x007d. func_btn_rename_text is lowest at
   * 0x0071 and func_bm_disable_text_color is highest at 0x007d.
   */
  public static final int func_bm_disable_text_color = 0x7f0c007d;
  public static final int func_btn_done_text = 0x7f0c0072;
  public static final int func_btn_rename_text = 0x7f0c0071;
  public static final int func_btn_titlebar_text = 0x7f0c0073;
  public static final int func_foloder_chooser_checked_text = 0x7f0c007a;
  public static final int func_foloder_chooser_separate_line_one = 0x7f0c007b;
  public static final int func_foloder_chooser_separate_line_two = 0x7f0c007c;
  public static final int func_foloder_chooser_title_text = 0x7f0c0079;
  public static final int func_frame_bottom_line = 0x7f0c0076;
  public static final int func_frame_title_text = 0x7f0c0075;
  public static final int func_frame_top_line = 0x7f0c0077;
  public static final int func_property_line_text = 0x7f0c0074;
  public static final int func_text_shadow = 0x7f0c0078;
  public static final int geolocation_permissions_prompt_background = 0x7f0c007e;
  public static final int h5video_bkg = 0x7f0c0154;
  public static final int h5video_controller_view_bg = 0x7f0c0153;
  public static final int high_light_background_color = 0x7f0c0146;
  public static final int hint_text_color = 0x7f0c0147;
  /**
   * The ten home_ colors fill 0x007f to 0x0088. home_fastlink_item_text_pressed opens the block
   * and home_nav_foldler_ads_text closes it.
   */
  public static final int home_fastlink_green_shadow = 0x7f0c0081;
  public static final int home_fastlink_item_text_pressed = 0x7f0c007f;
  public static final int home_fastlink_text_send_to_desk = 0x7f0c0080;
  public static final int home_nav_foldler_ads_text = 0x7f0c0088;
  public static final int home_nav_foldler_content_bkg = 0x7f0c0087;
  public static final int home_nav_foldler_content_line = 0x7f0c0086;
  public static final int home_nav_foldler_content_link_click_shadow_1 = 0x7f0c0083;
  public static final int home_nav_foldler_content_link_click_shadow_2 = 0x7f0c0084;
  public static final int home_nav_foldler_content_no_link_text = 0x7f0c0085;
  public static final int home_nav_foldler_title_line = 0x7f0c0082;
  public static final int input_box_text = 0x7f0c008a;
  public static final int input_hint_text = 0x7f0c0089;
  public static final int input_method_extbar_text = 0x7f0c008b;
  public static final int longtext_edit_bg_color = 0x7f0c008c;
  /**
   * The message_bubble_ colors at 0x0136 to 0x0139 and the msg_bubble_ colors just below at 0x0103
   * to 0x0107 are two separate blocks despite their similar prefixes, and no entry is shared
   * between them.
   */
  public static final int message_bubble_color_restore_text = 0x7f0c0137;
  public static final int message_bubble_color_tips_detail_text = 0x7f0c0139;
  public static final int message_bubble_color_tips_text_on_click = 0x7f0c0138;
  public static final int message_bubble_color_white = 0x7f0c0136;
  public static final int msg_bubble_btn_text_normal = 0x7f0c0105;
  public static final int msg_bubble_detail_text_normal = 0x7f0c0106;
  public static final int msg_bubble_detail_text_pressed = 0x7f0c0107;
  public static final int msg_bubble_text_normal = 0x7f0c0103;
  public static final int msg_bubble_text_pressed = 0x7f0c0104;
  /**
   * The nineteen mttapp_ colors take 0x008d to 0x009f, beginning with mttapp_default_bkg at
   * 0x008d. The block ends just before the notify_ entries 0x00a0 to 0x00a2, which popup_item_text
   * and popup_title_text follow at 0x00a3 and 0x00a4.
   */
  public static final int mttapp_adv_bkg = 0x7f0c009f;
  public static final int mttapp_app_item_apk_size_text = 0x7f0c0096;
  public static final int mttapp_app_item_first_line = 0x7f0c0091;
  public static final int mttapp_app_item_second_line = 0x7f0c0092;
  public static final int mttapp_app_item_second_text = 0x7f0c0095;
  public static final int mttapp_app_item_text = 0x7f0c0094;
  public static final int mttapp_btn_add_text = 0x7f0c0097;
  public static final int mttapp_btn_invalid_text = 0x7f0c0099;
  public static final int mttapp_btn_open_text = 0x7f0c0098;
  public static final int mttapp_catergory_edge_line = 0x7f0c0090;
  public static final int mttapp_catergory_first_item_bkg = 0x7f0c008e;
  public static final int mttapp_catergory_second_item_bkg = 0x7f0c008f;
  public static final int mttapp_custom_input_area_bkg = 0x7f0c0093;
  public static final int mttapp_default_bkg = 0x7f0c008d;
  public static final int mttapp_tab_text_read = 0x7f0c009b;
  public static final int mttapp_tab_text_read_pressed = 0x7f0c009a;
  public static final int mttapp_tab_text_webapp = 0x7f0c009c;
  public static final int mttapp_tab_text_webapp_pressed = 0x7f0c009d;
  public static final int mttapp_update_msg_title = 0x7f0c009e;
  public static final int name_text_color = 0x7f0c0162;
  public static final int notification_bkg = 0x7f0c0152;
  public static final int notification_content_4_0 = 0x7f0c0151;
  public static final int notification_title_4_0 = 0x7f0c0150;
  public static final int notify_text_blue = 0x7f0c00a2;
  public static final int notify_text_red = 0x7f0c00a1;
  public static final int notify_text_white = 0x7f0c00a0;
  public static final int pagepro_title_color = 0x7f0c014d;
  public static final int popup_item_text = 0x7f0c00a3;
  public static final int popup_title_text = 0x7f0c00a4;
  /**
   * The qqmarket_ colors form the largest prefixed block in the table: 40 constants over entries
   * 0x00a5 to 0x00cc. It runs from qqmarket_secondry_page_title_text at 0x00a5 to
   * qqmarket_signature_conflict_text at 0x00cc.
   */
  public static final int qqmarket_btn_download_text = 0x7f0c00c4;
  public static final int qqmarket_btn_ignore_text = 0x7f0c00ca;
  public static final int qqmarket_btn_install_text = 0x7f0c00c5;
  public static final int qqmarket_btn_installed_text = 0x7f0c00c2;
  public static final int qqmarket_btn_update_all_text = 0x7f0c00be;
  public static final int qqmarket_btn_update_all_text_disable = 0x7f0c00bf;
  public static final int qqmarket_btn_update_text = 0x7f0c00c3;
  public static final int qqmarket_category_text = 0x7f0c00c0;
  public static final int qqmarket_clear_history_button = 0x7f0c00bb;
  public static final int qqmarket_comment_item_spliteline = 0x7f0c00af;
  public static final int qqmarket_comment_name = 0x7f0c00ad;
  public static final int qqmarket_comment_time = 0x7f0c00ae;
  public static final int qqmarket_detail_page_comment_bkg = 0x7f0c00ab;
  public static final int qqmarket_detail_page_description_bkg = 0x7f0c00a9;
  public static final int qqmarket_detail_page_description_text = 0x7f0c00a7;
  public static final int qqmarket_detail_page_relative_bkg = 0x7f0c00ac;
  public static final int qqmarket_detail_page_snapshot_bkg = 0x7f0c00aa;
  /**
   * This field (0x00a6) and the field two lines down, qqmarket_detial_page_title_text (0x00a8),
   * differ only by two swapped letters but name different entries. A reference gets whichever one
   * its exact spelling matches.
   */
  public static final int qqmarket_detail_page_title_text = 0x7f0c00a6;
  public static final int qqmarket_detial_page_title_text = 0x7f0c00a8;
  public static final int qqmarket_gallery_adv_bkg = 0x7f0c00c7;
  public static final int qqmarket_hint_nothing_to_update_text = 0x7f0c00c8;
  public static final int qqmarket_hotword_icon_top3_text = 0x7f0c00b7;
  public static final int qqmarket_hotword_icon_topn_text = 0x7f0c00b8;
  public static final int qqmarket_hotword_rank_name_text = 0x7f0c00ba;
  public static final int qqmarket_hotword_rank_rise_text = 0x7f0c00b9;
  public static final int qqmarket_hotword_title_text = 0x7f0c00b3;
  public static final int qqmarket_input_splite_line = 0x7f0c00cb;
  public static final int qqmarket_label_update_text = 0x7f0c00c9;
  public static final int qqmarket_list_item_app_size = 0x7f0c00c1;
  public static final int qqmarket_list_item_app_title_text = 0x7f0c00bd;
  public static final int qqmarket_list_item_split_line = 0x7f0c00b5;
  public static final int qqmarket_next_group_text = 0x7f0c00c6;
  public static final int qqmarket_secondary_page_title_btn_pressed = 0x7f0c00b0;
  public static final int qqmarket_secondry_page_title_text = 0x7f0c00a5;
  public static final int qqmarket_signature_conflict_text = 0x7f0c00cc;
  public static final int qqmarket_suggest_word_text = 0x7f0c00bc;
  public static final int qqmarket_tab_category_text_focus = 0x7f0c00b1;
  public static final int qqmarket_tab_category_text_normal = 0x7f0c00b2;
  public static final int qqmarket_tab_text = 0x7f0c00b6;
  public static final int qqmarket_title_bottom_line_bkg = 0x7f0c00b4;
  /**
   * The read_ colors cover 50 entries from 0x00cd to 0x00fe. read_od_progress is lowest at 0x00cd
   * and read_offline_status_text is highest at 0x00fe.
   */
  public static final int read_add_text = 0x7f0c00d8;
  public static final int read_cell_abstract_text = 0x7f0c00f1;
  public static final int read_cell_readed_text = 0x7f0c00ee;
  public static final int read_cell_source_text = 0x7f0c00ef;
  public static final int read_cell_splite_line = 0x7f0c00ed;
  public static final int read_cell_time_text = 0x7f0c00f0;
  public static final int read_content_error_page_bkg = 0x7f0c00f2;
  public static final int read_content_error_page_refresh_pressed = 0x7f0c00f5;
  public static final int read_content_error_page_splite_line = 0x7f0c00f4;
  public static final int read_content_error_page_title = 0x7f0c00f3;
  public static final int read_error_view_refresh_bkg = 0x7f0c00d9;
  public static final int read_error_view_refresh_bkg_pressed = 0x7f0c00da;
  public static final int read_error_view_refresh_text = 0x7f0c00db;
  public static final int read_indicator_end_num = 0x7f0c00f7;
  public static final int read_indicator_front_num = 0x7f0c00f6;
  public static final int read_loading_text = 0x7f0c00ec;
  public static final int read_long_cell_title = 0x7f0c00ea;
  public static final int read_long_cell_title_bkg = 0x7f0c00eb;
  public static final int read_mb_channel_text = 0x7f0c00fa;
  public static final int read_mb_channel_text_selected = 0x7f0c00f9;
  public static final int read_mb_current_channel_text = 0x7f0c00fb;
  public static final int read_more_menu_text = 0x7f0c00fc;
  public static final int read_more_menu_text_pressed = 0x7f0c00fd;
  public static final int read_news_content_bkg = 0x7f0c00f8;
  public static final int read_od_button_text = 0x7f0c00d6;
  public static final int read_od_download_btn_disabled = 0x7f0c00d1;
  public static final int read_od_download_btn_enabled = 0x7f0c00d0;
  public static final int read_od_finish = 0x7f0c00cf;
  public static final int read_od_green_button_text = 0x7f0c00d7;
  public static final int read_od_list_time = 0x7f0c00d4;
  public static final int read_od_list_time_pressed = 0x7f0c00d5;
  public static final int read_od_list_title = 0x7f0c00d2;
  public static final int read_od_list_title_pressed = 0x7f0c00d3;
  public static final int read_od_progress = 0x7f0c00cd;
  public static final int read_od_wait = 0x7f0c00ce;
  public static final int read_offline_status_text = 0x7f0c00fe;
  public static final int read_pic_bkg = 0x7f0c00e1;
  public static final int read_pic_error_view_refresh_bkg = 0x7f0c00dc;
  public static final int read_pic_error_view_refresh_bkg_pressed = 0x7f0c00dd;
  public static final int read_pic_error_view_refresh_text = 0x7f0c00de;
  public static final int read_pic_toolbar_window_num = 0x7f0c00df;
  public static final int read_pic_top_bar_text = 0x7f0c00e0;
  public static final int read_summary_bkg = 0x7f0c00e2;
  public static final int read_summary_loading_text = 0x7f0c00e5;
  public static final int read_summary_pic_bar_bkg = 0x7f0c00e8;
  public static final int read_summary_title_loading = 0x7f0c00e7;
  public static final int read_summary_title_shadow = 0x7f0c00e6;
  public static final int read_summary_toolbar_pressed = 0x7f0c00e3;
  public static final int read_summary_toolbar_window_num = 0x7f0c00e4;
  public static final int read_title = 0x7f0c00e9;
  /**
   * safe_url_pay_title at 0x00ff leads a chain of small groups: search_ at 0x0100 to 0x0102,
   * msg_bubble_ at 0x0103 to 0x0107, select_copy_ at 0x0108 and 0x0109, setting_ at 0x010a to
   * 0x0111, and share_ at 0x0112 to 0x0118.
   */
  public static final int safe_url_pay_title = 0x7f0c00ff;
  public static final int search_haina_button_text_color = 0x7f0c0163;
  public static final int search_item_select_text = 0x7f0c0101;
  public static final int search_item_text = 0x7f0c0100;
  public static final int search_select_text_clear_history = 0x7f0c0102;
  public static final int select_copy_text = 0x7f0c0108;
  public static final int select_copy_text_pressed = 0x7f0c0109;
  public static final int setting_browser_update_copyright_text = 0x7f0c0111;
  public static final int setting_browser_update_dialog_about_label_text = 0x7f0c0110;
  public static final int setting_browser_update_dialog_positive_text = 0x7f0c010f;
  public static final int setting_browser_update_dialog_title_text = 0x7f0c010d;
  public static final int setting_browser_update_dialog_wifi_text = 0x7f0c010e;
  public static final int setting_item_text_normal = 0x7f0c010b;
  public static final int setting_item_text_pressed = 0x7f0c010a;
  public static final int setting_item_title = 0x7f0c010c;
  public static final int share_ctrl_link_text = 0x7f0c0114;
  public static final int share_img_bkg = 0x7f0c0112;
  public static final int share_input_text = 0x7f0c0116;
  public static final int share_more_text = 0x7f0c0117;
  public static final int share_over_word_text = 0x7f0c0115;
  public static final int share_text_underline = 0x7f0c0118;
  public static final int share_title_text = 0x7f0c0113;
  /**
   * The fourteen skin_ colors fill 0x0119 to 0x0126. skin_silver_start is lowest and
   * skin_loading_text is highest.
   */
  public static final int skin_black_start = 0x7f0c011c;
  public static final int skin_blue_start = 0x7f0c011b;
  public static final int skin_default_add_bkg = 0x7f0c0123;
  public static final int skin_green_start = 0x7f0c011e;
  public static final int skin_light_purple_start = 0x7f0c0122;
  public static final int skin_light_red_start = 0x7f0c011f;
  public static final int skin_loading_text = 0x7f0c0126;
  public static final int skin_pink_start = 0x7f0c0121;
  public static final int skin_plant_green_start = 0x7f0c0120;
  public static final int skin_red_start = 0x7f0c011a;
  public static final int skin_silver_start = 0x7f0c0119;
  public static final int skin_thumb_text = 0x7f0c0124;
  public static final int skin_title_bottom_line = 0x7f0c0125;
  public static final int skin_yellow_start = 0x7f0c011d;
  public static final int ssl_text_label = 0x7f0c0133;
  public static final int ssl_text_value = 0x7f0c0134;
  /**
   * The 51 theme_ colors hold the lowest entries, 0x0000 to 0x0032. theme_adrbar_input_text_normal
   * is entry 0, and its full ID 0x7f0c0000, or 2,131,492,864, is still nonzero because the package
   * and type bytes are set.
   */
  public static final int theme_add_fast_link_done_disable = 0x7f0c002b;
  public static final int theme_add_fast_link_expand_tab_text = 0x7f0c002a;
  public static final int theme_add_fast_link_tab_text_focus = 0x7f0c0027;
  /**
   * This field at 0x0028 sits next to theme_add_fast_link_tab_text_focus at 0x0027. The two are
   * still distinct IDs, so code has to pick one of them explicitly.
   */
  public static final int theme_add_fast_link_tab_text_focus_night = 0x7f0c0028;
  public static final int theme_add_fast_link_tab_text_normal = 0x7f0c0029;
  public static final int theme_adrbar_btn_dark_text_normal = 0x7f0c0002;
  public static final int theme_adrbar_btn_light_text_normal = 0x7f0c0003;
  public static final int theme_adrbar_direct_text_normal = 0x7f0c0004;
  public static final int theme_adrbar_input_text_normal = 0x7f0c0000;
  public static final int theme_adrbar_item_bkg_pressed = 0x7f0c000b;
  public static final int theme_adrbar_popup_secondary_text_normal = 0x7f0c0006;
  public static final int theme_adrbar_popup_text_normal = 0x7f0c0005;
  public static final int theme_adrbar_title_hint_text_normal = 0x7f0c0001;
  public static final int theme_btn_dark_text_normal = 0x7f0c0012;
  public static final int theme_btn_light_text_normal = 0x7f0c0011;
  public static final int theme_dialog_text_normal = 0x7f0c0010;
  public static final int theme_func_mask_normal = 0x7f0c000c;
  public static final int theme_func_setting_mask_normal = 0x7f0c0013;
  public static final int theme_func_tab_text_normal = 0x7f0c0025;
  public static final int theme_func_tab_text_selected = 0x7f0c0026;
  public static final int theme_home_fastlink_bottom_bar_text_normal = 0x7f0c0016;
  public static final int theme_home_fastlink_item_text_normal = 0x7f0c0015;
  public static final int theme_home_nav_folder_content_link_category_text_normal = 0x7f0c0019;
  public static final int theme_home_nav_folder_title_text_normal = 0x7f0c0017;
  public static final int theme_home_nav_frequent_visit_text_normal = 0x7f0c001c;
  public static final int theme_hyperlinks_text_normal = 0x7f0c0018;
  public static final int theme_input_btn_bkg_pressed = 0x7f0c000e;
  public static final int theme_input_highlight_bkg_normal = 0x7f0c000f;
  public static final int theme_list_item_main_text_normal = 0x7f0c0007;
  public static final int theme_list_item_secondary_text_normal = 0x7f0c0008;
  public static final int theme_list_item_text_pressed = 0x7f0c0009;
  public static final int theme_menu_item_text_normal = 0x7f0c001f;
  public static final int theme_menu_item_text_pressed = 0x7f0c0020;
  public static final int theme_menu_scrollbar_bottom_bkg_normal = 0x7f0c0024;
  public static final int theme_menu_scrollbar_bottom_normal = 0x7f0c0022;
  public static final int theme_menu_scrollbar_top_bkg_normal = 0x7f0c0023;
  public static final int theme_menu_scrollbar_top_normal = 0x7f0c0021;
  public static final int theme_menu_tab_text_normal = 0x7f0c001e;
  public static final int theme_menu_tab_text_selected = 0x7f0c001d;
  public static final int theme_multi_windows_item_title_text_normal = 0x7f0c002c;
  public static final int theme_multi_windows_item_title_text_selected = 0x7f0c002d;
  public static final int theme_page_bkg_normal = 0x7f0c000d;
  public static final int theme_page_default_text_normal = 0x7f0c001a;
  public static final int theme_popup_text_normal = 0x7f0c002e;
  public static final int theme_popup_text_pressed = 0x7f0c002f;
  public static final int theme_setting_item_secondary_text_normal = 0x7f0c0031;
  public static final int theme_tips_text_normal = 0x7f0c001b;
  public static final int theme_titlebar_text_normal = 0x7f0c0030;
  public static final int theme_toolbar_btn_text_normal = 0x7f0c0014;
  /**
   * This color (0x7f0c000a) and the drawable of the same name (0x7f0201d8) are different IDs, and
   * the same holds for theme_adrbar_item_bkg_pressed. Changing the class a reference goes through
   * therefore switches both the resource type and the value.
   */
  public static final int theme_toolbar_item_bkg_pressed = 0x7f0c000a;
  public static final int theme_toolbar_multi_windows_number_text_normal = 0x7f0c0032;
  public static final int thrdcall_more_text_shadow_color = 0x7f0c014f;
  public static final int toolbar_ctrl_bg_color = 0x7f0c0135;
  public static final int toolsbox_bottom_text_color = 0x7f0c0127;
  public static final int toolsbox_mention_text_color = 0x7f0c0128;
  /**
   * This color ID, 0x7f0c012d, differs from the drawable named transparent, 0x7f0201d6, because
   * their type bytes are 0x0c and 0x02.
   */
  public static final int transparent = 0x7f0c012d;
  public static final int ui_alertdialog_checkbox = 0x7f0c014b;
  public static final int ui_alertdialog_info = 0x7f0c014a;
  public static final int ui_alertdialog_title = 0x7f0c014c;
  public static final int url_match_grey = 0x7f0c0142;
  public static final int url_match_title = 0x7f0c0144;
  public static final int url_match_title_normal = 0x7f0c0141;
  /**
   * This is entry 0x0164 = 356, the highest index in the table, in a run from 0x0159 upward that
   * starts with add_fastlink_tab_title_color.
   */
  public static final int url_text_color = 0x7f0c0164;
  public static final int voice_bkg = 0x7f0c0129;
  public static final int voice_btn_text = 0x7f0c012c;
  public static final int voice_first_line_word = 0x7f0c012a;
  public static final int voice_second_line_word = 0x7f0c012b;
  public static final int white = 0x7f0c012f;
  /**
   * x5_readmode_back_text_color is entry 0x0158, apart from the other x5_readmode_ colors at
   * 0x013a to 0x013c.
   */
  public static final int x5_readmode_back = 0x7f0c013a;
  public static final int x5_readmode_back_text_color = 0x7f0c0158;
  public static final int x5_readmode_toolbar = 0x7f0c013c;
  public static final int x5_readmode_topbar_text = 0x7f0c013b;
}
