/*
 * Stand-in for the audio fingerprint library libMusicWrapper (com.music.voice.MusicWrapperJNI), which
 * can't be had: a small fingerprinter of this project's own. Process takes 8 kHz 16-bit mono
 * little-endian PCM in any chunk size; every 256 samples make a frame whose Hann-windowed spectrum is
 * summed into 32 bands of 125 Hz, each kept as a byte of log energy (10*log10). GetFeature writes a
 * header ('Q','F', version, bands, frame count as 16-bit LE, start frame as 16-bit LE) and the band
 * bytes of the frames from the given position (ms) to the end. The local server's recognition
 * handler computes the same frames over its song files (stubs.server.handlers.RecognizeHandlers).
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FRAME 256
#define BANDS 32
#define VERSION 1
#define HEADER 8

static short pending[FRAME];
static int pendingCount;
static unsigned char *frames;
static int frameCount, frameCap;
static int initialised;

static void addFrame(void) {
    static double cosTable[FRAME / 2][FRAME], sinTable[FRAME / 2][FRAME], window[FRAME];
    static int tables;
    double x[FRAME];
    int k, n, b;
    if (!tables) {
        for (n = 0; n < FRAME; n++) {
            window[n] = 0.5 - 0.5 * cos(2 * M_PI * n / (FRAME - 1));
            for (k = 0; k < FRAME / 2; k++) {
                cosTable[k][n] = cos(2 * M_PI * k * n / FRAME);
                sinTable[k][n] = sin(2 * M_PI * k * n / FRAME);
            }
        }
        tables = 1;
    }
    if (frameCount == frameCap) {
        frameCap = frameCap ? frameCap * 2 : 256;
        frames = realloc(frames, (size_t) frameCap * BANDS);
    }
    for (n = 0; n < FRAME; n++) {
        x[n] = pending[n] * window[n];
    }
    for (b = 0; b < BANDS; b++) {
        double energy = 0;
        for (k = b * (FRAME / 2 / BANDS); k < (b + 1) * (FRAME / 2 / BANDS); k++) {
            double re = 0, im = 0;
            for (n = 0; n < FRAME; n++) {
                re += x[n] * cosTable[k][n];
                im -= x[n] * sinTable[k][n];
            }
            energy += re * re + im * im;
        }
        double db = 10 * log10(energy / (FRAME / 2 / BANDS) + 1);
        frames[frameCount * BANDS + b] = (unsigned char) (db > 255 ? 255 : db);
    }
    frameCount++;
}

JNIEXPORT jint JNICALL Java_com_music_voice_MusicWrapperJNI_Init(JNIEnv *env, jobject self, jstring models) {
    const char *path = (*env)->GetStringUTFChars(env, models, NULL);
    FILE *f = fopen(path, "rb");
    char magic[4] = {0};
    (*env)->ReleaseStringUTFChars(env, models, path);
    if (f == NULL) {
        return -1;
    }
    size_t read = fread(magic, 1, 4, f);
    fclose(f);
    if (read != 4 || memcmp(magic, "QAFP", 4) != 0) {
        return -2;
    }
    initialised = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_music_voice_MusicWrapperJNI_Reset(JNIEnv *env, jobject self) {
    pendingCount = 0;
    frameCount = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_music_voice_MusicWrapperJNI_Process(JNIEnv *env, jobject self, jbyteArray buffer, jint length) {
    if (!initialised) {
        return -1;
    }
    if (length < 0 || length > (*env)->GetArrayLength(env, buffer)) {
        return -2;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, buffer, NULL);
    for (int i = 0; i + 1 < length; i += 2) {
        pending[pendingCount++] = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
        if (pendingCount == FRAME) {
            addFrame();
            pendingCount = 0;
        }
    }
    (*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_music_voice_MusicWrapperJNI_GetFeature(JNIEnv *env, jobject self, jfloat pos, jintArray type,
                                                                      jfloatArray prob, jbyteArray result, jintArray len) {
    if (!initialised) {
        return -1;
    }
    int start = (int) (pos * 8 / FRAME);
    if (start > frameCount) {
        start = frameCount;
    }
    int capacity = ((*env)->GetArrayLength(env, result) - HEADER) / BANDS;
    int count = frameCount - start < capacity ? frameCount - start : capacity;
    int loud = 0;
    unsigned char header[HEADER] = {'Q', 'F', VERSION, BANDS, count & 0xff, count >> 8, start & 0xff, start >> 8};
    for (int i = start; i < start + count; i++) {
        unsigned char peak = 0;
        for (int b = 0; b < BANDS; b++) {
            peak = frames[i * BANDS + b] > peak ? frames[i * BANDS + b] : peak;
        }
        loud += peak >= 50;
    }
    (*env)->SetByteArrayRegion(env, result, 0, HEADER, (jbyte *) header);
    if (count > 0) {
        (*env)->SetByteArrayRegion(env, result, HEADER, count * BANDS, (jbyte *) (frames + start * BANDS));
    }
    jint music = 0, size = HEADER + count * BANDS;
    jfloat share = count > 0 ? (jfloat) loud / count : 0;
    (*env)->SetIntArrayRegion(env, type, 0, 1, &music);
    (*env)->SetFloatArrayRegion(env, prob, 0, 1, &share);
    (*env)->SetIntArrayRegion(env, len, 0, 1, &size);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_music_voice_MusicWrapperJNI_QAFPGetVersion(JNIEnv *env, jobject self, jintArray version) {
    jint v = VERSION;
    (*env)->SetIntArrayRegion(env, version, 0, 1, &v);
    return 0;
}
