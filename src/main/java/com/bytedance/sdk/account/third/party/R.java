package com.bytedance.sdk.account.third.party;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int close_popup_textpage = 2131165282;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_show_dialog = 2131427360;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755069;

        public static final int config_api_error = 2131755127;

        public static final int hours_ago = 2131755427;
        public static final int invoke_api_error = 2131755429;
        public static final int just_now = 2131755431;

        public static final int minutes_ago = 2131755449;
        public static final int sdk_version_params_error = 2131755502;
        public static final int token_host_list_is_not_added = 2131755506;
    }
}
