/*
 * Shows a bottom sheet for a long-pressed image, with save and cancel buttons from the
 * qr_remind_dialog layout. The static showDialog keeps a single instance: any dialog already
 * showing is dismissed before a new one is built for the given image URL. Both buttons dismiss,
 * only save calls onSaveImage, and dismiss notifies onDismissed and clears the static instance.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.ttgame.module.webview.R;

import timber.log.Timber;

public class ImageLongPressDialog extends Dialog {
    
    private ImageActionListener listener;
    private String imageUrl;
    private View rootView;
    private static final String TAG = "ImageLongPressDialog";
    private volatile static boolean isVisible = false;
    /**
     * The dialog most recently shown through showDialog; dismiss sets it to null.
     */
    private volatile  static ImageLongPressDialog instance;
    
    /**
     * Subclasses must implement both abstract methods; onDismissed is optional and does nothing by
     * default.
     */
    public static abstract class ImageActionListener {
        public abstract void onSaveImage(String imageUrl);
        public abstract void onImageSelected(String imageUrl);
        public void onDismissed(){};
    }


    public ImageLongPressDialog(Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
        setupWindow();
        initListeners();
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * The no-title feature is requested before setContentView, the order Android requires. The
     * window is docked at the bottom, full width, with zero decor padding, a transparent decor
     * background and a minimum width of the screen width, so the layout spans edge to edge.
     */
    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.qr_remind_dialog, null);
        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        View decoView = getWindow().getDecorView();
        decoView.setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.bottom_dialog_animation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.horizontalMargin = 0f;
        window.setAttributes(wl);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        decoView.setMinimumWidth(dm.widthPixels);
        decoView.setBackgroundColor(0);
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initListeners() {
        // One listener serves both buttons: only the save button's id triggers onSaveImage, and
        // then either button dismisses.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.tv_save_image) {
                    if(ImageLongPressDialog.this.listener != null) {
                        ImageLongPressDialog.this.listener.onSaveImage(imageUrl);
                    }
                }
                dismiss();
            }
        };
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        rootView.findViewById(R.id.tv_save_image).setOnClickListener(listener);
    }

    public static void show(Context context, String imageUrl, ImageActionListener listener) {
        showDialog(context, imageUrl, isVisible, listener);
    }

    /**
     * Synchronized so that calls from different threads cannot interleave the dismiss-and-replace
     * steps. A null context is logged and nothing is shown.
     */
    public static synchronized void showDialog(Context context, String imageUrl, boolean isVisible, ImageActionListener listener) {
        if (context == null) {
            Timber.tag("gsdk_showdialog").e(TAG + " [showDialog] context is null");
            return;
        }
        if (instance != null && (instance.isShowing())){
            Timber.tag("gsdk_showdialog").w(TAG + " [showDialog] dialog is showing");
            // dismiss also sets instance to null, and it is reassigned just below.
            instance.dismiss();
        }
        
        instance = new ImageLongPressDialog(context,  imageUrl);
        instance.setListener(listener);
        instance.show();
    }

    @Override
    public void dismiss() {
        // Exceptions from super.dismiss or from the listener are logged and swallowed, and the
        // finally block resets the static state either way.
        try{
            super.dismiss();
            if(listener != null){
                listener.onDismissed();
            }
        }catch (Exception e){
            Timber.tag("gsdk_showdialog").w(e, TAG + " [dismiss]");
        }finally {
            isVisible = false;
            instance = null;
        }
    }
}
