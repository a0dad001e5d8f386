package com.tencent.blackkey.backend.frameworks.streaming.video;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/** The URIs a video player is given for one video, in the order it tries them. */
public final class UriList {
    public final List<Uri> uris;

    public UriList(List<Uri> uris) {
        this.uris = Collections.unmodifiableList(uris);
    }
}
