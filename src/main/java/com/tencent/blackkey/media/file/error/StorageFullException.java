/*
 * Checked exception whose localized message is always a fixed out-of-storage text, while
 * getMessage keeps the message it was given.
 */
package com.tencent.blackkey.media.file.error;

public final class StorageFullException extends Exception {

    public StorageFullException(String msg) {
        super(msg);
    }

    @Override
    public final String getLocalizedMessage() {
        return "存储空间不足";
    }
}
