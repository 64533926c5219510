/*
 * Stand-in for the resource-package downloader's native library (libtgrpdownloader_jni): every
 * native method of TGRPDownloaderManager and TGRPDownloader forwards to the static method of the
 * same name in the Java engine com.bytedance.ttgame.stub.download.TgrpEngine, with the calling
 * object first. The engine does the work and calls back into the Java classes.
 */
#define ENGINE "com/bytedance/ttgame/stub/download/TgrpEngine"
#include "engine_call.h"

#define SA "[Ljava/lang/String;"
#define FN(cls, name) JNICALL Java_com_bytedance_ttgame_tgrpdownloader_##cls##_##name

JNIEXPORT void FN(TGRPDownloaderManager, nativeInit)(JNIEnv *env, jobject self) {
    CALL(Void, "managerInit", ")V");
}

JNIEXPORT void FN(TGRPDownloaderManager, nativeSetLogLevel)(JNIEnv *env, jobject self, jint level) {
    CALL(Void, "setLogLevel", "I)V", level);
}

JNIEXPORT jlong FN(TGRPDownloader, getNativeTGRPDownloader)(JNIEnv *env, jobject self, jstring name,
        jstring parentPath, jstring subPath) {
    return CALL(Long, "getNativeTGRPDownloader", S S S ")J", name, parentPath, subPath);
}

JNIEXPORT void FN(TGRPDownloader, nativeDeleteNativeTGRPDownloader)(JNIEnv *env, jobject self, jstring name,
        jstring parentPath, jstring subPath) {
    CALL(Void, "nativeDeleteNativeTGRPDownloader", S S S ")V", name, parentPath, subPath);
}

JNIEXPORT void FN(TGRPDownloader, nativeInit)(JNIEnv *env, jobject self, jlong h, jstring url) {
    CALL(Void, "nativeInit", "J" S SA SA ")V", h, url, NULL, NULL);
}

JNIEXPORT void FN(TGRPDownloader, nativeInitWithBackUpHost)(JNIEnv *env, jobject self, jlong h, jstring url,
        jobjectArray backups) {
    CALL(Void, "nativeInit", "J" S SA SA ")V", h, url, backups, NULL);
}

JNIEXPORT void FN(TGRPDownloader, nativeInitWithBackUpHostWithDiffPatchUrls)(JNIEnv *env, jobject self, jlong h,
        jstring url, jobjectArray backups, jobjectArray diffPatchUrls) {
    CALL(Void, "nativeInit", "J" S SA SA ")V", h, url, backups, diffPatchUrls);
}

JNIEXPORT jint FN(TGRPDownloader, nativeDownloadAllRes)(JNIEnv *env, jobject self, jlong h, jboolean ordered) {
    return CALL(Int, "nativeDownloadAllRes", "JZ)I", h, ordered);
}

JNIEXPORT jint FN(TGRPDownloader, nativeDownloadResList)(JNIEnv *env, jobject self, jlong h, jobjectArray paths,
        jboolean ordered) {
    return CALL(Int, "nativeDownloadResList", "J" SA "Z)I", h, paths, ordered);
}

JNIEXPORT jint FN(TGRPDownloader, nativeDownloadResInDirectory)(JNIEnv *env, jobject self, jlong h, jstring dir,
        jboolean ordered) {
    return CALL(Int, "nativeDownloadResInDirectory", "J" S "Z)I", h, dir, ordered);
}

JNIEXPORT jint FN(TGRPDownloader, nativeDownloadByLabel)(JNIEnv *env, jobject self, jlong h, jstring label,
        jboolean ordered) {
    return CALL(Int, "nativeDownloadByLabel", "J" S "Z)I", h, label, ordered);
}

JNIEXPORT jint FN(TGRPDownloader, nativeGetResCount)(JNIEnv *env, jobject self, jlong h) {
    return CALL(Int, "nativeGetResCount", "J)I", h);
}

JNIEXPORT jboolean FN(TGRPDownloader, nativeIsInited)(JNIEnv *env, jobject self, jlong h) {
    return CALL(Boolean, "nativeIsInited", "J)Z", h);
}

JNIEXPORT jboolean FN(TGRPDownloader, nativeIsIniting)(JNIEnv *env, jobject self, jlong h) {
    return CALL(Boolean, "nativeIsIniting", "J)Z", h);
}

JNIEXPORT void FN(TGRPDownloader, nativeGetResInfoList)(JNIEnv *env, jobject self, jlong h) {
    CALL(Void, "nativeGetResInfoList", "J)V", h);
}

JNIEXPORT void FN(TGRPDownloader, nativeGetOldDeleteResInfoList)(JNIEnv *env, jobject self, jlong h) {
    CALL(Void, "nativeGetOldDeleteResInfoList", "J)V", h);
}

