package com.framework.general;

public final class R {
	public static final class anim {
		public static final int anim_dialog_loading = 0x7f040000;
		public static final int anim_scrollbar_in = 0x7f040001;
		public static final int anim_scrollbar_out = 0x7f040002;
		public static final int slide_in_from_bottom = 0x7f040005;
		public static final int slide_in_from_top = 0x7f040006;
		public static final int slide_out_to_bottom = 0x7f040007;
		public static final int slide_out_to_top = 0x7f040008;
	}

	public static final class array {
		public static final int date = 0x7f060000;
		public static final int img_src_data = 0x7f060001;
	}

	public static final class attr {
		public static final int border_color = 0x7f010003;
		public static final int border_width = 0x7f010002;
		public static final int centerBgColor = 0x7f010017;
		public static final int centerTextColor = 0x7f01001a;
		public static final int centerTextSize = 0x7f01001b;
		public static final int child_count = 0x7f010009;
		public static final int child_layout = 0x7f010008;
		public static final int child_margin_horizontal = 0x7f010006;
		public static final int child_margin_vertical = 0x7f010007;
		public static final int child_values = 0x7f01000a;
		public static final int classType = 0x7f01003e;
		public static final int colors = 0x7f01001f;
		public static final int cornerRadius = 0x7f01001e;
		public static final int corner_radius = 0x7f010001;
		public static final int customFormat = 0x7f01003c;
		public static final int customRegexp = 0x7f01003b;
		public static final int direction = 0x7f010021;
		public static final int dividerWidth = 0x7f010000;
		public static final int emptyAllowed = 0x7f01003d;
		public static final int emptyErrorString = 0x7f01003a;
		public static final int gaps = 0x7f010022;
		public static final int horizonGap = 0x7f010023;
		public static final int is_oval = 0x7f010005;
		public static final int max = 0x7f010014;
		public static final int maxProgress = 0x7f01001c;
		public static final int progressBarWidth = 0x7f010019;
		public static final int progressBgColor = 0x7f010018;
		public static final int ptrAdapterViewBackground = 0x7f010035;
		public static final int ptrAnimationStyle = 0x7f010031;
		public static final int ptrDrawable = 0x7f01002b;
		public static final int ptrDrawableBottom = 0x7f010037;
		public static final int ptrDrawableEnd = 0x7f01002d;
		public static final int ptrDrawableStart = 0x7f01002c;
		public static final int ptrDrawableTop = 0x7f010036;
		public static final int ptrHeaderBackground = 0x7f010026;
		public static final int ptrHeaderSubTextColor = 0x7f010028;
		public static final int ptrHeaderTextAppearance = 0x7f01002f;
		public static final int ptrHeaderTextColor = 0x7f010027;
		public static final int ptrListViewExtrasEnabled = 0x7f010033;
		public static final int ptrMode = 0x7f010029;
		public static final int ptrOverScroll = 0x7f01002e;
		public static final int ptrRefreshableViewBackground = 0x7f010025;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010034;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010032;
		public static final int ptrShowIndicator = 0x7f01002a;
		public static final int ptrSubHeaderTextAppearance = 0x7f010030;
		public static final int roundColor = 0x7f01000f;
		public static final int roundProgressColor = 0x7f010010;
		public static final int roundWidth = 0x7f010011;
		public static final int round_background = 0x7f010004;
		public static final int scrollBarPanel = 0x7f01000c;
		public static final int scrollBarPanelInAnimation = 0x7f01000d;
		public static final int scrollBarPanelOutAnimation = 0x7f01000e;
		public static final int showCenterText = 0x7f01001d;
		public static final int single_choice = 0x7f01000b;
		public static final int style = 0x7f010016;
		public static final int testErrorString = 0x7f010039;
		public static final int testType = 0x7f010038;
		public static final int textColor = 0x7f010012;
		public static final int textIsDisplayable = 0x7f010015;
		public static final int textSize = 0x7f010013;
		public static final int texts = 0x7f010020;
		public static final int verticalGap = 0x7f010024;
	}

