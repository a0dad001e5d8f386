// Stands in for the player SDK's streaming request (upstream.StreamingRequest, not served): the
// URI to stream from and the headers to send.
package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;

import java.util.Map;

public final class StreamingRequest {
    public final Uri uri;
    public final Map<String, String> headers;

    public StreamingRequest(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public String toString() {
        return "StreamingRequest(" + uri + ")";
    }
}
