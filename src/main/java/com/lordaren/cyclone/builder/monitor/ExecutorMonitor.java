package com.lordaren.cyclone.builder.monitor;

import com.tencent.qqmusicplayerprocess.network.base.Request;

/** Told before a request executes (it may cancel it there) and after it has executed. */
public interface ExecutorMonitor {
    void before(Request request);

    void after(Request request);
}
