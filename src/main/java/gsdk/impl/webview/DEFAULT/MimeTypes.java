/*
 * Shared MIME types for JPEG images and MP4 videos.
 */
package gsdk.impl.webview.DEFAULT;

public final class MimeTypes {
    public static final String MIME_TYPE_IMAGE = "image/jpeg";
    public static final String MIME_TYPE_VIDEO = "video/mp4";

    private MimeTypes() {
    }
}
