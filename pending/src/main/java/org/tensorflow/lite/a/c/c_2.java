package org.tensorflow.lite.a.c;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.tensorflow.lite.DataType;

/** Represents the data buffer for either a model's input or its output of uint8 data type. */
public final class c_2 extends a_2 {

  private static final DataType gpV = DataType.UINT8;

  c_2(@NonNull int[] shape) {
    super(shape);
  }

  c_2() {
    super();
  }


  /** Returns the data type of this buffer. */
  @Override
  public final DataType aCj() {
    return gpV;
  }

  /** Gets a float array of the data, reading each byte as an unsigned value. */
  @NonNull
  @Override
  public final float[] aCk() {
    aUN.rewind(); // Sets position to 0.
    float[] values = new float[gpT];
    for (int i = 0; i < gpT; i++) {
      // The mask undoes Java's signed byte, so a stored -56 reads back as 200.
      values[i] = aUN.get() & 0xff;
    }
    return values;
  }

  @NonNull
  @Override
  public final int[] aCl() {
    aUN.rewind(); // Sets position to 0.
    int[] values = new int[gpT];
    for (int i = 0; i < gpT; i++) {
      values[i] = aUN.get() & 0xff;
    }
    return values;
  }

  @Override
  public final int aCm() {
    // This is called from the a_2 constructor through w, so it reads only the static gpV.
    return gpV.byteSize();
  }

  /**
   * Loads data from a float array, with data conversion. Each value is clamped to [0, 255] and
   * truncated to an integer.
   *
   * <p>Note 1: {@code values} should have as many elements as {@code shape} describes. Otherwise,
   * an {@link IllegalArgumentException} will be thrown.
   *
   * <p>Note 2: Loaded data will be converted to and stored as a uint8 array. Accessing the low-level
   * {@link java.nio.ByteBuffer} directly will return its uint8 format.
   *
   * @param values a float array to load data from
   * @param shape shape of the tensor that {@code values} represents
   */
  @Override
  public final void a(@NonNull float[] values, @NonNull int[] shape) {
    org.tensorflow.lite.a.a.c_2.checkNotNull(values, "The array to be loaded cannot be null.");
    // The size is checked before v, so a mismatched array changes neither shape nor data.
    org.tensorflow.lite.a.a.c_2.checkArgument(
        values.length == u(shape),
        "The size of the array to be loaded does not match the specified shape.");
    v(shape);

    aUN.rewind();
    for (float value : values) {
      // NaN survives both min and max and then casts to 0. Other values are clamped and then
      // truncated toward zero. For example, 254.9 becomes 254, is stored as byte -2 and reads back
      // as 254.
      aUN.put((byte) Math.max(Math.min(value, 255), 0));
    }
  }

  /**
   * Loads data from an int array, with data conversion. Each value is clamped to [0, 255].
   *
   * <p>Note 1: {@code values} should have as many elements as {@code shape} describes. Otherwise,
   * an {@link IllegalArgumentException} will be thrown.
   *
   * <p>Note 2: Data will be converted to and stored as a uint8 array. Accessing the low-level {@link
   * java.nio.ByteBuffer} directly will return its uint8 format.
   *
   * @param values an int array to load data from
   * @param shape shape of the tensor that {@code values} represents
   */
  @Override
  public final void b(@NonNull int[] values, @NonNull int[] shape) {
    org.tensorflow.lite.a.a.c_2.checkNotNull(values, "The array to be loaded cannot be null.");
    org.tensorflow.lite.a.a.c_2.checkArgument(
        values.length == u(shape),
        "The size of the array to be loaded does not match the specified shape.");
    v(shape);

    aUN.rewind();
    for (int value : values) {
      // Clamping before the cast avoids wraparound. 300 stores 255 and -5 stores 0, rather than
      // keeping only their low eight bits.
      aUN.put((byte) Math.max(Math.min(value, 255), 0));
    }
  }
}
