package com.tencent.qqmusic.module.common.http;

/** Connect and read timeouts of one connection, in milliseconds. */
public final class HttpTimeout {
    public int connection = 10000;
    public int read = 10000;
}
