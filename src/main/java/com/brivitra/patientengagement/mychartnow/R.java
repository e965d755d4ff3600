package com.brivitra.patientengagement.mychartnow;

/**
 * The resource ids of this package. The string ids are pinned in res/values/public.xml.
 */
public final class R {
/**
 * Holds one int id per named string, for lookup through the Android resource APIs. The class is
 * final with no instances and only static members. Values rise in the same order as the names, and
 * no two names share a value.
 */
public static final class string {
    /**
     * Fields like this one, with a constant written on the declaration, are constant variables
     * under the Java language rules. Any class compiled against them copies the number into its
     * own code. Changing a value here does not reach callers that are already compiled until they
     * are rebuilt. Only constant variables like these can serve as switch case labels or
     * annotation arguments.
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
     * The numbers skip a value here and again elsewhere. Code must look ids up by name and never
     * compute one from a neighbour's number.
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
     * The ids jump forward here, so the numbers do not run on without a break across name
     * prefixes.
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
    /**
     * This field is a blank final, not a constant variable. It gets its value only when the static
     * block below runs, on the first use of this class. Callers read it at run time instead of
     * copying it. Because it is not a constant expression, it cannot be a switch case label or an
     * annotation argument.
     */
    public static final int wp_generic_servererror;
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
    /**
     * From here down, most wp_now_ names are blank finals set in the static block. The few that
     * carry a value inline (wp_now_back_home, wp_now_close,
     * wp_now_inpatient_patient_tab_acc_label, wp_now_tab_acc_hint, wp_now_welcome_button_acc_hint)
     * stay compile-time constants. Moving a name between the two forms changes whether callers
     * copy the number or read the field.
     */
    public static final int wp_now_activity_button_acc_label_classic;
    public static final int wp_now_activity_button_unread_acc_label;
    public static final int wp_now_activity_name_care_team;
    public static final int wp_now_activity_name_care_team_proxy;
    public static final int wp_now_activity_name_care_team_proxy_no_name;
    public static final int wp_now_activity_name_custom;
    public static final int wp_now_activity_name_education;
    public static final int wp_now_activity_name_medications;
    public static final int wp_now_activity_name_problems;
    public static final int wp_now_activity_name_questionnaires;
    public static final int wp_now_activity_name_results;
    public static final int wp_now_activity_name_schedule;
    public static final int wp_now_admitted;
    /**
     * Its value, 2131822570, sits between wp_now_admitted (2131822569) and
     * wp_now_context_inpatient_generic_error (2131822572). An inline field and a static-block
     * field therefore share one run of numbers. A new or changed value must not collide with
     * either group.
     */
    public static final int wp_now_back_home = 2131822570;
    /**
     * Takes 2131822571, the value between wp_now_back_home and the first static-block value after
     * it. This leaves no free number in that run.
     */
    public static final int wp_now_close = 2131822571;
    public static final int wp_now_context_inpatient_generic_error;
    public static final int wp_now_encounter_short_description_inpatient;
    public static final int wp_now_encounter_short_description_inpatient_proxy;
    public static final int wp_now_encounter_short_description_inpatient_proxy_no_name;
    public static final int wp_now_est_discharge;
    public static final int wp_now_est_discharge_acc_label;
    public static final int wp_now_home_desc;
    public static final int wp_now_home_desc_proxy;
    public static final int wp_now_home_desc_proxy_no_name;
    public static final int wp_now_inpatient_activities_header;
    public static final int wp_now_inpatient_activities_header_proxy;
    public static final int wp_now_inpatient_activities_header_proxy_no_name;
    public static final int wp_now_inpatient_other_activities_header;
    /**
     * Its inline value 2131822585 fills the slot between wp_now_inpatient_other_activities_header
     * (2131822584) and wp_now_problem_button_acc_hint (2131822586), both set in the static block.
     */
    public static final int wp_now_inpatient_patient_tab_acc_label = 2131822585;
    public static final int wp_now_problem_button_acc_hint;
    public static final int wp_now_problem_button_acc_hint_proxy;
    public static final int wp_now_problem_button_label;
    public static final int wp_now_problem_label_one_problem_name;
    public static final int wp_now_problem_label_one_problem_name_proxy;
    public static final int wp_now_problem_label_one_problem_nonprincipal_name;
    /**
     * Its inline value 2131822592 sits between wp_now_problem_label_one_problem_nonprincipal_name
     * (2131822591) and wp_now_tab_acc_label (2131822593).
     */
    public static final int wp_now_tab_acc_hint = 2131822592;
    public static final int wp_now_tab_acc_label;
    public static final int wp_now_tab_label_care_team_inpatient;
    public static final int wp_now_tab_label_care_team_no_context;
    public static final int wp_now_tab_label_default_inpatient;
    public static final int wp_now_tab_label_default_no_context;
    public static final int wp_now_tab_label_medications_inpatient;
    public static final int wp_now_tab_label_medications_no_context;
    public static final int wp_now_tab_label_problems_list_inpatient;
    public static final int wp_now_tab_label_problems_list_no_context;
    public static final int wp_now_tab_label_test_results_inpatient;
    public static final int wp_now_tab_label_test_results_no_context;
    /**
     * Its inline value 2131822604 comes just after wp_now_tab_label_test_results_no_context
     * (2131822603) and before wp_now_welcome_button_label (2131822605).
     */
    public static final int wp_now_welcome_button_acc_hint = 2131822604;
    public static final int wp_now_welcome_button_label;
    public static final int wp_now_welcome_greeting;
    public static final int wp_now_welcome_greeting_no_patient;
    public static final int wp_now_welcome_header;
    public static final int wp_now_welcome_header_no_location;
    public static final int wp_pdf_download_error = 2131822682;
    public static final int wp_pdf_download_message = 2131822683;
    public static final int wp_pdf_download_success = 2131822684;
    public static final int wp_pdf_download_title = 2131822685;
    public static final int wp_pdf_no_permission = 2131822686;
    public static final int wp_pdf_viewer_load_error = 2131822687;
    public static final int wp_pdf_viewer_page_number = 2131822688;
    public static final int wp_pdf_viewer_version_error = 2131822689;
    public static final int wp_pdf_yes_download = 2131822690;
    public static final int wp_test_string_with_params = 2131822969;
    public static final int wp_today = 2131823022;
    public static final int wp_todo_education_question_subject = 2131823069;
    public static final int wp_tomorrow = 2131823268;
    public static final int wp_webview_not_supported = 2131823489;

