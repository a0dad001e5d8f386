package com.f.cyclone.builder;

import com.music.cyclone.builder.adapter.WnsAdapter;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The long-connection channel's hooks, through the app's WnsAdapter. No channel is built into the
 * app (the adapter creates no executor), so every request goes over HTTP.
 */
public final class WnsAdapterHolder {

    public interface Factory {
        boolean shouldUseWns(CgiRequest request);

        RequestExecutor newWnsExecutor();
    }

    /** The channel's account: the id the channel assigned (wid) and the signed-in uid. */
    public static final class Account {
        public final AtomicLong wid = new AtomicLong(0);
        public volatile String uid = "";

        public void update(long wid, String uid, int type) {
            this.wid.set(wid);
            this.uid = uid;
        }
    }

    public interface WidProvider {
        long getWid();
    }

    /** Code offset that marks errors seen on the channel. */
    public static final class RetryConfig {
        public int errorCodeOffset = 2000000;
    }

    public WnsAdapter wnsAdapter = new WnsAdapter();

    public Factory factory = new Factory() {
        @Override
        public boolean shouldUseWns(CgiRequest request) {
            return wnsAdapter.createRequestExecutor() != null && wnsAdapter.enable(request);
        }

        @Override
        public RequestExecutor newWnsExecutor() {
            return wnsAdapter.createRequestExecutor();
        }
    };

    public final Account account = new Account();

    public WidProvider widProvider = new WidProvider() {
        @Override
        public long getWid() {
            return account.wid.get();
        }
    };

    public final RetryConfig retryConfig = new RetryConfig();
}
