/*
 * Sends a batch of module items as one CGI request and retries only the items that come back
 * without a result. buildBody keeps the request's module arguments, tags the URL with a cgiKey
 * built from the item methods, and encodes the items together with the common device parameters.
 * parseResponse merges each parsed module response into moduleResp, so that across attempts
 * moduleResp gathers modules from every reply. addRetryRecord logs each item key that still has no
 * module, and requeue re-encodes, re-signs and re-sends a body holding only those items.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import com.media.cyclone.Cyclone;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModuleRequest extends CgiRequest {

    /**
     * Holds the merged module results of every attempt so far; it stays null until a response
     * parses to a non-null ModuleResp.
     */
    public ModuleResp moduleResp;
    public ModuleRequestArgs moduleRequestArgs;
    /**
     * Maps each item key to one reporter-generated retry string per addRetryRecord call in which
     * that key still had no module.
     */
    public Map<String, List<String>> retryResults = new HashMap<>();
    /**
     * Filled only when the request has caching enabled; attachDebugInfo hands this map to the
     * response as multiHeaders.
     */
    private Map<String, List<String>> mRetryInfoMap = new HashMap<>();

    public ModuleRequest(com.tencent.qqmusicplayerprocess.network.CgiRequest requestInfo) {
        super(requestInfo);
    }

    /**
     * The module branch must store moduleRequestArgs, because parseResponse, requeue and
     * addRetryRecord all act only when it is non-null; without moduleArgs the plain CGI body is
     * used.
     */
    @Override
    protected final byte[] buildBody(com.tencent.qqmusicplayerprocess.network.CgiRequest requestInfo) {
        if (requestInfo.moduleArgs != null) {
            this.moduleRequestArgs = requestInfo.moduleArgs;
            appendCgiKey();
            return encodeArgs(this.moduleRequestArgs);
        }
        return super.buildBody(requestInfo);
    }

    /**
     * Joins the item methods with underscores, so items with methods "a" and "b" give cgiKey=a_b.
     * An empty item map gives an empty cgiKey, and WNS requests get no cgiKey at all.
     */
    private void appendCgiKey() {
        if (this.moduleRequestArgs != null && !this.useWns) {
            StringBuilder stringBuilder = new StringBuilder();
            for (ModuleRequestItem item : this.moduleRequestArgs.items.values()) {
                stringBuilder.append(item.method);
                stringBuilder.append("_");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            this.url = UrlUtil.appendParam(this.url, "cgiKey", stringBuilder.toString());
        }
    }

    /**
     * Merges the common device parameters (which include the request's trace headers) with the
     * item map through the packer set in the args' settings.
     */
    private byte[] encodeArgs(ModuleRequestArgs moduleRequestArgs) {
        Map<String, String> params = CommonParamPacker.getInstance().pack(this.requestInfo.traceHeaders);
        return moduleRequestArgs.settings.requestPacker.pack(moduleRequestArgs, params);
    }

    @Override
    protected final void recordResult(CommonResponse commonResponse) {
        Cyclone.controller.reporter.reportModuleCgi(this, commonResponse);
    }

    /**
     * Picks the retry set three ways: with no args it sends an empty ModuleRequestArgs, with no
     * response yet it resends every item, and otherwise it sends only the keys missing from
     * moduleResp. For example, items a, b and c with modules returned for a and c resend only b.
     */
    @Override
    public final void requeue() {
        ModuleRequestArgs requestArgs = ModuleRequestArgs.create();
        if (this.moduleRequestArgs == null) {
            logInfo("ModuleRequest#ModuleCgiRequest", "[getRetryRequestArgs] moduleRequestArgs is null");
        } else if (this.moduleResp == null) {
            logInfo("ModuleRequest#ModuleCgiRequest", "[getRetryRequestArgs] mModuleResp is null");
            requestArgs = this.moduleRequestArgs;
        } else {
            Map<String, ModuleResp.ModuleItem> modules = this.moduleResp.modules;
            for (Map.Entry<String, ModuleRequestItem> entry : this.moduleRequestArgs.items.entrySet()) {
                String key = entry.getKey();
                if (!modules.containsKey(key)) {
                    requestArgs.addItem(entry.getValue());
                    logInfo("ModuleRequest#ModuleCgiRequest", "[getRetryRequestArgs] add key:" + key + " empty ModuleItemResp");
                }
            }
        }

        byte[] encodeArgs = encodeArgs(requestArgs);
        // The signature is computed over the same bytes that setBody then installs, so the
        // signature and the body match.
        SignRequestHelper.generate(this, encodeArgs);
        setBody(encodeArgs);
        // The cgiKey is rebuilt from this.moduleRequestArgs, which is the full original item set
        // and not the reduced retry set.
        appendCgiKey();
        super.requeue();
    }

    @Override
    public final CommonResponse parseResponse(NetworkResponse networkResponse) {
        // The parent parse runs first and supplies responseData; module parsing only takes place
        // for module requests.
        CommonResponse commonResponse = super.parseResponse(networkResponse);
        if (this.moduleRequestArgs != null) {
            byte[] responseData = commonResponse.responseData;
            ModuleResp parsed;
            if (responseData == null) {
                Logger.INSTANCE.i("ModuleRequest#ModuleRespParser", "[safeToJsonObj] data is empty");
                parsed = null;
            } else {
                parsed = this.moduleRequestArgs.settings.responseParser.parse(responseData, this.moduleRequestArgs.settings);
            }
            if (parsed != null) {
                if (this.moduleResp == null) {
                    this.moduleResp = parsed;
                } else {
                    // Merging keeps modules from earlier attempts, and a key that appears again is
                    // overwritten by the newer reply.
                    this.moduleResp.modules.putAll(parsed.modules);
                }
            }
            // The raw bytes are swapped for an empty array, so callers read the result from
            // moduleResp.
            commonResponse.responseData = new byte[0];
        }
        commonResponse.moduleResp = this.moduleResp;
        return commonResponse;
    }

    @Override
    protected final void attachDebugInfo(CommonResponse commonResponse) {
        commonResponse.multiHeaders = this.mRetryInfoMap;
    }

    @Override
    protected final void addRetryRecord(CommonResponse commonResponse) {
        // Records retry details for each requested key that has no module in moduleResp, or for
        // every key while moduleResp is null. The moduleItem passed to the reporter is therefore
        // always null.
        if (this.moduleRequestArgs == null) {
            logError("ModuleRequest#ModuleCgiRequest", "[addRetryInfo] mModuleReq is null");
            return;
        }
        for (Map.Entry<String, ModuleRequestItem> entry : this.moduleRequestArgs.items.entrySet()) {
            String key = entry.getKey();
            ModuleResp.ModuleItem moduleItem = this.moduleResp == null ? null : this.moduleResp.modules.get(key);
            if (moduleItem == null) {
                List<String> list = this.retryResults.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    this.retryResults.put(key, list);
                }
                list.add(Cyclone.controller.reporter.generateModuleRetryInfo(this, entry.getValue(), moduleItem, commonResponse));
                if (this.requestInfo.cacheEnabled) {
                    List<String> retryInfo = this.mRetryInfoMap.get(key);
                    if (retryInfo == null) {
                        retryInfo = new ArrayList<>();
                        this.mRetryInfoMap.put(key, retryInfo);
                    }
                    retryInfo.add(describeRequest(this, commonResponse));
                }
            }
        }
    }
}
