package com.brivitra.patientengagement.infectioncontrol;

public final class R
{
/**
 * Generated-style table of string resource IDs for this package. Every field is a compile-time or
 * class-init constant; renaming or removing a field breaks any code that refers to it by name, and
 * changing a value breaks lookups against the packaged resource table.
 */
public static final class string
{

    /**
     * Values share the high byte 0x7f and the second byte 0x11. Only the low 16 bits differ
     * between entries, for example 0x0016 here and 0x0b81 for the last field.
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
    /**
     * The values jump from 0x7f110047 to 0x7f110078. IDs in the gap are not declared in this
     * class, so the sequence is not contiguous.
     */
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
    /**
     * The wp_* fields use much higher offsets than the library entries above. Gaps such as
     * 0x7f11031e to 0x7f110321 mean neighbouring names do not imply neighbouring IDs.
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
    /**
     * The only infection-control fields initialized here are these at 0x7f110660, the screenings
     * header and notice, the screened action label, the four dose-subtext labels and the history
     * link. All other infection-control fields get their values in the static block below.
     */
    public static final int wp_infection_control_covid_hx_results_header = 0x7f110660;
    public static final int wp_infection_control_covid_hx_results_notice;
    public static final int wp_infection_control_covid_hx_results_view_all;
    public static final int wp_infection_control_covid_hx_screening_high_risk;
    public static final int wp_infection_control_covid_hx_screening_low_risk;
    public static final int wp_infection_control_covid_hx_screening_no_score;
    public static final int wp_infection_control_covid_hx_screening_non_scored_exposure_reported;
    public static final int wp_infection_control_covid_hx_screening_non_scored_no_risk_questions;
    public static final int wp_infection_control_covid_hx_screening_non_scored_nothing_reported;
    public static final int wp_infection_control_covid_hx_screening_non_scored_symptoms_and_exposure_reported;
    public static final int wp_infection_control_covid_hx_screening_non_scored_symptoms_reported;
    public static final int wp_infection_control_covid_hx_screening_positive_test;
    public static final int wp_infection_control_covid_hx_screenings_header = 0x7f11066c;
    public static final int wp_infection_control_covid_hx_screenings_notice = 0x7f11066d;
    public static final int wp_infection_control_covid_hx_test_detected;
    public static final int wp_infection_control_covid_hx_test_not_detected;
    public static final int wp_infection_control_covid_link_external_ax_notice;
    public static final int wp_infection_control_covid_link_failed;
    public static final int wp_infection_control_covid_links_header;
    public static final int wp_infection_control_covid_screening_non_scored_exposure_reported;
    public static final int wp_infection_control_covid_screening_non_scored_exposure_reported_subtext;
    public static final int wp_infection_control_covid_screening_non_scored_no_risk_questions;
    public static final int wp_infection_control_covid_screening_non_scored_no_risk_questions_subtext;
    public static final int wp_infection_control_covid_screening_non_scored_nothing_reported;
    public static final int wp_infection_control_covid_screening_non_scored_nothing_reported_subtext;
    public static final int wp_infection_control_covid_screening_non_scored_symptoms_and_exposure_reported;
    public static final int wp_infection_control_covid_screening_non_scored_symptoms_and_exposure_reported_subtext;
    public static final int wp_infection_control_covid_screening_non_scored_symptoms_reported;
    public static final int wp_infection_control_covid_screening_non_scored_symptoms_reported_subtext;
    public static final int wp_infection_control_covid_screening_status_not_screened;
    public static final int wp_infection_control_covid_screening_status_not_screened_subtext;
    /**
     * This field is initialized here at 0x7f11067f, while its neighbouring screening-status fields
     * are assigned in the static block. Both forms give the same value at run time, but only this
     * one is a compile-time constant.
     */
    public static final int wp_infection_control_covid_screening_status_screened_action_label = 0x7f11067f;
    public static final int wp_infection_control_covid_screening_status_screened_high_risk;
    public static final int wp_infection_control_covid_screening_status_screened_low_risk;
    public static final int wp_infection_control_covid_screening_status_screened_no_score;
    public static final int wp_infection_control_covid_screening_status_screened_no_score_subtext;
    public static final int wp_infection_control_covid_screening_status_screened_positive_test;
    public static final int wp_infection_control_covid_screening_status_screened_positive_test_subtext;
    public static final int wp_infection_control_covid_screening_status_screened_zero_hours_ago;
    public static final int wp_infection_control_covid_status_row_collapsed_ax;
    public static final int wp_infection_control_covid_status_row_expanded_ax;
    public static final int wp_infection_control_covid_test_status_detected;
    public static final int wp_infection_control_covid_test_status_detected_subtext;
    public static final int wp_infection_control_covid_test_status_not_detected;
    public static final int wp_infection_control_covid_test_status_not_detected_subtext;
    public static final int wp_infection_control_covid_test_status_pending;
    public static final int wp_infection_control_covid_test_status_pending_subtext;
    public static final int wp_infection_control_covid_test_status_unknown;
    public static final int wp_infection_control_covid_test_status_unknown_subtext;
    public static final int wp_infection_control_covid_vaccine_status_completed;
    public static final int wp_infection_control_covid_vaccine_status_dose_subtext_dose_date;
    public static final int wp_infection_control_covid_vaccine_status_dose_subtext_location_label = 0x7f110693;
    public static final int wp_infection_control_covid_vaccine_status_dose_subtext_lot_label = 0x7f110694;
    public static final int wp_infection_control_covid_vaccine_status_dose_subtext_manufacturer_label = 0x7f110695;
    public static final int wp_infection_control_covid_vaccine_status_dose_subtext_name_label = 0x7f110696;
    public static final int wp_infection_control_covid_vaccine_status_in_progress;
    public static final int wp_infection_control_covid_vaccine_status_in_progress_subtitle;
    public static final int wp_infection_control_covid_vaccine_status_in_progress_subtitle_two_doses;
    public static final int wp_infection_control_covid_vaccine_status_incomplete_banner_text;
    public static final int wp_infection_control_covid_vaccine_status_not_started;
    public static final int wp_infection_control_covid_vaccine_status_not_started_subtext;
    public static final int wp_infection_control_covid_vaccine_status_unknown;
    public static final int wp_infection_control_covid_vaccine_status_unknown_subtext;
    public static final int wp_infection_control_covid_view_history_link = 0x7f11069f;
    public static final int wp_infection_control_dateofbirth_accessibility_label;
    public static final int wp_infection_control_dateofbirth_label;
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
     * This is the one entry whose name suggests a format string with arguments. Any caller
     * formatting it has to supply arguments that match the resource text, which this class does
     * not check.
     */
    public static final int wp_test_string_with_params = 0x7f110979;
    public static final int wp_today = 0x7f1109ae;
    public static final int wp_todo_education_question_subject = 0x7f1109dd;
    public static final int wp_tomorrow = 0x7f110aa4;
    public static final int wp_webview_not_supported = 0x7f110b81;

