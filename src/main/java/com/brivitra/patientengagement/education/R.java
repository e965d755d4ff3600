package com.brivitra.patientengagement.education;

/**
 * The resource ids this package's code reads. The string ids are pinned in res/values/public.xml;
 * the other nested classes alias the ids aapt makes for epic.mychart.android.library.
 */
public final class R {
/**
 * Holds the int identifiers that `Resources` and `Context.getString` lookups use for this
 * package's string resources. Each value has to equal the id in the packaged resource table. An
 * edit here that the table doesn't share makes a lookup return a different string or throw
 * `Resources.NotFoundException`.
 */
public static final class string {
        /**
         * Keep these as compile-time constants. `switch` labels and annotation arguments that use
         * them need constant expressions, and a non-constant field would break them.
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
         * The values ascend with the names but are not contiguous: 2131820592 is followed by
         * 2131820594. Never derive one id from another by adding an offset; always refer to the
         * named field.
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
         * The numbering jumps again here, from 2131820615 to 2131820664, so the ordering gives no
         * count of how many strings lie between two fields.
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
         * The `wp_community_` ids start far above the previous group (2131821341 after
         * 2131820686). Code that stores these ints, such as in saved state, keeps them only as
         * long as the table is unchanged. Persist the field name rather than the number if a value
         * must survive a rebuild.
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
        /**
         * The name carries an `_ios` suffix but is an ordinary string id like the rest. Use it as
         * it stands; renaming the field without renaming the resource breaks the lookup.
         */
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
        /**
         * Several `wp_education_` names mix case, for example `voiceOver_text`. Java field names
         * are case-sensitive, so references must match the spelling exactly.
         */
        public static final int wp_education_book_navigation_current_page_number_label = 2131821514;
        public static final int wp_education_book_navigation_next_page_voiceOver_text = 2131821515;
        public static final int wp_education_book_navigation_previous_page_voiceOver_text = 2131821516;
        public static final int wp_education_chapter_section_header_other_topics = 2131821517;
        public static final int wp_education_generic_close_button_voiceOver_text = 2131821518;
        public static final int wp_education_no_education_available = 2131821519;
        public static final int wp_education_percentage_understood_voiceOver_text = 2131821520;
        public static final int wp_education_table_of_contents_button = 2131821521;
        public static final int wp_education_table_of_contents_title = 2131821522;
        public static final int wp_education_title_assigned_date_label = 2131821524;
        public static final int wp_education_title_completed = 2131821525;
        public static final int wp_education_titles_activity_title = 2131821526;
        /**
         * `Complete` and `InProgress` keep their capital letters in these names, and callers have
         * to spell them the same way.
         */
        public static final int wp_education_titles_section_header_Complete = 2131821527;
        public static final int wp_education_titles_section_header_InProgress = 2131821528;
        public static final int wp_education_web_back_button = 2131821529;
        public static final int wp_education_web_forward_button = 2131821530;
        public static final int wp_education_web_launch_external_button = 2131821531;
        public static final int wp_education_web_questions_message = 2131821532;
        public static final int wp_education_web_questions_title = 2131821533;
        /**
         * The capital `I` in `I_have_questions` and `I_understand` is part of the identifier.
         */
        public static final int wp_education_your_response_I_have_questions_voiceOver_text = 2131821534;
        public static final int wp_education_your_response_I_understand_voiceOver_text = 2131821535;
        public static final int wp_education_your_response_no_response_voiceOver_text = 2131821536;
        /**
         * The `wp_generic_` ids also skip numbers, from 2131821914 to 2131821924. Treat every
         * field as an independent value.
         */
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
         * This string's name says it takes parameters. Callers would pass format arguments through
         * `getString(id, args...)`, and the argument count and types must match the resource's
         * placeholders or formatting fails at run time.
         */
        public static final int wp_test_string_with_params = 2131822969;
        public static final int wp_today = 2131823022;
        public static final int wp_todo_education_question_subject = 2131823069;
        public static final int wp_tomorrow = 2131823268;
        /**
         * This is the highest id in the class at 2131823489. All values are positive ints, so none
         * of them collides with the 0 that Android APIs use to mean "no resource".
         */
        public static final int wp_webview_not_supported = 2131823489;

        /**
         * The private constructor stops anyone from creating an instance. The class is only a
         * holder for static constants.
         */
        private string() {
        }
    }

    public static final class id {
        public static final int wp_education_book_controlsholder = epic.mychart.android.library.R.id.wp_education_book_controlsholder;
        public static final int wp_education_book_loading = epic.mychart.android.library.R.id.wp_education_book_loading;
        public static final int wp_education_book_menu_contents = epic.mychart.android.library.R.id.wp_education_book_menu_contents;
        public static final int wp_education_book_pageflipbackbutton = epic.mychart.android.library.R.id.wp_education_book_pageflipbackbutton;
        public static final int wp_education_book_pageflipforwardbutton = epic.mychart.android.library.R.id.wp_education_book_pageflipforwardbutton;
        public static final int wp_education_book_pageindex = epic.mychart.android.library.R.id.wp_education_book_pageindex;
        public static final int wp_education_book_seekbar = epic.mychart.android.library.R.id.wp_education_book_seekbar;
        public static final int wp_education_book_webviewfragment = epic.mychart.android.library.R.id.wp_education_book_webviewfragment;
    }

    public static final class layout {
        public static final int wp_education_book_fragment = epic.mychart.android.library.R.layout.wp_education_book_fragment;
    }

    public static final class menu {
        public static final int wp_education_book_menu = epic.mychart.android.library.R.menu.wp_education_book_menu;
    }

    private R() {
    }
}
