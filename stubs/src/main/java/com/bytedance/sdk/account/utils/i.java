// Stand-in for the account SDK's UI helper (com.bytedance.sdk.account.utils.i): a short toast.
package com.bytedance.sdk.account.utils;

import android.content.Context;
import android.widget.Toast;

public class i {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
