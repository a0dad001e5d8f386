package com.tencent.qqmusicplayerprocess.network.dns.source;

/** A source of server addresses for the host scheduler. */
public interface BaseDnsSource {
    void onInit();

    void onReset();
}
