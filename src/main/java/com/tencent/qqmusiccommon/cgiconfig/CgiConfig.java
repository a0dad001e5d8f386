/*
 * Stores the chosen host type in a multi-process preferences store and rewrites a CGI URL's host
 * from the domain switch table in Cyclone's config. buildUrl takes the URL's domain and looks it
 * up in that table. If an entry exists, selectUrl picks a replacement host for the given host
 * type. When the host changes, the URL is rebuilt as scheme plus new prefix plus the original
 * path; otherwise it is returned untouched.
 */
package com.tencent.qqmusiccommon.cgiconfig;

import android.content.Context;
import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.lordaren.cyclone.domain.DomainSwitchItem;
import com.tencent.qqmusic.module.common.sp.SimpleSp;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import java.util.Map;

public final class CgiConfig {

    private static final String TAG = "QQMusicCGIConfig";
    private static final String SP_CGI_CONFIG = "SP_CGI_CONFIG";
    private static final String KT_HOST_TYPE = "SP_KEY_HOST_TYPE";
    private static final String KT_USER_DEBUG = "SP_KEY_USER_DEBUG";

    public static void setHostType(int type) {
        CycloneLog.LOG.i(TAG, "[setHostType] " + type);
        sp.setInt(KT_HOST_TYPE, type);
    }

    public static int getHostType() {
        // With nothing stored this returns 0, which selectUrl sends to the extra map under the key
        // "0".
        return sp.getInt(KT_HOST_TYPE, 0);
    }

    /**
     * 暂不支持动态切换 debugMode
     */
    private static boolean debugMode = false;

    /**
     * Type 1 maps to userSocket and type 2 to userH2. Any other number is looked up in the extra
     * map by its decimal string, so 3 reads extra.get("3"). The result may be null.
     */
    public static String selectUrl(int hosting, DomainSwitchItem domain) {
        switch (hosting) {
            case 1:
                return domain.userSocket;
            case 2:
                return domain.userH2;
        }

        return getUrlFromMap(hosting, domain);
    }

    /**
     * Returns null both when the entry has no extra map and when the key is absent.
     */
    private static String getUrlFromMap(int key, DomainSwitchItem domain) {
        Map<String, String> extras = domain.extra;
        if (extras == null) {
            return null;
        }

        return extras.get(String.valueOf(key));
    }

    private static final SimpleSp sp = SimpleSp.get(CgiConfig.SP_CGI_CONFIG, Context.MODE_MULTI_PROCESS);

    static {
        // Must run after the sp field is assigned: static initializers run in textual order, so
        // placing this block above that field would dereference null.
        debugMode = sp.getBoolean(KT_USER_DEBUG, false);
        sp.setBoolean(KT_USER_DEBUG, debugMode);
    }


    public static String buildUrl(CgiUrl cgiUrl, int hostingType) {
        //1. 对传入url域名校验
        boolean passDomainCheck = !TextUtils.isEmpty(cgiUrl.url) && cgiUrl.prefixEnabled;

        //域名校验不通过直接返回.
        if (!passDomainCheck) {
            // An empty URL, or one whose prefix switching was disabled, is returned as given.
            return cgiUrl.url;
        }

        //2. 根据域名配置进行url域名前缀替换
        String url = cgiUrl.url;
        String originPrefix = UrlUtil.getDomain(url);

        // A domain that is missing from the switch table keeps its original host.
        DomainSwitchItem domain = Cyclone.config.domains.get(originPrefix);
        String newPrefix = null;
        if (domain != null) {
            newPrefix = JsonHelper.firstNonNull(selectUrl(hostingType, domain), originPrefix);
        } else {
            newPrefix = originPrefix;
        }


        if (!TextUtils.equals(originPrefix, newPrefix)) {
            CycloneLog.LOG.i(TAG, "[getPrefix] f:" + originPrefix + " t:" + newPrefix);
        } else {
            // No switch: the url stays as it is (the domain has no port, a rebuilt url would lose it).
            return url;
        }

        //确保是去除一层'/'后挑选'/'
        newPrefix = UrlUtil.appendSeparator(newPrefix);
        // Requires a trailing '/', so joining the prefix with the path below yields exactly one
        // separator.
        if (!newPrefix.endsWith("/")) {
            throw new AssertionError("[newPrefix must and end with '/']");
        }

        boolean isHttps = url.startsWith("https");
        String prefixIdent = isHttps ? "https://" : "http://";
        //去除协议
        String newUrl = url.startsWith(prefixIdent) ? url.substring(prefixIdent.length()) : url;
        int start = 0;
        int idx = newUrl.indexOf('/', start);
        if (idx > 0) {
            String path = newUrl.substring(idx + 1);
            return prefixIdent + newPrefix + path;
        } else {
            CycloneLog.LOG.e(TAG, String.format("[can't found path for cgi: %s][return prefix: %s]", url, newPrefix));
            return prefixIdent + newPrefix;
        }
    }
}
