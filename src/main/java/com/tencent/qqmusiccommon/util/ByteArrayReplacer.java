/*
 * Replaces occurrences of several byte patterns in a byte array in one pass. Both string arrays
 * are converted to bytes with the platform charset. The data is then scanned once while a
 * per-pattern counter tracks partial matches, and each completed match is recorded with its start
 * and pattern number. The output length is computed next, and the result is assembled by copying
 * the spans between matches and inserting replacement bytes. Mismatched, null or empty pattern
 * arrays, null data, or no matches return the input array itself rather than a new one.
 */
package com.tencent.qqmusiccommon.util;

import java.util.ArrayList;
import java.util.List;

public final class ByteArrayReplacer {
    /**
     * 替换数据
     *
     * @param dataToModify 原始数据
     * @param from         需要替换的原数据集合
     * @param to           替换为的数据集合
     * @return 替换数据后的源数据
     */
    public static byte[] replaceAll(byte[] dataToModify,
            final String[] from, final String[] to) {
        // Patterns and replacements are paired by index, so both arrays must have the same length.
        if (from == null || to == null || from.length != to.length) {
            return dataToModify;
        }

        if (from.length == 0) {
            return dataToModify;
        }
        byte[][] pattern = new byte[from.length][];
        for (int i = 0; i < from.length; ++i) {
            pattern[i] = from[i] != null ? from[i].getBytes() : null;
        }
        byte[][] replace = new byte[to.length][];
        for (int i = 0; i < to.length; ++i) {
            replace[i] = to[i] != null ? to[i].getBytes() : null;
        }

        if (dataToModify == null) {
            return null;
        }

        // get a list of all the index where the pattern starts from in the
        // source
        List<ReplaceMatch> indices = null;
        int patternCount = 0;
        int patternIndex[] = null;
        if (pattern.length == replace.length && pattern.length != 0) {
            patternCount = pattern.length;
            patternIndex = new int[patternCount];
            for (int i = 0; i < dataToModify.length; i++) {
                for (int p = 0; p < patternCount; p++) {
                    // Null or empty patterns are skipped, so they never match.
                    if (pattern[p] == null || pattern[p].length <= 0) {
                        continue;
                    }
                    if (dataToModify[i] == pattern[p][patternIndex[p]]) {
                        patternIndex[p] += 1;
                        // A completed pattern resets every counter and stops checking the other
                        // patterns for this byte, so matches never overlap and the lower-indexed
                        // pattern wins when two end on the same byte. Example: in "abc", pattern
                        // "bc" completes at i=2, giving start 2-2+1=1.
                        if (patternIndex[p] >= pattern[p].length) {
                            if (indices == null) {
                                indices = new ArrayList<ReplaceMatch>();
                            }
                            indices.add(new ReplaceMatch(i - pattern[p].length + 1, p));
                            for (int j = 0; j < patternCount; j++) {
                                patternIndex[j] = 0;
                            }
                            break;
                        }
                    } else {
                        // On a mismatch the counter falls back to the longest pattern prefix still
                        // consistent with this byte instead of restarting. Example: pattern "aab"
                        // in "aaab": the counter is 2 when the third 'a' mismatches, fallback
                        // returns 2, then 'b' completes the match at start 1.
                        patternIndex[p] = fallback(pattern[p], patternIndex[p], dataToModify[i]);
                    }
                }
            }
        } else {
            return dataToModify;
        }

        if (indices == null || indices.size() == 0) {
            return dataToModify;
        }

        // create the result array now by replacing the strings at correct
        // indices
        int resultLength = dataToModify.length;
        // Each match changes the length by replacement length minus pattern length. Example: 10
        // bytes with two matches of a 3-byte pattern replaced by 1 byte gives 10+2*(1-3)=6.
        for (int i = 0; i < indices.size(); i++) {
            int p = indices.get(i).patternIndex;
            int inc1 = pattern[p] == null ? 0 : pattern[p].length;
            int inc2 = replace[p] == null ? 0 : replace[p].length;
            resultLength += (inc2 - inc1);
        }

        byte[] result = new byte[resultLength];

        // pos1 represents the source from where elements need to be copied
        int pos1 = 0;
        // pos2 represents the target till where elements need to be copied
        int pos2 = 0;
        int dataSize = dataToModify.length;

        // Matches were recorded left to right without overlap, so pos1 only moves forward and each
        // copied gap has a non-negative length.
        for (int i = 0; i < indices.size(); i++) {
            ReplaceMatch match = indices.get(i);
            int index = match.patternIndex;
            // A null replacement deletes the matched bytes.
            if (replace[index] == null) {
                replace[index] = new byte[0];
            }
            int pattenSize = pattern[index] == null ? 0 : pattern[index].length;
            // copy all elements before the pattern begins
            System.arraycopy(dataToModify, pos1, result, pos2, match.start - pos1);
            pos2 += (match.start - pos1);
            System.arraycopy(replace[index], 0, result, pos2, replace[index].length);
            pos2 += replace[index].length;
            pos1 = match.start + pattenSize;
        }

        // copy the last remaining part
        System.arraycopy(dataToModify, pos1, result, pos2,
                dataSize - pos1);
        indices.clear();
        return result;
    }

    /**
     * Returns k+1 for the largest k below matched where pat[k] equals b and the last k matched
     * bytes, pat[matched-k..matched-1], equal the first k bytes pat[0..k-1]. That is the new match
     * length after b; it returns 0 when no such k exists.
     */
    private static int fallback(byte[] pat, int matched, byte b) {
        for (int k = matched - 1; k >= 0; k--) {
            if (pat[k] != b) {
                continue;
            }
            boolean ok = true;
            for (int m = 0; m < k && ok; m++) {
                ok = pat[m] == pat[matched - k + m];
            }
            if (ok) {
                return k + 1;
            }
        }
        return 0;
    }

    /**
     * Records where a match starts in the source and which pattern index produced it.
     */
    static final class ReplaceMatch {

        public final int start;
        public final int patternIndex;

        public ReplaceMatch(int start, int patternIndex) {
            this.start = start;
            this.patternIndex = patternIndex;
        }
    }

}
