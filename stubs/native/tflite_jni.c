/*
 * Stand-in for the native side of TensorFlow Lite's Java API (libtensorflowlite_jni, served only for
 * Android's processors): NativeInterpreterWrapper and Tensor over this project's own tiny model
 * format. A model is the bytes "SCNV" then four 32-bit little-endian ints: input height, width,
 * channels and grid. It has one float32 input [1, height, width, channels] and one float32 output
 * [1, grid * grid * channels]: the mean of each channel over each cell of a grid x grid split of the
 * input (an image vector). The local server serves the model and computes the same vectors over its
 * own pictures (stubs.server.handlers.ScanHandlers).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>

typedef struct {
    int type; /* TfLiteType: 1 = float32 */
    int ndims;
    int dims[4];
    size_t bytes;
    float *data;
    int index;
    const char *name;
} Tensor;

typedef struct {
    int h, w, c, grid;
} Model;

typedef struct {
    Model model;
    Tensor in, out;
    int threads;
} Interp;

static void throwIllegal(JNIEnv *env, const char *msg) {
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
    if (cls) (*env)->ThrowNew(env, cls, msg);
}

static int readInt(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | (p[3] << 24);
}

static jlong parseModel(JNIEnv *env, const unsigned char *bytes, long len) {
    if (bytes == NULL || len < 20 || memcmp(bytes, "SCNV", 4) != 0) {
        throwIllegal(env, "Contents of model are not a valid scan model");
        return 0;
    }
    Model *m = calloc(1, sizeof(Model));
    m->h = readInt(bytes + 4);
    m->w = readInt(bytes + 8);
    m->c = readInt(bytes + 12);
    m->grid = readInt(bytes + 16);
    if (m->h <= 0 || m->w <= 0 || m->c <= 0 || m->grid <= 0 || m->grid > m->h || m->grid > m->w) {
        free(m);
        throwIllegal(env, "Scan model has a bad shape");
        return 0;
    }
    return (jlong) (intptr_t) m;
}

#define NIW(name) Java_org_tensorflow_lite_NativeInterpreterWrapper_##name
#define TEN(name) Java_org_tensorflow_lite_Tensor_##name

JNIEXPORT jstring JNICALL Java_org_tensorflow_lite_TensorFlowLite_nativeRuntimeVersion(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "2.4.0");
}

JNIEXPORT jstring JNICALL Java_org_tensorflow_lite_TensorFlowLite_nativeSchemaVersion(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "3");
}

JNIEXPORT jlong JNICALL NIW(createErrorReporter)(JNIEnv *env, jclass c, jint size) {
    return (jlong) (intptr_t) calloc(1, size > 0 ? size : 1);
}

JNIEXPORT jlong JNICALL NIW(createModelWithBuffer)(JNIEnv *env, jclass c, jobject buffer, jlong err) {
    const unsigned char *bytes = (*env)->GetDirectBufferAddress(env, buffer);
    return parseModel(env, bytes, (long) (*env)->GetDirectBufferCapacity(env, buffer));
}

JNIEXPORT jlong JNICALL NIW(createModel)(JNIEnv *env, jclass c, jstring path, jlong err) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    unsigned char head[20];
    long n = 0;
    FILE *f = fopen(p, "rb");
    if (f) {
        n = (long) fread(head, 1, sizeof head, f);
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return parseModel(env, f ? head : NULL, n);
}

static void initTensor(Tensor *t, int index, const char *name, int ndims, const int *dims) {
    size_t count = 1;
    t->type = 1;
    t->ndims = ndims;
    for (int i = 0; i < ndims; i++) {
        t->dims[i] = dims[i];
        count *= (size_t) dims[i];
    }
    t->bytes = count * sizeof(float);
    t->data = calloc(count, sizeof(float));
    t->index = index;
    t->name = name;
}

JNIEXPORT jlong JNICALL NIW(createInterpreter)(JNIEnv *env, jclass c, jlong model, jlong err, jint threads) {
    Model *m = (Model *) (intptr_t) model;
    Interp *in = calloc(1, sizeof(Interp));
    in->model = *m;
    in->threads = threads;
    int inDims[4] = {1, m->h, m->w, m->c};
    int outDims[2] = {1, m->grid * m->grid * m->c};
    initTensor(&in->in, 0, "input", 4, inDims);
    initTensor(&in->out, 1, "output", 2, outDims);
    return (jlong) (intptr_t) in;
}

