package com.brivitra.patientengagement.homepage;

/**
 * The resource ids this package's code reads. The string ids are pinned in res/values/public.xml;
 * the other nested classes alias the ids aapt makes for epic.mychart.android.library.
 */
public final class R {
/**
 * Holds the int IDs of string resources in this package. These are IDs, not text. To get the
 * displayed string, pass one to a call that resolves resources, such as Context.getString or
 * Resources.getString. If you concatenate one into a String, you get the decimal number, not the
 * text. Because every field is a static final int set to a literal, it is a compile-time constant.
 * The Java compiler copies the value into each class that reads it, so changing a value here does
 * nothing for callers until they are recompiled. The same constant status lets these IDs be used
 * as switch case labels.
 */
public static final class string {
    /**
     * Each value follows the Android resource ID layout 0xPPTTEEEE: the top byte is the package,
     * the next byte is the resource type, and the low 16 bits are the entry index. For example,
     * 0x7f110016 splits into package 0x7f, type 0x11 and entry 0x0016. Every constant in this
     * class shares the 0x7f11 prefix, so only the entry index tells them apart.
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
    /**
     * Entry 0x0031 is skipped between abc_toolbar_collapse_description and this one. The entry
     * indices are not contiguous, so code must never step from one ID to the next by adding 1 or
     * build an ID by arithmetic. Always name the constant.
     */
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
    /**
     * The entry index jumps from 0x0047 to 0x0078 here. This is another gap in the sequence, and
     * it confirms that the position of a name in this list says nothing about how many IDs lie
     * between two constants.
     */
    public static final int expand_button_title = 0x7f110078;
    public static final int fab_transformation_scrim_behavior = 0x7f110079;
    public static final int fab_transformation_sheet_behavior = 0x7f11007a;
    /**
     * The gap from 0x007b to 0x0082 before the next constant is one more place where the numbering
     * is discontinuous. Two adjacent lines here can be several entries apart.
     */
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
    /**
     * The jump from 0x008e to 0x031d shows the entry range is sparse. Range checks of the form
     * "first <= id <= last" over these constants would also take in IDs that are not declared in
     * this class.
     */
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
    /**
     * The entries from 0x037c through 0x03a3 run without a break. That is the longest contiguous
     * stretch in the class, but contiguity here is incidental and not a rule the other sections
     * keep.
     */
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
    /**
     * Within this class the names run in alphabetical order and the values rise with them. For
     * example, wp_feed_after_visit_summary is 0x7f1103f2 and wp_generic_cancel, further down, is
     * 0x7f11055a. Nothing here enforces that ordering, so sorting or searching code should not
     * depend on it.
     */
    public static final int wp_feed_after_visit_summary = 0x7f1103f2;
    public static final int wp_feed_explore_more_page_count = 0x7f1103f3;
    public static final int wp_feed_organization_name_hint = 0x7f1103f4;
    /**
     * The wp_generic_ constants here are spread across 0x055a to 0x058c with gaps between them.
     * Each one has to be referenced by name rather than reached by offset from a neighbour.
     */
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
    public static final int wp_home_choose_someone_to_begin = 0x7f11060c;
    public static final int wp_home_feed_button_reload = 0x7f11060d;
    public static final int wp_home_feed_end_of_list = 0x7f11060e;
    public static final int wp_home_feed_error_message = 0x7f11060f;
    public static final int wp_home_feed_error_title = 0x7f110610;
    public static final int wp_home_feed_pregnancyhub_stopalert_cancel = 0x7f110611;
    public static final int wp_home_feed_pregnancyhub_stopalert_confirm = 0x7f110612;
    public static final int wp_home_feed_pregnancyhub_stopalert_msg = 0x7f110613;
    public static final int wp_home_feed_pregnancyhub_stopalert_msg_nocareplan = 0x7f110614;
    public static final int wp_home_feed_unspecified_error = 0x7f110615;
    public static final int wp_home_header_logout = 0x7f110616;
    public static final int wp_home_header_select_a_patient = 0x7f110617;
    public static final int wp_home_header_select_an_account = 0x7f110618;
    public static final int wp_home_header_select_from_feature_options = 0x7f110619;
    public static final int wp_home_header_switch_accounts = 0x7f11061a;
    public static final int wp_home_header_switch_accounts_accessibility = 0x7f11061b;
    public static final int wp_home_header_switch_patients = 0x7f11061c;
    public static final int wp_home_header_switch_patients_accessibility = 0x7f11061d;
    public static final int wp_home_information_from = 0x7f11061e;
    public static final int wp_home_loading_text = 0x7f11061f;
    public static final int wp_home_menu = 0x7f110620;
    public static final int wp_home_menu_cancel_menu = 0x7f110621;
    public static final int wp_home_menu_header_self = 0x7f110622;
    public static final int wp_home_menu_header_subject = 0x7f110623;
    public static final int wp_home_menu_pull_to_dismiss = 0x7f110624;
    public static final int wp_home_menu_search_no_results_found = 0x7f110625;
    public static final int wp_home_menu_search_the_menu = 0x7f110626;
    public static final int wp_home_onboarding_back = 0x7f110627;
    public static final int wp_home_onboarding_complete = 0x7f110628;
    public static final int wp_home_onboarding_feed_description = 0x7f110629;
    public static final int wp_home_onboarding_feed_mixed_description = 0x7f11062a;
    public static final int wp_home_onboarding_feed_title = 0x7f11062b;
    public static final int wp_home_onboarding_how_to_video = 0x7f11062c;
    public static final int wp_home_onboarding_menu_description = 0x7f11062d;
    public static final int wp_home_onboarding_menu_title = 0x7f11062e;
    public static final int wp_home_onboarding_next = 0x7f11062f;
    public static final int wp_home_onboarding_proxies_description = 0x7f110630;
    public static final int wp_home_onboarding_proxies_title = 0x7f110631;
    public static final int wp_home_onboarding_skip = 0x7f110632;
    public static final int wp_home_onboarding_welcome_description = 0x7f110633;
    public static final int wp_home_onboarding_welcome_title = 0x7f110634;
    public static final int wp_home_remember_my_choice = 0x7f110635;
    public static final int wp_home_remember_my_choice_description = 0x7f110636;
    public static final int wp_home_select_patient_subheader = 0x7f110637;
    public static final int wp_home_zero_state_message = 0x7f110638;
    public static final int wp_home_zero_state_title = 0x7f110639;
    public static final int wp_homepage_accessibility_additional_account_options = 0x7f11063a;
    public static final int wp_homepage_accessibility_clear_search = 0x7f11063b;
    public static final int wp_homepage_accessibility_closed_menu = 0x7f11063c;
    public static final int wp_homepage_accessibility_feed_header_text_empty = 0x7f11063d;
    public static final int wp_homepage_accessibility_feed_header_text_empty_self = 0x7f11063e;
    public static final int wp_homepage_accessibility_feed_overview_proxy_selected = 0x7f11063f;
    public static final int wp_homepage_accessibility_feed_overview_subject_selected = 0x7f110640;
    public static final int wp_homepage_accessibility_feed_overview_user_selected = 0x7f110641;
    public static final int wp_homepage_accessibility_menu_group = 0x7f110642;
    public static final int wp_homepage_accessibility_menu_name = 0x7f110643;
    public static final int wp_homepage_accessibility_menu_opening = 0x7f110644;
    public static final int wp_homepage_accessibility_myc3_progress_arc = 0x7f110645;
    public static final int wp_homepage_accessibility_onboarding_announcement = 0x7f110646;
    public static final int wp_homepage_accessibility_onboarding_page_control = 0x7f110647;
    public static final int wp_homepage_accessibility_onboarding_skip = 0x7f110648;
    public static final int wp_homepage_accessibility_proxy_selection_currently_selected_self = 0x7f110649;
    public static final int wp_homepage_accessibility_proxy_selection_currently_selected_subject = 0x7f11064a;
    public static final int wp_homepage_accessibility_select_account_or_cancel = 0x7f11064b;
    public static final int wp_homepage_accessibility_select_option_or_cancel = 0x7f11064c;
    public static final int wp_homepage_accessibility_select_patient_or_cancel = 0x7f11064d;
    public static final int wp_homepage_accessibility_view_all_menu_options = 0x7f11064e;
    public static final int wp_homepage_accessibility_viewing_chart = 0x7f11064f;
    public static final int wp_homepage_accessibility_viewing_chart_actionable = 0x7f110650;
    public static final int wp_homepage_accessibility_welcome = 0x7f110651;
    public static final int wp_homepage_todo_changes_clinic_contacted = 0x7f110652;
    public static final int wp_homepage_todo_changes_pcp_contacted = 0x7f110653;
    public static final int wp_homepage_todo_summary_completed = 0x7f110654;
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
    public static final int wp_shortcut_personalization_title_proxy = 0x7f110941;
    public static final int wp_shortcut_personalization_title_self = 0x7f110942;
    public static final int wp_switch_organizations_feature = 0x7f11095c;
    /**
     * The value 0x7f110979 is used as it stands. Like every other field, it is only an ID and
     * carries no text or parameters of its own in this class.
     */
    public static final int wp_test_string_with_params = 0x7f110979;
    public static final int wp_today = 0x7f1109ae;
    public static final int wp_todo_education_question_subject = 0x7f1109dd;
    /**
     * The ID rises from 0x09ae for wp_today to 0x0aa4 here. This shows again that the difference
     * between two IDs is not a count of the constants listed between them.
     */
    public static final int wp_tomorrow = 0x7f110aa4;
    public static final int wp_webview_not_supported = 0x7f110b81;

