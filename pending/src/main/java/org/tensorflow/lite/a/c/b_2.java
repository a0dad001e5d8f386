package org.tensorflow.lite.a.c;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.tensorflow.lite.DataType;

/** Represents the data buffer for either a model's input or its output of float data type. */
public final class b_2 extends a_2 {

  private static final DataType gpV = DataType.FLOAT32;

  b_2(@NonNull int[] shape) {
    super(shape);
  }

  b_2() {
    super();
  }


  /** Returns the data type of this buffer. */
  @Override
  public final DataType aCj() {
    return gpV;
  }

  /** Gets a float array of the data. */
  @NonNull
  @Override
  public final float[] aCk() {
    aUN.rewind(); // Sets position to 0.
    float[] values = new float[gpT];
    // The float view starts at the parent's current position and copies its native byte order, so
    // the rewind must come first.
    aUN.asFloatBuffer().get(values);
    return values;
  }

  @NonNull
  @Override
  public final int[] aCl() {
    aUN.rewind(); // Sets position to 0.
    int[] values = new int[gpT];
    for (int i = 0; i < gpT; i++) {
      // The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2 and NaN gives 0.
      values[i] = (int) aUN.getFloat();
    }
    return values;
  }

  @Override
  public final int aCm() {
    // This is called from the a_2 constructor through w, so it reads only the static gpV.
    return gpV.byteSize();
  }

  /**
   * Loads data from a float array, without doing data conversion. Note: {@code src} should have
   * as many elements as {@code shape} describes. Otherwise, an {@link IllegalArgumentException}
   * will be thrown.
   *
   * @param src a float array to load data from
   */
  @Override
  public final void a(@NonNull float[] src, @NonNull int[] shape) {
    org.tensorflow.lite.a.a.c_2.checkNotNull(src, "The array to be loaded cannot be null.");
    // The size is checked before v, so a mismatched array leaves both shape and data untouched.
    org.tensorflow.lite.a.a.c_2.checkArgument(
        src.length == u(shape),
        "The size of the array to be loaded does not match the specified shape.");
    v(shape);

    aUN.rewind();
    // Writing through the view leaves the position of aUN at 0.
    aUN.asFloatBuffer().put(src);
  }

  /**
   * Loads data from an int array, converting each value to a float.
   *
   * <p>Note: {@code values} should have as many elements as {@code shape} describes. Otherwise, an
   * {@link IllegalArgumentException} will be thrown.
   *
   * @param values an int array to load data from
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
      // Ints beyond 2^24 in magnitude may lose precision; for example, 16777217 is stored as
      // 16777216.
      aUN.putFloat((float) value);
    }
  }
}
