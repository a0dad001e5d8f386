/*
 * Character stack backed by a StringBuilder whose end is the top. push appends, pop and peek read
 * the last character, and toString lists the contents from bottom to top.
 */
package com.tencent.qqmusic.innovation.common.util;

public final class CharStack {
  final StringBuilder buffer = new StringBuilder();

  public final void push(char ch) {
    buffer.append(ch);
  }

  /**
   * On an empty stack pos is -1 and charAt throws StringIndexOutOfBoundsException.
   */
  public final char pop() {
    final int pos = buffer.length() - 1;
    final char ch = buffer.charAt(pos);
    buffer.setLength(pos);
    return ch;
  }

  public final char peek() {
    final int pos = buffer.length() - 1;
    return buffer.charAt(pos);
  }

  @Override
  public final String toString() {
    return buffer.toString();
  }
}
