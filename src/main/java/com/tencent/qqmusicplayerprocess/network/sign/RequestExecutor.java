/*
 * Runs network requests over HttpURLConnection. execute chooses a thread from the request
 * priority, and RequestExecuteJob first checks for cancellation and a missing network before
 * calling performRequest. performRequest resolves the Host header, then either a proxy URL or an
 * HttpDNS address, and applies the system proxy, timeouts and headers. It writes the POST body,
 * reads the response, and turns each failure into a NetworkException with a numeric code. The
 * result reaches the listener through deliverResponse or deliverError, and every job shares one
 * bufferPool for reading response bodies.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import android.net.Proxy;
import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.tencent.blackkey.common.log.Logger;
import com.f.cyclone.builder.CycloneStatus;
import com.lordaren.cyclone.builder.monitor.DnsMonitor;
import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusic.module.common.functions.Predicate;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.http.HttpTimeout;
import com.tencent.qqmusic.module.common.http.HttpUtil;
import com.tencent.qqmusic.module.common.http.ProxyOption;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.NetworkUtil;
import com.tencent.qqmusic.module.common.network.schedule.DomainInfo;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.module.common.url.HostUtil;
import com.tencent.qqmusic.module.common.url.UrlUtil;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicplayerprocess.network.PermissionDeniedManager;
import com.tencent.qqmusicplayerprocess.network.RequestContentProvider;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.base.NetworkException;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusicplayerprocess.network.cgi.CgiDnsManager;
import com.tencent.qqmusicplayerprocess.network.logging.BufferPool;
import com.tencent.qqmusicplayerprocess.network.logging.NetLogger;
import com.tencent.qqmusicplayerprocess.network.logging.HtmlErrorDetector;
import com.tencent.qqmusicplayerprocess.network.logging.PooledByteArrayOutputStream;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 走HttpUrlConnection的RequestExecutor
 */
public final class RequestExecutor extends com.tencent.qqmusicplayerprocess.network.base.RequestExecutor {
   /**
    * Shared by all jobs of this executor; readResponseBody borrows its 1024-byte read buffer from
    * this pool and backs its output stream with it, then returns the buffer in a finally block.
    */
   final BufferPool bufferPool = new BufferPool(4096);

   /**
    * markParseStart is set before dispatch. Priority 1 goes to the LOW pool and 3 to the HIGH
    * pool, while any value other than 1, 3 or 4 goes to the NORMAL pool.
    */
   @Override
   public final void execute(Request request) {
      request.markParseStart();
      switch(request.requestInfo.priority) {
         case 1:
            Cyclone.thread.getReq().submit(new RequestExecuteJob(request), PriorityThreadPool.Priority.LOW);
            return;
         case 3:
            Cyclone.thread.getReq().submit(new RequestExecuteJob(request), PriorityThreadPool.Priority.HIGH);
            return;
         case 4:
            // UI priority runs on the calling thread
            (new RequestExecutor.RequestExecuteJob(request)).execute();
            return;
         default:
            Cyclone.thread.getReq().submit(new RequestExecuteJob(request), PriorityThreadPool.Priority.NORMAL);
      }
   }

   /**
    * Carries one request through the checks, the HTTP exchange and delivery. It runs either on the
    * request thread pool through run, or directly through execute.
    */
   final class RequestExecuteJob implements PriorityThreadPool.Job {
      /**
       * DNS monitors are told before the start time is marked. Every path returns null, and each
       * outcome ends in finish, deliverResponse or deliverError.
       */
      public final Void execute() {
          this.request.logInfo("RequestExecutor", "[sp]start request%s", Cyclone.env.isDebug ? " thread=" + Thread.currentThread().getName() + "," + this.request.url:"");
          Cyclone.lifecycle.listeners.traverseNotify(new Action1() {
             @Override
             public final void call(Object monitor) {
                ((DnsMonitor) monitor).onRequestStart(RequestExecuteJob.this.request);
             }
          });
          RequestExecuteJob.this.request.markStartTime();
          if(RequestExecuteJob.this.request.mCanceled) {
             RequestExecuteJob.this.request.finish("request-http-execute-canceled");
             return null;
          } else if(NetworkStatusManager.observer().getNetWorkType() == NetworkUtil.TYPE_NONE) {
             // On a first attempt a broken network goes to the dispatcher's broken-network
             // handler. On a retried request it is delivered as error 1100008, the same code
             // performRequest uses for ENETUNREACH.
             if(!RequestExecuteJob.this.request.hasRetried()) {
                RequestDispatcher.handleNetworkBroken(RequestExecuteJob.this.request.requestId, RequestExecuteJob.this.request.resultListener, "RequestExecuteJob.run", RequestExecuteJob.this.request.requestInfo.extras);
                RequestExecuteJob.this.request.finish("request-http-execute-network-broken");
             } else {
                RequestExecuteJob.this.request.logError("HttpRequestExecutor", "[RequestExecuteJob.run] %s", new Object[]{"Network is broken(RequestExecuteJob.run), http request discarded."});
                RequestExecutor.this.deliverError(RequestExecuteJob.this.request, new NetworkException(1100008, "Network is broken(RequestExecuteJob.run), http request discarded."));
             }

             return null;
          } else {
             // Every NetworkException thrown by performRequest is routed to deliverError, so no
             // failure escapes the job.
             try {
                NetworkResponse response = this.performRequest();
                RequestExecutor.this.deliverResponse(this.request, response);
             } catch (NetworkException exception) {
                RequestExecutor.this.deliverError(this.request, exception);
             }

             return null;
          }
       }

