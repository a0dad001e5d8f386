/*
 * Probes each configured third-party test URL in order. It returns false at the first failure and
 * true when all succeed, including when the list is empty.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import com.media.cyclone.Cyclone;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusiccommon.util.NetworkConnectTester;

public final class HostTester {
    static boolean testThirdHosts(Request request) {
        for (String url : Cyclone.config.thirdTestUrls) {
            request.logInfo("CgiNetTestStrategy", "[testThird] start:" + url);
            NetworkConnectTester.ConnectResult r = NetworkConnectTester.testUrl(url);
            request.logInfo("CgiNetTestStrategy", "[testThird] end, code:" + r.code);
            if (!r.isSuccess()) {
                return false;
            }
        }

        return true;
    }
}