JNIEXPORT jlong JNICALL NIW(allocateTensors)(JNIEnv *env, jclass c, jlong h, jlong err) { return h; }
JNIEXPORT jboolean JNICALL NIW(hasUnresolvedFlexOp)(JNIEnv *env, jclass c, jlong h) { return JNI_FALSE; }
JNIEXPORT jint JNICALL NIW(getInputTensorIndex)(JNIEnv *env, jclass c, jlong h, jint i) { return 0; }
JNIEXPORT jint JNICALL NIW(getOutputTensorIndex)(JNIEnv *env, jclass c, jlong h, jint i) { return 1; }
JNIEXPORT jint JNICALL NIW(getInputCount)(JNIEnv *env, jclass c, jlong h) { return 1; }
JNIEXPORT jint JNICALL NIW(getOutputCount)(JNIEnv *env, jclass c, jlong h) { return 1; }
JNIEXPORT jint JNICALL NIW(getOutputDataType)(JNIEnv *env, jclass c, jlong h, jint i) { return 1; }
JNIEXPORT jint JNICALL NIW(getExecutionPlanLength)(JNIEnv *env, jclass c, jlong h) { return 1; }

static jobjectArray names(JNIEnv *env, const char *name) {
    jobjectArray a = (*env)->NewObjectArray(env, 1, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, a, 0, (*env)->NewStringUTF(env, name));
    return a;
}

JNIEXPORT jobjectArray JNICALL NIW(getInputNames)(JNIEnv *env, jclass c, jlong h) { return names(env, "input"); }
JNIEXPORT jobjectArray JNICALL NIW(getOutputNames)(JNIEnv *env, jclass c, jlong h) { return names(env, "output"); }
JNIEXPORT void JNICALL NIW(numThreads)(JNIEnv *env, jclass c, jlong h, jint n) { ((Interp *) (intptr_t) h)->threads = n; }
JNIEXPORT void JNICALL NIW(allowFp16PrecisionForFp32)(JNIEnv *env, jclass c, jlong h, jboolean a) {}
JNIEXPORT void JNICALL NIW(allowBufferHandleOutput)(JNIEnv *env, jclass c, jlong h, jboolean a) {}
JNIEXPORT void JNICALL NIW(useXNNPACK)(JNIEnv *env, jclass c, jlong h, jlong err, jboolean a, jint n) {}
JNIEXPORT void JNICALL NIW(applyDelegate)(JNIEnv *env, jclass c, jlong h, jlong err, jlong d) {}
JNIEXPORT void JNICALL NIW(resetVariableTensors)(JNIEnv *env, jclass c, jlong h, jlong err) {}
JNIEXPORT jlong JNICALL NIW(createCancellationFlag)(JNIEnv *env, jclass c, jlong h) { return (jlong) (intptr_t) calloc(1, 1); }
JNIEXPORT jlong JNICALL NIW(deleteCancellationFlag)(JNIEnv *env, jclass c, jlong f) { free((void *) (intptr_t) f); return 0; }
JNIEXPORT void JNICALL NIW(setCancelled)(JNIEnv *env, jclass c, jlong h, jlong f, jboolean v) {}

JNIEXPORT jboolean JNICALL NIW(resizeInput)(JNIEnv *env, jclass c, jlong h, jlong err, jint i, jintArray dims, jboolean strict) {
    Interp *in = (Interp *) (intptr_t) h;
    jsize n = (*env)->GetArrayLength(env, dims);
    jint d[8];
    if (n > 8) n = 8;
    (*env)->GetIntArrayRegion(env, dims, 0, n, d);
    if (n != in->in.ndims) goto bad;
    for (int k = 0; k < n; k++) if (d[k] != in->in.dims[k]) goto bad;
    return JNI_FALSE;
bad:
    throwIllegal(env, "The scan model's input can't be resized");
    return JNI_FALSE;
}