    /**
     * Fields declared without an initializer are blank finals, so Java requires each to be
     * assigned exactly once here. Adding a blank-final field without a matching assignment, or
     * assigning one twice, is a compile error.
     */
    static 
    {
        // Assignment order here differs from declaration order and from numeric order. Only the
        // value matters, so reordering these lines changes nothing at run time.
        wp_infection_control_covid_link_external_ax_notice = 0x7f110670;
        wp_infection_control_covid_link_failed = 0x7f110671;
        wp_infection_control_covid_links_header = 0x7f110672;
        // The symptoms_reported pair takes the top of its block (0x7f11067b and 0x7f11067c) even
        // though it is assigned first. Each ID must stay unique within the table, so any new value
        // must avoid the whole run from 0x7f110673 to 0x7f11067c.
        wp_infection_control_covid_screening_non_scored_symptoms_reported = 0x7f11067b;
        wp_infection_control_covid_screening_non_scored_symptoms_reported_subtext = 0x7f11067c;
        wp_infection_control_covid_screening_non_scored_exposure_reported = 0x7f110673;
        wp_infection_control_covid_screening_non_scored_exposure_reported_subtext = 0x7f110674;
        wp_infection_control_covid_screening_non_scored_no_risk_questions = 0x7f110675;
        wp_infection_control_covid_screening_non_scored_no_risk_questions_subtext = 0x7f110676;
        wp_infection_control_covid_screening_non_scored_symptoms_and_exposure_reported = 0x7f110679;
        wp_infection_control_covid_screening_non_scored_symptoms_and_exposure_reported_subtext = 0x7f11067a;
        wp_infection_control_covid_screening_non_scored_nothing_reported = 0x7f110677;
        wp_infection_control_covid_screening_non_scored_nothing_reported_subtext = 0x7f110678;
        // The zero_hours_ago entry sits at 0x7f110686, just after the screened_* run that ends at
        // 0x7f110685. It is not next to it in numeric order within this block, so a gap check has
        // to look at the values rather than the line order.
        wp_infection_control_covid_screening_status_screened_zero_hours_ago = 0x7f110686;
        wp_infection_control_covid_screening_status_screened_high_risk = 0x7f110680;
        wp_infection_control_covid_screening_status_screened_low_risk = 0x7f110681;
        wp_infection_control_covid_screening_status_screened_no_score = 0x7f110682;
        wp_infection_control_covid_screening_status_screened_no_score_subtext = 0x7f110683;
        wp_infection_control_covid_screening_status_screened_positive_test = 0x7f110684;
        wp_infection_control_covid_screening_status_screened_positive_test_subtext = 0x7f110685;
        // Both not_screened entries (0x7f11067d and 0x7f11067e) sit just below the action label
        // field declared with its value at 0x7f11067f. That keeps the screening-status IDs
        // contiguous from 0x7f11067d to 0x7f110686.
        wp_infection_control_covid_screening_status_not_screened = 0x7f11067d;
        wp_infection_control_covid_screening_status_not_screened_subtext = 0x7f11067e;
        // The test-status IDs run from 0x7f110689 to 0x7f110690 in pairs: a title at an odd offset
        // and its subtext at the next value. For example, detected is 0x7f110689 and
        // detected_subtext is 0x7f11068a.
        wp_infection_control_covid_test_status_pending = 0x7f11068d;
        wp_infection_control_covid_test_status_pending_subtext = 0x7f11068e;
        wp_infection_control_covid_test_status_not_detected = 0x7f11068b;
        wp_infection_control_covid_test_status_not_detected_subtext = 0x7f11068c;
        wp_infection_control_covid_test_status_detected = 0x7f110689;
        wp_infection_control_covid_test_status_detected_subtext = 0x7f11068a;
        wp_infection_control_covid_test_status_unknown = 0x7f11068f;
        wp_infection_control_covid_test_status_unknown_subtext = 0x7f110690;
        // The vaccine-status block starts at 0x7f110691. It leaves 0x7f110693 to 0x7f110696 for
        // the four dose-subtext label fields, which are initialized at their declarations, and
        // resumes at 0x7f110697.
        wp_infection_control_covid_vaccine_status_completed = 0x7f110691;
        wp_infection_control_covid_vaccine_status_dose_subtext_dose_date = 0x7f110692;
        wp_infection_control_covid_vaccine_status_in_progress = 0x7f110697;
        wp_infection_control_covid_vaccine_status_in_progress_subtitle = 0x7f110698;
        wp_infection_control_covid_vaccine_status_in_progress_subtitle_two_doses = 0x7f110699;
        wp_infection_control_covid_vaccine_status_incomplete_banner_text = 0x7f11069a;
        wp_infection_control_covid_vaccine_status_not_started = 0x7f11069b;
        wp_infection_control_covid_vaccine_status_not_started_subtext = 0x7f11069c;
        wp_infection_control_covid_vaccine_status_unknown = 0x7f11069d;
        wp_infection_control_covid_vaccine_status_unknown_subtext = 0x7f11069e;
        // The date-of-birth label is 0x7f1106a1 and its accessibility variant is 0x7f1106a0, one
        // below it. That fills the slot between the view-history link (0x7f11069f) and the inline
        // education entries (0x7f1106a2).
        wp_infection_control_dateofbirth_label = 0x7f1106a1;
        wp_infection_control_dateofbirth_accessibility_label = 0x7f1106a0;
        // The expanded and collapsed accessibility strings take 0x7f110688 and 0x7f110687. Those
        // are the two values between the screening block and the test-status block.
        wp_infection_control_covid_status_row_expanded_ax = 0x7f110688;
        wp_infection_control_covid_status_row_collapsed_ax = 0x7f110687;
        // The history entries fill 0x7f110661 to 0x7f11066f around the two fields initialized at
        // their declarations: results_header at 0x7f110660 and the two screenings entries at
        // 0x7f11066c and 0x7f11066d.
        wp_infection_control_covid_hx_results_notice = 0x7f110661;
        wp_infection_control_covid_hx_results_view_all = 0x7f110662;
        wp_infection_control_covid_hx_screening_non_scored_symptoms_reported = 0x7f11066a;
        wp_infection_control_covid_hx_screening_non_scored_exposure_reported = 0x7f110666;
        wp_infection_control_covid_hx_screening_non_scored_no_risk_questions = 0x7f110667;
        wp_infection_control_covid_hx_screening_non_scored_symptoms_and_exposure_reported = 0x7f110669;
        wp_infection_control_covid_hx_screening_non_scored_nothing_reported = 0x7f110668;
        wp_infection_control_covid_hx_screening_no_score = 0x7f110665;
        wp_infection_control_covid_hx_screening_high_risk = 0x7f110663;
        wp_infection_control_covid_hx_screening_low_risk = 0x7f110664;
        wp_infection_control_covid_hx_screening_positive_test = 0x7f11066b;
        wp_infection_control_covid_hx_test_detected = 0x7f11066e;
        wp_infection_control_covid_hx_test_not_detected = 0x7f11066f;
    }

    /**
     * The private constructor prevents instances. The class is only a holder for its static fields
     * and is final, so it cannot be subclassed either.
     */
    private string()
    {
    }
}
}
