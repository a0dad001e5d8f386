package com.tencent.qqmusic.mediaplayer;

/**
 * Holds a byte array.
 */
public final class BufferHolder {

    public byte[] buffer;
    public int validLength;
    public byte[] auxBuffer;

    /**
     * Makes sure the buffer can hold at least the given number of bytes.
     *
     * @param minLength minimal buffer length
     */
    public final void ensureBuffer(int minLength) {
        // Reallocating discards the old contents and copies nothing. Capacity only grows, never
        // shrinks.
        if (buffer == null || buffer.length < minLength) {
            buffer = new byte[minLength];
        }
    }


    public final void ensureAuxBuffer(int length) {
        if (auxBuffer == null || auxBuffer.length < length) {
            auxBuffer = new byte[length];
        }
    }
    /**
     * Sets the buffer to the specified data.
     * Nothing changes when data is null or length is out of range.
     *
     * @param data   Holds the data to be set.
     * @param length The length of the data.
     */
    public final void setBuffer(byte[] data, int length) {
        // Null data, a length of zero or less, or a length beyond data.length leaves the holder
        // unchanged.
        if (data == null || length <= 0 || length > data.length) {
            return;
        }
        // Keeps the caller's array by reference, so later writes to data show through this holder.
        buffer = data;
        this.validLength = length;
    }

    /**
     * Copies one holder to another.
     *
     * @param bufferHolder Cannot be null.
     */
    public final BufferHolder copyTo(BufferHolder bufferHolder) {
        // Shallow copy: both holders share the same arrays afterwards, so a write through one is
        // visible through the other.
        bufferHolder.validLength = this.validLength;
        bufferHolder.buffer = this.buffer;
        bufferHolder.auxBuffer = this.auxBuffer;
        return bufferHolder;
    }

}
