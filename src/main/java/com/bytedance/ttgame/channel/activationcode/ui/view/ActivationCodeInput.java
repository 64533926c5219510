/*
 * Text field that re-checks its whole content after every edit and reports to a single listener
 * set through setOnCompleteListener. Content with any character outside ASCII letters and digits
 * is reported as invalid. Valid content of exactly CODE_LENGTH characters is reported as complete.
 */
package com.bytedance.ttgame.channel.activationcode.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The activation code field: once CODE_LENGTH letters or digits are typed the code is complete and goes to the
 * listener; any other character makes the content invalid.
 */
public class ActivationCodeInput extends AppCompatEditText {
    public static final int CODE_LENGTH = 9;

    public interface Listener {
        void onComplete(String content);

        void invalidContent();
    }

    private Listener listener;

    public ActivationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until a listener is set, edits are not checked at all.
                if (listener == null) {
                    return;
                }
                String content = s.toString();
                // The check runs before the length test, so "ABC-12345", which has nine
                // characters, is reported invalid rather than complete. Empty content matches the
                // pattern.
                if (!content.matches("[A-Za-z0-9]*")) {
                    listener.invalidContent();
                } else if (content.length() == CODE_LENGTH) {
                    listener.onComplete(content);
                }
            }
        });
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public void clearContent() {
        // Clearing goes through the watcher with empty content, which reports neither event.
        setText("");
    }
}