	public static final class color {
		public static final int frame = 0x7f070001;
		public static final int title = 0x7f070000;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080005;
		public static final int header_footer_left_right_padding = 0x7f080003;
		public static final int header_footer_top_bottom_padding = 0x7f080004;
		public static final int indicator_corner_radius = 0x7f080001;
		public static final int indicator_internal_padding = 0x7f080002;
		public static final int indicator_right_padding = 0x7f080000;
	}

	public static final class drawable {
		public static final int control_dialog_loading_circle_0 = 0x7f02000c;
		public static final int control_dialog_loading_circle_1 = 0x7f02000d;
		public static final int control_dialog_loading_circle_2 = 0x7f02000e;
		public static final int control_dialog_loading_circle_3 = 0x7f02000f;
		public static final int control_dialog_loading_circle_4 = 0x7f020010;
		public static final int control_dialog_loading_circle_5 = 0x7f020011;
		public static final int control_dialog_loading_circle_6 = 0x7f020012;
		public static final int control_dialog_loading_circle_7 = 0x7f020013;
		public static final int control_dialog_progress_bg = 0x7f020014;
		public static final int control_edittext_withdel_blue = 0x7f020015;
		public static final int control_edittext_withdel_gray = 0x7f020016;
		public static final int control_listview_letter_bg = 0x7f020017;
		public static final int control_listview_refreshable_arrow = 0x7f020018;
		public static final int control_media_control_forward_nor = 0x7f020019;
		public static final int control_media_control_forward_over = 0x7f02001a;
		public static final int control_media_control_pause_nor = 0x7f02001b;
		public static final int control_media_control_pause_over = 0x7f02001c;
		public static final int control_media_control_play_nor = 0x7f02001d;
		public static final int control_media_control_play_over = 0x7f02001e;
		public static final int control_media_control_rewind_nor = 0x7f02001f;
		public static final int control_media_control_rewind_over = 0x7f020020;
		public static final int control_media_control_stop_nor = 0x7f020021;
		public static final int control_media_control_stop_over = 0x7f020022;
		public static final int control_media_control_volume_nor = 0x7f020023;
		public static final int control_media_control_volume_over = 0x7f020024;
		public static final int control_media_sound_line_gray = 0x7f020025;
		public static final int control_media_sound_line_pink = 0x7f020026;
		public static final int control_viewpager_arrow_left = 0x7f020027;
		public static final int control_viewpager_arrow_left_focus = 0x7f020028;
		public static final int control_viewpager_arrow_right = 0x7f020029;
		public static final int control_viewpager_arrow_right_focus = 0x7f02002a;
		public static final int control_viewpager_dotindicator = 0x7f02002b;
		public static final int control_viewpager_dotindicator_focus = 0x7f02002c;
		public static final int control_viewpager_tabindicator_bg = 0x7f02002d;
		public static final int default_ptr_flip = 0x7f02002e;
		public static final int default_ptr_rotate = 0x7f02002f;
		public static final int draw_dialog_progress = 0x7f020032;
		public static final int draw_listview_letter = 0x7f020033;
		public static final int draw_media_control_forward = 0x7f020034;
		public static final int draw_media_control_pause = 0x7f020035;
		public static final int draw_media_control_play = 0x7f020036;
		public static final int draw_media_control_rewind = 0x7f020037;
		public static final int draw_media_control_stop = 0x7f020038;
		public static final int draw_media_control_volume = 0x7f020039;
		public static final int draw_push_toleft_in = 0x7f02003a;
		public static final int draw_push_toleft_out = 0x7f02003b;
		public static final int draw_push_toright_in = 0x7f02003c;
		public static final int draw_push_toright_out = 0x7f02003d;
		public static final int draw_viewpager_arrow_left = 0x7f02003e;
		public static final int draw_viewpager_arrow_right = 0x7f02003f;
		public static final int draw_wheelview_bg = 0x7f020040;
		public static final int draw_wheelview_val = 0x7f020041;
		public static final int fengjing = 0x7f020045;
		public static final int h_line = 0x7f020046;
		public static final int ic_launcher = 0x7f020059;
		public static final int indicator_arrow = 0x7f02005c;
		public static final int indicator_bg_bottom = 0x7f02005d;
		public static final int indicator_bg_top = 0x7f02005e;
		public static final int select_object_normal = 0x7f02006b;
		public static final int select_object_selected = 0x7f02006c;
		public static final int test5 = 0x7f02007c;
		public static final int zxing_scan_line = 0x7f02007e;
	}

