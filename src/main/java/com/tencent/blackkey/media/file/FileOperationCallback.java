/*
 * Callback that receives file operations and pairs of a uri and a path.
 */
package com.tencent.blackkey.media.file;

public interface FileOperationCallback {

    void onOperation(FileOperation operation);

    void putString(String uri, String path);
}
