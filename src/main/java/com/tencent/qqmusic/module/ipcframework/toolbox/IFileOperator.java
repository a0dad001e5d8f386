package com.tencent.qqmusic.module.ipcframework.toolbox;

import java.io.File;

/** Files that carry IPC payloads too large for one binder transaction. */
public interface IFileOperator {
    File createFile();

    File openFile(String fileName);

    byte[] readData(File file);

    boolean writeData(File file, byte[] data);

    boolean deleteFile(File file);
}