	public static final class id {
		public static final int FILL = 0x7f090003;
		public static final int STROKE = 0x7f090004;
		public static final int alpha = 0x7f090010;
		public static final int alphaNumeric = 0x7f090011;
		public static final int both = 0x7f090007;
		public static final int bottom_line = 0x7f0900b4;
		public static final int creditCard = 0x7f090012;
		public static final int custom = 0x7f090013;
		public static final int date = 0x7f090014;
		public static final int datepicker = 0x7f09008c;
		public static final int dialog_confirm_cancel_tv = 0x7f090091;
		public static final int dialog_confirm_content_tv = 0x7f09008f;
		public static final int dialog_confirm_submit_tv = 0x7f090090;
		public static final int dialog_confirm_title_tv = 0x7f09008e;
		public static final int dialog_loading_content = 0x7f090093;
		public static final int dialog_loading_image = 0x7f090092;
		public static final int dialog_progress_bar = 0x7f090095;
		public static final int dialog_progress_persent = 0x7f090094;
		public static final int disabled = 0x7f090008;
		public static final int domainName = 0x7f090015;
		public static final int email = 0x7f090016;
		public static final int fl_inner = 0x7f0900df;
		public static final int flip = 0x7f09000e;
		public static final int gridview = 0x7f090000;
		public static final int horizon = 0x7f090005;
		public static final int image = 0x7f0900d9;
		public static final int indicater_layout = 0x7f0900b2;
		public static final int indicator_text = 0x7f0900b3;
		public static final int ipAddress = 0x7f090017;
		public static final int left_button = 0x7f0900b0;
		public static final int location_address_btn = 0x7f09003b;
		public static final int location_address_et = 0x7f09003a;
		public static final int location_address_ll = 0x7f090037;
		public static final int location_latitude_tv = 0x7f090038;
		public static final int location_longitude_tv = 0x7f090039;
		public static final int location_map_mv = 0x7f09003c;
		public static final int location_search_btn = 0x7f090036;
		public static final int location_search_et = 0x7f090035;
		public static final int location_search_ll = 0x7f090034;
		public static final int manualOnly = 0x7f090009;
		public static final int media_controller_current_tv = 0x7f09009f;
		public static final int media_controller_list_ibtn = 0x7f0900a2;
		public static final int media_controller_next_ibtn = 0x7f0900a5;
		public static final int media_controller_play_ibtn = 0x7f0900a4;
		public static final int media_controller_previous_ibtn = 0x7f0900a3;
		public static final int media_controller_progress_sb = 0x7f0900a1;
		public static final int media_controller_total_tv = 0x7f0900a0;
		public static final int media_controller_volume_ibtn = 0x7f0900a6;
		public static final int media_record_preview_rv = 0x7f09003e;
		public static final int media_record_start_btn = 0x7f09003f;
		public static final int media_record_stop_btn = 0x7f090040;
		public static final int nocheck = 0x7f090018;
		public static final int numeric = 0x7f090019;
		public static final int personFullName = 0x7f09001a;
		public static final int personName = 0x7f09001b;
		public static final int phone = 0x7f09001c;
		public static final int popupwindow_siglelist_layout = 0x7f0900a7;
		public static final int popupwindow_siglelist_list = 0x7f0900a8;
		public static final int preview_view = 0x7f09004c;
		public static final int progressBar = 0x7f0900ae;
		public static final int pull_to_refresh_image = 0x7f0900e0;
		public static final int pull_to_refresh_progress = 0x7f0900e1;
		public static final int pull_to_refresh_sub_text = 0x7f0900e3;
		public static final int pull_to_refresh_text = 0x7f0900e2;
		public static final int pullDownFromTop = 0x7f09000a;
		public static final int pullFromEnd = 0x7f09000b;
		public static final int pullFromStart = 0x7f09000c;
		public static final int pullUpFromBottom = 0x7f09000d;
		public static final int refresh_footer_content = 0x7f090096;
		public static final int refresh_footer_progressbar = 0x7f090098;
		public static final int refresh_footer_state_text = 0x7f090097;
		public static final int refresh_header_content = 0x7f090099;
		public static final int refresh_header_lastupdate_text = 0x7f09009e;
		public static final int refresh_header_progressbar = 0x7f09009c;
		public static final int refresh_header_state_fl = 0x7f09009a;
		public static final int refresh_header_state_image = 0x7f09009b;
		public static final int refresh_header_state_text = 0x7f09009d;
		public static final int regexp = 0x7f09001d;
		public static final int right_button = 0x7f0900b1;
		public static final int rotate = 0x7f09000f;
		public static final int scrollview = 0x7f090002;
		public static final int surfaceview = 0x7f0900ad;
		public static final int tab_host = 0x7f0900b5;
		public static final int text = 0x7f0900da;
		public static final int timepicker = 0x7f09008d;
		public static final int toast_withimage_context = 0x7f0900ac;
		public static final int toast_withimage_image = 0x7f0900ab;
		public static final int toast_withimage_layout = 0x7f0900a9;
		public static final int toast_withimage_title = 0x7f0900aa;
		public static final int vedio_play = 0x7f09003d;
		public static final int vertical = 0x7f090006;
		public static final int view_pager = 0x7f0900af;
		public static final int viewfinder_view = 0x7f09004d;
		public static final int webUrl = 0x7f09001e;
		public static final int webview = 0x7f090001;
		public static final int wheelview_date_cancle = 0x7f0900bd;
		public static final int wheelview_date_day = 0x7f0900b9;
		public static final int wheelview_date_hour = 0x7f0900ba;
		public static final int wheelview_date_layout = 0x7f0900b6;
		public static final int wheelview_date_minute = 0x7f0900bb;
		public static final int wheelview_date_month = 0x7f0900b8;
		public static final int wheelview_date_submit = 0x7f0900bc;
		public static final int wheelview_date_year = 0x7f0900b7;
	}

