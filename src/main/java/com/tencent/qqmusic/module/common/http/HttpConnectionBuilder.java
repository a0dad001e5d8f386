/*
 * Configures HttpURLConnection objects from mutable public fields: url, header, timeout,
 * proxyOption and method. build() parses url, opens a fresh connection (through the proxy when one
 * is set), copies the headers and timeouts, applies the https-with-IP-host setup, and sets the
 * method; headers must be copied before that setup because it reads the Host request property.
 * redirectConnect connects and, on a 302 with a location, rewrites url and the Host header on this
 * builder and builds again, so afterwards the builder describes the last URL reached.
 */
package com.tencent.qqmusic.module.common.http;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.http.ssl.TlsSniHostnameVerifier;
import com.tencent.qqmusic.module.common.http.ssl.TlsSniSocketFactory;
import com.tencent.qqmusic.module.common.http.ssl.TrustAllStrategy;
import com.tencent.qqmusic.module.common.url.HostUtil;
import com.tencent.qqmusic.module.common.url.UrlUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpConnectionBuilder {
    private static final String TAG = "HttpConnectionBuilder";

    public String url;

    public final HttpHeader header = new HttpHeader();

    public final HttpTimeout timeout = new HttpTimeout();

    /**
     * Null, or an option whose proxy is null, opens the connection without an explicit proxy.
     */
    public ProxyOption proxyOption = null;

    public String method = "GET";
    
    /**
     * @see HttpURLConnection#setRequestMethod(String)
     */
    public final HttpURLConnection build(String method) throws Exception {
        this.method = method;
        return build();
    }

    /**
     * 每次调用都会生成新的链接对象
     *
     * @throws Exception failure' reason
     */
    public final HttpURLConnection build() throws Exception {
        URL url = new URL(this.url);
        HttpURLConnection con = open(url);
        initHeader(con);
        initTimeout(con);
        // Reads the Host request property set by initHeader, so the two calls must stay in this
        // order.
        supportCustomDns(con, url);
        con.setDoInput(true);
        con.setUseCaches(false);
        // setRequestMethod throws ProtocolException for a method HttpURLConnection does not
        // accept.
        con.setRequestMethod(method);
        
        return con;
    }

    /**
     * {@link #redirectConnect(HttpURLConnection)}
     */
    public final HttpURLConnection redirectConnect() throws Exception {
        return redirectConnect(build());
    }

    /**
     * it will rebuild HttpURLConnection for https(ip)
     * @param con Connection from {@link #build()}
     * @see #supportCustomDns(HttpURLConnection, URL)
     * @see UrlUtil#getDomain(String)
     */
    public final HttpURLConnection redirectConnect(HttpURLConnection con) throws Exception {
        while (true) {
            // Automatic redirects are switched off so this loop sees the 302 itself; other status
            // codes, 301 and 307 included, end the loop.
            con.setInstanceFollowRedirects(false);
            con.connect();

            if (con.getResponseCode() == 302) {
                String redirectUrl = con.getHeaderField("location");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    CMLog.p.i(TAG, "[redirectConnect] redirect " + con.getURL().toString() + " to " + redirectUrl);
                    url = new URL(con.getURL(), redirectUrl).toString();
                    String domain = UrlUtil.getDomain(url);
                    // Replaces any earlier Host values so the rebuilt connection, and the IP-host
                    // https check, use the new domain.
                    header.set("Host", domain);
                    con.disconnect();
                    // build() reads the updated url and header fields, giving a fresh connection
                    // for the next pass.
                    con = build();
                    continue;
                } else {
                    // With an empty location the 302 connection is returned as it is.
                    CMLog.p.i(TAG, "[buildAndConnect] need redirect but location is empty");
                }
            }

            break;
        }
        
        return con;
    }
    
    private HttpURLConnection open(URL url) throws IOException {
        if (proxyOption != null && proxyOption.proxy != null) {
            return (HttpURLConnection) url.openConnection(proxyOption.proxy);
        } else {
            return (HttpURLConnection) url.openConnection();
        }
    }
    
    @SuppressWarnings("ConstantConditions")
    private void supportCustomDns(HttpURLConnection con, URL url) {
        if (!this.url.startsWith("https")) {
            return;
        }
        // When TrustAllStrategy.process returns true, no further setup is done here.
        if (TrustAllStrategy.process(con)) {
            return;
        }
        // Only a literal IP host needs the Host name; domain hosts keep the default TLS setup.
        if (!HostUtil.isIP(url.getHost())) {
            return;
        }
        String host = con.getRequestProperty("Host");
        if (TextUtils.isEmpty(host)) {
            // Thrown from build(), so a https URL with an IP host needs a Host header set before
            // building.
            throw new RuntimeException(
                "[supportCustomDns] https request, host is ip, "
                + "but empty target host, it will throw SSLPeerUnverifiedException!!");
        }

        if (con instanceof HttpsURLConnection) {
            HttpsURLConnection connection = (HttpsURLConnection) con;
            // Both receive the Host value, so the TLS setup can use that name instead of the IP in
            // the URL.
            connection.setSSLSocketFactory(new TlsSniSocketFactory(host));
            connection.setHostnameVerifier(new TlsSniHostnameVerifier(host));
        }
    }

    private void initHeader(HttpURLConnection con) {
        for (Map.Entry<String, List<String>> kv : header.get().entrySet()) {
            for (String value : kv.getValue()) {
                // addRequestProperty keeps every value, so a name with several values is sent
                // several times.
                con.addRequestProperty(kv.getKey(), value);
            }
        }
    }

    private void initTimeout(HttpURLConnection con) {
        // Both values are in milliseconds, as HttpURLConnection expects.
        con.setConnectTimeout(timeout.connection);
        con.setReadTimeout(timeout.read);
    }
}
