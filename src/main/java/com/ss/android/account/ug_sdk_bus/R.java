package com.ss.android.account.ug_sdk_bus;

public final class R {

    private R(){}

    public static final class string {

        private string(){}

        public static final int app_name = 2131755069;
    }
}
