/*
 * Keeps a free list of spare records, linked through next and guarded by POOL_LOCK. obtain pops
 * the head, or allocates when the list is empty. NetworkInfoWriter.push clears each record and
 * links it back while poolSize is below 10.
 */
package com.tencent.qqmusicplayerprocess.network.logging;

import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;

/**
 * Holds one request, its error and its response until they are written; instances are pooled.
 */
public final class RequestRecord {
    static final Object POOL_LOCK = new Object();
    /**
     * Number of records currently linked from sPool; it is changed only while POOL_LOCK is held.
     */
    static int poolSize = 0;
    static RequestRecord sPool;

    public NetworkException error;
    RequestRecord next;
    public NetworkResponse response;
    public Request request;

    public static RequestRecord obtain() {
        synchronized (POOL_LOCK) {
            if (sPool != null) {
                RequestRecord requestRecord = sPool;
                sPool = requestRecord.next;
                // Unlinking stops a record in use from pointing into the pool list.
                requestRecord.next = null;
                poolSize--;
                return requestRecord;
            }
        }
        return new RequestRecord();
    }
}
