// Stands in for the player SDK's data source failure (upstream.DataSourceException, not served).
package com.tencent.qqmusic.mediaplayer.upstream;

import java.io.IOException;

public class DataSourceException extends IOException {
    public final int errorCode;

    public DataSourceException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
