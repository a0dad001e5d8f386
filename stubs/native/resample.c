/*
 * Stand-in for the resampler library libresample (com.tencent.qqmusic.resample.ReSample), which can't
 * be had: linear interpolation between neighbouring frames, per channel, of 16-bit samples. The mode
 * argument (the callers pass 4) is not used.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_tencent_qqmusic_resample_ReSample_reSample(JNIEnv *env, jobject self, jshortArray src, jshortArray dest,
                                                                          jint frameCount, jint resampleFrameCount, jint mode,
                                                                          jint channels, jdouble ratio) {
    if (channels <= 0 || ratio <= 0 || (*env)->GetArrayLength(env, src) < frameCount * channels
        || (*env)->GetArrayLength(env, dest) < resampleFrameCount * channels) {
        return 1;
    }
    jshort *in = (*env)->GetShortArrayElements(env, src, NULL);
    jshort *out = (*env)->GetShortArrayElements(env, dest, NULL);
    for (int i = 0; i < resampleFrameCount; i++) {
        double at = i / ratio;
        int left = (int) at;
        double part = at - left;
        int right = left + 1 < frameCount ? left + 1 : frameCount - 1;
        if (left >= frameCount) {
            left = right = frameCount - 1;
            part = 0;
        }
        for (int c = 0; c < channels; c++) {
            double v = in[left * channels + c] * (1 - part) + in[right * channels + c] * part;
            out[i * channels + c] = (jshort) (v < 0 ? v - 0.5 : v + 0.5);
        }
    }
    (*env)->ReleaseShortArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, dest, out, 0);
    return 0;
}
