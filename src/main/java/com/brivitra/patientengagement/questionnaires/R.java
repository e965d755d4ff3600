package com.brivitra.patientengagement.questionnaires;

public final class R {
/**
 * Integer IDs for string resources, passed to calls such as Resources.getString or
 * Context.getString. Each value must equal the ID that the packaged resource table gives the same
 * name. A wrong value resolves to a different string, or throws Resources.NotFoundException if no
 * entry has that ID. Every field except wp_questionnaires_activity_title is a compile-time
 * constant, so javac copies it into each class that reads it. Changing a value here does not reach
 * classes that were already compiled against the old one.
 */
public static final class string {
  /**
   * IDs follow the Android layout: the top byte 0x7f is the application package, the next byte
   * 0x11 is the resource type, and the low 16 bits are the entry index. For example, 0x7f110016 is
   * entry 0x0016, which is 22. The values rise with the names but are not contiguous, as the jump
   * from 0x7f110030 to 0x7f110032 shows. Entries outside this class share the same numbering, so
   * these values must not be renumbered or compacted.
   */
  public static final int abc_action_bar_home_description = 0x7f110016;
  
  public static final int abc_action_bar_up_description = 0x7f110017;
  
  public static final int abc_action_menu_overflow_description = 0x7f110018;
  
  public static final int abc_action_mode_done = 0x7f110019;
  
  public static final int abc_activity_chooser_view_see_all = 0x7f11001a;
  
  public static final int abc_activitychooserview_choose_application = 0x7f11001b;
  
  public static final int abc_capital_off = 0x7f11001c;
  
  public static final int abc_capital_on = 0x7f11001d;
  
  public static final int abc_menu_alt_shortcut_label = 0x7f11001e;
  
  public static final int abc_menu_ctrl_shortcut_label = 0x7f11001f;
  
  public static final int abc_menu_delete_shortcut_label = 0x7f110020;
  
  public static final int abc_menu_enter_shortcut_label = 0x7f110021;
  
  public static final int abc_menu_function_shortcut_label = 0x7f110022;
  
  public static final int abc_menu_meta_shortcut_label = 0x7f110023;
  
  public static final int abc_menu_shift_shortcut_label = 0x7f110024;
  
  public static final int abc_menu_space_shortcut_label = 0x7f110025;
  
  public static final int abc_menu_sym_shortcut_label = 0x7f110026;
  
  public static final int abc_prepend_shortcut_label = 0x7f110027;
  
  public static final int abc_search_hint = 0x7f110028;
  
  public static final int abc_searchview_description_clear = 0x7f110029;
  
  public static final int abc_searchview_description_query = 0x7f11002a;
  
  public static final int abc_searchview_description_search = 0x7f11002b;
  
  public static final int abc_searchview_description_submit = 0x7f11002c;
  
  public static final int abc_searchview_description_voice = 0x7f11002d;
  
  public static final int abc_shareactionprovider_share_with = 0x7f11002e;
  
  public static final int abc_shareactionprovider_share_with_application = 0x7f11002f;
  
  public static final int abc_toolbar_collapse_description = 0x7f110030;
  
  public static final int appbar_scrolling_view_behavior = 0x7f110032;
  
  public static final int bottom_sheet_behavior = 0x7f110033;
  
  public static final int character_counter_content_description = 0x7f110034;
  
  public static final int character_counter_pattern = 0x7f110035;
  
  public static final int common_google_play_services_enable_button = 0x7f110036;
  
  public static final int common_google_play_services_enable_text = 0x7f110037;
  
  public static final int common_google_play_services_enable_title = 0x7f110038;
  
  public static final int common_google_play_services_install_button = 0x7f110039;
  
  public static final int common_google_play_services_install_text = 0x7f11003a;
  
  public static final int common_google_play_services_install_title = 0x7f11003b;
  
  public static final int common_google_play_services_notification_channel_name = 0x7f11003c;
  
