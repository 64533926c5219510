package gsdk.impl.account.toutiao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

public class ResizableButton extends AppCompatButton {

    public ResizableButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after every draw, so text that changes later is shrunk again.
        shrinkTextToFit();
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Shrinks 0.5px per step until the text plus horizontal padding fits the width, or the size is
     * down to 0.5px; for example, 190 text plus 20 padding in a width of 200 needs about 10px off
     * the text width.
     */
    private void shrinkTextToFit() {
        Paint paint = getPaint();
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());
        float textLength = paint.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
        if (textLength > getWidth() && getTextSize() > 0.5f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 0.5f);
            shrinkTextToFit();
        }
    }
}
