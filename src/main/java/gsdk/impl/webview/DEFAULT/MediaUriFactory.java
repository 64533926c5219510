package gsdk.impl.webview.DEFAULT;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * A new entry of the shared media store (API 29 and up), in Pictures, that a camera writes its
 * photo or video into.
 */
public final class MediaUriFactory {
    private final Uri uri;

    private MediaUriFactory(Uri uri) {
        this.uri = uri;
    }

    /** pending: the entry stays hidden from other apps until it is marked done. */
    public static MediaUriFactory create(String displayName, String mimeType, boolean pending, Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        values.put(MediaStore.MediaColumns.IS_PENDING, pending ? 1 : 0);
        Uri collection = mimeType.startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return new MediaUriFactory(activity.getContentResolver().insert(collection, values));
    }

    public Uri getUri() {
        return uri;
    }
}