	public static final class layout {
		public static final int activity_location_bymap = 0x7f03000a;
		public static final int activity_media_play = 0x7f03000b;
		public static final int activity_media_record = 0x7f03000c;
		public static final int activity_zxing_capture = 0x7f030014;
		public static final int control_datetime_pick = 0x7f030026;
		public static final int control_dialog_confirm = 0x7f030027;
		public static final int control_dialog_loading = 0x7f030028;
		public static final int control_dialog_progress = 0x7f030029;
		public static final int control_listview_refreshable_footer = 0x7f03002a;
		public static final int control_listview_refreshable_header = 0x7f03002b;
		public static final int control_media_play_controller = 0x7f03002c;
		public static final int control_media_play_navigation = 0x7f03002d;
		public static final int control_popupwindow_siglelist = 0x7f03002e;
		public static final int control_toast_withimage = 0x7f03002f;
		public static final int control_vedio_record = 0x7f030030;
		public static final int control_viewpager_dotindicator = 0x7f030031;
		public static final int control_viewpager_tabindicator_item = 0x7f030032;
		public static final int control_viewpager_tabindicator_layout = 0x7f030033;
		public static final int control_viewpager_tabindicator_line = 0x7f030034;
		public static final int control_wheelview_date_dialog = 0x7f030035;
		public static final int item_listview_refresh_adapter = 0x7f03003e;
		public static final int pull_to_refresh_header_horizontal = 0x7f030040;
		public static final int pull_to_refresh_header_vertical = 0x7f030041;
	}

