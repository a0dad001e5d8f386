package com.tencent.qqmusic.module.ipcframework.toolbox;

import com.tencent.qqmusic.module.ipcframework.core.IPCData;
import com.tencent.qqmusic.module.ipcframework.exception.IPCException;

import java.io.File;

/**
 * A binder bridge that moves payloads too large for one binder transaction into a file: the data
 * then travels as its method with the file's name in the extras, and the receiving end reads and
 * deletes the file.
 */
public class CombineBridge extends BinderBridge {
    /** Binder transactions are limited to about 1 MB per process; stay well below. */
    private static final int MAX_PARCEL_SIZE = 512 * 1024;
    private static final String EXTRA_FILE = "ipc_payload_file";

    private final Marshaller marshaller;
    private final IFileOperator fileOperator;

    public CombineBridge(Marshaller marshaller, IFileOperator fileOperator) {
        this.marshaller = marshaller;
        this.fileOperator = fileOperator;
    }

    @Override
    public IPCData pack(IPCData data) throws IPCException {
        if (data == null) {
            return null;
        }
        if (marshaller.sizeOf(data) <= MAX_PARCEL_SIZE) {
            return data;
        }
        byte[] bytes = marshaller.marshall(data);
        File file = fileOperator.createFile();
        if (file == null || !fileOperator.writeData(file, bytes)) {
            if (file != null) {
                fileOperator.deleteFile(file);
            }
            throw new IPCException("Payload too large and no file to carry it.");
        }
        IPCData carrier = new IPCData(data.getMethod(), data.getCacheKey()).putExtra(EXTRA_FILE, file.getName());
        return data.isOneWay() ? carrier.oneWay() : carrier;
    }

    @Override
    public IPCData unpack(IPCData data) throws IPCException {
        if (data == null || data.getExtra() == null || !data.getExtra().containsKey(EXTRA_FILE)) {
            return data;
        }
        File file = fileOperator.openFile(data.getExtra().getString(EXTRA_FILE));
        byte[] bytes = file == null ? null : fileOperator.readData(file);
        if (file != null) {
            fileOperator.deleteFile(file);
        }
        if (bytes == null) {
            throw new IPCException("Payload file missing.");
        }
        return marshaller.unmarshall(bytes);
    }
}
