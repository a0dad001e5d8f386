// Stands in for the player SDK's HTTP source (upstream.HttpDataSource, not served): reads a
// streamed file by HTTP byte ranges, a window at a time.
package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches the URI in 16 KiB windows by HTTP Range requests, one connection each; readAt refetches
 * when the position leaves the held window and recurses across a window end. getSize stays -1
 * until a fetch learns the total, from Content-Range on 206 or content length on 200, where the
 * window is cut from the whole body.
 */
public class HttpDataSource implements IDataSource {
    private static final int WINDOW = 16 * 1024;

    private final Uri uri;
    private final Map<String, String> headers;
    private long size = -1;
    private long windowStart = -1;
    private byte[] window = new byte[0];

    public HttpDataSource(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public void open() throws IOException {
        fill(0);
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (this.size >= 0 && position >= this.size) {
            return -1;
        }
        if (windowStart < 0 || position < windowStart || position >= windowStart + window.length) {
            fill(position);
        }
        int from = (int) (position - windowStart);
        int n = Math.min(size, window.length - from);
        if (n <= 0) {
            return -1;
        }
        System.arraycopy(window, from, buffer, offset, n);
        // a read that crosses the window's end goes on from the next window
        if (n < size && windowStart + window.length < this.size) {
            int more = readAt(position + n, buffer, offset + n, size - n);
            return more > 0 ? n + more : n;
        }
        return n;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public AudioFormat.AudioType getAudioType() {
        return AudioFormat.AudioType.WAV;
    }

    @Override
    public void close() {
        window = new byte[0];
        windowStart = -1;
    }

    private void fill(long position) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            c.setRequestProperty("Range", "bytes=" + position + "-" + (position + WINDOW - 1));
            int code = c.getResponseCode();
            if (code != 200 && code != 206) {
                throw new DataSourceException(code, "http " + code + " for " + uri, null);
            }
            String range = c.getHeaderField("Content-Range");
            if (code == 206 && range != null && range.lastIndexOf('/') > 0) {
                size = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } else if (code == 200) {
                size = c.getContentLengthLong();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    out.write(b, 0, n);
                }
            }
            byte[] all = out.toByteArray();
            if (code == 200) {
                // the server sent the whole file: keep the asked window
                int from = (int) Math.min(position, all.length);
                int to = (int) Math.min(all.length, position + WINDOW);
                window = java.util.Arrays.copyOfRange(all, from, to);
            } else {
                window = all;
            }
            windowStart = position;
        } finally {
            c.disconnect();
        }
    }

    @Override
    public String toString() {
        return "HttpDataSource(" + uri + ")";
    }
}
