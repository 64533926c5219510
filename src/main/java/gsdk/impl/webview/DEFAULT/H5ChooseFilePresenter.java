/*
 * Connects WebView file-upload requests to Android pickers. Each entry point stores the page's
 * ValueCallback: multiCallback for Uri[] requests and singleCallback for single-Uri requests. It
 * then checks runtime permissions through PermissionMediator and starts a gallery, camera,
 * recorder or combined chooser with startActivityForResult. The host Activity must route
 * onActivityResult into dispatchActivityResult, which passes REQUEST_VIDEO_CHOOSER results to
 * handleVideoResult and every other code to handleChooseResult; these answer the pending callback
 * and clear it. photoPath and videoUri carry the capture output location from launch to result,
 * because a capture app writing to EXTRA_OUTPUT may return no data.
 */
package gsdk.impl.webview.DEFAULT;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.framework.module.util.PermissionUtil;
import com.bytedance.ttgame.module.webview.WebViewService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

/**
 * 用于处理H5文件选择的presenter
 */
public class H5ChooseFilePresenter implements ChooseFilePresenter {

    private static final String TAG = "H5ChooseFilePresenter";


    /**
     * Request code for the chooser built by openFileChooser; handleChooseResult answers
     * singleCallback only under this code.
     */
    public final static int REQUEST_FILE_PICK = 1;

    /**
     * Request code for gallery, camera and combined image chooser launches; handleChooseResult
     * answers multiCallback only under this code.
     */
    public final static int REQUEST_IMAGE_PICK = 2;


    /**
     * Request code for every video pick, record or video chooser launch; dispatchActivityResult
     * routes only this code to handleVideoResult, so all three video launches must keep using it.
     */
    public final static int REQUEST_VIDEO_CHOOSER = 120;


    /**
     * Pending single-Uri callback. While it is non-null, openFileChooser and openDefaultChooser
     * drop new requests; it is set back to null once answered.
     */
    private ValueCallback<Uri> singleCallback;
    /**
     * Pending multi-Uri callback. Unlike singleCallback, a new request replaces it, after first
     * answering the old one with null.
     */
    private ValueCallback<Uri[]> multiCallback;
    private Activity activity;
    /**
     * String form of the location a capture app writes to: a plain file path from
     * buildImageCaptureIntent, or a Uri string from openImageChooser and openCamera. It is read
     * back when a RESULT_OK arrives without data.
     */
    private String photoPath;
    /**
     * Output Uri handed to the video recorder; handleVideoResult falls back to it when RESULT_OK
     * carries no data, then resets it to null.
     */
    private Uri videoUri;