  public static final int common_google_play_services_notification_ticker = 0x7f11003d;
  
  public static final int common_google_play_services_unknown_issue = 0x7f11003e;
  
  public static final int common_google_play_services_unsupported_text = 0x7f11003f;
  
  public static final int common_google_play_services_update_button = 0x7f110040;
  
  public static final int common_google_play_services_update_text = 0x7f110041;
  
  public static final int common_google_play_services_update_title = 0x7f110042;
  
  public static final int common_google_play_services_updating_text = 0x7f110043;
  
  public static final int common_google_play_services_wear_update_text = 0x7f110044;
  
  public static final int common_open_on_phone = 0x7f110045;
  
  public static final int common_signin_button_text = 0x7f110046;
  
  public static final int common_signin_button_text_long = 0x7f110047;
  
  public static final int expand_button_title = 0x7f110078;
  
  public static final int fab_transformation_scrim_behavior = 0x7f110079;
  
  public static final int fab_transformation_sheet_behavior = 0x7f11007a;
  
  public static final int fcm_fallback_notification_channel_label = 0x7f11007b;
  
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110082;
  
  public static final int mtrl_chip_close_icon_content_description = 0x7f110083;
  
  public static final int password_toggle_content_description = 0x7f110084;
  
  public static final int path_password_eye = 0x7f110085;
  
  public static final int path_password_eye_mask_strike_through = 0x7f110086;
  
  public static final int path_password_eye_mask_visible = 0x7f110087;
  
  public static final int path_password_strike_through = 0x7f110088;
  
  public static final int search_menu_title = 0x7f11008a;
  
  public static final int status_bar_notification_info_overflow = 0x7f11008b;
  
  public static final int summary_collapsed_preference_list = 0x7f11008c;
  
  public static final int v7_preference_off = 0x7f11008d;
  
  public static final int v7_preference_on = 0x7f11008e;
  
  public static final int wp_community_data_has_error = 0x7f11031d;
  
  public static final int wp_community_data_is_updating = 0x7f11031e;
  
  public static final int wp_community_dismiss_error = 0x7f110321;
  
  public static final int wp_community_generic_connection_error = 0x7f110322;
  
  public static final int wp_community_inactive_account_error = 0x7f110328;
  
  public static final int wp_community_organization_dxr_warning = 0x7f110332;
  
  public static final int wp_community_organization_last_refresh_date = 0x7f110333;
  
  public static final int wp_community_organization_out_of_date_missing = 0x7f110334;
  
  public static final int wp_community_organization_out_of_date_warning = 0x7f110335;
  
  public static final int wp_community_organization_out_of_date_warning_testresult = 0x7f110336;
  
  public static final int wp_community_organization_up_to_date = 0x7f110337;
  
  public static final int wp_community_outside_organization_label = 0x7f110338;
  
  public static final int wp_community_tap_for_details_message = 0x7f110339;
  
  public static final int wp_core_camera_missing_permissions_message_ios = 0x7f11037c;
  
  public static final int wp_core_camera_missing_permissions_title = 0x7f11037d;
  
  public static final int wp_core_filechooser_attachmenterror = 0x7f11037e;
  
  public static final int wp_core_filechooser_attachmenttitle = 0x7f11037f;
  
  public static final int wp_core_filechooser_choosefile = 0x7f110380;
  
  public static final int wp_core_filechooser_choosephoto = 0x7f110381;
  
  public static final int wp_core_filechooser_choosevideo = 0x7f110382;
  
  public static final int wp_core_filechooser_takenewphoto = 0x7f110383;
  
  public static final int wp_core_filechooser_takenewvideo = 0x7f110384;
  
  public static final int wp_core_imagecouldnotberetrieved = 0x7f110385;
  
  public static final int wp_core_mychartweb_close = 0x7f110386;
  
  public static final int wp_core_mychartweb_download = 0x7f110387;
  
