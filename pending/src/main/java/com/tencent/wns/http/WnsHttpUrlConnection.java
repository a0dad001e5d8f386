/*
 * Implements HttpURLConnection by carrying a hand-built HTTP/1.1 request over the WNS HTTP service
 * instead of a socket. Headers and body collect in an in-memory map and byte buffer, and
 * buildRequestBytes turns them into raw request bytes. getInputStream sends them once with
 * sendWithCallback and blocks on mLock until the callback parses the reply into header maps and a
 * body stream. The response getters call getInputStream or ensureResponse first, so whichever runs
 * first starts the transfer and later calls reuse the stored result.
 */
package com.tencent.wns.http;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.wns.client.ClientLogger;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.http.HttpService;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.ipc.Callbacks;
import com.tencent.wns.log.WnsLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <font color="#cccc99">
 * WnsHttpUrlConnection(wns 框架提供的自定义 http 请求接口实现)<br>
 * </font>
 */
public class WnsHttpUrlConnection extends HttpURLConnection {
    /**
     * Keyed by name exactly as given, so lookups are case-sensitive; each list keeps values in
     * insertion order.
     */
    private HashMap<String, List<String>> requestHeaders = null;
    /**
     * Null until a response is parsed, then rebuilt by each parseHeaders call.
     */
    private HashMap<String, List<String>> responseHeaders = null;
    /**
     * Volatile because the WNS callback may write it on another thread while the waiting caller
     * reads it after wait returns.
     */
    private volatile InputStream mInputStream = null;
    private ByteArrayOutputStream requestBody = null; // 请求 body 内容
    /**
     * Set when the first getInputStream begins; later calls return the current stream without
     * sending again.
     */
    private volatile boolean requestStarted = false;
    private final Object mLock = new Object();
    private BundleArgs.TransferResult response = null;

    private int contentLength = -1;

    /**
     * Response headers in arrival order, backing the index-based getters.
     */
    private List<Pair<String, String>> headerPairs = null;

    @SuppressWarnings("unused")
    private int sslFlag = 0;

    /**
     * Account passed to the WNS service with each send; package-private so WnsHttpRequest can set
     * it.
     */
    String account;

    WnsHttpUrlConnection(URL url) {
        super(url);
        // android 日志打印
        Log.d("WnsHttpUrlConnection", "httpurlconnetction instrument success");
        requestHeaders = new HashMap<String, List<String>>();
        requestBody = new ByteArrayOutputStream(1024);
    }

    /**
     * No socket is opened; the transfer starts lazily in getInputStream.
     */
    @Override
    public void connect() throws IOException {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        // Null names or values are dropped without error.
        if (field == null || newValue == null)
            return;

        List<String> list;
        // Repeated names append to the existing list so every value is kept; putting that same
        // list back leaves the map unchanged.
        if (requestHeaders.containsKey(field)) {
            list = requestHeaders.get(field);
            list.add(newValue);
        } else {
            list = new ArrayList<String>();
            list.add(newValue);
        }

        requestHeaders.put(field, list);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        if (field == null || newValue == null)
            return;

        // Replaces every earlier value for this exact name with a single one.
        List<String> list = new ArrayList<String>();
        list.add(newValue);
        requestHeaders.put(field, list);
    }

    @Override
    public String getRequestProperty(String field) {
        if (field == null)
            return null;

        // When a name has several values, only the first is returned.
        if (requestHeaders.containsKey(field))
            return requestHeaders.get(field).get(0);

        return null;
    }

    /**
     * The width, 2, of the CR LF that ends each raw header line.
     */
    public static final int CRLF_LENGTH = "\r\n".length();

