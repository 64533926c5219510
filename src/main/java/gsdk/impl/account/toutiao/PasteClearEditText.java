/*
 * EditText that empties itself when the context-menu paste action is chosen, so pasted text
 * replaces the whole content instead of going in at the cursor.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteClearEditText extends AppCompatEditText {

    public PasteClearEditText(Context context) {
        super(context);
    }

    public PasteClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        switch (id) {
            case android.R.id.paste:
                // Cleared before super runs, so the paste lands in an empty field. Every other
                // menu id goes straight to super.
                setText("");
                break;
        }

        return super.onTextContextMenuItem(id);
    }
}
