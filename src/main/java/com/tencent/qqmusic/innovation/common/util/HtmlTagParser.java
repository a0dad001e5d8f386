/*
 * Strips <em> highlight tags from a string and records where each highlighted run sits in the
 * stripped text. parseTags scans the characters once, pushing text onto one CharStack and each '<'
 * onto a second stack that tracks open tags. On each '>' that matches an open '<', it pops the tag
 * name back off the text stack and either drops it (em, /em) or puts it back.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.tencent.qqmusic.innovation.common.filelog.LogHelper;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public final class HtmlTagParser {

    private static DecimalFormat numberFormat = new DecimalFormat("#,###");
    private static boolean enabledFlag = false;
    private static boolean debugFlag = false;
    private static char tagOpen;
    private static char tagClose;
    private static String LABEL;
    private static int counter;
    private static boolean active;
    private static int position;
    private static String pending;
    static {
        // These are the delimiters and tag name parseTags matches; only the exact names em and /em
        // count as highlight markers, so a tag with attributes or other casing stays in the text.
        tagOpen = '<';
        tagClose = '>';
        LABEL = "em";
        active = false;
        position = 0;
        pending = null;
    }

    public HtmlTagParser() {

    }

    /**
     * @param html 原始文本
     * @return TitledIndexMap 高亮信息+去标记后的数据
     */
    public static TitledIndexMap parseTags(String html) {
        CharStack stack = new CharStack();
        CharStack tag = new CharStack();
        // Maps the start offset of each highlighted run in the stripped text to that run's text,
        // in input order.
        LinkedHashMap<Integer, String> map = new LinkedHashMap<>();
        char[] charArray = html.toCharArray();
        TitledIndexMap titledIndexMap = new TitledIndexMap();
        // Offset in the stripped text where the latest opening em began; the next closing em reads
        // it.
        int left = 0;

        try {
            for (int i = 0; i < charArray.length; i++) {
                if (charArray[i] == tagOpen) {
                    tag.push(charArray[i]);
                    stack.push(charArray[i]);
                } else if (charArray[i] == tagClose) {
                    // Only a '>' that follows an unmatched '<' ends a tag, and each such '>'
                    // consumes one '<' from the tag stack.
                    if (tag.buffer.length() > 0 && tag.peek() == tagOpen) {
                        tag.pop();
                        StringBuffer temp = new StringBuffer();
                        // Pops characters back to just after the nearest '<' and builds the tag
                        // name in order; for example, a buffer of a<em gives temp em and leaves
                        // a<.
                        while (true) {
                            temp.insert(0, stack.pop());
                            if (stack.peek() == tagOpen) {
                                break;
                            }
                        }
                        // For a<em>bc</em>d, the opening tag sets left to 1, the closing tag sees
                        // the buffer abc and stores 1 -> bc, and the text left at the end is abcd.
                        if (temp.toString().equals(LABEL)) {
                            // 舍弃标签头
                            stack.pop();
                            left = stack.buffer.length();
                        } else if (temp.toString().equals("/" + LABEL)) {
                            // 舍弃标签头
                            stack.pop();
                            int right = stack.buffer.length();
                            map.put(left, stack.buffer.substring(left, right).toString());
                        } else {
                            // Any other tag is put back with its '<' still in place and the '>'
                            // appended, so it survives unchanged in the title.
                            String s = temp.toString();
                            stack.buffer.append(s);
                            stack.push(charArray[i]);
                        }
                    } else {
                        // A '>' outside a tag is text.
                        stack.push(charArray[i]);
                    }
                } else {
                    stack.push(charArray[i]);
                }
            }
        } catch (Exception e) {
            // On any exception the raw input becomes the title and indexedValues is not assigned
            // here.
            LogHelper.errorWithStack("Util4Common", " E : ", e);
            titledIndexMap.title = html;
            return titledIndexMap;
        }
        titledIndexMap.indexedValues = map;
        titledIndexMap.title = stack.toString();
        return titledIndexMap;
    }


}