  public static final int wp_core_mychartweb_download_description = 0x7f110388;
  
  public static final int wp_core_mychartweb_download_no = 0x7f110389;
  
  public static final int wp_core_mychartweb_download_toast = 0x7f11038a;
  
  public static final int wp_core_mychartweb_download_yes = 0x7f11038b;
  
  public static final int wp_core_mychartweb_opennewapp = 0x7f11038c;
  
  public static final int wp_core_mychartweb_opennewapp_no = 0x7f11038d;
  
  public static final int wp_core_mychartweb_opennewapp_yes = 0x7f11038e;
  
  public static final int wp_core_permissions_error_title = 0x7f11038f;
  
  public static final int wp_core_permissions_file_select_error_message = 0x7f110390;
  
  public static final int wp_core_permissions_nevermind_button = 0x7f110391;
  
  public static final int wp_core_permissions_photo_select_error_message = 0x7f110392;
  
  public static final int wp_core_permissions_photo_take_error_message = 0x7f110393;
  
  public static final int wp_core_permissions_set_permissions_button = 0x7f110394;
  
  public static final int wp_core_permissions_video_select_error_message = 0x7f110395;
  
  public static final int wp_core_permissions_video_take_error_message = 0x7f110396;
  
  public static final int wp_core_tutorials_back = 0x7f110397;
  
  public static final int wp_core_tutorials_close = 0x7f110398;
  
  public static final int wp_core_tutorials_done_button_accessibility_hint = 0x7f110399;
  
  public static final int wp_core_tutorials_done_button_accessibility_label = 0x7f11039a;
  
  public static final int wp_core_tutorials_forward = 0x7f11039b;
  
  public static final int wp_core_tutorials_more_help = 0x7f11039c;
  
  public static final int wp_core_tutorials_next_button_accessibility_hint = 0x7f11039d;
  
  public static final int wp_core_tutorials_next_button_accessibility_label = 0x7f11039e;
  
  public static final int wp_core_tutorials_previous_button_accessibility_hint = 0x7f11039f;
  
  public static final int wp_core_tutorials_previous_button_accessibility_label = 0x7f1103a0;
  
  public static final int wp_core_tutorials_progress_accessibility_label = 0x7f1103a1;
  
  public static final int wp_core_validation_specialcharacters_message = 0x7f1103a2;
  
  public static final int wp_core_validation_specialcharacters_title = 0x7f1103a3;
  
  public static final int wp_generic_cancel = 0x7f11055a;
  
  public static final int wp_generic_error = 0x7f110564;
  
  public static final int wp_generic_go_to_settings = 0x7f110568;
  
  public static final int wp_generic_missingapplicationbrowser = 0x7f110576;
  
  public static final int wp_generic_more_info = 0x7f11057d;
  
  public static final int wp_generic_networkerror = 0x7f11057e;
  
  public static final int wp_generic_networkerrortitle = 0x7f11057f;
  
  public static final int wp_generic_ok = 0x7f110582;
  
  public static final int wp_generic_save = 0x7f110587;
  
  public static final int wp_generic_servererror = 0x7f110588;
  
  public static final int wp_generic_show_more = 0x7f11058c;
  
  public static final int wp_h2g_dismiss_content_description = 0x7f1105d9;
  
  public static final int wp_how_to_close = 0x7f110655;
  
  public static final int wp_how_to_see_less = 0x7f110656;
  
  public static final int wp_how_to_see_more = 0x7f110657;
  
  public static final int wp_how_to_video_header = 0x7f110658;
  
  public static final int wp_how_to_video_share_everywhere_description = 0x7f110659;
  
  public static final int wp_how_to_video_share_everywhere_title = 0x7f11065a;
  
  public static final int wp_how_to_video_thumbnail_accessibility = 0x7f11065b;
  
  public static final int wp_how_to_video_video_visit_description = 0x7f11065c;
  
