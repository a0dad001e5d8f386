/*
 * Wraps a file upload body so that each chunk written to the network also reports cumulative
 * progress to an UploadObserver. Type and length come from the inner octet-stream body, and
 * writeTo sends the inner body's bytes through a counting sink before they reach the real sink.
 */
package com.tencent.aisee.network.request;

import com.tencent.aisee.proguard.UploadObserver;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;

public class ProgressRequestBody extends RequestBody {
    private UploadObserver<ResponseBody> listener;
    private RequestBody requestBody;

    /**
     * @param file     the file to upload
     * @param listener receives the upload progress
     */
    public ProgressRequestBody(File file, UploadObserver<ResponseBody> listener) {
        this.requestBody = RequestBody.create(MediaType.parse("application/octet-stream"),file);
        this.listener=listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink progressSink = Okio.buffer(new ProgressSink(sink));
        requestBody.writeTo(progressSink);
        // The buffer in front of the counting sink holds bytes until flushed, so without this
        // flush the tail of the file could stay unsent and unreported when writeTo returns.
        progressSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink {
        /**
         * Starts at zero on each writeTo call because every call builds a new sink, so a body
         * written again reports progress from the beginning.
         */
        private long bytesWritten = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public final void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // A zero length gives no usable ratio, so nothing is reported then; for example, after
            // two 8192-byte writes of a 20000-byte file the observer gets 16384 of 20000.
            if (((listener != null))&&(contentLength()!=0)){
                listener.reportProgress(bytesWritten, contentLength());
            }
        }

    }
}