       private final Request request;

       /**
        * Thread-pool entry point; the JobContext is not used.
        */
       @Override
       public final Object run(PriorityThreadPool.JobContext jobContext) {
           return execute();
       }

       RequestExecuteJob(Request request) {
          this.request = request;
       }

       /**
        * Builds and sends the connection and maps every failure to a NetworkException that carries
        * the partly filled response. The status code and headers are set before the body is read,
        * so failures after the connection still report them.
        */
       private NetworkResponse performRequest() throws NetworkException {
         NetworkResponse response = new NetworkResponse();
         int statusCode;
         try {
            java.net.Proxy proxy = Cyclone.controller.proxyStrategy.getProxy(this.request);
            String host = UrlUtil.getDomain(this.request.requestInfo.finalUrl);
            // When finalUrl already points at an IP literal, the Host header takes the domain of
            // the original URL so the server still sees the real host name.
            if(HostUtil.isIP(host)) {
               host = UrlUtil.getDomain(this.request.requestInfo.args.originalUrl);
            }

            this.request.requestInfo.putParam("Host", host);

            this.request.logInfo("HttpRequestExecutor", "[performRequest] target host=" + host);
            String url = this.getUrl(this.request, proxy);
            String area = null;
            // A strategy proxy takes precedence, and HttpDNS is tried only without a proxy and for
            // non-WNS requests.
            if(proxy != null) {
               url = Cyclone.controller.proxyStrategy.buildProxyUrl(url, proxy);
            } else if(Cyclone.controller.ipStrategy.needHttpDns(this.request) && !this.request.useWns) {
               // replace the domain by a scheduled ip when one with an acceptable score is known
               Predicate predicate = CycloneStatus.useIPv6() ? null : CgiDnsManager.isV4Domain;
               DomainInfo ipInfo = CgiDnsManager.findBest(CgiDnsManager.scheduler, UrlUtil.getDomain(url), predicate);
               // A scheduled IP is used when its score is at least -10; a score of -10 is accepted
               // and -11 is rejected.
               if(ipInfo != null && !(ipInfo.score < -10)) {
                  url = CgiDnsManager.replaceDomain(url, ipInfo.domain);
                  String ipArea = ipInfo.area;
                  // only the "sh" and "sz" areas are recorded
                  if("sh".equals(ipArea) || "sz".equals(ipArea)) {
                     area = ipArea;
                  }
               }
            }

            // The cookie domain and the area are taken from the final URL, which may now hold an
            // IP; the area stays null unless the chosen IP was tagged sh or sz.
            this.request.cookie = UrlUtil.getDomain(url);
            this.request.ipArea = area;
            this.request.logInfo("HttpRequestExecutor", "[performRequest] final url=" + url);
            this.request.url = url;

            // The system proxy is looked up after the URL is finalized, so it is neither forced to
            // http by getUrl nor rewritten by buildProxyUrl. It applies only when both the host
            // and the port are usable.
            if(proxy == null && Cyclone.config.useSystemProxy) {
               String proxyHost = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB?Proxy.getDefaultHost():System.getProperty("http.proxyHost");
               int proxyPort = RequestExecutor.getProxyPort();
               if(!TextUtils.isEmpty(proxyHost) && proxyPort > 0) {
                  this.request.logInfo("HttpRequestExecutor", "[performRequest] append system proxy " + proxyHost + ":" + proxyPort);
                  proxy = HttpUtil.buildProxy(proxyHost, proxyPort);
               }
            }

             HttpConnectionBuilder builder = new HttpConnectionBuilder();
             builder.url = url;
             if(proxy != null) {
                builder.proxyOption = new ProxyOption();
                builder.proxyOption.proxy = proxy;
             }
             com.tencent.qqmusicplayerprocess.network.CgiRequest requestInfo = this.request.requestInfo;
             HttpTimeout timeout = NetworkTimeoutStrategy.getTimeout(this.request);
             builder.timeout.connection = timeout.connection;
             builder.timeout.read = timeout.read;
             builder.header.addAll(this.request.getHeaders());
             int method = requestInfo.method;
             String methodName;
             // Method code 0 maps to GET and 1 to POST. Code 2 or any other value throws
             // IllegalStateException, which the Throwable catch below turns into error 1000006.
             switch(method) {
             case 0:
                methodName = "GET";
                break;
             case 1:
                methodName = "POST";
                break;
             case 2:
             default:
                throw new IllegalStateException("Not support method type: " + method);
             }

             HttpURLConnection connection = builder.build(methodName);
             // Only POST writes a body; GET sends the headers alone.
             if(requestInfo.method == 1) {
                this.writeBody(connection);
             }

             statusCode = connection.getResponseCode();
             response.headers = RequestExecutor.toSingleValueHeaders(connection.getHeaderFields());
             response.statusCode = statusCode;
             // A status the dispatcher does not treat as active disconnects and throws. The
             // NetworkException catch below re-attaches the response, which already holds the
             // status and the headers.
             if(!RequestDispatcher.isRequestActive(statusCode)) {
                connection.disconnect();
                throw new NetworkException(statusCode, "Request failed, statusCode=" + statusCode, response);
             }

             response.data = this.readResponseBody(connection);
             // The proxy strategy hears about the result only on this success path.
             Cyclone.controller.proxyStrategy.reportResult(proxy, statusCode, url);
         } catch (NetworkException networkException) {
            networkException.networkResponse = response;
            throw networkException;
         } catch (SocketTimeoutException timeoutException) {
            // A timeout gets a different code when the request is served from cache.
            statusCode = this.request.isFromCache?1200010:1000003;
            throw new NetworkException(statusCode, timeoutException, response);
         } catch (ConnectException connectException) {
            statusCode = 1100014;
            if(RequestDispatcher.isPermissionDenied(connectException)) {
               statusCode = 1100010;
            }

            if(RequestDispatcher.exceptionContains(connectException, "ENETUNREACH")) {
               statusCode = 1100008;
            }

            if(statusCode == 1100010) {
               PermissionDeniedManager.InstanceHolder.getInstance().catchPermissionDenied();
            }

            throw new NetworkException(statusCode, connectException, response);
         } catch (SocketException socketException) {
            // Any other socket error is 1100001 unless it is a permission denial, which is
            // reported as 1100010 and recorded by the permission manager.
            statusCode = 1100001;
            if(RequestDispatcher.isPermissionDenied(socketException)) {
               statusCode = 1100010;
            }

            if(statusCode == 1100010) {
               PermissionDeniedManager.InstanceHolder.getInstance().catchPermissionDenied();
            }

            throw new NetworkException(statusCode, socketException, response);
         } catch (EOFException eofException) {
            throw new NetworkException(1100011, eofException, response);
         } catch (ProtocolException protocolException) {
            throw new NetworkException(1100012, protocolException, response);
         } catch (UnknownHostException unknownHostException) {
            throw new NetworkException(1100013, unknownHostException, response);
         } catch (SSLException sslException) {
            throw new NetworkException(1100015, sslException, response);
         } catch (IOException ioException) {
            throw new NetworkException(1100001, ioException, response);
         } catch (Throwable throwable) {
            throw new NetworkException(1000006, throwable, response);
         }

         return response;
      }