    /**
     * The Activity both hosts the permission prompts and launches every picker, so its
     * onActivityResult is where results come back.
     */
    public H5ChooseFilePresenter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallbackx, String content, String type) {
        WebViewService.logUtil.d("onShowFileChooser", "sdk_int:" + Build.VERSION.SDK_INT);
        // A still-pending earlier request is answered with null so the page's previous upload
        // completes before the field is overwritten.
        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
        }
        multiCallback = filePathCallbackx;
        // A type-specific permission request is used only when READ_EXTERNAL_STORAGE and CAMERA
        // are not both held and type is image or camera. Otherwise the full image chooser is opened
        // after asking for WRITE_EXTERNAL_STORAGE and CAMERA.
        if (!PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                && ("image".equals(type) || "camera".equals(type))) {
            // For image, only READ_EXTERNAL_STORAGE is requested and a grant opens the plain
            // gallery; a denial answers the page with null and clears the callback so a later
            // request starts fresh.
            if("image".equals(type)){
                PermissionMediator.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionMediator.DefaultPermissionRequest() {
                    @Override
                    public void onPermissionRequest(boolean result, String permission) {
                        super.onPermissionRequest(result, permission);
                        if(result){
                            openGallery();
                        } else {
                            if (multiCallback != null) {
                                multiCallback.onReceiveValue(null);
                                multiCallback = null;
                            }
                        }
                    }
                });
            }else if("camera".equals(type)){
                // For camera, only CAMERA is requested; a grant goes to openCamera, which itself
                // answers null if no camera app resolves or no output location can be made.
                PermissionMediator.checkPermission(activity, Manifest.permission.CAMERA, new PermissionMediator.DefaultPermissionRequest() {
                    @Override
                    public void onPermissionRequest(boolean result, String permission) {
                        super.onPermissionRequest(result, permission);
                        if(result){
                            openCamera();
                        } else {
                            if (multiCallback != null) {
                                multiCallback.onReceiveValue(null);
                                multiCallback = null;
                            }
                        }
                    }
                });
            }
            // Returning here stops the combined request below from also running and starting a
            // second activity.
            return;
        }
        // Both the single-permission and array forms of onPermissionRequest are handled the same
        // way, so whichever one the mediator calls, the page gets either the combined image
        // chooser or a null answer.
        PermissionMediator.checkPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionMediator.DefaultPermissionRequest() {
            @Override
            public void onPermissionRequest(boolean result, String permission) {
                super.onPermissionRequest(result, permission);
                if (result) {
                    openImageChooser();
                } else {
                    if (multiCallback != null) {
                        multiCallback.onReceiveValue(null);
                        multiCallback = null;
                    }
                }
            }

            @Override
            public void onPermissionRequest(boolean result, String[] permissions, int[] grantResults) {
                super.onPermissionRequest(result, permissions, grantResults);
                if (result) {
                    openImageChooser();
                } else {
                    if (multiCallback != null) {
                        multiCallback.onReceiveValue(null);
                        multiCallback = null;
                    }
                }
            }
        });
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Only one single-Uri request is served at a time; a second call while one is pending is
        // dropped, and its callback is never invoked.
        if (singleCallback != null ) {
            return;
        }
        singleCallback = uploadFile;
        // When external storage is mounted, buildImageChooserIntent also sets photoPath, which
        // handleChooseResult reads if the camera returns no data.
        Intent chooserIntent = buildImageChooserIntent();
        activity.startActivityForResult(chooserIntent, REQUEST_FILE_PICK);
    }

    @Override
    public void showAcceptChooser(ValueCallback<Uri[]> uploadFile, String type) {
        // A null or empty accept type goes to showDefaultChooser, which handles replacing
        // multiCallback itself.
        if (type == null || "".equals(type)) {
            showDefaultChooser(uploadFile);
            return;
        }

        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
        }

        multiCallback = uploadFile;

        chooseByMediaType(type);
    }

    @Override
    public void showDefaultChooser(ValueCallback<Uri[]> uploadFile) {
        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
        }

        multiCallback = uploadFile;

        requestDefaultChooserPermission();
    }


    @Override
    public void openDefaultChooser(ValueCallback<Uri> uploadFile) {
        if (singleCallback != null) {
            return;
        }
        singleCallback = uploadFile;

        // Uses the same permission path as showDefaultChooser; on denial, cancelChooser answers
        // singleCallback only when multiCallback is null.
        requestDefaultChooserPermission();
    }

    /**
     * Chooses a launch per media type. When READ_EXTERNAL_STORAGE and CAMERA are both held, the
     * type is ignored and the combined video chooser opens. Otherwise "video" asks only for
     * storage and opens pickVideo, "camera" asks only for CAMERA and records through captureVideo,
     * and any other type, e.g. "image", goes through requestDefaultChooserPermission.
     */
    private void chooseByMediaType(String type){
        if(PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})){
            requestDefaultChooserPermission();
            return;
        }
        if("video".equals(type)){
            PermissionMediator.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionMediator.DefaultPermissionRequest() {
                @Override
                public void onPermissionRequest(boolean result, String permission) {
                    super.onPermissionRequest(result, permission);
                    if(result){
                        pickVideo();
                    }else{
                        cancelChooser();
                    }
                }
            });
            return;
        }else if("camera".equals(type)){
            PermissionMediator.checkPermission(activity, Manifest.permission.CAMERA, new PermissionMediator.DefaultPermissionRequest() {
                @Override
                public void onPermissionRequest(boolean result, String permission) {
                    super.onPermissionRequest(result, permission);
                    if(result){
                        captureVideo();
                    }else{
                        cancelChooser();
                    }
                }
            });
            return;
        }
        requestDefaultChooserPermission();
    }
    /**
     * Requests WRITE_EXTERNAL_STORAGE and CAMERA together, then opens the combined video chooser;
     * a denial goes through cancelChooser. Both callback forms behave the same.
     */
    private void requestDefaultChooserPermission(){
        PermissionMediator.checkPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionMediator.DefaultPermissionRequest() {
            @Override
            public void onPermissionRequest(boolean result, String permission) {
                super.onPermissionRequest(result, permission);
                if(result){
                    openVideoChooser();
                }else{
                    cancelChooser();
                }
            }

            @Override
            public void onPermissionRequest(boolean result, String[] permissions, int[] grantResults) {
                super.onPermissionRequest(result, permissions, grantResults);
                if(result){
                    openVideoChooser();
                }else{
                    cancelChooser();
                }
            }
        });
    }

    /**
     * Answers whichever callback is pending with null and clears it. multiCallback is checked
     * first, so when both are pending one call releases only multiCallback.
     */
    private void cancelChooser(){
        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
            multiCallback = null;
        } else if (singleCallback != null) {
            singleCallback.onReceiveValue(null);
            singleCallback = null;
        }
    };
    /**
     * Builds a chooser whose main intent picks an existing video and whose extra initial entry
     * records a new one. Below API 29 the recording goes to a temp file in the public Pictures
     * directory; from 29 on, MediaUriFactory supplies the Uri. If file creation throws, the
     * recorder gets no EXTRA_OUTPUT and videoUri keeps its previous value.
     */
    private void openVideoChooser() {
        Intent filechooser = new Intent(Intent.ACTION_GET_CONTENT);
        filechooser.addCategory(Intent.CATEGORY_OPENABLE);
        filechooser.setType("video/*");

        Intent videorecoder = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // In MediaStore, quality 1 is high and 0 is low.
        videorecoder.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        Uri videoTempUri = null;
        try {
            if(Build.VERSION.SDK_INT < 29){
                videoTempUri = Uri.fromFile(createVideoTempFile());
            }else{
                videoTempUri = createVideoUri();
            }
            videorecoder.putExtra(MediaStore.EXTRA_OUTPUT, videoTempUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(videoTempUri != null){
            videoUri = videoTempUri;
        }
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, filechooser);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ videorecoder });
        activity.startActivityForResult(chooser, REQUEST_VIDEO_CHOOSER);
    }

    /**
     * File.createTempFile adds a random number between prefix and suffix, giving names like
     * VIDEO_<stamp>_<random>.mp4, so two calls in the same second still differ. The directory is
     * not created here; if it is missing or unwritable, the IOException reaches the caller's
     * catch.
     */
    private File createVideoTempFile() throws IOException
    {
        final File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "VIDEO_" + timeStamp + "_";
        return File.createTempFile(imageFileName, ".mp4", storageDir);
    }

    /**
     * Unlike createVideoTempFile, the name has no random part, so two calls within the same second
     * pass the same display name.
     */
    private Uri createVideoUri()
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "VIDEO_" + timeStamp + "_.mp4";
        return MediaUriFactory.create(imageFileName, MimeTypes.MIME_TYPE_VIDEO, false, activity).getUri();
    }

    @Override
    public void handleVideoResult(int requestCode, int resultCode, Intent data) {
        // Returns without effect when no request is pending, so a result arriving after
        // cancellation is ignored.
        if (singleCallback == null && multiCallback == null) {
            return;
        }

        // data's Uri is used only on RESULT_OK. A recorder that wrote to EXTRA_OUTPUT may return
        // no data, and then videoUri stands in.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if(result == null && resultCode == Activity.RESULT_OK ){
            if(videoUri != null){
                result = videoUri;
            }
        }

        Timber.tag(TAG).d("handle video：" + result);
        // On failure or cancel, multiCallback gets an empty array rather than null and
        // singleCallback gets Uri.EMPTY; in every branch the answered callback is cleared.
        if (multiCallback != null) {
            if (resultCode == Activity.RESULT_OK && result != null ) {
                multiCallback.onReceiveValue(new Uri[]{result});
                multiCallback = null;
            } else {
                multiCallback.onReceiveValue(new Uri[]{});
                multiCallback = null;
            }
        } else if (singleCallback != null) {
            if (resultCode == Activity.RESULT_OK && result != null ) {
                singleCallback.onReceiveValue(result);
                singleCallback = null;
            } else {
                singleCallback.onReceiveValue(Uri.EMPTY);
                singleCallback = null;
            }
        }

        // Reset so that a later video pick returning no data cannot pick up an old recording
        // location.
        videoUri = null;
    }

    private void openImageChooser() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            Uri photoURI = null;
            try{
                if(Build.VERSION.SDK_INT < 29){
                    photoFile = createImageTempFile();
                }else{
                    photoURI = createImageUri();
                }
                takePictureIntent.putExtra("PhotoPath", photoPath);
            }catch (IOException e){
            }
            if (photoFile != null) {
                photoURI = Uri.fromFile(photoFile);
            }
            if(photoURI != null){
                photoPath = photoURI.toString();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                // Without an output location, the capture entry is dropped rather than started
                // without EXTRA_OUTPUT, which leaves the gallery alone.
                takePictureIntent = null;
            }
        }

        // 选择文件
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray ;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        }else{
            // The empty array keeps EXTRA_INITIAL_INTENTS present while offering no extra entries.
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        activity.startActivityForResult(chooserIntent, REQUEST_IMAGE_PICK);
    }
    /**
     * Camera-only launch with the same output setup as openImageChooser. If no camera app resolves
     * or no output location is made, multiCallback is answered with null instead of starting
     * anything.
     */
    private void openCamera(){

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            Uri photoURI = null;
            try{
                if(Build.VERSION.SDK_INT < 29){
                    photoFile = createImageTempFile();
                }else{
                    photoURI = createImageUri();
                }
                takePictureIntent.putExtra("PhotoPath", photoPath);
            }catch (IOException e){
            }
            if (photoFile != null) {
                photoURI = Uri.fromFile(photoFile);
            }
            if(photoURI != null){
                photoPath = photoURI.toString();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                takePictureIntent = null;
            }
            if(takePictureIntent != null) {
                activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_PICK);
                return;
            }
        }
        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
            multiCallback = null;
        }
    }
    /**
     * Gallery-only launch. Its result comes back under REQUEST_IMAGE_PICK, where data's string
     * becomes the single Uri.
     */
    private void openGallery(){
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        activity.startActivityForResult(contentSelectionIntent, REQUEST_IMAGE_PICK);
    }
    /**
     * Records directly, using the same output setup as the recorder entry in openVideoChooser. The
     * intent is started even if no output Uri could be created.
     */
    private void captureVideo(){
        Intent videorecoder = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videorecoder.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        Uri videoTempUri = null;
        try {
            if(Build.VERSION.SDK_INT < 29){
                videoTempUri = Uri.fromFile(createVideoTempFile());
            }else{
                videoTempUri = createVideoUri();
            }
            videorecoder.putExtra(MediaStore.EXTRA_OUTPUT, videoTempUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(videoTempUri != null){
            videoUri = videoTempUri;
        }
        activity.startActivityForResult(videorecoder, REQUEST_VIDEO_CHOOSER);
    }

    /**
     * Video picker without a recording option; the request code sends its result to
     * handleVideoResult.
     */
    private void pickVideo(){
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("video/*");
        activity.startActivityForResult(contentSelectionIntent, REQUEST_VIDEO_CHOOSER);
    }
    /**
     * Same scheme as createVideoTempFile, with a JPEG_ prefix, a .jpg suffix and a random part, in
     * the public Pictures directory.
     */
    private File createImageTempFile() throws IOException
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        final File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    private Uri createImageUri()
    {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_.jpg";
        return MediaUriFactory.create(imageFileName, MimeTypes.MIME_TYPE_IMAGE, false, activity).getUri();
    }

    private Intent buildImageChooserIntent() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            chooserIntent = buildChooserIntent(buildImageCaptureIntent());
        } else {
            chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        }
        // This key string equals Intent.EXTRA_TITLE, the chooser's title.
        chooserIntent.putExtra("android.intent.extra.TITLE", "请选择获取图片方式");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        return chooserIntent;
    }

    /**
     * The varargs intents go straight into EXTRA_INITIAL_INTENTS; the caller adds EXTRA_INTENT
     * afterwards.
     */
    private Intent buildChooserIntent(Intent... initials) {
        Intent result = new Intent(Intent.ACTION_CHOOSER);
        result.putExtra(Intent.EXTRA_INITIAL_INTENTS, initials);
        return result;
    }

    /**
     * The output name is the current millisecond count, e.g. DCIM/browser-photos/<millis>.jpg, and
     * photoPath keeps it as a plain path for handleChooseResult.
     */
    private Intent buildImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        dir.mkdirs();

        photoPath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        return intent;
    }

    @Override
    public void handleChooseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_PICK) {
            if (singleCallback == null) {
                return;
            }

            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            // RESULT_OK with no data means the capture app wrote to EXTRA_OUTPUT, so the file at
            // photoPath is used if it exists; otherwise the callback receives null.
            if (result == null && data == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(photoPath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            singleCallback.onReceiveValue(result);
            singleCallback = null;
        }

        // Also reached after the REQUEST_FILE_PICK block, which returns here because the two codes
        // differ.
        if (requestCode !=REQUEST_IMAGE_PICK) {
            return;
        }

        if (multiCallback == null) {
            return;
        }

        Uri[] results = null;

        // With no data string, photoPath is parsed as the result, and a gallery pick uses its data
        // string. On cancel, or when both are absent, results stays null, and null is what the
        // page receives.
        if (resultCode == Activity.RESULT_OK) {
            if(data == null || data.getDataString() == null){
                if(photoPath != null){
                    results = new Uri[]{Uri.parse(photoPath)};
                }
            }else{
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        Timber.tag(TAG).d("handleChooseResult：" + (results==null?"null":results[0]));
        multiCallback.onReceiveValue(results);
        multiCallback = null;
    }

    @Override
    public void dispatchActivityResult(int rqsc, int rltc, Intent data) {
        WebViewService.logUtil.d("dispatchActivityResult","dispatchActivityResult：rqsc:" + rqsc
                + "  rltc:" + rltc + " data:" + data);
        if(rqsc == REQUEST_VIDEO_CHOOSER){
            handleVideoResult(rqsc, rltc, data);
        }else{
            handleChooseResult(rqsc, rltc, data);
        }
    }
}
