/*
 * Gives the async processor a TensorFlow Lite model that maps a preprocessed frame to a feature
 * byte array. open() picks the model file and interpreter thread count from preferences, opens the
 * classifier and sets opened, which the base thread checks before mapping frames.
 * computeImageFeature resizes and normalizes the bitmap into the classifier's input tensor, runs
 * the interpreter, and serializes the float output as little-endian bytes. open, close and
 * computeImageFeature are synchronized, so inference never overlaps a reopen or close on the
 * shared classifier buffers.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.imagevector;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.preimage.PreImageJni;
import com.tencent.qqmusicrecognition.bussiness.scanmv.download.ScanModelManager;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.tflite.TfliteClassifier;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.support.common.ops.NormalizeOp;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.image.ops.Rot90Op;
import org.tensorflow.lite.support.image.ops.TensorOperatorWrapper;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class TFImageProcessor extends AbstractAsyncImageProcessor {

    private String modelFilePath;
    private int numThreads;
    private PreImageJni preImageJni;

    private final TfliteClassifier tfSDK;

    /**
     * Sizes the base pool to one worker; the model's own thread count is held separately, starting
     * at 2, and the starting model path comes from ScanModelManager.
     */
    public TFImageProcessor(int threadNum) {
        super(1);
        this.modelFilePath = ScanModelManager.INSTANCE.getLocalModelPath();
        this.numThreads = 2;
        this.tfSDK = new TfliteClassifier();
    }

    /**
     * Does nothing if already opened. Also creates the base pool and native preprocessor through
     * super.open(), before the model is tried.
     */
    @Override
    public final synchronized void open() {
        Logger.Companion.d("TFImageProcessor", "open isOpened " + this.opened);
        if (!this.opened) {
            super.open();
            Context context = MusicContext.Companion.get();
            File fileDir = context.getFilesDir();
            String filesPath = fileDir.toString();
            StringBuilder pathBuilder = (new StringBuilder()).append(filesPath).append("/scanModel/model_");
            Context prefContext = MusicContext.Companion.get();
            String key = "MUSIC_TANGO_PREFERENCE";

            SharedPreferences sp = prefContext.getSharedPreferences(key, Context.MODE_PRIVATE);
            String prefKey = "KEY_SCAN_MODEL_VERSION";
            int defValue = -1;
            // With stored version 3 this gives filesDir/scanModel/model_3.tflite; with no stored
            // version the default gives model_-1.tflite.
            String modelPath = (pathBuilder.append(sp.getInt(prefKey, defValue))).append(".tflite").toString();
            // Only a downloaded model file present on disk replaces the default path, and only
            // then is the thread count read from preferences.
            if ((new File(modelPath)).exists()) {
                Logger.Companion.d("TFImageProcessor", "resetModelFilePath");
                this.modelFilePath = modelPath;
                prefContext = MusicContext.Companion.get();
                key = "MUSIC_TANGO_PREFERENCE";
                sp = prefContext.getSharedPreferences(key, Context.MODE_PRIVATE);
                prefKey = "KEY_SCAN_MODEL_THREAD";
                defValue = 2;
                this.numThreads = sp.getInt(prefKey, defValue);
            }

            TfliteClassifier classifier = this.tfSDK;
            Context openContext = MusicContext.Companion.get();
            int threads = this.numThreads;
            // The final false argument is passed straight to the classifier; success alone decides
            // opened, which gates computeImageFeature and frame mapping.
            if (!classifier.open(openContext, this.modelFilePath, threads, false)) {
                Logger.Companion.e("TFImageProcessor", "tf lite open failed");
                this.opened = false;
            } else {
                Logger.Companion.d("TFImageProcessor", "tf lite open success");
                this.opened = true;
            }

            this.preImageJni = new PreImageJni();
        }
    }

    /**
     * Resources are released only while opened; opened is always false afterwards.
     */
    @Override
    public final synchronized void close() {
        Logger.Companion.d("TFImageProcessor", "close");
        if (this.opened) {
            super.close();
            Interpreter interpreter = this.tfSDK.tflite;
            interpreter.close();
        }

        this.opened = false;
    }


    /**
     * Synchronized because each call loads into and replaces the shared tfSDK.inputImage and reads
     * the shared output buffer.
     */
    @Override
    public final synchronized byte[] computeImageFeature(Bitmap bitmap) {
        if (!opened) {
            Logger.Companion.w("TFImageProcessor", "Not Init");
            return null;
        }

        TfliteClassifier tfSDK = this.tfSDK;
        TensorImage image = tfSDK.inputImage;

        image.load(bitmap);
        Math.min(bitmap.getWidth(), bitmap.getHeight());

        // Nearest-neighbor resize to the model's input size, then a zero-quarter rotation (no
        // turn), then mean/std normalization, in that order.
        ResizeOp resizeOp = new ResizeOp(tfSDK.imageSizeX, tfSDK.imageSizeY, ResizeOp.ResizeMethod.NEAREST_NEIGHBOR);

        Rot90Op rotateOp = new Rot90Op(0);
        NormalizeOp normalizeOp = new NormalizeOp(tfSDK.IMAGE_MEAN, tfSDK.IMAGE_STD);
        org.tensorflow.lite.support.image.ImageProcessor imageProcessor = new org.tensorflow.lite.support.image.ImageProcessor.Builder()
                .add(resizeOp).add(rotateOp).add(new TensorOperatorWrapper(normalizeOp)).build();
        TensorImage rawImage = tfSDK.inputImage;

        TensorImage processedImage = imageProcessor.process(rawImage);
        // Stores the processed image back so the interpreter reads the resized, normalized tensor;
        // the next call loads its bitmap into this object.
        tfSDK.inputImage = processedImage;


        Interpreter interpreter = tfSDK.tflite;

        TensorImage inputImage = tfSDK.inputImage;

        ByteBuffer inputData = inputImage.getBuffer();
        TensorBuffer outputBuffer = tfSDK.outputBuffer;

        // Rewinds so the interpreter writes the output from position 0.
        Buffer outputData = ((Buffer) outputBuffer.getBuffer()).rewind();

        Object[] inputBuffer = new Object[]{inputData};
        Map<Integer, Object> outputBuffer2 = new HashMap<>();
        outputBuffer2.put(0, outputData);

        // Binds input index 0 and output index 0; the model's first output tensor is written into
        // outputBuffer.
        interpreter.runForMultipleInputsOutputs(inputBuffer, outputBuffer2);

        TensorBuffer resultBuffer = tfSDK.outputBuffer;
        float[] arrFloat = resultBuffer.getFloatArray();

        List<Byte> result = new ArrayList<>();

        // Writes each float low byte first: 1.0f has bits 0x3F800000 and gives 00 00 80 3F.
        for (float element : arrFloat) {
            // floatToByteArray
            int floatInt = Float.floatToIntBits(element);

            byte[] bytes = new byte[]{
                    (byte) (0xff & floatInt),
                    (byte) ((0xff00 & floatInt) >> 8),
                    (byte) ((0xff0000 & floatInt) >> 16),
                    (byte) ((0xff000000 & floatInt) >> 24)
            };
            for (byte value : bytes) {
                result.add(value);
            }
        }

        // The result is four bytes per output float, so 128 floats give 512 bytes.
        byte[] featureT = new byte[result.size()];
        for (int index = 0; index < featureT.length; index++) {
            featureT[index] = result.get(index);
        }

        return featureT;
    }
}
