/*
 * Turns encrypted QRC lyric text into a Lyric whose sentences are sorted by start time and carry
 * per-word timing. parse decrypts the stored text, cuts out the quoted value after LyricContent=,
 * and feeds each trimmed line to parseLine, which reads [start,duration] line tags through
 * parseTime and (start,duration) word tags through parseWords. Results build up in the sentences
 * and offset fields, which parse resets at its start. After sorting, adjustSentenceTime moves
 * start times into the gaps between sentences before the Lyric is built.
 */
package com.bribetro.qrc;

import com.bribetro.lyric.CharSpan;
import com.bribetro.lyric.Lyric;
import com.bribetro.lyric.LyricDecryptor;
import com.bribetro.lyric.LyricSentence;
import com.bribetro.lyric.LyricTextBase;
import com.bribetro.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QrcParser
extends LyricTextBase {
    /**
     * Replaced with a fresh list on every parse call and handed to the returned Lyric.
     */
    private ArrayList<LyricSentence> sentences = new ArrayList();
    /**
     * Set from an [offset:...] line; stays 0 if no such line is found.
     */
    private int offset;
    private static final StartTimeComparator startTimeComparator = new StartTimeComparator();
    /**
     * Matches the inside of a square-bracket tag with two optionally signed integers, e.g.
     * "1000,2500" from "[1000,2500]"; the lookarounds keep the brackets out of the match, and
     * either digit run may be empty.
     */
    private static final Pattern linePattern = Pattern.compile("(?<=\\[)-?[0-9]*,-?[0-9]*(?=\\])");
    /**
     * Takes the text between "[offset:" and "]"; the leading dot accepts any single character,
     * such as a sign, before the digits.
     */
    private static final Pattern offsetPattern = Pattern.compile("(?<=\\[offset:).-?[0-9]*(?=\\])");
    /**
     * Same shape as linePattern but inside parentheses, marking the timing that follows each word.
     */
    private static final Pattern wordPattern = Pattern.compile("(?<=\\()-?[0-9]*,-?[0-9]*(?=\\))");

    private final LyricDecryptor mLyricDecryptImpl;

    public QrcParser(String text, LyricDecryptor lyricDecryptor) {
        super(text, lyricDecryptor);
        this.mLyricDecryptImpl = lyricDecryptor;
    }

    public final Lyric parse(boolean parseFlag) {
        Logger.info("QrcParser", " [parse] start.");
        this.sentences = new ArrayList<>();
        this.offset = 0;
        String text = this.text;
        if (text == null) {
            Logger.error("QrcParser", " [parse] mString == null");
            return null;
        }
        if (this.mLyricDecryptImpl == null) {
            Logger.error("QrcParser", " [parse] mLyricDecryptImpl == null");
            return null;
        }
        String content;
        if ((content = this.mLyricDecryptImpl.decrypt(this.text)) == null) {
            Logger.error("QrcParser", " [parse] content == null");
            return null;
        }
        int index;
        // 12 is the length of "LyricContent"
        if ((index = content.contains("LyricContent") ? content.indexOf("LyricContent") : -1) == -1 || content.length() <= index + 12 + 1) {
            return null;
        }
        // XOR with true negates the test: ignoring whitespace, the text after the key must begin
        // with "=".
        if ((content = content.substring(index + 12)).trim().startsWith("=") ^ true) {
            Logger.error("QrcParser", " [parse] error step1");
            return null;
        }
        if ((content = content.substring(content.indexOf("=") + 1)).trim().startsWith("\"") ^ true) {
            Logger.error("QrcParser", " [parse] error step2");
            return null;
        }
        // The value ends at the last quote before the last "/>", so quotes inside the lyric body
        // survive; e.g. LyricContent="[0,500]a(0,500)" /> leaves [0,500]a(0,500).
        if ((index = (content = content.substring(content.indexOf("\"") + 1)).contains("/>") ? content.lastIndexOf("/>") : -1) == -1) {
            Logger.error("QrcParser", " [parse] error step3");
            return null;
        }
        if ((index = (content = content.substring(0, index)).contains("\"") ? content.lastIndexOf("\"") : -1) == -1) {
            Logger.error("QrcParser", " [parse] error step4");
            return null;
        }
        content = content.substring(0, index);
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new StringReader(content));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                this.parseLine(line.trim());
            }
            // Sorting must come before adjustSentenceTime, which compares each sentence with the
            // one before it in the list.
            Collections.sort(this.sentences, startTimeComparator);
            Logger.info("QrcParser", " [parse] success, lyric size " + this.sentences.size());
            // adjustSentenceTime runs inside this log call, so removing the log line would also
            // drop the time adjustment.
            Logger.info("QrcParser", " [parse] adjustSentenceTime " + adjustSentenceTime(this.sentences));
            return new Lyric(20, this.offset, this.sentences);
        }
        catch (Exception e) {
            Logger.logThrowable("QrcParser", e);
            return null;
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException e) {
                    Logger.logThrowable("QrcParser", e);
                }
            }
        }
    }

    /**
     * Handles one line that may start with several time tags sharing one lyric, e.g.
     * "[1000,500][9000,500]a(1000,500)" gives two sentences with the same words. Text found
     * between tags goes to every tag collected before it, and text after the last tag goes to the
     * tags still pending. A line without any time tag is only checked for an offset.
     */
    private void parseLine(String line) {
        if (line != null) {
            if (line.equals("")) {
                return;
            }
            Matcher matcher = linePattern.matcher(line);
            ArrayList<String> tags = new ArrayList<>();
            int tagLength = -1;
            int tagIndex = -1;
            while (matcher.find()) {
                String tag = matcher.group();
                if (tag == null) {
                    tag = "";
                }
                // indexOf returns the first occurrence, so if the same tag text appears twice the
                // earlier position is used.
                int index = line.indexOf("[" + tag + "]");
                // text between the previous tag and this one belongs to the tags collected so far
                if (tagIndex != -1 && index - tagIndex > tagLength + 2) {
                    String words = line.substring(tagIndex + tagLength + 2, index);
                    for (String time : tags) {
                        LyricSentence lyricSentence = new LyricSentence();
                        // A tag that fails parseTime is skipped, and a sentence that ends up with
                        // no word spans is discarded.
                        if (this.parseTime(time, lyricSentence) == -1L) continue;
                        this.parseWords(words, lyricSentence);
                        if (lyricSentence.charSpans == null || lyricSentence.charSpans.size() <= 0) continue;
                        this.sentences.add(lyricSentence);
                    }
                    tags.clear();
                }
                tags.add(tag);
                tagLength = tag.length();
                tagIndex = index;
            }
            if (tags.isEmpty()) {
                Matcher offsetMatcher = offsetPattern.matcher(line);
                try {
                    if (offsetMatcher.find()) {
                        // Integer.valueOf throws on a value that is not a number, such as one with
                        // an extra leading character allowed by the dot in offsetPattern; the
                        // exception is logged and offset keeps its old value.
                        this.offset = Integer.valueOf(offsetMatcher.group());
                        Logger.info("QrcParser", "parse offset " + this.offset);
                    }
                    return;
                }
                catch (Exception e) {
                    Logger.logThrowable("QrcParser", e);
                }
                return;
            }
            // Adds the two bracket characters so start points just past the last tag's "]": tag
            // "1000,500" at index 0 gives start 10.
            tagLength += 2;
            try {
                int start = tagLength + tagIndex;
                String words = line.substring(start > line.length() ? line.length() : start).trim();
                for (String time : tags) {
                    LyricSentence lyricSentence = new LyricSentence();
                    if (this.parseTime(time, lyricSentence) == -1L) continue;
                    this.parseWords(words, lyricSentence);
                    if (lyricSentence.charSpans == null || lyricSentence.charSpans.size() <= 0) continue;
                    this.sentences.add(lyricSentence);
                }
                return;
            }
            catch (Exception e) {
                Logger.logThrowable("QrcParser", e);
                return;
            }
        }
    }

    /**
     * Returns the parsed start time and stores start and duration on the sentence, or returns -1
     * on any failure.
     */
    private long parseTime(String time, LyricSentence lyricSentence) {
        String[] parts = time.split("\\,");
        if (parts.length < 2) {
            parts = time.split("\\:");
            // A nonzero offset is never overwritten here. A tag with an empty second number, such
            // as "1000,", splits to one part and lands in this branch, returning -1.
            if (this.offset == 0 && parts[0].equalsIgnoreCase("offset")) {
                this.offset = Integer.parseInt(parts[1]);
            }
            return -1L;
        } else {
            if (parts.length != 2) return -1L;
            try {
                // An empty first number, as in ",500", splits into two parts, but parseLong("")
                // throws, so the error is logged and -1 is returned.
                long duration = Long.parseLong(parts[1]);
                long startTime = Long.parseLong(parts[0]);
                lyricSentence.mDuration = duration;
                lyricSentence.mStartTime = startTime;
                return startTime;
            }
            catch (Exception e) {
                Logger.error("QrcParser", " [parseTimeForQrc] " + e);
            }
            return -1L;
        }
    }

    /**
     * Removes every (start,duration) tag from text, keeping the words before each tag as plain
     * text, and records a CharSpan over each word's character range. E.g. "ab(0,300)c(300,200)"
     * gives "abc" with a span over characters 0 to 2 at 0 for 300 and one over 2 to 3 at 300 for
     * 200. Text after the last tag is dropped.
     */
    private void parseWords(String text, LyricSentence lyricSentence) {
        String rest = text;
        try {
            lyricSentence.mText = "";
            if (text != null) {
                if (text.equals("")) {
                    return;
                }
                Matcher matcher = wordPattern.matcher(text);
                ArrayList<CharSpan> spans = new ArrayList<CharSpan>();
                String plainText = "";
                while (matcher.find()) {
                    String time = matcher.group();
                    if (time == null) {
                        time = "";
                    }
                    // rest is cut down after each tag, so a repeated tag text is found in order
                    // rather than matching an earlier copy.
                    int index = rest.indexOf("(" + time + ")");
                    int startIndex = plainText.length();
                    plainText = plainText + rest.substring(0, index);
                    // The +2 skips the two parentheses around the timing.
                    rest = rest.substring(index + time.length() + 2, rest.length());
                    if (spans.size() > 0) {
                        spans.get(spans.size() - 1);
                    }
                    int endIndex = plainText.length();
                    String[] parts = time.split("\\,");
                    CharSpan charSpan;
                    if (parts.length >= 2 && parts.length == 2) {
                        long duration = Long.parseLong(parts[1]);
                        long startTime = Long.parseLong(parts[0]);
                        // Negative values from the signed pattern are clamped to 0.
                        if (duration < 0L) {
                            duration = 0L;
                        }
                        if (startTime < 0L) {
                            startTime = 0L;
                        }
                        charSpan = new CharSpan(startTime, duration, startIndex, endIndex);
                    } else {
                        charSpan = null;
                    }
                    if (charSpan != null) {
                        spans.add(charSpan);
                    }
                }
                lyricSentence.mText = plainText;
                lyricSentence.charSpans = spans;
            }
            return;
        }
        catch (Exception e) {
            Logger.logThrowable("QrcParser", e);
            return;
        }
    }

    // Moves each sentence's start relative to the end of the previous sentence's last word.
    private static boolean adjustSentenceTime(ArrayList<LyricSentence> list) {
        try {
            if (list != null && list.size() >= 2) {
                for (int i = 1; i < list.size(); i++) {
                    LyricSentence lyricSentence = list.get(i);
                    LyricSentence previous = list.get(i - 1);
                    if (lyricSentence != null && previous != null && previous.charSpans != null && previous.charSpans.size() > 0) {
                        CharSpan charSpan = previous.charSpans.get(previous.charSpans.size() - 1);
                        long previousEnd = charSpan.mStartTime + charSpan.mDuration;
                        long startTime = lyricSentence.mStartTime;
                        long gap = startTime - previousEnd;
                        // Each branch changes duration by as much as start moves back, so the
                        // sentence's end stays fixed. With the previous last word ending at 5000,
                        // start 8000 (gap 3000) moves to 6000; start 5050 moves to the larger of
                        // 4450 and that word's start plus 50, provided it begins more than 50
                        // after the previous sentence; start 6000 moves to 5000.
                        if (gap > 2000L) {
                            lyricSentence.mStartTime -= 2000L;
                            lyricSentence.mDuration += 2000L;
                        } else if (gap < 120L && startTime - previous.mStartTime > 50L) {
                            long newStart = Math.max(startTime - 600L, charSpan.mStartTime + 50L);
                            lyricSentence.mStartTime = newStart;
                            lyricSentence.mDuration += startTime - newStart;
                        } else if (startTime > previousEnd) {
                            lyricSentence.mDuration += gap;
                            lyricSentence.mStartTime = previousEnd;
                        }
                    }
                }
                // True once every pair has been checked; the result is only printed by parse.
                return true;
            }
        }
        catch (Exception e) {
            Logger.logThrowable("QrcParser", e);
        }
        return false;
    }

    /**
     * Raw Comparator that orders LyricSentence objects by ascending mStartTime; parse uses the
     * single shared instance in startTimeComparator.
     */
    static final class StartTimeComparator
    implements Comparator {
        private StartTimeComparator() {
        }

        @Override
        public final int compare(Object object, Object other) {
            // Equal start times compare as 0, so the stable sort keeps their order. Elements that
            // are not LyricSentence throw ClassCastException.
            if (((LyricSentence)object).mStartTime > ((LyricSentence)other).mStartTime) {
                return 1;
            }
            if (((LyricSentence)object).mStartTime < ((LyricSentence)other).mStartTime) {
                return -1;
            }
            return 0;
        }
    }

}