/* The model's one operation: the mean of each channel over each grid cell. */
JNIEXPORT void JNICALL NIW(run)(JNIEnv *env, jclass c, jlong h, jlong err) {
    Interp *in = (Interp *) (intptr_t) h;
    Model m = in->model;
    for (int gy = 0; gy < m.grid; gy++) {
        for (int gx = 0; gx < m.grid; gx++) {
            int y0 = gy * m.h / m.grid, y1 = (gy + 1) * m.h / m.grid;
            int x0 = gx * m.w / m.grid, x1 = (gx + 1) * m.w / m.grid;
            for (int ch = 0; ch < m.c; ch++) {
                double sum = 0;
                for (int y = y0; y < y1; y++)
                    for (int x = x0; x < x1; x++) sum += in->in.data[((long) y * m.w + x) * m.c + ch];
                in->out.data[(gy * m.grid + gx) * m.c + ch] = (float) (sum / ((double) (y1 - y0) * (x1 - x0)));
            }
        }
    }
}

JNIEXPORT void JNICALL NIW(delete)(JNIEnv *env, jclass c, jlong err, jlong model, jlong h) {
    Interp *in = (Interp *) (intptr_t) h;
    if (in) {
        free(in->in.data);
        free(in->out.data);
        free(in);
    }
    free((void *) (intptr_t) model);
    free((void *) (intptr_t) err);
}

static Tensor *tensorOf(jlong handle) { return (Tensor *) (intptr_t) handle; }

JNIEXPORT jlong JNICALL TEN(create)(JNIEnv *env, jclass c, jlong h, jint index) {
    Interp *in = (Interp *) (intptr_t) h;
    return (jlong) (intptr_t) (index == 0 ? &in->in : &in->out);
}

JNIEXPORT void JNICALL TEN(delete)(JNIEnv *env, jclass c, jlong t) {}

JNIEXPORT jobject JNICALL TEN(buffer)(JNIEnv *env, jclass c, jlong t) {
    return (*env)->NewDirectByteBuffer(env, tensorOf(t)->data, (jlong) tensorOf(t)->bytes);
}

JNIEXPORT void JNICALL TEN(writeDirectBuffer)(JNIEnv *env, jclass c, jlong t, jobject src) {
    void *p = (*env)->GetDirectBufferAddress(env, src);
    jlong cap = (*env)->GetDirectBufferCapacity(env, src);
    if (p) memcpy(tensorOf(t)->data, p, (size_t) cap < tensorOf(t)->bytes ? (size_t) cap : tensorOf(t)->bytes);
}

JNIEXPORT jint JNICALL TEN(dtype)(JNIEnv *env, jclass c, jlong t) { return tensorOf(t)->type; }

JNIEXPORT jintArray JNICALL TEN(shape)(JNIEnv *env, jclass c, jlong t) {
    jintArray a = (*env)->NewIntArray(env, tensorOf(t)->ndims);
    (*env)->SetIntArrayRegion(env, a, 0, tensorOf(t)->ndims, tensorOf(t)->dims);
    return a;
}

JNIEXPORT jintArray JNICALL TEN(shapeSignature)(JNIEnv *env, jclass c, jlong t) { return TEN(shape)(env, c, t); }
JNIEXPORT jint JNICALL TEN(numBytes)(JNIEnv *env, jclass c, jlong t) { return (jint) tensorOf(t)->bytes; }
JNIEXPORT jboolean JNICALL TEN(hasDelegateBufferHandle)(JNIEnv *env, jclass c, jlong t) { return JNI_FALSE; }
JNIEXPORT jint JNICALL TEN(index)(JNIEnv *env, jclass c, jlong t) { return tensorOf(t)->index; }
JNIEXPORT jstring JNICALL TEN(name)(JNIEnv *env, jclass c, jlong t) { return (*env)->NewStringUTF(env, tensorOf(t)->name); }
JNIEXPORT jfloat JNICALL TEN(quantizationScale)(JNIEnv *env, jclass c, jlong t) { return 0; }
JNIEXPORT jint JNICALL TEN(quantizationZeroPoint)(JNIEnv *env, jclass c, jlong t) { return 0; }

static void unsupported(JNIEnv *env) {
    throwIllegal(env, "The scan model's tensors are read and written through direct ByteBuffers only");
}

JNIEXPORT void JNICALL TEN(readMultiDimensionalArray)(JNIEnv *env, jclass c, jlong t, jobject dst) { unsupported(env); }
JNIEXPORT void JNICALL TEN(writeMultiDimensionalArray)(JNIEnv *env, jclass c, jlong t, jobject src) { unsupported(env); }
JNIEXPORT void JNICALL TEN(writeScalar)(JNIEnv *env, jclass c, jlong t, jobject src) { unsupported(env); }