    /**
     * Private so that no instance is ever made. The class serves only as a namespace for its
     * static fields.
     */
    private string() {
    }

    static {
        // Each blank final declared above must be assigned exactly once on every path through this
        // block. A missing or repeated assignment fails to compile. The assignments run in textual
        // order during class initialization, and any read of these fields happens after the block
        // has finished. The order here follows the declaration order, and each value is one more
        // than the one before it, except where an inline field takes a number in between. For
        // example, 2131822569 is followed by 2131822572, because wp_now_back_home and wp_now_close
        // hold 2131822570 and 2131822571.
        wp_generic_servererror = 2131821960;
        wp_now_activity_button_acc_label_classic = 2131822557;
        wp_now_activity_button_unread_acc_label = 2131822558;
        wp_now_activity_name_care_team = 2131822559;
        wp_now_activity_name_care_team_proxy = 2131822560;
        wp_now_activity_name_care_team_proxy_no_name = 2131822561;
        wp_now_activity_name_custom = 2131822562;
        wp_now_activity_name_education = 2131822563;
        wp_now_activity_name_medications = 2131822564;
        wp_now_activity_name_problems = 2131822565;
        wp_now_activity_name_questionnaires = 2131822566;
        wp_now_activity_name_results = 2131822567;
        wp_now_activity_name_schedule = 2131822568;
        wp_now_admitted = 2131822569;
        wp_now_context_inpatient_generic_error = 2131822572;
        wp_now_encounter_short_description_inpatient = 2131822573;
        wp_now_encounter_short_description_inpatient_proxy = 2131822574;
        wp_now_encounter_short_description_inpatient_proxy_no_name = 2131822575;
        wp_now_est_discharge = 2131822576;
        wp_now_est_discharge_acc_label = 2131822577;
        wp_now_home_desc = 2131822578;
        wp_now_home_desc_proxy = 2131822579;
        wp_now_home_desc_proxy_no_name = 2131822580;
        wp_now_inpatient_activities_header = 2131822581;
        wp_now_inpatient_activities_header_proxy = 2131822582;
        wp_now_inpatient_activities_header_proxy_no_name = 2131822583;
        wp_now_inpatient_other_activities_header = 2131822584;
        wp_now_problem_button_acc_hint = 2131822586;
        wp_now_problem_button_acc_hint_proxy = 2131822587;
        wp_now_problem_button_label = 2131822588;
        wp_now_problem_label_one_problem_name = 2131822589;
        wp_now_problem_label_one_problem_name_proxy = 2131822590;
        wp_now_problem_label_one_problem_nonprincipal_name = 2131822591;
        wp_now_tab_acc_label = 2131822593;
        wp_now_tab_label_care_team_inpatient = 2131822594;
        wp_now_tab_label_care_team_no_context = 2131822595;
        wp_now_tab_label_default_inpatient = 2131822596;
        wp_now_tab_label_default_no_context = 2131822597;
        wp_now_tab_label_medications_inpatient = 2131822598;
        wp_now_tab_label_medications_no_context = 2131822599;
        wp_now_tab_label_problems_list_inpatient = 2131822600;
        wp_now_tab_label_problems_list_no_context = 2131822601;
        wp_now_tab_label_test_results_inpatient = 2131822602;
        wp_now_tab_label_test_results_no_context = 2131822603;
        wp_now_welcome_button_label = 2131822605;
        wp_now_welcome_greeting = 2131822606;
        wp_now_welcome_greeting_no_patient = 2131822607;
        wp_now_welcome_header = 2131822608;
        wp_now_welcome_header_no_location = 2131822609;
    }
}

    private R() {
    }
}
