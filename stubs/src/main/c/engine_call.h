/*
 * Part of the stand-ins for the downloaders' native libraries (downloader_jni.c, tgrpdownloader_jni.c):
 * how a native method reaches the Java engine. The including file defines ENGINE (the engine's class)
 * first; CALL(Type, name, sig, ...) calls the engine's static method with the calling object first.
 */
#include <jni.h>

#define S "Ljava/lang/String;"
#define O "Ljava/lang/Object;"
#define CALL(Type, name, sig, ...) \
    (*env)->CallStatic##Type##Method(env, engine(env), method(env, name, "(" O sig), self, ##__VA_ARGS__)

static jclass engine(JNIEnv *env) {
    /* looked up through the loader of the class whose native method runs */
    return (*env)->FindClass(env, ENGINE);
}

static jmethodID method(JNIEnv *env, const char *name, const char *sig) {
    return (*env)->GetStaticMethodID(env, engine(env), name, sig);
}
