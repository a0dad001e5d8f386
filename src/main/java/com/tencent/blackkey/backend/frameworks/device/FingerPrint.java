/*
 * Keeps a device UUID as the first line of a file named deviceId in the shared Storage. store must
 * be set before either method runs, because storage.getFile sits outside the try blocks and throws
 * on null. Failures are logged and swallowed: a read returns null for a missing, empty or
 * unparsable file.
 */
package com.tencent.blackkey.backend.frameworks.device;

import com.tencent.blackkey.common.utils.FileUtils;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.storage.Storage;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import java.io.File;
import java.util.UUID;

public final class FingerPrint {
    static Storage store;

    public static final FingerPrint INSTANCE = new FingerPrint();

    private FingerPrint() {
    }

    static UUID readExternal() {
        Storage storage = store;
        File file = storage.getFile("deviceId");
        if (!file.exists()) {
            return null;
        }
        try {
            // Only the first line is used. UUID.fromString throws on malformed text, and the catch
            // turns that into null.
            String firstLine = CollectionsKt.firstOrNull(FilesKt.readLines(file, Charsets.UTF_8));
            if (firstLine != null) {
                return UUID.fromString(firstLine);
            }
            return null;
        } catch (Exception e) {
            Logger.Companion.error("FingerPrint", e, "failed to read from external: " + file);
            return null;
        }
    }

    static void writeToExternal(UUID uuid) {
        Storage storage = store;
        File file = storage.getFile("deviceId");
        try {
            // The old file is deleted before the new text is written, so a failed write can leave
            // no file.
            FileUtils.delete(file);
            String string = uuid.toString();
            FilesKt.writeText(file, string, Charsets.UTF_8);
        } catch (Exception e) {
            Logger.Companion.error("FingerPrint", e, "failed to write to external: " + file);
        }
    }
}
