/*
 * Contract for obtaining a file task for a media request, storing a file for a request, checking a
 * cached file at a given offset and skip, and reporting a request's length.
 */
package com.tencent.blackkey.media.file.task;

import com.tencent.blackkey.media.file.MediaRequest;

import java.io.File;

public interface FileTaskStore {

    FileTask obtainTask(final MediaRequest request, boolean preLoad);

    void store(MediaRequest request, File file);

    boolean verify(MediaRequest request, File cachedFile, long offset, long skip);

    long getLength(MediaRequest mediaRequest, File lastVerifiedFile);
}
