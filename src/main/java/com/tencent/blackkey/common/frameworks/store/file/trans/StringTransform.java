/*
 * Encodes strings as UTF-8 bytes and decodes them back, logging failures.
 */
package com.tencent.blackkey.common.frameworks.store.file.trans;

import com.tencent.blackkey.common.log.Logger;

public class StringTransform implements ITransform<String> {

    private static final String TAG = "StringTransform";

    @Override
    public byte[] serialize(String value) {

        // A null value throws inside the try, is logged and gives an empty array.
        try {
            return value.getBytes("utf-8");
        } catch (Exception e) {
            Logger.Companion.e(TAG, "serialize", e);
        }

        return new byte[0];
    }

    @Override
    public String deserialize(byte[] bytes) {

        try {
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            Logger.Companion.e(TAG, "deserialize", e);
        }

        // A decoding failure returns an empty string rather than null.
        return "";
    }

}
