// Stands in for org.libpag.PAGFile of libpag (its native decoder can't load here): a PAG file read
// from the assets, kept as its bytes; Load gives null where the file can't be read, as libpag does.
package org.libpag;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    private final String path;
    private final byte[] bytes;

    private PAGFile(String path, byte[] bytes) {
        this.path = path;
        this.bytes = bytes;
    }

    public static PAGFile Load(AssetManager manager, String path) {
        if (manager == null || path == null) {
            return null;
        }
        try (InputStream in = manager.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new PAGFile(path, out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    public String path() {
        return path;
    }

    public byte[] bytes() {
        return bytes;
    }
}