    /**
     * Strings added with the home page component; they alias the ids aapt gives them.
     */
    public static final int wp_hmp_feed_no_preview = epic.mychart.android.library.R.string.wp_hmp_feed_no_preview;
    public static final int wp_hmp_feed_action_unavailable = epic.mychart.android.library.R.string.wp_hmp_feed_action_unavailable;

    /**
     * The private constructor keeps the class from being instantiated. Together with the final
     * modifier, it leaves the static fields as the only way to use this type.
     */
    private string() {
    }
}

public static final class id {
    public static final int wp_top_entry = epic.mychart.android.library.R.id.wp_top_entry;
    public static final int wp_middle_entry = epic.mychart.android.library.R.id.wp_middle_entry;
    public static final int wp_bottom_entry = epic.mychart.android.library.R.id.wp_bottom_entry;
    public static final int wp_top_heading = epic.mychart.android.library.R.id.wp_top_heading;
    public static final int wp_middle_percentage = epic.mychart.android.library.R.id.wp_middle_percentage;
    public static final int wp_todo_progress_progress_bar = epic.mychart.android.library.R.id.wp_todo_progress_progress_bar;
    public static final int wp_provider_photo = epic.mychart.android.library.R.id.wp_provider_photo;
    public static final int wp_person_photo = epic.mychart.android.library.R.id.wp_person_photo;
    public static final int wp_person_name = epic.mychart.android.library.R.id.wp_person_name;
    public static final int wp_message_preview = epic.mychart.android.library.R.id.wp_message_preview;
    public static final int wp_message_tail = epic.mychart.android.library.R.id.wp_message_tail;
    public static final int wp_message_tail_border = epic.mychart.android.library.R.id.wp_message_tail_border;
    public static final int wp_message_background = epic.mychart.android.library.R.id.wp_message_background;
    public static final int wp_date_sent = epic.mychart.android.library.R.id.wp_date_sent;
    public static final int wp_onboarding_header = epic.mychart.android.library.R.id.wp_onboarding_header;
    public static final int wp_onboarding_pager = epic.mychart.android.library.R.id.wp_onboarding_pager;
    public static final int wp_dot_container = epic.mychart.android.library.R.id.wp_dot_container;
    public static final int wp_upper_view = epic.mychart.android.library.R.id.wp_upper_view;
    public static final int wp_circle_view = epic.mychart.android.library.R.id.wp_circle_view;
    public static final int wp_image_view = epic.mychart.android.library.R.id.wp_image_view;
    public static final int wp_onboarding_text_content = epic.mychart.android.library.R.id.wp_onboarding_text_content;
    public static final int wp_onboarding_navigation_control = epic.mychart.android.library.R.id.wp_onboarding_navigation_control;
    public static final int wp_hmp_feed_list = epic.mychart.android.library.R.id.wp_hmp_feed_list;
    public static final int wp_hmp_feed_status = epic.mychart.android.library.R.id.wp_hmp_feed_status;
    public static final int wp_hmp_feed_reload = epic.mychart.android.library.R.id.wp_hmp_feed_reload;
    public static final int wp_hmp_feed_bubble = epic.mychart.android.library.R.id.wp_hmp_feed_bubble;
    public static final int wp_hmp_feed_visit_date = epic.mychart.android.library.R.id.wp_hmp_feed_visit_date;
    public static final int wp_hmp_feed_visit_title = epic.mychart.android.library.R.id.wp_hmp_feed_visit_title;
    public static final int wp_hmp_feed_visit_detail = epic.mychart.android.library.R.id.wp_hmp_feed_visit_detail;
    public static final int wp_hmp_feed_todo_progress = epic.mychart.android.library.R.id.wp_hmp_feed_todo_progress;
    public static final int wp_hmp_feed_actions = epic.mychart.android.library.R.id.wp_hmp_feed_actions;

