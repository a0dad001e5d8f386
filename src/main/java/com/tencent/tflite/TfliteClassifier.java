/*
 * Loads a TensorFlow Lite model from a filesystem path into a read-only memory map and builds an
 * Interpreter over it. It then records what the first input and output tensors need. `open` must
 * succeed before the public fields are used. It fills the interpreter, the input data type and
 * size, an empty TensorImage of that type, and a fixed-size output buffer shaped like output
 * tensor 0.
 */
package com.tencent.tflite;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class TfliteClassifier {
    public TensorBuffer outputBuffer;
    public Interpreter.Options tfliteOptions;
    public MappedByteBuffer tfliteModel;
    public Interpreter tflite;
    public TensorImage inputImage;
    public int imageSizeX;
    public int imageSizeY;
    public DataType imageDataType;
    public final float IMAGE_MEAN = 127.5f;
    public final float IMAGE_STD = 127.5f;

    public TfliteClassifier() {
    }

    public final boolean open(Context context, String modelFilePath, int numThreads, boolean isAssetDir) {
        this.tfliteOptions = new Interpreter.Options();
        Interpreter.Options options = this.tfliteOptions;

        // The thread count only reaches the interpreter through these options, so it must be set
        // before the Interpreter is built below.
        options.setNumThreads(numThreads);

        RandomAccessFile ar = null;
        try {
            File f = new File(modelFilePath);
            ar = new RandomAccessFile(f, "r");
            FileChannel fc = ar.getChannel();
            FileChannel.MapMode mapMode = FileChannel.MapMode.READ_ONLY;
            long startOffset = 0;
            long declaredLength = f.length();
            // Maps the whole file, from offset 0 to its current length.
            MappedByteBuffer mappedByteBuffer = fc.map(mapMode, startOffset, declaredLength);
            this.tfliteModel = mappedByteBuffer;
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or map the file ends here, with tfliteOptions already replaced
            // but tfliteModel unchanged.
            return false;
        }
        finally {
            // Closing the file does not invalidate the mapped buffer, which stays usable by the
            // interpreter.
            if (ar != null) {
                try {
                    ar.close();
                } catch (IOException ignored) {
                }
            }
        }

        Interpreter.Options interpreterOptions = this.tfliteOptions;

        ByteBuffer byteBuffer = this.tfliteModel;

        // This line is outside the try, so a model the Interpreter rejects throws instead of
        // returning false.
        this.tflite = new Interpreter(byteBuffer, interpreterOptions);
        Interpreter interpreter = this.tflite;

        int imageTensorIndex = 0;
        DataType imageDataType = interpreter.getInputTensor(imageTensorIndex).dataType();
        this.imageDataType = imageDataType;
        Interpreter inputInterpreter = this.tflite;

        // shape[1] is the image height, shape[2] its width
        int[] shape = inputInterpreter.getInputTensor(imageTensorIndex).shape();
        // For an input shape of [1, 224, 224, 3], both sizes become 224.
        this.imageSizeY = shape[1];
        this.imageSizeX = shape[2];
        DataType inputDataType = this.imageDataType;

        TensorImage tensorImage = new TensorImage(inputDataType);
        this.inputImage = tensorImage;
        Interpreter outputInterpreter = this.tflite;

        int probabilityTensorIndex = 0;
        int[] probabilityShape = outputInterpreter.getOutputTensor(probabilityTensorIndex).shape();
        Interpreter outputTypeInterpreter = this.tflite;

        DataType outDataType = outputTypeInterpreter.getOutputTensor(probabilityTensorIndex).dataType();
        // An output shape of [1, 1001] gives a buffer holding 1001 values of the output tensor's
        // type.
        TensorBuffer probabilityBuffer = TensorBuffer.createFixedSize(probabilityShape, outDataType);
        this.outputBuffer = probabilityBuffer;
        return true;
    }


}
