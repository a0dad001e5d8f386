package org.tensorflow.lite.a.c;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.tensorflow.lite.DataType;

/**
 * Represents the data buffer for either a model's input or its output.
 *
 * <p>The data is kept in a direct {@link ByteBuffer} in native byte order. A dynamic buffer is
 * resized whenever data of a new shape is loaded.
 */
public abstract class a_2 {

  protected final boolean gpU;

  protected int[] gpS;

  /**
   * Starts at -1, which no element count can equal. So the first w call always allocates a buffer,
   * even for shape [0].
   */
  protected int gpT = -1;

  protected ByteBuffer aUN;

  protected a_2() {
    gpU = true;
    // A dynamic buffer starts with the shape [0], i.e. without any elements.
    w(new int[] {0});
  }

  /**
   * A fixed-size buffer keeps this shape for its whole life. Later, v only accepts a shape equal
   * to it.
   */
  protected a_2(@NonNull int[] shape) {
    gpU = false;
    w(shape);
  }

  /**
   * Creates a TensorBuffer of the given {@code dataType} with the specified {@code shape}.
   *
   * @param shape The shape of the {@link a_2} to be created.
   */
  @NonNull
  public static a_2 a(@NonNull int[] shape, DataType dataType) {
    // Any type other than FLOAT32 or UINT8 fails with an AssertionError, not an
    // IllegalArgumentException.
    switch (dataType) {
      case FLOAT32:
        return new b_2(shape);
      case UINT8:
        return new c_2(shape);
      default:
        throw new AssertionError("TensorBuffer does not support data type: " + dataType);
    }
  }

  /**
   * Creates a dynamic TensorBuffer of the specified {@code dataType}. Dynamic TensorBuffer will be
   * automatically resized every time when new data is loaded.
   */
  @NonNull
  public static a_2 a(DataType dataType) {
    switch (dataType) {
      case FLOAT32:
        return new b_2();
      case UINT8:
        return new c_2();
      default:
        throw new AssertionError("TensorBuffer does not support data type: " + dataType);
    }
  }

  /** Returns the underlying {@link ByteBuffer} of this {@link a_2}. */
  @NonNull
  public final ByteBuffer getBuffer() {
    // This returns the live buffer, not a copy, and its position is wherever the last read or load
    // left it. A resize in w replaces the buffer, so a reference taken earlier keeps the old
    // storage.
    return aUN;
  }

  /** Returns the data type of this {@link a_2}. */
  public abstract DataType aCj();

  /** Returns the number of elements in this tensor. */
  public final int aCh() {
    return gpT;
  }

  /** Gets the values in the buffer as a float array. */
  @NonNull
  public abstract float[] aCk();

  /** Gets the values in the buffer as an int array. */
  @NonNull
  public abstract int[] aCl();

  /** Returns a copy of the shape of this {@link a_2}. */
  @NonNull
  public final int[] aCi() {
    return Arrays.copyOf(gpS, gpS.length);
  }

  /** Returns if the {@link a_2} is dynamic sized (could resize arbitrarily). */
  public final boolean isDynamic() {
    return gpU;
  }

  /** Returns the number of bytes of a single element in the array. */
  public abstract int aCm();

  /**
   * Loads an array of single values, and may conduct data type conversion.
   *
   * @param src The source array to be loaded.
   * @param shape Shape of the tensor that {@code src} represents.
   */
  public abstract void a(@NonNull float[] src, @NonNull int[] shape);

  /**
   * Loads an int array, and may conduct a type conversion.
   *
   * @param src The source array to be loaded.
   * @param shape Shape of the tensor that {@code src} represents.
   */
  public abstract void b(@NonNull int[] src, @NonNull int[] shape);

  /** Calculates number of elements in the buffer. */
  protected static int u(@NonNull int[] shape) {
    org.tensorflow.lite.a.a.c_2.checkNotNull(shape, "Shape cannot be null.");
    int prod = 1;
    for (int s : shape) {
        // An empty shape gives 1, meaning a scalar. Any zero dimension gives 0, for example [2, 0,
        // 3].
        prod *= s;
    }
    return prod;
  }

  /**
   * Sets the shape of the loaded data. A dynamic buffer is resized to it; a fixed-size buffer only
   * accepts a shape equal to its own.
   */
  protected final void v(@NonNull int[] shape) {
    if (gpU) {
      w(shape);
    } else {
      if (!Arrays.equals(shape, this.gpS)) {
        // This throws before gpS or the data change, so a rejected load leaves the buffer as it
        // was.
        throw new IllegalArgumentException();
      }
      // The clone keeps later edits to the caller's array from reaching gpS.
      this.gpS = shape.clone();
    }
  }

  /** A {@code private} helper method to update {@code gpS} and {@code gpT}. */
  private void w(@NonNull int[] shape) {
    // Make sure the new shape is not null or has negative elements before the actual shape
    // updating.
    org.tensorflow.lite.a.a.c_2.checkNotNull(shape, "TensorBuffer shape cannot be null.");
    org.tensorflow.lite.a.a.c_2.checkArgument(
        x(shape), "Values in TensorBuffer shape should be non-negative.");

    int newFlatSize = u(shape);
    this.gpS = shape.clone();
    // When the element count is unchanged, the existing buffer and its bytes are kept. For
    // example, reshaping [2, 3] to [3, 2] does not reallocate.
    if (gpT == newFlatSize) {
      return;
    }
    // Update to the new flat size.
    gpT = newFlatSize;
    // aCm runs here from the a_2 constructor, before the subclass constructor body.
    // Implementations must therefore rely only on static state.
    aUN = ByteBuffer.allocateDirect(gpT * aCm());
    aUN.order(ByteOrder.nativeOrder());

  }

  private static boolean x(@NonNull int[] shape) {
    // All elements in the shape should be non-negative (>= 0);
    if (shape.length == 0) { // This shape refers to a scalar.
      return true;
    } else { // This shape refers to a multi-dimensional array.
      for (int s : shape) {
        if (s < 0) {
          return false;
        }
      }
    }
    return true;
  }
}
