/*
 * Splits text into lines that fit pixel widths measured with the given Paint, where the first line
 * may have a different limit from the rest. wrap calls wrapLines, which cuts at "\n" or "\r\n"
 * hard breaks. It keeps each piece that fits and passes any wider piece to wrapLongLine, which
 * breaks at the last space or tab, or inside a word when none exists. The text comes back
 * unchanged as a single element when either limit is not positive or the whole text fits the
 * first-line width.
 */
package com.bribetro.util;

import android.graphics.Paint;

import java.util.ArrayList;

public final class TextWrapper {
    public static String[] wrap(String text, Paint paint, int firstLineMax, int otherLineMax) {
        // The maxLines argument is unused; the cap is applied as the literal 99999 further down.
        return wrapLines(text, paint, firstLineMax, otherLineMax, 99999);
    }

    private static String[] wrapLines(String text, Paint paint, int firstLineMax, int otherLineMax, int maxLines) {
        if (firstLineMax <= 0 || otherLineMax <= 0) {
            return new String[]{text};
        }
        if (((int) paint.measureText(text)) <= firstLineMax) {
            return new String[]{text};
        }
        ArrayList<String> lines = new ArrayList<>();
        char[] chars = text.toCharArray();
        boolean crlf = false;
        int startLine = 0;
        int width = firstLineMax;
        int i = 0;
        int lineCount = 0;
        int lastChar = ' ';
        while (i < chars.length) {
            char ch = chars[i];
            // A "\r" followed by "\n" ends the line before the "\r", and the "\n" is then skipped.
            // A lone "\r" is not treated as a break.
            if (ch == '\r' && i < chars.length - 1 && chars[i + 1] == '\n') {
                crlf = true;
            }
            if (ch == '\n' || i == chars.length - 1 || crlf) {
                lineCount++;
                // At the last character the piece includes that character. At a break it stops
                // before the break character, so "ab\ncd" yields "ab" and "cd".
                String line = i == chars.length - 1 ? new String(chars, startLine, (i + 1) - startLine) : new String(chars, startLine, i - startLine);
                if (((int) paint.measureText(line)) <= width) {
                    lines.add(line);
                } else {
                    wrapLongLine(line, paint, width, otherLineMax, lines);
                }
                if (crlf) {
                    i++;
                }
                // Only the first hard-broken piece gets firstLineMax. wrapLongLine receives the
                // current width as its first limit and uses otherLineMax after its first break.
                width = otherLineMax;
                startLine = i + 1;
                crlf = false;
            }
            lastChar = ch;
            i++;
        }
        // An extra empty line is appended when more than one piece was found and the text ends in
        // "\n" or "\r".
        if (lineCount > 1 && (lastChar == '\n' || lastChar == '\r')) {
            lines.add("");
        }
        while (lines.size() > 99999) {
            lines.remove(lines.size() - 1);
        }
        return lines.toArray(new String[lines.size()]);
    }

    private static void wrapLongLine(String text, Paint paint, int firstLineMax, int otherLineMax, ArrayList<String> lines) {
        char[] chars = text.toCharArray();
        int startLine = 0;
        int lineWidth = 0;
        // index of the last space or tab in the current line, -1 if none
        int lastSpace = -1;
        int lastSpaceWidth = 0;
        int maxWidth = firstLineMax;
        int i = 0;
        while (i < chars.length) {
            char ch = chars[i];
            // Width is built from per-character measurements added together, not by measuring the
            // whole run.
            lineWidth += (int) paint.measureText("" + ch);
            if (ch == '\n') {
                lines.add(new String(chars, startLine, i - startLine));
                i++;
                maxWidth = otherLineMax;
                startLine = i;
                lineWidth = 0;
                lastSpace = -1;
            } else if (lineWidth > maxWidth && i > 0) {
                if (ch != ' ' && ch != '\t') {
                    if (lastSpace == -1) {
                        // no space to break at, so break inside the word
                        if (i > startLine + 1) {
                            i--;
                        }
                        lines.add(new String(chars, startLine, i - startLine));
                        startLine = i;
                        lineWidth = (int) paint.measureText("" + chars[i]);
                    } else {
                        // The break is at the last space: the line ends before it, the next line
                        // starts just after it, and the width measured up to and including the
                        // space is subtracted.
                        lineWidth -= lastSpaceWidth;
                        lines.add(new String(chars, startLine, lastSpace - startLine));
                        lastSpace++;
                        startLine = lastSpace;
                        lastSpace = -1;
                    }
                } else {
                    // The overflow fell on a space or tab itself. The line ends before it, the
                    // whitespace is dropped, and the next character's width is preloaded.
                    lines.add(new String(chars, startLine, i - startLine));
                    i++;
                    startLine = i;
                    lineWidth = i < chars.length ? (int) paint.measureText("" + chars[i]) : 0;
                    lastSpace = -1;
                }
                // After any break, the remaining lines use otherLineMax.
                maxWidth = otherLineMax;
            } else if (ch == ' ' || ch == '\t') {
                lastSpace = i;
                lastSpaceWidth = lineWidth;
            }
            i++;
        }
        // Whatever remains is always appended, even when it is empty.
        lines.add(new String(chars, startLine, chars.length - startLine));
    }
}
