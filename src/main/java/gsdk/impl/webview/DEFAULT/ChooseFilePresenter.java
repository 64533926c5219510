/*
 * Contract for a web page's file choosing. The show and open methods take the WebView's
 * ValueCallback: Uri[] for the multi-file form, a single Uri for the older one. The three result
 * methods take an Activity result's request code, result code and intent.
 */
package gsdk.impl.webview.DEFAULT;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * A web page's file choosing: pickers and camera, and their results.
 */
public interface ChooseFilePresenter {
    void showFileChooser(ValueCallback<Uri[]> filePathCallback, String content, String type);

    void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

    void showAcceptChooser(ValueCallback<Uri[]> uploadFile, String type);

    void showDefaultChooser(ValueCallback<Uri[]> uploadFile);

    void openDefaultChooser(ValueCallback<Uri> uploadFile);

    void handleVideoResult(int requestCode, int resultCode, Intent data);

    void handleChooseResult(int requestCode, int resultCode, Intent data);

    void dispatchActivityResult(int requestCode, int resultCode, Intent data);
}