      /**
       * Does nothing when the body is empty and there is no content provider. The Content-Type
       * header is added only when the request headers did not already set one.
       */
      private void writeBody(HttpURLConnection httpUrlConnection) throws Exception {
         byte[] body = this.request.getBody();
         RequestContentProvider contentProvider = this.request.requestInfo.contentProvider;
         if(body.length != 0 || contentProvider != null) {
            httpUrlConnection.setDoOutput(true);
            if(TextUtils.isEmpty(httpUrlConnection.getRequestProperty("Content-Type"))) {
               httpUrlConnection.addRequestProperty("Content-Type", this.request.getBodyContentType());
            }

            DataOutputStream localDataOutputStream = null;

            try {
               localDataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
               // With a content provider the byte body is not written, and a positive length
               // returned by the provider replaces bodyLength.
               if(contentProvider == null) {
                  localDataOutputStream.write(body);
               } else {
                  int length = contentProvider.write();
                  if(length > 0) {
                     this.request.bodyLength = length;
                  }
               }
            } finally {
               FileUtil.closeDataObject(localDataOutputStream);
            }
         }

      }

      /**
       * Reads the whole body into a pooled stream sized from the Content-Length. A null stream
       * throws before any buffer is borrowed, so the buffer returned in the finally block can be
       * null.
       */
      private byte[] readResponseBody(HttpURLConnection httpUrlConnection) throws Exception {
         InputStream inputStream;
         try {
             inputStream = httpUrlConnection.getInputStream();
         } catch (IOException inputException) {
             // a failed response still has its body on the error stream
             inputStream = httpUrlConnection.getErrorStream();
         }
         PooledByteArrayOutputStream outputStream = new PooledByteArrayOutputStream(bufferPool, httpUrlConnection.getContentLength());
         byte[] buffer = null;

         byte[] content;
         try {
             if(inputStream == null) {
                 throw new IOException("server error when get content stream");
             }
             int readLength;
             // Copies each chunk until read returns -1, which marks the end of the stream.
             for(buffer = bufferPool.getBuf(1024); ((readLength = inputStream.read(buffer)) != -1); outputStream.write(buffer, 0, readLength)) {
                 ;
             }
             content = outputStream.toByteArray();
             return content;
         } catch (Exception readException) {
             try {
                 String contentText = JsonHelper.bytesToString(outputStream.toByteArray());
                 String extraTag = this.request.getLogTag();
                 String tagPrefix = !TextUtils.isEmpty(extraTag) ? "[" + extraTag + "]" : "";
                 Logger.INSTANCE.e("net", NetLogger.formatMessage("[rid=%d]%s[%s]", Integer.valueOf(this.request.requestId), tagPrefix, "HttpRequestExecutor") + NetLogger.formatMessage("[getContent] content=%s", contentText), readException);
                 if(HtmlErrorDetector.containsHtmlTag(contentText)) {
                     String detailMessage = "Illegal HTML content with exception:" + readException.toString();
                     this.request.logError("HttpRequestExecutor", "[getContent] %s", new Object[]{detailMessage});
                     throw new NetworkException(1000012, detailMessage);
                 }
             } catch (Exception detectException) {
                 // Only the HTML NetworkException passes through; an error raised while detecting
                 // HTML is logged and the original read exception is thrown instead.
                 if(detectException instanceof NetworkException) {
                     throw detectException;
                 }
                 this.request.logError("HttpRequestExecutor", "[getContent] Exception when detect html: %s", detectException.toString());
             }
             throw readException;
         } finally {
             bufferPool.returnBuf(buffer);
             if(inputStream != null) {
                 try {
                     inputStream.close();
                 } catch (Exception closeException) {
                     this.request.logError("HttpRequestExecutor", "[getContent] Close connection inputStream: %s", closeException.toString());
                 }
             }
             try {
                 outputStream.close();
             } catch (Exception closeException) {
                 this.request.logError("HttpRequestExecutor", "[getContent] Close outputStream: %s", closeException.toString());
             }
         }
      }

