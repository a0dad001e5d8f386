package com.tencent.blackkey.media.file.listener;

/**
 * Listener for progress.
 */
public interface ProgressListener {

  /**
   * Called to indicate change in value.
   *
   * @param progress The progress.
   */
  void onProgress(long progress);
}