	public static final class raw {
		public static final int beep = 0x7f050000;
	}

	public static final class string {
		public static final int app_cancle = 0x7f0a0005;
		public static final int app_list_empty = 0x7f0a000f;
		public static final int app_name = 0x7f0a0001;
		public static final int app_open = 0x7f0a0002;
		public static final int app_submit = 0x7f0a0004;
		public static final int app_title = 0x7f0a0003;
		public static final int button_submit = 0x7f0a0012;
		public static final int control_listview_footer_loading = 0x7f0a001d;
		public static final int control_listview_footer_show = 0x7f0a001b;
		public static final int control_listview_footer_start = 0x7f0a001c;
		public static final int control_listview_header_down = 0x7f0a0017;
		public static final int control_listview_header_last = 0x7f0a001a;
		public static final int control_listview_header_refreshing = 0x7f0a0018;
		public static final int control_listview_header_up = 0x7f0a0019;
		public static final int data_loading = 0x7f0a0008;
		public static final int data_loading_fail = 0x7f0a000a;
		public static final int data_loading_fail_web = 0x7f0a000b;
		public static final int data_loading_none = 0x7f0a0009;
		public static final int data_refresh = 0x7f0a000c;
		public static final int data_reload = 0x7f0a000d;
		public static final int error_creditcard_number_not_valid = 0x7f0a0023;
		public static final int error_date_not_valid = 0x7f0a002a;
		public static final int error_domain_not_valid = 0x7f0a0025;
		public static final int error_email_address_not_valid = 0x7f0a0022;
		public static final int error_field_must_not_be_empty = 0x7f0a0021;
		public static final int error_ip_not_valid = 0x7f0a0026;
		public static final int error_key = 0x7f0a0014;
		public static final int error_network = 0x7f0a0013;
		public static final int error_notvalid_personfullname = 0x7f0a0029;
		public static final int error_notvalid_personname = 0x7f0a0028;
		public static final int error_only_numeric_digits_allowed = 0x7f0a001e;
		public static final int error_only_standard_letters_are_allowed = 0x7f0a0020;
		public static final int error_other = 0x7f0a0015;
		public static final int error_phone_not_valid = 0x7f0a0024;
		public static final int error_this_field_cannot_contain_special_character = 0x7f0a001f;
		public static final int error_url_not_valid = 0x7f0a0027;
		public static final int hello = 0x7f0a0000;
		public static final int image_desc = 0x7f0a0007;
		public static final int input_address = 0x7f0a0010;
		public static final int input_search = 0x7f0a0011;
		public static final int newwork_none = 0x7f0a000e;
		public static final int no_result = 0x7f0a0016;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a002e;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0030;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a002f;
		public static final int pull_to_refresh_pull_label = 0x7f0a002b;
		public static final int pull_to_refresh_refreshing_label = 0x7f0a002d;
		public static final int pull_to_refresh_release_label = 0x7f0a002c;
		public static final int time_default = 0x7f0a0006;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0000;
		public static final int AppTheme = 0x7f0b0001;
		public static final int control_progress_circle_style = 0x7f0b0002;
		public static final int dialog_base_style = 0x7f0b0004;
		public static final int dialog_loading_style = 0x7f0b0006;
		public static final int dialog_progress_style = 0x7f0b0007;
		public static final int dialog_wheelview_date_style = 0x7f0b0005;
		public static final int fragment_bottom_radio_style = 0x7f0b0003;
	}

