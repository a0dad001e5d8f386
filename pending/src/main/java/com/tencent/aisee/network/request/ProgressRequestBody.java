package com.tencent.aisee.network.request;

import com.tencent.aisee.proguard.UploadObserver;

import g.aa;
import g.ac;
import g.u;

import h.c_2;
import h.d_2;
import h.g_2;
import h.l;
import h.r;

import java.io.File;
import java.io.IOException;

/**
 * Wraps a file upload and reports the bytes sent so far to the listener.
 */
public class ProgressRequestBody extends aa {
    private UploadObserver<ac> listener;
    private aa requestBody;

    /**
     * @param file     the file to upload
     * @param listener receives the upload progress
     */
    public ProgressRequestBody(File file, UploadObserver<ac> listener) {
        // The content type is always application/octet-stream, whatever the file holds.
        this.requestBody = aa.create(u.kF("application/octet-stream"),file);
        this.listener=listener;
    }

    @Override
    public u contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(d_2 sink) throws IOException {
        // A new counting sink is made on each writeTo call, so bytesWritten starts again from 0
        // when the body is written again.
        d_2 progressSink = l.b(new ProgressSink(sink));
        requestBody.writeTo(progressSink);
        progressSink.flush();
    }

    protected final class ProgressSink extends g_2 {
        private long bytesWritten = 0;

        public ProgressSink(r delegate) {
            super(delegate);
        }

        @Override
        public final void write(c_2 source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // No report is made without a listener or when the length is 0, so the listener never
            // gets a zero total.
            if (((listener != null))&&(contentLength()!=0)){
                listener.reportProgress(bytesWritten, contentLength());
            }
        }

    }
}
