/*
 * Stand-in for the scan's native image preparation (libpreimage, which this host has no build of):
 * PreImageJni.processImg scales an RGB frame to the 224x224 RGB image the scan model reads, each
 * output pixel the mean of the frame pixels it covers.
 */
#include <jni.h>

#define SIDE 224

JNIEXPORT void JNICALL Java_com_tencent_preimage_PreImageJni_processImg(JNIEnv *env, jobject self, jbyteArray rgb,
                                                                        jint width, jint height, jbyteArray out) {
    if (width <= 0 || height <= 0) return;
    jsize inLen = (*env)->GetArrayLength(env, rgb);
    jsize outLen = (*env)->GetArrayLength(env, out);
    if (inLen < width * height * 3 || outLen < SIDE * SIDE * 3) return;
    jbyte *src = (*env)->GetByteArrayElements(env, rgb, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
    for (int y = 0; y < SIDE; y++) {
        int y0 = y * height / SIDE, y1 = (y + 1) * height / SIDE;
        if (y1 <= y0) y1 = y0 + 1;
        for (int x = 0; x < SIDE; x++) {
            int x0 = x * width / SIDE, x1 = (x + 1) * width / SIDE;
            if (x1 <= x0) x1 = x0 + 1;
            long sum[3] = {0, 0, 0};
            long n = 0;
            for (int sy = y0; sy < y1 && sy < height; sy++) {
                for (int sx = x0; sx < x1 && sx < width; sx++) {
                    const unsigned char *p = (const unsigned char *) src + ((long) sy * width + sx) * 3;
                    sum[0] += p[0];
                    sum[1] += p[1];
                    sum[2] += p[2];
                    n++;
                }
            }
            for (int c = 0; c < 3; c++) {
                dst[(y * SIDE + x) * 3 + c] = (jbyte) (n > 0 ? sum[c] / n : 0);
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, rgb, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
}