JNIEXPORT jint FN(TGRPDownloader, nativeGetDownloadingFileCount)(JNIEnv *env, jobject self, jlong h) {
    return CALL(Int, "nativeGetDownloadingFileCount", "J)I", h);
}

JNIEXPORT jboolean FN(TGRPDownloader, nativeIsResFileDownloaded)(JNIEnv *env, jobject self, jlong h, jstring path) {
    return CALL(Boolean, "nativeIsResFileDownloaded", "J" S ")Z", h, path);
}

JNIEXPORT jboolean FN(TGRPDownloader, nativeIsResFileCorrect)(JNIEnv *env, jobject self, jlong h, jstring path) {
    return CALL(Boolean, "nativeIsResFileCorrect", "J" S ")Z", h, path);
}

JNIEXPORT jintArray FN(TGRPDownloader, nativeGetDownloadingResInfo)(JNIEnv *env, jobject self, jlong h) {
    return (jintArray) CALL(Object, "nativeGetDownloadingResInfo", "J)[I", h);
}

JNIEXPORT jintArray FN(TGRPDownloader, nativeGetDownloadedResInfoList)(JNIEnv *env, jobject self, jlong h) {
    return (jintArray) CALL(Object, "nativeGetDownloadedResInfoList", "J)[I", h);
}

JNIEXPORT jintArray FN(TGRPDownloader, nativeGetNotDownloadedResInfoList)(JNIEnv *env, jobject self, jlong h) {
    return (jintArray) CALL(Object, "nativeGetNotDownloadedResInfoList", "J)[I", h);
}

JNIEXPORT jintArray FN(TGRPDownloader, nativeGetResInfoListByLabel)(JNIEnv *env, jobject self, jlong h, jstring label) {
    return (jintArray) CALL(Object, "nativeGetResInfoListByLabel", "J" S ")[I", h, label);
}

JNIEXPORT void FN(TGRPDownloader, nativePauseDownload)(JNIEnv *env, jobject self, jlong h, jint batch) {
    CALL(Void, "nativePauseDownload", "JI)V", h, batch);
}

JNIEXPORT void FN(TGRPDownloader, setNativeMaxParallelCount)(JNIEnv *env, jobject self, jlong h, jint count) {
    CALL(Void, "setNativeMaxParallelCount", "JI)V", h, count);
}

JNIEXPORT void FN(TGRPDownloader, setNativeThrottleNetSpeed)(JNIEnv *env, jobject self, jlong h, jlong speed) {
    CALL(Void, "setNativeThrottleNetSpeed", "JJ)V", h, speed);
}

JNIEXPORT void FN(TGRPDownloader, setNativeUseMultiRange)(JNIEnv *env, jobject self, jlong h, jboolean use) {
    CALL(Void, "setNativeUseMultiRange", "JZ)V", h, use);
}

JNIEXPORT void FN(TGRPDownloader, setNativeOnlyWifi)(JNIEnv *env, jobject self, jlong h, jboolean onlyWifi) {
    CALL(Void, "setNativeOnlyWifi", "JZ)V", h, onlyWifi);
}

JNIEXPORT void FN(TGRPDownloader, setNativeRetryTime)(JNIEnv *env, jobject self, jlong h, jint retries) {
    CALL(Void, "setNativeRetryTime", "JI)V", h, retries);
}

JNIEXPORT jboolean FN(TGRPDownloader, nativeDeleteRes)(JNIEnv *env, jobject self, jlong h, jstring path) {
    return CALL(Boolean, "nativeDeleteRes", "J" S ")Z", h, path);
}

JNIEXPORT jlong FN(TGRPDownloader, nativeGetListResDataTotalBytes)(JNIEnv *env, jobject self, jlong h, jobjectArray paths) {
    return CALL(Long, "nativeGetListResDataTotalBytes", "J" SA ")J", h, paths);
}

JNIEXPORT jlong FN(TGRPDownloader, nativeGetListResDataDownloadedBytes)(JNIEnv *env, jobject self, jlong h,
        jobjectArray paths) {
    return CALL(Long, "nativeGetListResDataDownloadedBytes", "J" SA ")J", h, paths);
}

JNIEXPORT jlong FN(TGRPDownloader, nativeGetAllResDataTotalBytes)(JNIEnv *env, jobject self, jlong h) {
    return CALL(Long, "nativeGetListResDataTotalBytes", "J" SA ")J", h, NULL);
}

JNIEXPORT jlong FN(TGRPDownloader, nativeGetAllResDataDownloadedBytes)(JNIEnv *env, jobject self, jlong h) {
    return CALL(Long, "nativeGetListResDataDownloadedBytes", "J" SA ")J", h, NULL);
}
