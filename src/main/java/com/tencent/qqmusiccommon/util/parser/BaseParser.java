/*
 * Static helpers turn server strings into typed values, each falling back to a default, null or
 * empty result instead of throwing. Instances hand raw bytes to an optional Reader. When no Reader
 * is given, parse and clearResult do nothing and getResultLength reports PARSE_ERROR_CODE, so a
 * parser built without one does nothing instead of failing.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.transcode.Base64;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseParser {
    public static final int INVALID_CODE = 100;
    public static final int PARSE_ERROR_CODE = 0;
    /**
     * Fixed at construction and null when the no-argument constructor is used; every method that
     * delegates to it checks for null first.
     */
    public final transient Reader reader;

    public BaseParser() {
        this(null);
    }

    public BaseParser(Reader reader) {
        this.reader = reader;
    }

    /**
     * Null or empty input and any decoding failure all give an empty string, never null; decoded
     * bytes are read as UTF-8.
     */
    public static String decodeBase64(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                return new String(Base64.decode(content), "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Unlike decodeBase64, null input, empty input or a decoding failure returns null rather than
     * an empty string.
     */
    public static String decodeUrl(String url) {
        if (url == null || url.length() <= 0) {
            return null;
        }
        try {
            return new String(URLDecoder.decode(url, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns defaultValue for null, empty or unparsable text: decodeInteger("12x", 5) gives 5,
     * while decodeInteger("42", 5) gives 42. decodeFloat, decodeLong and decodeDouble follow the
     * same pattern.
     */
    public static int decodeInteger(String code, int defaultValue) {
        if (code != null) {
            int length = code.length();
            if (length > 0) {
                try {
                    defaultValue = Integer.parseInt(code);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static float decodeFloat(String code, float defaultValue) {
        if (code != null) {
            int length = code.length();
            if (length > 0) {
                try {
                    defaultValue = Float.parseFloat(code);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static long decodeLong(String code, long defaultValue) {
        if (code != null) {
            int length = code.length();
            if (length > 0) {
                try {
                    defaultValue = Long.parseLong(code);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public static double decodeDouble(String code, double defaultValue) {
        if (code != null) {
            int length = code.length();
            if (length > 0) {
                try {
                    defaultValue = Double.parseDouble(code);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Expects dash-separated fields in yyyy-MM-dd-HH-mm-ss order; any exception during parsing
     * yields a new Date holding the current time rather than null.
     */
    public static Date decodeTime(String code) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            return df.parse(code);
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * Only text that parses as the integer 1 is true: "1" gives true, "0" or "2" gives false, and
     * null, empty or non-numeric text such as "yes" gives defaultValue.
     */
    public static boolean decodeBoolean(String code, boolean defaultValue) {
        if (code != null && code.length() > 0) {
            try {
                return Integer.valueOf(code).intValue() == 1;
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void parse(byte[] src) {
        if (this.reader != null) {
            this.reader.parseBytes(src);
        }
    }

    /**
     * Returns the constant INVALID_CODE in this class; subclasses may override it to report a real
     * code.
     */
    public int getCode() {
        return INVALID_CODE;
    }

    public void parse(String src) {
        // Encodes with the platform default charset before delegating; a null src throws
        // NullPointerException.
        parse(src.getBytes());
    }

    public void clearResult() {
        if (this.reader != null) {
            this.reader.clearResult();
        }
    }

    public int getResultLength() {
        if (this.reader != null) {
            return this.reader.getResultLength();
        }
        return PARSE_ERROR_CODE;
    }
}
