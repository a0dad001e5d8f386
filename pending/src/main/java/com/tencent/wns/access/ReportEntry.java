/*
 * Reusable record of up to 25 report values addressed by slot index, with FIELD_NAMES giving each
 * slot's name. obtain takes an entry from a shared free list or allocates one. set stores raw
 * objects, and getValue returns them as URL-encoded UTF-8 text.
 */
package com.tencent.wns.access;

import android.util.SparseArray;

import com.tencent.component.logger.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ReportEntry {
    public static final SparseArray<String> FIELD_NAMES = new SparseArray<>();
    /**
     * Head of a singly linked free list threaded through next; pool and poolSize change only while
     * poolLock is held.
     */
    private static ReportEntry pool = null;
    private static final Object poolLock = new Object();
    private static int poolSize = 0;
    private ReportEntry next;

    /**
     * Its length of 25 bounds the valid keys for set and getValue and matches FIELD_NAMES keys 0
     * to 24.
     */
    private Object[] values = new Object[25];

    static {
        FIELD_NAMES.put(0, "commandid");
        FIELD_NAMES.put(1, "apn");
        FIELD_NAMES.put(2, "resultcode");
        FIELD_NAMES.put(3, "stime");
        FIELD_NAMES.put(4, "touin");
        FIELD_NAMES.put(5, "tmcost");
        FIELD_NAMES.put(6, "reqsize");
        FIELD_NAMES.put(7, "rspsize");
        FIELD_NAMES.put(8, "frequency");
        FIELD_NAMES.put(9, "sdkversion");
        FIELD_NAMES.put(10, "seq");
        FIELD_NAMES.put(11, "serverip");
        FIELD_NAMES.put(12, "port");
        FIELD_NAMES.put(13, "detail");
        FIELD_NAMES.put(14, "dtype");
        FIELD_NAMES.put(15, "odetails");
        FIELD_NAMES.put(16, "runmode");
        FIELD_NAMES.put(17, "cipuser");
        FIELD_NAMES.put(18, "ldns");
        FIELD_NAMES.put(19, "busiserverip");
        FIELD_NAMES.put(20, "usid");
        FIELD_NAMES.put(21, "wid");
        FIELD_NAMES.put(22, "wnscode");
        FIELD_NAMES.put(23, "wnssubcode");
        FIELD_NAMES.put(24, "bizcode");
    }

    public static ReportEntry obtain() {
        synchronized (poolLock) {
            if (pool != null) {
                ReportEntry result = pool;
                pool = result.next;
                // Clearing next detaches the returned entry from the list.
                result.next = null;
                poolSize--;
                return result;
            }
        }
        // Allocation happens outside the lock when the list is empty.
        return new ReportEntry();
    }

    private ReportEntry() {
    }

    public final void set(int key, Object value) {
        // Out-of-range keys are silently ignored, so set(25, x) does nothing.
        if (key >= 0 && key < this.values.length) {
            this.values[key] = value;
        }
    }

    public final String getValue(int key) {
        if (key < 0 || key >= this.values.length) {
            // Out-of-range and unset slots both read as "", which callers treat as no value.
            return "";
        }
        return encodeValue(this.values[key]);
    }

    public static String encodeValue(Object value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns "a b/c" into "a+b%2Fc", while letters, digits and "." stay as
            // they are.
            return URLEncoder.encode(value.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.e("Statistic", "encode exception", e);
            // Falls back to the unencoded text if UTF-8 is reported unsupported.
            return value.toString();
        }
    }
}
