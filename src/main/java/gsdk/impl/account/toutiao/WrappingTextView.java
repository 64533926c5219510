/*
 * TextView that, after its first global layout, rewrites its own text with explicit line breaks.
 * It measures the text character by character with its paint against the width left inside the
 * padding. Each constructor registers the listener, and the first callback removes it. Wrapping
 * therefore happens once, and text set later is not re-wrapped.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class WrappingTextView extends androidx.appcompat.widget.AppCompatTextView
        implements ViewTreeObserver.OnGlobalLayoutListener {

    private boolean enabled = true;

    public WrappingTextView(Context context) {
        super(context);
        this.registerLayoutListener();
    }

    public WrappingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.registerLayoutListener();
    }

    public WrappingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.registerLayoutListener();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    private void registerLayoutListener() {
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private String wrapText(AppCompatTextView view) {
        // Width left after padding. If it is 0 or less, for example before the view has a size,
        // the method returns null and the text stays as it is.
        float allowedWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (allowedWidth <= 0) {
            return null;
        }

        String tv = view.getText().toString();
        StringBuilder wraptext = new StringBuilder();
        Paint paint = view.getPaint();

        int offset = 0;
        for (int i = 0; i < tv.length(); i++) {
            char nextChar = tv.charAt(i);
            String s;
            // A space at the start of a new line is dropped by moving offset past it. Breaks fall
            // wherever the line overflows, even inside a word. If "hello " is too wide, then
            // "hello world" becomes "hello", a newline, and "world".
            if (offset == i && nextChar == ' ') {
                offset++;
            } else if (paint.measureText((s = String.valueOf(tv.substring(offset, i + 1)))) <= allowedWidth) {
                wraptext.append(nextChar);
            } else if (offset == i) {
                // A character wider than the whole line is kept on a line of its own.
                wraptext.append(nextChar);
            } else {
                // i-- measures the overflowing character again as the first character of the new
                // line. The offset == i branch above keeps that second pass from looping.
                wraptext.append("\n");
                offset = i;
                i--;
            }
        }

        return wraptext.toString();
    }

    @Override
    public void onGlobalLayout() {
        // Removed before setText, because the new text causes another layout that would otherwise
        // wrap again.
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        String wrapped;
        // A null or empty result leaves the current text unchanged.
        if (!TextUtils.isEmpty((wrapped = wrapText(this)))) {
            setText(wrapped);
        }
    }
}
