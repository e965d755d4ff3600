package com.brivitra.patientengagement.problemlist;

public final class R {
/**
 * Holds one int per string resource visible to this module, used as lookup keys for
 * Resources.getString and related calls. Every field is a primitive static final constant, so
 * javac copies its value into each class that reads it. After the resource table changes, every
 * referencing class must be recompiled, or it keeps the old ID and may fetch a different string or
 * throw Resources.NotFoundException.
 */
public static final class string {
    /**
     * The values are opaque IDs, not ordinals or counts, even though many neighbours differ by
     * one. Never compute one ID from another, compare them for order, or use them as array
     * indexes. The numbering skips values throughout this class, for example from 2131820592 to
     * 2131820594 and from 2131820615 to 2131820664.
     */
    public static final int abc_action_bar_home_description = 2131820566;
    public static final int abc_action_bar_up_description = 2131820567;
    public static final int abc_action_menu_overflow_description = 2131820568;
    public static final int abc_action_mode_done = 2131820569;
    public static final int abc_activity_chooser_view_see_all = 2131820570;
    public static final int abc_activitychooserview_choose_application = 2131820571;
    public static final int abc_capital_off = 2131820572;
    public static final int abc_capital_on = 2131820573;
    public static final int abc_menu_alt_shortcut_label = 2131820574;
    public static final int abc_menu_ctrl_shortcut_label = 2131820575;
    public static final int abc_menu_delete_shortcut_label = 2131820576;
    public static final int abc_menu_enter_shortcut_label = 2131820577;
    public static final int abc_menu_function_shortcut_label = 2131820578;
    public static final int abc_menu_meta_shortcut_label = 2131820579;
    public static final int abc_menu_shift_shortcut_label = 2131820580;
    public static final int abc_menu_space_shortcut_label = 2131820581;
    public static final int abc_menu_sym_shortcut_label = 2131820582;
    public static final int abc_prepend_shortcut_label = 2131820583;
    public static final int abc_search_hint = 2131820584;
    public static final int abc_searchview_description_clear = 2131820585;
    public static final int abc_searchview_description_query = 2131820586;
    public static final int abc_searchview_description_search = 2131820587;
    public static final int abc_searchview_description_submit = 2131820588;
    public static final int abc_searchview_description_voice = 2131820589;
    public static final int abc_shareactionprovider_share_with = 2131820590;
    public static final int abc_shareactionprovider_share_with_application = 2131820591;
    public static final int abc_toolbar_collapse_description = 2131820592;
    /**
     * The fields are sorted by name, and the IDs here happen to rise with that order. Adding or
     * removing a string can shift every later ID, so an ID should never be stored outside the
     * process, such as in preferences or a database. Store the resource name instead and resolve
     * it at runtime.
     */
    public static final int appbar_scrolling_view_behavior = 2131820594;
    public static final int bottom_sheet_behavior = 2131820595;
    public static final int character_counter_content_description = 2131820596;
    public static final int character_counter_pattern = 2131820597;
    public static final int common_google_play_services_enable_button = 2131820598;
    public static final int common_google_play_services_enable_text = 2131820599;
    public static final int common_google_play_services_enable_title = 2131820600;
    public static final int common_google_play_services_install_button = 2131820601;
    public static final int common_google_play_services_install_text = 2131820602;
    public static final int common_google_play_services_install_title = 2131820603;
    public static final int common_google_play_services_notification_channel_name = 2131820604;
    public static final int common_google_play_services_notification_ticker = 2131820605;
    public static final int common_google_play_services_unknown_issue = 2131820606;
    public static final int common_google_play_services_unsupported_text = 2131820607;
    public static final int common_google_play_services_update_button = 2131820608;
    public static final int common_google_play_services_update_text = 2131820609;
    public static final int common_google_play_services_update_title = 2131820610;
    public static final int common_google_play_services_updating_text = 2131820611;
    public static final int common_google_play_services_wear_update_text = 2131820612;
    public static final int common_open_on_phone = 2131820613;
    public static final int common_signin_button_text = 2131820614;
    public static final int common_signin_button_text_long = 2131820615;
    /**
     * The jump from 2131820615 to 2131820664 means strings with IDs in that range are not listed
     * here. Each field name must match its resource name exactly. Code that resolves a string by
     * name through Resources.getIdentifier fails, returning 0, when the two drift apart.
     */
    public static final int expand_button_title = 2131820664;
    public static final int fab_transformation_scrim_behavior = 2131820665;
    public static final int fab_transformation_sheet_behavior = 2131820666;
    public static final int fcm_fallback_notification_channel_label = 2131820667;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820674;
    public static final int mtrl_chip_close_icon_content_description = 2131820675;
    public static final int password_toggle_content_description = 2131820676;
    public static final int path_password_eye = 2131820677;
    public static final int path_password_eye_mask_strike_through = 2131820678;
    public static final int path_password_eye_mask_visible = 2131820679;
    public static final int path_password_strike_through = 2131820680;
    public static final int search_menu_title = 2131820682;
    public static final int status_bar_notification_info_overflow = 2131820683;
    public static final int summary_collapsed_preference_list = 2131820684;
    public static final int v7_preference_off = 2131820685;
    public static final int v7_preference_on = 2131820686;
    /**
     * The wp_ fields sit in the same ID space as the abc_ and common_ fields above. A lookup that
     * passes one of these IDs to a Resources object from another package's context may resolve to
     * an unrelated string or fail.
     */
    public static final int wp_community_data_has_error = 2131821341;
    public static final int wp_community_data_is_updating = 2131821342;
    public static final int wp_community_dismiss_error = 2131821345;
    public static final int wp_community_generic_connection_error = 2131821346;
    public static final int wp_community_inactive_account_error = 2131821352;
    public static final int wp_community_organization_dxr_warning = 2131821362;
    public static final int wp_community_organization_last_refresh_date = 2131821363;
    public static final int wp_community_organization_out_of_date_missing = 2131821364;
    public static final int wp_community_organization_out_of_date_warning = 2131821365;
    public static final int wp_community_organization_out_of_date_warning_testresult = 2131821366;
    public static final int wp_community_organization_up_to_date = 2131821367;
    public static final int wp_community_outside_organization_label = 2131821368;
    public static final int wp_community_tap_for_details_message = 2131821369;
    public static final int wp_core_camera_missing_permissions_message_ios = 2131821436;
    public static final int wp_core_camera_missing_permissions_title = 2131821437;
    public static final int wp_core_filechooser_attachmenterror = 2131821438;
    public static final int wp_core_filechooser_attachmenttitle = 2131821439;
    public static final int wp_core_filechooser_choosefile = 2131821440;
    public static final int wp_core_filechooser_choosephoto = 2131821441;
    public static final int wp_core_filechooser_choosevideo = 2131821442;
    public static final int wp_core_filechooser_takenewphoto = 2131821443;
    public static final int wp_core_filechooser_takenewvideo = 2131821444;
    public static final int wp_core_imagecouldnotberetrieved = 2131821445;
    public static final int wp_core_mychartweb_close = 2131821446;
    public static final int wp_core_mychartweb_download = 2131821447;
    public static final int wp_core_mychartweb_download_description = 2131821448;
    public static final int wp_core_mychartweb_download_no = 2131821449;
    public static final int wp_core_mychartweb_download_toast = 2131821450;
    public static final int wp_core_mychartweb_download_yes = 2131821451;
    public static final int wp_core_mychartweb_opennewapp = 2131821452;
    public static final int wp_core_mychartweb_opennewapp_no = 2131821453;
    public static final int wp_core_mychartweb_opennewapp_yes = 2131821454;
    public static final int wp_core_permissions_error_title = 2131821455;
    public static final int wp_core_permissions_file_select_error_message = 2131821456;
    public static final int wp_core_permissions_nevermind_button = 2131821457;
    public static final int wp_core_permissions_photo_select_error_message = 2131821458;
    public static final int wp_core_permissions_photo_take_error_message = 2131821459;
    public static final int wp_core_permissions_set_permissions_button = 2131821460;
    public static final int wp_core_permissions_video_select_error_message = 2131821461;
    public static final int wp_core_permissions_video_take_error_message = 2131821462;
    public static final int wp_core_tutorials_back = 2131821463;
    public static final int wp_core_tutorials_close = 2131821464;
    public static final int wp_core_tutorials_done_button_accessibility_hint = 2131821465;
    public static final int wp_core_tutorials_done_button_accessibility_label = 2131821466;
    public static final int wp_core_tutorials_forward = 2131821467;
    public static final int wp_core_tutorials_more_help = 2131821468;
    public static final int wp_core_tutorials_next_button_accessibility_hint = 2131821469;
    public static final int wp_core_tutorials_next_button_accessibility_label = 2131821470;
    public static final int wp_core_tutorials_previous_button_accessibility_hint = 2131821471;
    public static final int wp_core_tutorials_previous_button_accessibility_label = 2131821472;
    public static final int wp_core_tutorials_progress_accessibility_label = 2131821473;
    public static final int wp_core_validation_specialcharacters_message = 2131821474;
    public static final int wp_core_validation_specialcharacters_title = 2131821475;
    public static final int wp_generic_cancel = 2131821914;
    public static final int wp_generic_error = 2131821924;
    public static final int wp_generic_go_to_settings = 2131821928;
    public static final int wp_generic_missingapplicationbrowser = 2131821942;
    public static final int wp_generic_more_info = 2131821949;
    public static final int wp_generic_networkerror = 2131821950;
    public static final int wp_generic_networkerrortitle = 2131821951;
    public static final int wp_generic_ok = 2131821954;
    public static final int wp_generic_save = 2131821959;
    public static final int wp_generic_servererror = 2131821960;
    public static final int wp_generic_show_more = 2131821964;
    public static final int wp_h2g_dismiss_content_description = 2131822041;
    public static final int wp_how_to_close = 2131822165;
    public static final int wp_how_to_see_less = 2131822166;
    public static final int wp_how_to_see_more = 2131822167;
    public static final int wp_how_to_video_header = 2131822168;
    public static final int wp_how_to_video_share_everywhere_description = 2131822169;
    public static final int wp_how_to_video_share_everywhere_title = 2131822170;
    public static final int wp_how_to_video_thumbnail_accessibility = 2131822171;
    public static final int wp_how_to_video_video_visit_description = 2131822172;
    public static final int wp_how_to_video_video_visit_title = 2131822173;
    public static final int wp_inline_education_view_allergy = 2131822242;
    public static final int wp_inline_education_view_diagnosis = 2131822243;
    public static final int wp_inline_education_view_immunization = 2131822244;
    public static final int wp_inline_education_view_medication = 2131822245;
    public static final int wp_inline_education_view_procedure = 2131822246;
    public static final int wp_inline_education_view_test_result = 2131822247;
    public static final int wp_loadingdialog_general = 2131822274;
    public static final int wp_mychart_custom_feature_external_launch_no = 2131822534;
    public static final int wp_mychart_custom_feature_external_launch_title = 2131822535;
    public static final int wp_mychart_custom_feature_external_launch_yes = 2131822536;
    public static final int wp_mychart_feature_to_browser_message = 2131822537;
    public static final int wp_mychart_feature_to_browser_no = 2131822538;
    public static final int wp_mychart_feature_to_browser_title = 2131822539;
    public static final int wp_mychart_feature_to_browser_yes = 2131822540;
    public static final int wp_mychart_feature_to_browser_yes_always = 2131822541;
    public static final int wp_pdf_download_error = 2131822682;
    public static final int wp_pdf_download_message = 2131822683;
    public static final int wp_pdf_download_success = 2131822684;
    public static final int wp_pdf_download_title = 2131822685;
    public static final int wp_pdf_no_permission = 2131822686;
    public static final int wp_pdf_viewer_load_error = 2131822687;
    public static final int wp_pdf_viewer_page_number = 2131822688;
    public static final int wp_pdf_viewer_version_error = 2131822689;
    public static final int wp_pdf_yes_download = 2131822690;
    /**
     * These six fields are the strings in this class whose names mention the problem list.
     * Renaming one renames the constant too, so every reference must change in the same build.
     */
    public static final int wp_problem_list_activity_title = 2131822812;
    public static final int wp_problem_list_header_title_only_other_problems = 2131822813;
    public static final int wp_problem_list_header_title_other_problems = 2131822814;
    public static final int wp_problem_list_header_title_principal_problem = 2131822815;
    public static final int wp_problem_list_header_title_principal_problem_proxy = 2131822816;
    public static final int wp_problem_list_no_problems_show_message = 2131822817;
    public static final int wp_test_string_with_params = 2131822969;
    /**
     * wp_today and wp_tomorrow differ by 246 and are not adjacent. Code that switches between them
     * must name each constant rather than derive one from the other.
     */
    public static final int wp_today = 2131823022;
    public static final int wp_todo_education_question_subject = 2131823069;
    public static final int wp_tomorrow = 2131823268;
    public static final int wp_webview_not_supported = 2131823489;

    /**
     * The private constructor prevents instantiation. The class is only a holder for constants and
     * is final, so it also cannot be subclassed.
     */
    private string() {
    }
}
}
