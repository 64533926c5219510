/*
 * Stand-in for the file downloader's native library (libdownloader_jni): every native method of
 * Downloader, DownloadInfo, DownloadMultiInfo and DownloadSetting forwards to the static method of
 * the same name in the Java engine com.bytedance.ttgame.stub.download.FileEngine, with the calling
 * object first. The engine does the work and calls back into the Java classes.
 */
#define ENGINE "com/bytedance/ttgame/stub/download/FileEngine"
#include "engine_call.h"

#define FN(cls, name) JNICALL Java_com_bytedance_ttgame_downloader_##cls##_##name

JNIEXPORT jint FN(Downloader, create)(JNIEnv *env, jobject self, jstring json) {
    return CALL(Int, "create", S ")I", json);
}

JNIEXPORT jint FN(Downloader, createMulti)(JNIEnv *env, jobject self, jstring json, jboolean show, jstring name) {
    return CALL(Int, "createMulti", S "Z" S ")I", json, show, name);
}

JNIEXPORT jint FN(Downloader, download)(JNIEnv *env, jobject self, jstring json) {
    return CALL(Int, "download", S ")I", json);
}

JNIEXPORT jint FN(Downloader, downloadMulti)(JNIEnv *env, jobject self, jstring json, jboolean show, jstring name) {
    return CALL(Int, "downloadMulti", S "Z" S ")I", json, show, name);
}

JNIEXPORT jstring FN(Downloader, getDownloadInfoJson)(JNIEnv *env, jobject self, jint id) {
    return (jstring) CALL(Object, "getDownloadInfoJson", "I)" S, id);
}

JNIEXPORT jstring FN(Downloader, getDownloadMultiInfoJson)(JNIEnv *env, jobject self, jint id) {
    return (jstring) CALL(Object, "getDownloadMultiInfoJson", "I)" S, id);
}

JNIEXPORT jint FN(Downloader, getMultiDownloadId)(JNIEnv *env, jobject self, jstring json) {
    return CALL(Int, "getMultiDownloadId", S ")I", json);
}

JNIEXPORT jint FN(Downloader, globalInit)(JNIEnv *env, jobject self, jstring appId, jstring packageName,
        jstring versionCode, jstring channel, jstring deviceId, jstring cacheDir, jstring downloadDir,
        jstring downloadSetting, jint serverRegion, jstring brand, jstring model, jint sdkVersion) {
    return CALL(Int, "globalInit", S S S S S S S S "I" S S "I)I", appId, packageName, versionCode, channel,
            deviceId, cacheDir, downloadDir, downloadSetting, serverRegion, brand, model, sdkVersion);
}

JNIEXPORT void FN(Downloader, cancel)(JNIEnv *env, jobject self, jint id, jboolean deleteFile) {
    CALL(Void, "cancel", "IZ)V", id, deleteFile);
}

JNIEXPORT jint FN(Downloader, getDownloadId)(JNIEnv *env, jobject self, jstring url, jstring md5,
        jstring savePath, jstring fileName) {
    return CALL(Int, "getDownloadId", S S S S ")I", url, md5, savePath, fileName);
}

JNIEXPORT jboolean FN(Downloader, isDownloading)(JNIEnv *env, jobject self, jint id) {
    return CALL(Boolean, "isDownloading", "I)Z", id);
}

JNIEXPORT void FN(Downloader, notifyNetworkChange)(JNIEnv *env, jobject self, jchar networkType) {
    CALL(Void, "notifyNetworkChange", "C)V", networkType);
}

JNIEXPORT void FN(Downloader, pause)(JNIEnv *env, jobject self, jint id) {
    CALL(Void, "pause", "I)V", id);
}

JNIEXPORT void FN(Downloader, setLogPriority)(JNIEnv *env, jobject self, jint priority) {
    CALL(Void, "setLogPriority", "I)V", priority);
}

JNIEXPORT void FN(Downloader, setOnlyWifi)(JNIEnv *env, jobject self, jint id, jboolean onlyWifi) {
    CALL(Void, "setOnlyWifi", "IZ)V", id, onlyWifi);
}

JNIEXPORT void FN(Downloader, setThrottleNetSpeed)(JNIEnv *env, jobject self, jint id, jint speed, jint reserved) {
    CALL(Void, "setThrottleNetSpeed", "III)V", id, speed, reserved);
}

JNIEXPORT void FN(Downloader, start)(JNIEnv *env, jobject self, jint id) {
    CALL(Void, "start", "I)V", id);
}

JNIEXPORT jboolean FN(Downloader, updateGlobalSetting)(JNIEnv *env, jobject self, jstring setting) {
    return CALL(Boolean, "updateGlobalSetting", S ")Z", setting);
}

JNIEXPORT jstring FN(data_DownloadInfo, getProperty)(JNIEnv *env, jobject self, jint id, jint index) {
    return (jstring) CALL(Object, "infoProperty", "II)" S, id, index);
}

JNIEXPORT jstring FN(data_DownloadMultiInfo, getProperty)(JNIEnv *env, jobject self, jint id, jint index) {
    return (jstring) CALL(Object, "multiInfoProperty", "II)" S, id, index);
}

JNIEXPORT jint FN(settings_DownloadSetting, optInt)(JNIEnv *env, jobject self, jstring key, jint dflt) {
    return CALL(Int, "optInt", S "I)I", key, dflt);
}

JNIEXPORT jboolean FN(settings_DownloadSetting, optBool)(JNIEnv *env, jobject self, jstring key, jboolean dflt) {
    return CALL(Boolean, "optBool", S "Z)Z", key, dflt);
}

JNIEXPORT jlong FN(settings_DownloadSetting, optLong)(JNIEnv *env, jobject self, jstring key, jlong dflt) {
    return CALL(Long, "optLong", S "J)J", key, dflt);
}

JNIEXPORT jdouble FN(settings_DownloadSetting, optDouble)(JNIEnv *env, jobject self, jstring key, jdouble dflt) {
    return CALL(Double, "optDouble", S "D)D", key, dflt);
}

JNIEXPORT jstring FN(settings_DownloadSetting, optString)(JNIEnv *env, jobject self, jstring key, jstring dflt) {
    return (jstring) CALL(Object, "optString", S S ")" S, key, dflt);
}
