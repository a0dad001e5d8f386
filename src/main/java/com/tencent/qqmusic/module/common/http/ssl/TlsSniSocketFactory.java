/*
 * Wraps the platform's default TLS socket factory so that every socket it returns carries one
 * fixed host name as its SNI server name, whatever address was dialled. Each createSocket variant
 * delegates to that default factory and passes the result through withSni, while the cipher-suite
 * queries go straight through.
 */
package com.tencent.qqmusic.module.common.http.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * For HTTPS to an IP address: sends the original host name as SNI so the server picks its certificate.
 */
public final class TlsSniSocketFactory extends SSLSocketFactory {
    private final String host;
    /**
     * Taken once at construction, so later changes to the default factory do not reach this
     * instance.
     */
    private final SSLSocketFactory base = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(String host) {
        this.host = host;
    }

    /**
     * The server names only take effect before the handshake starts, which is why they are set
     * right after creation; sockets that are not SSLSocket pass through unchanged.
     */
    private Socket withSni(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            SSLParameters params = ssl.getSSLParameters();
            params.setServerNames(Collections.singletonList(new SNIHostName(host)));
            ssl.setSSLParameters(params);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String h, int port, boolean autoClose) throws IOException {
        // The layered variant hands the stored host to the base factory, not h, so the TLS
        // session's peer host is the original name rather than the dialled address.
        return withSni(base.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String h, int port) throws IOException {
        return withSni(base.createSocket(h, port));
    }

    @Override
    public Socket createSocket(String h, int port, InetAddress localHost, int localPort) throws IOException {
        return withSni(base.createSocket(h, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return withSni(base.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return withSni(base.createSocket(address, port, localAddress, localPort));
    }
}