    private id() {
    }
}

public static final class layout {
    public static final int wp_hmp_onboarding_page = epic.mychart.android.library.R.layout.wp_hmp_onboarding_page;
    public static final int wp_hmp_onboarding_view = epic.mychart.android.library.R.layout.wp_hmp_onboarding_view;
    public static final int wp_hmp_home_view = epic.mychart.android.library.R.layout.wp_hmp_home_view;
    public static final int wp_hmp_feed_message = epic.mychart.android.library.R.layout.wp_hmp_feed_message;
    public static final int wp_hmp_feed_visit = epic.mychart.android.library.R.layout.wp_hmp_feed_visit;
    public static final int wp_hmp_feed_todo = epic.mychart.android.library.R.layout.wp_hmp_feed_todo;

    private layout() {
    }
}

public static final class drawable {
    public static final int wp_message_bubble_oval = epic.mychart.android.library.R.drawable.wp_message_bubble_oval;
    public static final int wp_hmp_new_tail = epic.mychart.android.library.R.drawable.wp_hmp_new_tail;
    public static final int wp_hmp_new_tail_border = epic.mychart.android.library.R.drawable.wp_hmp_new_tail_border;
    public static final int wp_dot_indicator_full = epic.mychart.android.library.R.drawable.wp_dot_indicator_full;
    public static final int wp_dot_indicator_empty = epic.mychart.android.library.R.drawable.wp_dot_indicator_empty;
    public static final int onboarding_welcome = epic.mychart.android.library.R.drawable.onboarding_welcome;
    public static final int onboarding_ms_main_circle = epic.mychart.android.library.R.drawable.onboarding_ms_main_circle;
    public static final int onboarding_ms_menu_bars = epic.mychart.android.library.R.drawable.onboarding_ms_menu_bars;
    public static final int onboarding_ms_circles = epic.mychart.android.library.R.drawable.onboarding_ms_circles;
    public static final int onboarding_ms_icons = epic.mychart.android.library.R.drawable.onboarding_ms_icons;
    public static final int onboarding_feed = epic.mychart.android.library.R.drawable.onboarding_feed;
    public static final int onboarding_mixed_feed = epic.mychart.android.library.R.drawable.onboarding_mixed_feed;
    public static final int onboarding_proxy_selector = epic.mychart.android.library.R.drawable.onboarding_proxy_selector;

    private drawable() {
    }
}

public static final class dimen {
    public static final int wp_onboarding_image_size = epic.mychart.android.library.R.dimen.wp_onboarding_image_size;

    private dimen() {
    }
}

public static final class style {
    public static final int WP_Text_Title1 = epic.mychart.android.library.R.style.WP_Text_Title1;
    public static final int WP_Text_Body = epic.mychart.android.library.R.style.WP_Text_Body;

    private style() {
    }
}

public static final class color {
    public static final int wp_White = epic.mychart.android.library.R.color.wp_White;

    private color() {
    }
}

    private R() {
    }
}
