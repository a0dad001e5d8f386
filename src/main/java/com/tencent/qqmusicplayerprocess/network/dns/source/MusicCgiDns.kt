/*
 * Acts as a DNS source that asks a configured access CGI for server addresses and feeds them into
 * CgiDnsManager. onInit clears a stored map and refreshes local lookups for every configured
 * domain item. onReset does the same refresh and then posts a request carrying the common device
 * parameters. If the network id is unchanged when the reply arrives, the reply is parsed into
 * accessInfo and passed to updateScheduler, which writes each returned address list on an IO pool.
 * accessInfo is shared state that lastAccessInfo reads and clearAccessInfo resets.
 */
package com.tencent.qqmusicplayerprocess.network.dns.source

import com.google.gson.JsonObject
import com.tencent.qqmusic.module.common.functions.Action1
import com.tencent.qqmusic.module.common.network.NetworkStatusManager
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo
import com.tencent.qqmusic.module.common.sp.SimpleSp
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool
import com.tencent.qqmusic.module.common.url.UrlUtil
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.util.parser.JsonHelper
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.base.RequestQueue
import com.tencent.qqmusicplayerprocess.network.cgi.CgiDnsManager
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker
import com.media.cyclone.Cyclone
import com.media.cyclone.CycloneLog
import com.lordaren.cyclone.domain.DomainSwitch

object MusicCgiDns : BaseDnsSource {
    private const val TAG = "MusicCgiDns"

    /**
     * Holds the last parsed reply. It is null until a reply parses and after clearAccessInfo, and
     * it becomes null again whenever safeFromJson yields null for a later reply.
     */
    private var accessInfo: CgiAccessExpress? = null

    fun lastAccessInfo(): CgiAccessExpress? {
        return accessInfo
    }

    fun clearAccessInfo() {
        accessInfo = null
    }

    override fun onInit() {
        // The store named "CgiDnsManagerSP" is emptied before the local refresh, so nothing it
        // held survives this init.
        SimpleSp.get("CgiDnsManagerSP").clear()
        updateLocalDns()
    }

    override fun onReset() {
        updateLocalDns()

        // Captured before sending, so onSuccess can drop a reply that arrives after the network
        // has changed.
        val netId = currentNetId()

        val accessCgi = Cyclone.config.accessCgi
        // The Host parameter is the domain of originProxyUrl, added only if the request does not
        // already carry one.
        val host = UrlUtil.getDomain(accessCgi.originProxyUrl)

        val content = JsonObject()
        // Each entry of the packed common parameters becomes a string property of one JSON object,
        // which is then sent as UTF-8 bytes in the POST body.
        CommonParamPacker.getInstance().pack(null)
                .forEach {
                    content.addProperty(it.key, it.value)
                }
        val request = MusicRequest.newTask(accessCgi)
                .putParamIfAbsent("Host", host)
                .setCid(Cyclone.config.cid)
                .setPostData(
                        JsonHelper.toJson(content).toByteArray()
                )
        RequestQueue.getInstance().addRequest(request, object : OnResultListener.Stub() {
            override fun onResult(response: CommonResponse) {
                val data = response.responseData
                // Success needs error code 0 and non-null data. Anything else only logs the code
                // and leaves accessInfo and the addresses untouched.
                if (response.errorCode == 0 && data != null) onSuccess(data) else onError(response.errorCode)
            }

            fun onSuccess(data: ByteArray) {
                val curId = currentNetId()
                // For example, a request sent on network id "A" whose reply arrives on "B" is
                // discarded. Two null ids count as equal, so the reply is kept.
                if (curId != netId) {
                    CycloneLog.info.i(TAG, "[request] cancel by different id $netId and $curId")
                    return
                }

                val resp = String(data)
                CycloneLog.info.i(TAG, "[request] resp:$resp")
                // The reply is assigned even if it fails to parse, so a bad reply replaces an
                // earlier good value with null.
                accessInfo = JsonHelper.safeFromJson(resp, CgiAccessExpress::class.java)

                // A null result ends here, and neither the scheduler update nor the listener
                // traversal runs.
                val info = accessInfo ?: return
                updateScheduler(info)
                Cyclone.lifecycle.listeners.traverseNotify(object : Action1<Any> {
                    override fun call(monitor: Any?) {
                    }
                })
            }

            fun onError(errorCode: Int) {
                CycloneLog.error.e(TAG, "[request] fail $errorCode")
            }
        })
    }

