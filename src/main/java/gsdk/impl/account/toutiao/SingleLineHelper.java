package gsdk.impl.account.toutiao;

import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Tells a caller whether a TextView's trimmed text fits on one line. The text width is measured
 * with the view's own paint after layout and compared with the width inside its horizontal
 * padding.
 */
public class SingleLineHelper {

    public interface SingleLineCallback {
        void isSingleLine(boolean isSingleLine);
    }

    public static void checkSingleLine(TextView tv, SingleLineCallback callback) {
        ViewTreeObserver viewTreeObserver = tv.getViewTreeObserver();
        // The listener is never removed, so the callback runs after every global layout of the
        // view tree, not just once.
        viewTreeObserver.addOnGlobalLayoutListener(() -> measureSingleLine(tv, callback));
    }

    private static void measureSingleLine(TextView tv, SingleLineCallback callback) {
        TextPaint paint = tv.getPaint();
        paint.setTextSize(tv.getTextSize());
        int textWidth = (int)paint.measureText(tv.getText().toString().trim());
        // For example, width 300 with padding 10 and 10 leaves 280; text measuring 250 reports
        // true and 290 reports false.
        if ((tv.getWidth()-tv.getPaddingLeft()-tv.getPaddingRight()) >= textWidth) {
            callback.isSingleLine(true);
        } else {
            callback.isSingleLine(false);
        }
    }

}
