package com.tencent.blackkey.backend.frameworks.streaming.audio.url;

import java.util.concurrent.TimeUnit;

/**
 * How one song-URL fetch is made: where the request comes from, how long the caller waits for the
 * answer, and the fetch kind and flag of the caller.
 */
public final class FetchExtraParam {
    public int downloadFrom = 0;
    public long timeout = 10;
    public TimeUnit timeUnit = TimeUnit.SECONDS;
    public int fetchType = 0;
    public boolean fetchFlag = false;
}