	public static final class styleable {
		public static final int EditTextWithValidControl_classType = 6;
		public static final int EditTextWithValidControl_customFormat = 4;
		public static final int EditTextWithValidControl_customRegexp = 3;
		public static final int EditTextWithValidControl_emptyAllowed = 5;
		public static final int EditTextWithValidControl_emptyErrorString = 2;
		public static final int EditTextWithValidControl_testErrorString = 1;
		public static final int EditTextWithValidControl_testType = 0;
		public static final int[] EditTextWithValidControl = { 0x7f010038, 0x7f010039,
				0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e };
		public static final int ImageViewRoundedControlAttr_android_scaleType = 0;
		public static final int ImageViewRoundedControlAttr_border_color = 3;
		public static final int ImageViewRoundedControlAttr_border_width = 2;
		public static final int ImageViewRoundedControlAttr_corner_radius = 1;
		public static final int ImageViewRoundedControlAttr_is_oval = 5;
		public static final int ImageViewRoundedControlAttr_round_background = 4;
		public static final int[] ImageViewRoundedControlAttr = { 0x0101011d,
				0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
		public static final int ListViewHorizontalControlAttr_android_divider = 1;
		public static final int ListViewHorizontalControlAttr_android_fadingEdgeLength = 0;
		public static final int ListViewHorizontalControlAttr_android_requiresFadingEdge = 2;
		public static final int ListViewHorizontalControlAttr_dividerWidth = 3;
		public static final int[] ListViewHorizontalControlAttr = { 0x010100e0,
				0x01010129, 0x010103a5, 0x7f010000 };
		public static final int ListViewPositionControlAttr_scrollBarPanel = 0;
		public static final int ListViewPositionControlAttr_scrollBarPanelInAnimation = 1;
		public static final int ListViewPositionControlAttr_scrollBarPanelOutAnimation = 2;
		public static final int[] ListViewPositionControlAttr = { 0x7f01000c,
				0x7f01000d, 0x7f01000e };
		public static final int ProgressCircleControl_max = 5;
		public static final int ProgressCircleControl_roundColor = 0;
		public static final int ProgressCircleControl_roundProgressColor = 1;
		public static final int ProgressCircleControl_roundWidth = 2;
		public static final int ProgressCircleControl_style = 7;
		public static final int ProgressCircleControl_textColor = 3;
		public static final int ProgressCircleControl_textIsDisplayable = 6;
		public static final int ProgressCircleControl_textSize = 4;
		public static final int[] ProgressCircleControl = { 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
				0x7f010015, 0x7f010016 };
		public static final int ProgressShadeControl_centerBgColor = 0;
		public static final int ProgressShadeControl_centerTextColor = 3;
		public static final int ProgressShadeControl_centerTextSize = 4;
		public static final int ProgressShadeControl_maxProgress = 5;
		public static final int ProgressShadeControl_progressBarWidth = 2;
		public static final int ProgressShadeControl_progressBgColor = 1;
		public static final int ProgressShadeControl_showCenterText = 6;
		public static final int[] ProgressShadeControl = { 0x7f010017,
				0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
				0x7f01001d };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] PullToRefresh = { 0x7f010025, 0x7f010026,
				0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
				0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
				0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
				0x7f010036, 0x7f010037 };
		public static final int RadioGroupControlAttr_child_count = 3;
		public static final int RadioGroupControlAttr_child_layout = 2;
		public static final int RadioGroupControlAttr_child_margin_horizontal = 0;
		public static final int RadioGroupControlAttr_child_margin_vertical = 1;
		public static final int RadioGroupControlAttr_child_values = 4;
		public static final int RadioGroupControlAttr_single_choice = 5;
		public static final int[] RadioGroupControlAttr = { 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };
		public static final int SegmentControl_android_textSize = 0;
		public static final int SegmentControl_colors = 2;
		public static final int SegmentControl_cornerRadius = 1;
		public static final int SegmentControl_direction = 4;
		public static final int SegmentControl_gaps = 5;
		public static final int SegmentControl_horizonGap = 6;
		public static final int SegmentControl_texts = 3;
		public static final int SegmentControl_verticalGap = 7;
		public static final int[] SegmentControl = { 0x01010095, 0x7f01001e,
				0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
				0x7f010024 };
	}
}
