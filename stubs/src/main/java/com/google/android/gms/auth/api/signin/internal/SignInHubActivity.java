// Stand-in for Google sign-in's account picker (com.google.android.gms.auth.api.signin.internal): offers
// the one local test account; choosing it answers RESULT_OK with the account, Cancel or back answers
// RESULT_CANCELED.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "gsi.client_id";
    public static final String EXTRA_ID_TOKEN = "gsi.id_token";
    public static final String EXTRA_AUTH_CODE = "gsi.auth_code";
    public static final String EXTRA_EMAIL = "gsi.email";
    public static final String EXTRA_NAME = "gsi.name";

    public static final String TEST_EMAIL = "test.player@example.com";
    public static final String TEST_NAME = "Test Player";

    /**
     * Shows a fixed chooser with one test account and a Cancel button, whereas Google's own picker
     * lists the Google accounts on the device.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("Choose an account");
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        Button account = new Button(this);
        account.setText(TEST_EMAIL);
        account.setOnClickListener(v -> {
            // The answer copies the caller's extras, so the client id and token flags reach
            // getSignedInAccountFromIntent, and adds the fixed email and name; no Google server is
            // asked.
            setResult(RESULT_OK, new Intent()
                    .putExtras(getIntent())
                    .putExtra(EXTRA_EMAIL, TEST_EMAIL)
                    .putExtra(EXTRA_NAME, TEST_NAME));
            finish();
        });
        layout.addView(account);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    /** Hex SHA-256 of the text. */
    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
