package com.bytedance.ttgame.sdk.module.account.platform.api;

public final class R {
    private R() { }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130903433;
        public static final int fontProviderAuthority = 2130903435;
        public static final int fontProviderCerts = 2130903436;
        public static final int fontProviderFetchStrategy = 2130903437;
        public static final int fontProviderFetchTimeout = 2130903438;
        public static final int fontProviderPackage = 2130903439;
        public static final int fontProviderQuery = 2130903440;
        public static final int fontStyle = 2130903442;
        public static final int fontWeight = 2130903444;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        private color() {
        }

        public static final int gsdk_account_white = 2131034275;
        public static final int notification_action_color_filter = 2131034425;
        public static final int notification_icon_bg_color = 2131034426;
        public static final int ripple_material_light = 2131034438;
        public static final int secondary_text_default_material_light = 2131034440;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131099762;
        public static final int compat_button_inset_vertical_material = 2131099763;
        public static final int compat_button_padding_horizontal_material = 2131099764;
        public static final int compat_button_padding_vertical_material = 2131099765;
        public static final int compat_control_corner_material = 2131099766;
        public static final int mohist_utility_large_pad_min_height = 2131099957;
        public static final int mohist_utility_large_pad_min_width = 2131099958;
        public static final int notification_action_icon_size = 2131100142;
        public static final int notification_action_text_size = 2131100143;
        public static final int notification_big_circle_margin = 2131100144;
        public static final int notification_content_margin_start = 2131100145;
        public static final int notification_large_icon_height = 2131100146;
        public static final int notification_large_icon_width = 2131100147;
        public static final int notification_main_column_padding_top = 2131100148;
        public static final int notification_media_narrow_margin = 2131100149;
        public static final int notification_right_icon_size = 2131100150;
        public static final int notification_right_side_padding_top = 2131100151;
        public static final int notification_small_icon_background_padding = 2131100152;
        public static final int notification_small_icon_size_as_large = 2131100153;
        public static final int notification_subtext_size = 2131100154;
        public static final int notification_top_pad = 2131100155;
        public static final int notification_top_pad_large_text = 2131100156;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int close_popup_textpage = 2131165282;
        public static final int notification_action_background = 2131165435;
        public static final int notification_bg = 2131165436;
        public static final int notification_bg_low = 2131165437;
        public static final int notification_bg_low_normal = 2131165438;
        public static final int notification_bg_low_pressed = 2131165439;
        public static final int notification_bg_normal = 2131165440;
        public static final int notification_bg_normal_pressed = 2131165441;
        public static final int notification_icon_background = 2131165442;
        public static final int notification_template_icon_bg = 2131165443;
        public static final int notification_template_icon_low_bg = 2131165444;
        public static final int notification_tile_bg = 2131165445;
        public static final int notify_panel_notification_icon_bg = 2131165446;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131230781;
        public static final int action_divider = 2131230783;
        public static final int action_image = 2131230784;
        public static final int action_text = 2131230795;
        public static final int actions = 2131230799;
        public static final int async = 2131230820;
        public static final int blocking = 2131230831;
        public static final int chronometer = 2131230890;
        public static final int forever = 2131230994;
        public static final int icon = 2131231015;
        public static final int icon_group = 2131231016;
        public static final int info = 2131231037;
        public static final int italic = 2131231041;
        public static final int line1 = 2131231062;
        public static final int line3 = 2131231063;
        public static final int normal = 2131231154;
        public static final int notification_background = 2131231155;
        public static final int notification_main_column = 2131231157;
        public static final int notification_main_column_container = 2131231158;
        public static final int right_icon = 2131231210;
        public static final int right_side = 2131231211;
        public static final int text = 2131231304;
        public static final int text2 = 2131231305;
        public static final int time = 2131231321;
        public static final int title = 2131231322;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131296278;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_show_dialog = 2131427360;
        public static final int notification_action = 2131427476;
        public static final int notification_action_tombstone = 2131427477;
        public static final int notification_template_custom_big = 2131427487;
        public static final int notification_template_icon_group = 2131427488;
        public static final int notification_template_part_chronometer = 2131427492;
        public static final int notification_template_part_time = 2131427493;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755069;
        public static final int config_api_error = 2131755127;
        public static final int hours_ago = 2131755427;
        public static final int invoke_api_error = 2131755429;
        public static final int just_now = 2131755431;
        public static final int minutes_ago = 2131755449;
        public static final int sdk_version_params_error = 2131755502;
        public static final int status_bar_notification_info_overflow = 2131755504;
        public static final int token_host_list_is_not_added = 2131755506;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131820911;
        public static final int TextAppearance_Compat_Notification_Info = 2131820912;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820914;
        public static final int TextAppearance_Compat_Notification_Time = 2131820917;
        public static final int TextAppearance_Compat_Notification_Title = 2131820919;
        public static final int TransparentTheme = 2131821082;
        public static final int Widget_Compat_NotificationActionContainer = 2131821159;
        public static final int Widget_Compat_NotificationActionText = 2131821160;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = { 2130903435, 2130903436, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903433, 2130903442, 2130903443, 2130903444, 2130903963 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
