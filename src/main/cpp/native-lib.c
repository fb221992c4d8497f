#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ixrino_randomcall_Bhoot_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "Hello from C");
}