  public static final int wp_how_to_video_video_visit_title = 0x7f11065d;
  
  public static final int wp_inline_education_view_allergy = 0x7f1106a2;
  
  public static final int wp_inline_education_view_diagnosis = 0x7f1106a3;
  
  public static final int wp_inline_education_view_immunization = 0x7f1106a4;
  
  public static final int wp_inline_education_view_medication = 0x7f1106a5;
  
  public static final int wp_inline_education_view_procedure = 0x7f1106a6;
  
  public static final int wp_inline_education_view_test_result = 0x7f1106a7;
  
  public static final int wp_loadingdialog_general = 0x7f1106c2;
  
  public static final int wp_mychart_custom_feature_external_launch_no = 0x7f1107c6;
  
  public static final int wp_mychart_custom_feature_external_launch_title = 0x7f1107c7;
  
  public static final int wp_mychart_custom_feature_external_launch_yes = 0x7f1107c8;
  
  public static final int wp_mychart_feature_to_browser_message = 0x7f1107c9;
  
  public static final int wp_mychart_feature_to_browser_no = 0x7f1107ca;
  
  public static final int wp_mychart_feature_to_browser_title = 0x7f1107cb;
  
  public static final int wp_mychart_feature_to_browser_yes = 0x7f1107cc;
  
  public static final int wp_mychart_feature_to_browser_yes_always = 0x7f1107cd;
  
  public static final int wp_pdf_download_error = 0x7f11085a;
  
  public static final int wp_pdf_download_message = 0x7f11085b;
  
  public static final int wp_pdf_download_success = 0x7f11085c;
  
  public static final int wp_pdf_download_title = 0x7f11085d;
  
  public static final int wp_pdf_no_permission = 0x7f11085e;
  
  public static final int wp_pdf_viewer_load_error = 0x7f11085f;
  
  public static final int wp_pdf_viewer_page_number = 0x7f110860;
  
  public static final int wp_pdf_viewer_version_error = 0x7f110861;
  
  public static final int wp_pdf_yes_download = 0x7f110862;
  
  /**
   * A blank final with no initializer. Java requires it to be assigned exactly once in the static
   * block below, so removing that assignment is a compile error. Because it is not a compile-time
   * constant, callers read it when the class initializes instead of copying its value in. It also
   * cannot be used as a case label in a switch.
   */
  public static final int wp_questionnaires_activity_title;
  
  public static final int wp_questionnaires_tutorial_mfq = 0x7f1108eb;
  
  public static final int wp_questionnaires_tutorial_mfq_proxy = 0x7f1108ec;
  
  public static final int wp_questionnaires_tutorial_overview = 0x7f1108ed;
  
  public static final int wp_questionnaires_tutorial_overview_2 = 0x7f1108ee;
  
  public static final int wp_questionnaires_tutorial_overview_2_proxy = 0x7f1108ef;
  
  public static final int wp_questionnaires_tutorial_overview_proxy = 0x7f1108f0;
  
  public static final int wp_test_string_with_params = 0x7f110979;
  
  public static final int wp_today = 0x7f1109ae;
  
  public static final int wp_todo_education_question_subject = 0x7f1109dd;
  
  public static final int wp_tomorrow = 0x7f110aa4;
  
  public static final int wp_webview_not_supported = 0x7f110b81;
  
  static {
    // The decimal 2131822825 is 0x7f1108e9. That places it in the same 0x7f11 range as its
    // neighbours, between wp_pdf_yes_download (0x7f110862) and wp_questionnaires_tutorial_mfq
    // (0x7f1108eb). If this is rewritten as a hex literal on the declaration, the field becomes a
    // constant that is inlined like the others.
    wp_questionnaires_activity_title = 2131822825;
  }
  
  /**
   * The private constructor stops instantiation. Only the static fields are meant to be read.
   */
  private string() {}
}
}
