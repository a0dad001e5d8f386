/*
 * Adapts a download callback into module-response handling. handleResponse requires a response and
 * an overall code of zero, attaches the request extras, then offers each module code to
 * hasHandler. It calls onResponse only when none of them is claimed. Raw byte data is ignored.
 */
package com.tencent.qqmusiccommon.cgi.response.listener;

import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.business.musicdownload.callback.DownloadCallback;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;

import java.util.Map;

public abstract class BaseModuleRespListener extends DownloadCallback
{
    protected abstract void onResponse(ModuleResp moduleResp);
    
    @Override
    public final void onData(byte[] bytes)
    {
    }
    
    @Override
    public final void handleResponse(CommonResponse commonResponse)
    {
        ModuleResp moduleResp = commonResponse.moduleResp;
        // A missing response has no code of its own, so a fixed code is reported.
        if (moduleResp == null)
        {
            notifyError(1200001);
            return;
        }
        moduleResp.extras = commonResponse.mExtra;
        if (moduleResp.code != 0)
        {
            notifyError(moduleResp.code);
            return;
        }
        for (Map.Entry<String, ModuleResp.ModuleItem> entry : moduleResp.modules.entrySet())
        {
            // hasHandler is inherited; the first module code it accepts ends processing, so
            // onResponse is skipped entirely.
            if (hasHandler(entry.getValue().code))
            {
                return;
            }
        }
        onResponse(moduleResp);
    }
    
    public abstract static class LoggingModuleRespListener
            extends BaseModuleRespListener
    {
        @Override
        public void onError(int errorCode)
        {
            CycloneLog.DEFAULT.info("ModuleRespListener", "[onError] errorCode " + errorCode);
        }
    }
}