    /**
     * Parses the response headers and returns the offset of the body,
     * or 0 when no empty line ends the headers.
     */
    public final int parseHeaders(byte[] data) {
        // Lines end at CR LF and each is sliced with its CR LF included, so the blank separator
        // line is exactly "\r\n" and the body starts right after it. Example: for "A: b\r\n\r\nxy"
        // the first slice (indices 0 to 5) yields header A = b, the blank line ends at index 7,
        // and 8 is returned, leaving the 2-byte body "xy".
        int result = 0;
        if (data == null)
            return result;

        // Both collections are replaced on every call, so headers from an earlier parse are
        // discarded.
        responseHeaders = new HashMap<String, List<String>>();
        headerPairs = new ArrayList<Pair<String, String>>();

        int lineStart = -1; // 每行的开始索引
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            // 判断换行符
            if (b != '\n' || i - 1 < 0 || data[i - 1] != '\r')
                continue;

            String line = null;
            // lineStart holds the index of the previous LF, -1 before the first line, so the slice
            // runs from the byte after it through the current LF.
            if (i > lineStart + 1) {
                line = new String(data, lineStart + 1, i - lineStart);
                // 解析属性
                if (!TextUtils.isEmpty(line)) {
                    String name = null;
                    String value = null;

                    // Lines without a colon, such as a typical status line, add no header.
                    int index = line.indexOf(":");
                    if (index >= 0) {
                        name = line.substring(0, index).trim();
                        String rawValue = line.substring(index + 1);
                        int vlen = rawValue.length();
                        // Strips the trailing CR LF before trimming; when nothing follows the
                        // colon but the line ending, value stays null and the header is dropped.
                        if (vlen > CRLF_LENGTH)
                            value = rawValue.substring(0, vlen - CRLF_LENGTH).trim();

                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                            // 多值不存在
                            if (!responseHeaders.containsKey(name)) {
                                List<String> list = new ArrayList<String>();
                                list.add(value);
                                responseHeaders.put(name, list);
                            } else {// 多值

                                List<String> list = responseHeaders.get(name);
                                list.add(value);
                                responseHeaders.put(name, list);
                            }

                            // 顺序值添加
                            headerPairs.add(new Pair<String, String>(name, value));
                        }
                    }
                }
            }

            // Only the blank line ends the headers, and the index after it is the body offset;
            // data without one falls through to 0, which callers treat as no body.
            if ("\r\n".equals(line))
                return i + 1;