      /**
       * Drops https to plain http when a strategy proxy is in use or the request is marked
       * compressed; http URLs pass through unchanged.
       */
      private String getUrl(Request request, java.net.Proxy proxy) {
         String url = request.url;

         if(url.startsWith("https")) {
            if(proxy != null) {
               request.logInfo("HttpRequestExecutor", "[getUrl] force http by proxy");
               url = this.replaceToHttp(url);
            } else if(request.requestInfo.compressed) {
               request.logInfo("HttpRequestExecutor", "[getUrl] force http by request");
               url = this.replaceToHttp(url);
            }
         }

         return url;
      }

       private String replaceToHttp(String url) {
         try {
            return url.replaceFirst("^https", "http");
         } catch (Exception exception) {
            this.request.logError("HttpRequestExecutor", "[replaceToHttp] %s", new Object[]{exception.toString()});
            return url;
         }
      }
   }

   /**
    * 获取代理端口
    */
   public static int getProxyPort() {
      int port = -1;
      if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
         port = Proxy.getDefaultPort();
      } else {
         String portStr = System.getProperty("http.proxyPort");
         if(!TextUtils.isEmpty(portStr)) {
            try {
               int portInt = Integer.parseInt(portStr);
               port = portInt;
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }
      }

      if(port < 0 || port > '\uffff') {
         port = -1;
      }

      return port;

   }
}
