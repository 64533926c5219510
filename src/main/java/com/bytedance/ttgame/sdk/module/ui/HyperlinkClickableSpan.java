package com.bytedance.ttgame.sdk.module.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link inside a dialog's text, in the given colour.
 */
public class HyperlinkClickableSpan extends ClickableSpan {
    private View.OnClickListener listener;
    private final int color;

    public HyperlinkClickableSpan(View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
    }

    /** Drops the action, so the span no longer holds on to the screen it was made for. */
    public void onRelease() {
        listener = null;
    }
}