    private fun currentNetId(): String? {
        return NetworkStatusManager.observer().networkId
    }

    private fun updateLocalDns() {
        // For each domain item, a lookup is requested for the domain and for its "sz" and "sh"
        // parameter hosts. When params or a key is missing, null is passed along.
        Cyclone.config.domainItems.values
                .forEach {
                    CgiDnsManager.fetchInetToUpdate(it.domain)
                    CgiDnsManager.fetchInetToUpdate(it.params?.get("sz"))
                    CgiDnsManager.fetchInetToUpdate(it.params?.get("sh"))
                }
    }

    private fun updateScheduler(expInfo: CgiAccessExpress) {
        var workPool = Cyclone.thread.ioPool
        // The pool is created lazily and stored on Cyclone.thread, so later calls reuse the same
        // instance.
        if (workPool == null) {
            workPool = PriorityThreadPool("cyclone-io", 4, 10)
            Cyclone.thread.ioPool = workPool
        }
        // The address writes run on the pool, off the network callback thread, and every setIp
        // call passes false.
        workPool.run(object : Runnable {
            override fun run() {
                // c
                DomainSwitch.findByDomain("c.y.qq.com")?.let { item ->
                    expInfo.unknownA?.forEach {
                        // Each address becomes a DomainInfo with its area tag and source "music".
                        // Unknown-area lists go to the item's own domain, "sz" lists go to the
                        // host in params "sz", and "sh" lists go to "sh". When findByDomain
                        // returns null, the whole block is skipped.
                        CgiDnsManager.setIp(item.domain, DomainInfo(it).area("unknown").source("music"), false)
                    }
                    expInfo.szA?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sz"), DomainInfo(it).area("sz").source("music"), false)
                    }
                    expInfo.shA?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sh"), DomainInfo(it).area("sh").source("music"), false)
                    }
                }

                // c6
                DomainSwitch.findByDomain("c6.y.qq.com")?.let { item ->
                    expInfo.unknownA?.forEach {
                        // This item receives both the A and B lists, so its domain gets the same A
                        // entries as the previous item plus the B entries.
                        CgiDnsManager.setIp(item.domain, DomainInfo(it).area("unknown").source("music"), false)
                    }
                    expInfo.unknownB?.forEach {
                        CgiDnsManager.setIp(item.domain, DomainInfo(it).area("unknown").source("music"), false)
                    }

                    expInfo.szA?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sz"), DomainInfo(it).area("sz").source("music"), false)
                    }
                    expInfo.szB?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sz"), DomainInfo(it).area("sz").source("music"), false)
                    }

                    expInfo.shA?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sh"), DomainInfo(it).area("sh").source("music"), false)
                    }
                    expInfo.shB?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sh"), DomainInfo(it).area("sh").source("music"), false)
                    }
                }

                // u
                DomainSwitch.findByDomain("u.y.qq.com")?.let { item ->
                    expInfo.unknownC?.forEach {
                        // The C and D lists pair the same way for the next two items. The first
                        // gets only the C lists, and the second gets both C and D.
                        CgiDnsManager.setIp(item.domain, DomainInfo(it).area("unknown").source("music"), false)
                    }
                    expInfo.szC?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sz"), DomainInfo(it).area("sz").source("music"), false)
                    }
                    expInfo.shC?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sh"), DomainInfo(it).area("sh").source("music"), false)
                    }
                }

                // u6
                DomainSwitch.findByDomain("u6.y.qq.com")?.let { item ->
                    expInfo.unknownC?.forEach {
                        CgiDnsManager.setIp(item.domain, DomainInfo(it).area("unknown").source("music"), false)
                    }
                    expInfo.unknownD?.forEach {
                        CgiDnsManager.setIp(item.domain, DomainInfo(it).area("unknown").source("music"), false)
                    }

                    expInfo.szC?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sz"), DomainInfo(it).area("sz").source("music"), false)
                    }
                    expInfo.szD?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sz"), DomainInfo(it).area("sz").source("music"), false)
                    }

                    expInfo.shC?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sh"), DomainInfo(it).area("sh").source("music"), false)
                    }
                    expInfo.shD?.forEach {
                        CgiDnsManager.setIp(item.params?.get("sh"), DomainInfo(it).area("sh").source("music"), false)
                    }
                }
            }
        })
    }
}