            lineStart = i;
        }

        return result;
    }

    protected final String getCmd() {
        URL url = getURL();
        String ret = url.getHost() + url.getPath();
        WnsLogger.i("WnsHttpUrlConnection", "get cmd from url, cmd = " + ret);
        return ret;
    }

    /**
     * Synthesizes a complete 503 reply carrying the WNS error in a wns-http-result header, so a
     * failed transfer is parsed like any other reply and the code is readable through the header
     * getters.
     */
    protected static String buildErrorResponse(int wnsCode) {
        String responseMsg = " Service Unavailable ";
        StringBuilder builder = new StringBuilder(512).append("HTTP/1.1 ").append(503).append(responseMsg + "\r\n").append("wns-http-result: " + wnsCode + "\r\n").append("Connection: Close\r\n")
                .append("Content-Length: 0\r\n").append("\r\n");
        return builder.toString();
    }

    /**
     * Null data gives an empty stream and length 0; otherwise the body is everything after the
     * header block, and data without a header terminator also gives an empty body.
     */
    protected final void setResponseBody(byte[] data) {
        if (data == null) {
            contentLength = 0;
            mInputStream = new BufferInputStream(new byte[0]);
            return;
        }

        int hlen = parseHeaders(data);
        int dlen = data.length - hlen;
        if (hlen == 0) { // no header end found, so no content
            dlen = 0;
        }

        contentLength = dlen;
        if (dlen > 0) {
            byte[] body = new byte[dlen];
            System.arraycopy(data, hlen, body, 0, dlen);
            mInputStream = new BufferInputStream(body);
        } else {
            mInputStream = new BufferInputStream(new byte[0]);
        }
    }

    @Override
    public synchronized InputStream getInputStream() throws IOException {
        // The caller holds mLock until wait releases it, so a callback running on another thread
        // cannot reach notify before the wait starts.
        synchronized (mLock) {
            if (requestStarted)
                return mInputStream;

            requestStarted = true;

            HttpService service = WnsClient.httpService;
            final String cmd = getCmd();

            if (url.getProtocol() != null && url.getProtocol().equalsIgnoreCase("https"))
                sslFlag = 1;

            // The wait budget is connect plus read timeout, defaulting to 60000 ms when the sum is
            // zero or negative.
            int timeout = getConnectTimeout() + getReadTimeout();
            if (timeout <= 0)
                timeout = 60 * 1000;

            byte[] buf = buildRequestBytes();
            if (buf == null) {
                ClientLogger.e("WnsHttpUrlConnection", "createRequest buffer is null");
                return null;
            }

            service.sendWithCallback(cmd, timeout, account, buf, new Callbacks.TransferCallback() {
                @Override
                public final void onResult(BundleArgs.TransferArgs args, BundleArgs.TransferResult response) {
                    try {
                        // On a nonzero WNS code the stored result is marked 503 and a synthesized
                        // error reply is parsed in place of the business buffer, so the header
                        // getters still see a well-formed response.
                        WnsHttpUrlConnection.this.response = response;
                        int wnsCode = response.getWnsCode();
                        ClientLogger.i("WnsHttpUrlConnection", "***   WNS_HTTP Response " + " cmd=" + cmd + " wnsCode:" + wnsCode + " bizCode:" + response.getBizCode() + " msg:" + response.getBizMsg() + "   ***");
                        byte[] data = null;
                        if (wnsCode == 0) {
                            data = response.getBizBuffer();
                        } else {
                            WnsHttpUrlConnection.this.response.setWnsCode(503);
                            data = WnsHttpUrlConnection.buildErrorResponse(wnsCode).getBytes();
                        }

                        setResponseBody(data);
                    } finally {
                        ClientLogger.v("WnsHttpUrlConnection", "releasing lock begin...");
                        synchronized (mLock) {
                            mLock.notify();
                        }
                        ClientLogger.v("WnsHttpUrlConnection", "releasing lock end...");
                    }
                }
            });

            try {
                ClientLogger.v("WnsHttpUrlConnection", "waiting for lock begin...");
                // Allows 30 s beyond the transfer timeout; if it elapses before the callback runs,
                // mInputStream is returned as it stands, which is null on first use.
                mLock.wait(timeout + 30 * 1000);
                ClientLogger.v("WnsHttpUrlConnection", "waiting for lock end...");

                return mInputStream;
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("interrupted while waiting for response");
            }
        }
    }

    public final byte[] buildRequestBytes() {
        ByteArrayOutputStream os = requestBody;
        byte[] body;
        int blen = 0;
        if ("POST".equals(getRequestMethod())) { // only supports post content
            body = os.toByteArray();
            blen = (body != null ? body.length : 0);
        } else {
            body = null;
        }
        if (blen > 0) {
            // Records the body size in HttpURLConnection's fixedContentLength, which then
            // overrides any Content-Length the caller set; with an empty body the field keeps its
            // earlier value, -1 by default, and no Content-Length is written.
            fixedContentLength = blen;
        }

        StringBuilder builder = new StringBuilder(512 + blen);

        // method
        builder.append(getRequestMethod()).append(' ');
        // file
        String file = url.getFile();
        // A URL without path or query gets "/" as its request target; otherwise path and query are
        // sent as given.
        if (file == null || file.length() == 0) {
            builder.append('/');
        } else {
            builder.append(file);
        }

        // protocol
        builder.append(' ').append("HTTP/1.1").append("\r\n");

        // headers
        boolean contentLengthFound = false;
        for (Map.Entry<String, List<String>> requestProperty : requestHeaders.entrySet()) {
            String key = requestProperty.getKey();
            if (!TextUtils.isEmpty(key)) {
                // wns-http-reqcmd忽略
                key = key.toLowerCase();
                if ("wns-http-reqcmd".toLowerCase().equals(key))
                    continue;

                List<String> list = requestProperty.getValue();
                if (list == null)
                    continue;

                for (String value : list) {
                    // The original spelling of the name is written; only the comparisons use the
                    // lowercased copy.
                    builder.append(requestProperty.getKey());
                    // When fixedContentLength is set, a caller-supplied Content-Length is replaced
                    // by it, so the header matches the body actually sent.
                    if (key.equals("Content-Length".toLowerCase())) {
                        contentLengthFound = true;
                        if (fixedContentLength >= 0) {
                            value = String.valueOf(fixedContentLength);
                        }
                    }

                    if (value != null) {
                        builder.append(": ").append(value);
                    }

                    builder.append("\r\n");
                }
            }
        }

        // 补充 Content-Length
        if (fixedContentLength >= 0 && !contentLengthFound) {
            builder.append("Content-Length: ").append(String.valueOf(fixedContentLength)).append("\r\n");
        }

        // 未指定 User-Agent,  通过 system 属性获取
        if (getRequestProperty("User-Agent") == null) {
            String userAgent = System.getProperty("http.agent");

            if (!TextUtils.isEmpty(userAgent)) {
                builder.append("User-Agent: ").append(userAgent).append("\r\n");
            }
        }

        // Host comes from the URL unless a header named exactly "Host" was set; the port is
        // appended only when explicit and not 80.
        if (getRequestProperty("Host") == null) {
            builder.append("Host: ").append(url.getHost());
            int port = url.getPort();
            if (port > 0 && port != 80) {
                builder.append(':').append(Integer.toString(port));
            }
            builder.append("\r\n");
        }

        // This blank line ends the header block, which parsing on the far side relies on to find
        // the body.
        builder.append("\r\n");

        try {
            String str = builder.toString();
            ClientLogger.d("WnsHttpUrlConnection", "header string is : \n" + str + ";\n" + "body is:\n" + (blen > 0 ? new String(body, 0, Math.min(100, blen)) : ""));
            // Headers are encoded as ISO-8859-1, one byte per character, so characters outside
            // that range are replaced; the body bytes follow the header bytes unchanged.
            byte[] header = str.getBytes("ISO8859_1");
            if (header == null)
                return body;

            if (body == null)
                return header;

            byte[] buffer = new byte[header.length + body.length];
            System.arraycopy(header, 0, buffer, 0, header.length);
            System.arraycopy(body, 0, buffer, header.length, body.length);
            return buffer;
        } catch (UnsupportedEncodingException e) {
            ClientLogger.e("WnsHttpUrlConnection", "create request exception:" + e.getMessage());
        }
        // Reached only when the ISO-8859-1 charset is unavailable.
        return null;
    }

    @Override
    /**
     * <font color="#cccc99">
     * wns OutputStream 流获取方式(extends HttpURLConnection)
     * </font>
     */
    public OutputStream getOutputStream() throws IOException {
        // Returns the shared in-memory buffer; bytes written here are sent only when the method
        // resolves to POST.
        return requestBody;
    }

    @Override
    public String getRequestMethod() {
        // A GET with output enabled is promoted to POST and the change is stored in method; other
        // methods pass through.
        if ("GET".equals(method) && getDoOutput()) {
            method = "POST";
        }
        return method;
    }

    @Override
    public int getResponseCode() throws IOException {
        // Starts or waits for the transfer first; 503 is returned when no result was stored,
        // otherwise the business code from the result.
        getInputStream();
        return (response != null ? response.getBizCode() : 503);
    }

    @Override
    public String getResponseMessage() throws IOException {
        getInputStream();
        return response != null ? response.getBizMsg() : null;
    }

    @Override
    public int getContentLength() {
        // Number of body bytes after the header block; -1 before any response is parsed, 0 when
        // there is no body.
        ensureResponse();
        return contentLength;
    }

    @Override
    public String getHeaderField(String field) {
        ensureResponse();
        if (responseHeaders != null && responseHeaders.containsKey(field)) {
            return responseHeaders.get(field).get(0);
        }

        return null;
    }

    @Override
    public String getHeaderField(int pos) {
        ensureResponse();
        // Positions follow arrival order in headerPairs; out-of-range positions give null.
        if (headerPairs != null && pos >= 0 && pos < headerPairs.size()) {
            return headerPairs.get(pos).second;
        }

        return null;
    }

    @Override
    public String getHeaderFieldKey(int pos) {
        ensureResponse();
        if (headerPairs != null && pos >= 0 && pos < headerPairs.size()) {
            return headerPairs.get(pos).first;
        }

        return null;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        ensureResponse();
        return responseHeaders;
    }

    private void ensureResponse() {
        // Starts the transfer only if none has begun; an IOException is logged and the header
        // fields stay as they were.
        if (!requestStarted) {
            try {
                getInputStream();
            } catch (IOException e) {
                ClientLogger.e("WnsHttpUrlConnection", "getInputStream exception:" + e.getMessage());
            }
        }
    }

    /**
     * Reads from a fixed byte array; only the single-byte read is overridden, so bulk reads go
     * through InputStream's default loop over read().
     */
    public static final class BufferInputStream extends InputStream {
        private byte[] buf = null;
        private int idx = 0;

        public BufferInputStream(byte[] buf) {
            this.buf = buf;
        }

        @Override
        public final int read() throws IOException {
            byte[] buf = this.buf;
            if (buf == null)
                return 0;

            // Bytes come back as 0 to 255 and -1 marks the end, as InputStream requires.
            if (idx < buf.length) {
                return buf[idx++] & 0xFF;
            }

            return -1;
        }
    }

}
