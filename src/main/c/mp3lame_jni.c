/*
 * JNI side of com.melsatro.huacao.app.util.mp3.LameUtil: one LAME encoder for the recording
 * being made, on the system's libmp3lame. Built by build-native.sh into libmp3lame.so, which
 * LameUtil loads with System.loadLibrary("mp3lame").
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_com_melsatro_huacao_app_util_mp3_LameUtil_init(
        JNIEnv *env, jclass cls, jint inSampleRate, jint outChannel, jint outSampleRate,
        jint outBitrate, jint quality) {
    if (lame != NULL) {
        lame_close(lame);
    }
    lame = lame_init();
    lame_set_in_samplerate(lame, inSampleRate);
    lame_set_num_channels(lame, outChannel);
    lame_set_out_samplerate(lame, outSampleRate);
    lame_set_brate(lame, outBitrate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_com_melsatro_huacao_app_util_mp3_LameUtil_encode(
        JNIEnv *env, jclass cls, jshortArray bufferLeft, jshortArray bufferRight, jint samples,
        jbyteArray mp3buf) {
    if (lame == NULL) {
        return -3;
    }
    jshort *left = (*env)->GetShortArrayElements(env, bufferLeft, NULL);
    jshort *right = (*env)->GetShortArrayElements(env, bufferRight, NULL);
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_buffer(lame, left, right, samples, (unsigned char *) out, size);
    (*env)->ReleaseShortArrayElements(env, bufferLeft, left, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, bufferRight, right, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return result;
}

JNIEXPORT jint JNICALL Java_com_melsatro_huacao_app_util_mp3_LameUtil_flush(
        JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    if (lame == NULL) {
        return -3;
    }
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_flush(lame, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return result;
}

JNIEXPORT void JNICALL Java_com_melsatro_huacao_app_util_mp3_LameUtil_close(JNIEnv *env, jclass cls) {
    if (lame != NULL) {
        lame_close(lame);
        lame = NULL;
    }
}
