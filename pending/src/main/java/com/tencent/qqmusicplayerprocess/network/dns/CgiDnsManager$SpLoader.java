/*
 * Restores the last cached access-schedule response, run as a task when the DNS manager is first
 * set up. It reads the stored JSON, parses it and hands it to the manager's scheduler. A missing
 * entry or a parse that yields null leaves the scheduler unchanged.
 */
package com.tencent.qqmusicplayerprocess.network.dns;

import com.tencent.qqmusic.module.common.cache.SimpleSp;

import k.m.s.c.c.JsonUtil;
import k.m.t.a.n.CgiAccessExpress;
import k.n.b.Log2;

public final class CgiDnsManager$SpLoader implements Runnable {
    public static final CgiDnsManager$SpLoader INSTANCE = new CgiDnsManager$SpLoader();

    @Override
    public final void run() {
        final String string = SimpleSp.get("CgiDnsManagerSP").getString("CgiDnsManagerResp", null);
        if (string != null) {
            final CgiAccessExpress cgiAccessExpress = JsonUtil.fromJson(string, CgiAccessExpress.class);
            if (cgiAccessExpress != null) {
                CgiDnsManager.INSTANCE.updateScheduler(cgiAccessExpress);
            }
        }
        Log2.LOG.info("CgiDnsManager", "[init] fetch sp finish");
    }
}
