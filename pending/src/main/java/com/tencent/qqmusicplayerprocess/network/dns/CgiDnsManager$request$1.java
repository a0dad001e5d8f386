package com.tencent.qqmusicplayerprocess.network.dns;

import com.tencent.qqmusic.business.musicdownload.protocol.OnResponseListener;
import com.tencent.qqmusic.module.common.cache.SimpleSp;

import k.m.s.c.c.JsonUtil;
import k.m.t.a.n.CgiAccessExpress;
import k.n.b.Log2;

import o.y;
import o.y2.f_2;

import u.d.a.d;

@y(bv = {1, 0, 3}, d1 = "\0\u001f\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0012\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0014J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\bH\u0014\u00a8\u0006\t", d2 = {"com/tencent/qqmusicplayerprocess/network/dns/CgiDnsManager$request$1",
        "Lcom/tencent/qqmusic/business/musicdownload/protocol/OnResponseListener;", "onError", "", "errorCode", "",
        "onSuccess", "data", "", "lib_release"}, k = 1, mv = {1, 1, 13})
public final class CgiDnsManager$request$1 extends OnResponseListener {
    @Override
    public void onSuccess(@d byte[] data) {
        String resp = new String(data, f_2.a);
        SimpleSp.get("CgiDnsManagerSP").setString("CgiDnsManagerResp", resp);
        CgiAccessExpress bean = JsonUtil.fromJson(resp, CgiAccessExpress.class);
        if (bean != null) {
            CgiDnsManager.INSTANCE.updateScheduler(bean);
        }
        Log2.LOG.info("CgiDnsManager", "[request] init finish:" + resp);
    }

    @Override
    public void onError(int errorCode) {
        Log2.LOG.error("CgiDnsManager", "[request] fail " + errorCode);
    }
}
