/*
 * Contract that turns a MediaRequest into a StreamingRequest and exposes a FileTaskStore. Failures
 * are reported as MediaSourceException.
 */
package com.tencent.blackkey.media.source;

import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.media.file.error.MediaSourceException;
import com.tencent.blackkey.media.file.task.FileTaskStore;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;

public interface MediaSourceProvider {

    StreamingRequest createDataSource(final MediaRequest request) throws MediaSourceException;

    FileTaskStore getFileStore();

}
