package com.tencent.aisee.proguard;

import java.util.ArrayList;
import java.util.List;

public class TextWrapUtil {

    /**
     * Splits text at its line breaks and then every maxChars characters; an empty text gives an
     * empty list.
     */
    public static List<String> wrapText(String text, int maxChars) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return lines;
        }
        for (String line : text.split("\n", -1)) {
            if (line.isEmpty()) {
                lines.add(line);
                continue;
            }
            for (int start = 0; start < line.length(); start += maxChars) {
                lines.add(line.substring(start, Math.min(line.length(), start + maxChars)));
            }
        }
        return lines;
    }
}
