/*
 * Carries everything needed to send one network request to a Cgi endpoint, and can be passed
 * between processes as a Parcelable. The main constructor takes a paired request id and trace id
 * from TraceIdGenerator, puts the trace id into the headers as "traceid" and copies the method and
 * path from the Cgi. Chained setters then adjust query params, headers, body, caching and
 * grouping, and execute, sendAsync or sendWithCallback hand the object to RequestSender.
 * writeToParcel and the Parcel constructor must write and read fields in exactly the same order.
 * background, autoRetry, interceptors and requestsByType are not written, so a copy rebuilt from a
 * Parcel has their field defaults.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusiccommon.appconfig.Cgi;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;

import base.common.config.flags.NetworkFlags;
import base.common.config.trace.TraceIdGenerator;
import base.core.network.model.info.RequestInfo;
import base.core.network.request.response.callback.RequestCallback;
import base.core.network.request.sender.RequestSender;
import base.core.service.network.log.NetworkLog;
import base.core.service.network.module.GroupedRequest;
import base.core.service.network.module.RequestInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import kotlin.Pair;

public class RequestArgs implements Parcelable {
   /**
    * Rebuilds instances through the Parcel constructor, so it relies on that constructor reading
    * the same sequence writeToParcel writes.
    */
   public static final Creator<RequestArgs> CREATOR = new Creator<RequestArgs>() {
      public RequestArgs createFromParcel(Parcel in) {
         return new RequestArgs(in);
      }

      public RequestArgs[] newArray(int size) {
         return new RequestArgs[size];
      }
   };
   public static final String TAG = "RequestArgs";
   public final int requestId;
   public final String traceId;
   /**
    * Holds the Cgi format as passed through resolveResultCode, so it is -1 instead when
    * requestCode is 400 and NetworkFlags.keepFormat is off.
    */
   public final int debugCode;
   public final int requestCode;
   /**
    * addQueryParam keeps the first value stored for a key, while putQueryParam overwrites it.
    */
   public final HashMap<String, String> queryParams = new HashMap();
   public final Map<String, String> headers = new HashMap();
   public final Cgi cgi;
   public ModuleRequestArgs moduleArgs;
   public String cgiMethod;
   public int protocolType;
   public int encryptType;
   public String cgiPath;
   public int priority;
   public String extraInfo;
   public byte[] postData;
   public long cacheExpireTime;
   public Bundle extras;
   public boolean needCache = false;
   public boolean forceNetwork = false;
   public boolean skipCheck = false;
   public boolean encrypted = false;
   public boolean background = false;
   public boolean autoRetry = true;
   public final List<RequestInterceptor> interceptors = new ArrayList();
   /**
    * Stays null until the first addGroupedRequest call; keys are GroupedRequest.getType values and
    * each list keeps insertion order.
    */
   public SparseArray<List<GroupedRequest>> requestsByType = null;

   /**
    * Delegates with a requestCode of 200, so resolveResultCode never rewrites the format for
    * requests built this way.
    */
   public RequestArgs(Cgi cgi) {
      this(200, cgi);
   }

   public RequestArgs setProtocolType(int protocolType) {
      this.protocolType = protocolType;
      return this;
   }

   public RequestArgs setEncryptType(int encryptType) {
      this.encryptType = encryptType;
      return this;
   }

   public RequestArgs setPriority(int priority) {
      this.priority = priority;
      return this;
   }

   public int execute() {
      return RequestSender.send(this);
   }

   public RequestArgs setEncrypted() {
      this.encrypted = true;
      return this;
   }

   /**
    * Field order here is a wire contract with RequestArgs(Parcel): each length or presence int
    * comes before its payload, and changing one method without the other shifts every later read.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.requestId);
      dest.writeString(this.traceId);
      dest.writeInt(this.requestCode);
      dest.writeInt(this.protocolType);
      dest.writeInt(this.encryptType);
      dest.writeInt(this.priority);
      dest.writeString(this.cgiPath);
      dest.writeString(this.cgiMethod);
      dest.writeString(this.extraInfo);
      dest.writeParcelable(this.moduleArgs, flags);
      // Null and empty bodies both write a length of 0, and the reader turns that into an empty
      // array, so a null body does not survive a round trip.
      if (this.postData != null && this.postData.length > 0) {
         dest.writeInt(this.postData.length);
         dest.writeByteArray(this.postData);
      } else {
         dest.writeInt(0);
      }

      // A 1 or 0 presence flag is written first so the reader knows whether to call readBundle.
      if (this.extras != null) {
         dest.writeInt(1);
         dest.writeBundle(this.extras);
      } else {
         dest.writeInt(0);
      }

      // The count is written in both branches, 0 for an empty map, so the reader's loop runs the
      // right number of times.
      if (!this.queryParams.isEmpty()) {
         dest.writeInt(this.queryParams.size());
         Iterator queryIterator = this.queryParams.entrySet().iterator();

         while(queryIterator.hasNext()) {
            Entry<String, String> entry = (Entry)queryIterator.next();
            dest.writeString((String)entry.getKey());
            dest.writeString((String)entry.getValue());
         }
      } else {
         dest.writeInt(0);
      }

      // Written unconditionally, so an empty header map gives a count of 0 and the reader skips
      // its loop.
      dest.writeInt(this.headers.size());
      Iterator headerIterator = this.headers.entrySet().iterator();

      while(headerIterator.hasNext()) {
         Entry<String, String> entry = (Entry)headerIterator.next();
         dest.writeString((String)entry.getKey());
         dest.writeString((String)entry.getValue());
      }

      // Booleans travel as ints 1 or 0 and are read back by comparing with 1.
      dest.writeInt(this.needCache ? 1 : 0);
      dest.writeLong(this.cacheExpireTime);
      dest.writeInt(this.forceNetwork ? 1 : 0);
      dest.writeInt(this.skipCheck ? 1 : 0);
      // The already resolved debugCode is written; the reader runs it through resolveResultCode
      // again with the same requestCode.
      dest.writeInt(this.debugCode);
      dest.writeInt(this.encrypted ? 1 : 0);
   }

   public RequestArgs(int requestCode, Cgi cgi) {
      // One call yields both the numeric requestId and the string traceId, so the two stay paired.
      Pair<Integer, String> idAndTrace = TraceIdGenerator.INSTANCE.next();
      this.requestId = (Integer)idAndTrace.getFirst();
      this.traceId = (String)idAndTrace.getSecond();
      // headers is already created by its field initializer before the constructor body runs, so
      // the header can be added before the remaining fields are assigned.
      this.addHeader("traceid", this.traceId);
      this.requestCode = requestCode;
      this.cgi = cgi;
      this.cgiMethod = cgi.getMethod();
      this.cgiPath = cgi.getPath();
      // Defaults: priority -1, protocolType 1, encryptType 2, empty extraInfo, empty body and
      // cacheExpireTime -1; callers override them through the setters.
      this.priority = -1;
      this.protocolType = 1;
      this.encryptType = 2;
      this.extraInfo = "";
      this.postData = new byte[0];
      this.cacheExpireTime = -1L;
      this.debugCode = resolveResultCode(requestCode, cgi.getFormat(), this.requestId);
   }

   /**
    * Copies only extraInfo and cacheExpireTime from the RequestInfo and leaves every other setting
    * as it is.
    */
   public RequestArgs setRequestInfo(RequestInfo requestInfo) {
      this.extraInfo = requestInfo.getExtraInfo();
      this.cacheExpireTime = requestInfo.getCacheExpireTime();
      return this;
   }

   public RequestArgs setExtraInfo(String extra) {
      this.extraInfo = extra;
      return this;
   }

   public RequestArgs setCacheExpireTime(long cacheExpireTime) {
      this.cacheExpireTime = cacheExpireTime;
      return this;
   }

   /**
    * Example: addQueryParam("a","1") followed by addQueryParam("a","2") leaves a=1; putQueryParam
    * is the way to replace a value.
    */
   public RequestArgs addQueryParam(String key, String value) {
      if (!this.queryParams.containsKey(key)) {
         this.queryParams.put(key, value);
      }

      return this;
   }

   public RequestArgs addHeader(@NonNull String key, @Nullable String value) {
      this.headers.put(key, value);
      return this;
   }

   /**
    * Throws RuntimeException for a ModuleRequestArgs with no requests, leaving the current
    * moduleArgs unchanged.
    */
   public RequestArgs setModuleArgs(ModuleRequestArgs moduleArgs) {
      if (moduleArgs.getRequests().isEmpty()) {
         throw new RuntimeException("[setModuleContent] empty module request, check your logic");
      } else {
         this.moduleArgs = moduleArgs;
         return this;
      }
   }

   public RequestArgs setSkipCheck(boolean skipCheck) {
      this.skipCheck = skipCheck;
      return this;
   }

   public RequestArgs setNeedCache(boolean needCache) {
      this.needCache = needCache;
      return this;
   }

   public RequestArgs setBackground() {
      this.background = true;
      return this;
   }

   /**
    * Only cgiMethod is blanked and the cgi field keeps its own method, but a Parcel copy rebuilds
    * cgi from the blank cgiMethod.
    */
   public RequestArgs clearCgiMethod() {
      this.cgiMethod = "";
      return this;
   }

   public RequestArgs setPostData(byte[] postData) {
      this.postData = postData;
      return this;
   }

   public RequestArgs setExtras(Bundle args) {
      this.extras = args;
      return this;
   }

   public RequestArgs putQueryParam(String key, String value) {
      this.queryParams.put(key, value);
      return this;
   }

   /**
    * Returns true whether or not the key was present.
    */
   public boolean removeQueryParam(String key) {
      this.queryParams.remove(key);
      return true;
   }

   /**
    * Does nothing unless NetworkFlags.codeCgiEnabled is on and a code is given; otherwise the path
    * comes from Cgi.getPathByCode and cgiMethod is cleared, while the cgi field itself is left
    * untouched.
    */
   public RequestArgs setCgiMethodByCode(@Nullable Integer cgiCode) {
      if (!NetworkFlags.codeCgiEnabled || cgiCode == null) {
         return this;
      }

      this.cgiPath = this.cgi.getPathByCode(cgiCode);
      this.clearCgiMethod();
      return this;
   }

   public RequestArgs setForceNetwork() {
      this.forceNetwork = true;
      return this;
   }

   public RequestArgs addInterceptor(@NonNull RequestInterceptor interceptor) {
      this.interceptors.add(interceptor);
      return this;
   }

   public RequestArgs setAutoRetry(boolean autoRetry) {
      this.autoRetry = autoRetry;
      return this;
   }

   /**
    * Buckets requests by type in a lazily created SparseArray, appending in call order; the same
    * request added twice appears twice.
    */
   public RequestArgs addGroupedRequest(@NonNull GroupedRequest request) {
      if (this.requestsByType == null) {
         this.requestsByType = new SparseArray();
      }

      int requestType = request.getType();
      List<GroupedRequest> requestGroup = (List)this.requestsByType.get(requestType);
      if (requestGroup == null) {
         requestGroup = new ArrayList();
         this.requestsByType.put(requestType, requestGroup);
      }

      ((List)requestGroup).add(request);
      return this;
   }

   /**
    * Both send methods pass this object to RequestSender and return whatever int it returns.
    */
   public int sendAsync(@NonNull OnResultListener listener) {
      return RequestSender.sendWithListener(this, listener);
   }

   public int sendWithCallback(@NonNull RequestCallback callback) {
      return RequestSender.sendWithCallback(this, callback);
   }

   /**
    * Example: requestCode 400 with keepFormat false logs the original value and returns -1;
    * requestCode 200, or 400 with keepFormat true, returns resultCode unchanged.
    */
   public static int resolveResultCode(int requestCode, int resultCode, int requestId) {
      if (requestCode == 400 && !NetworkFlags.keepFormat) {
         NetworkLog.info(requestId, "RequestArgs", "[formatSkip] to common by debug, origin:" + resultCode, new Object[0]);
         return -1;
      } else {
         return resultCode;
      }
   }

   /**
    * Reads fields in the exact order writeToParcel writes them; requestId and traceId come from
    * the Parcel, so TraceIdGenerator is not called and the traceid header arrives only as part of
    * the stored headers.
    */
   public RequestArgs(Parcel in) {
      this.requestId = in.readInt();
      this.traceId = in.readString();
      this.requestCode = in.readInt();
      this.protocolType = in.readInt();
      this.encryptType = in.readInt();
      this.priority = in.readInt();
      this.cgiPath = in.readString();
      this.cgiMethod = in.readString();
      this.extraInfo = in.readString();
      this.moduleArgs = (ModuleRequestArgs)in.readParcelable(ModuleRequestArgs.class.getClassLoader());
      int postDataSize = in.readInt();
      if (postDataSize > 0) {
         // The array is allocated to the written length before readByteArray fills it.
         this.postData = new byte[postDataSize];
         in.readByteArray(this.postData);
      } else {
         this.postData = new byte[0];
      }

      if (in.readInt() == 1) {
         this.extras = in.readBundle(RequestArgs.class.getClassLoader());
      }

      int param = in.readInt();
      if (param > 0) {
         for(int i = 0; i < param; ++i) {
            this.queryParams.put(in.readString(), in.readString());
         }
      }

      int headerCount = in.readInt();
      if (headerCount > 0) {
         this.headers.clear();

         for(int i = 0; i < headerCount; ++i) {
            this.headers.put(in.readString(), in.readString());
         }
      }

      this.needCache = in.readInt() == 1;
      this.cacheExpireTime = in.readLong();
      this.forceNetwork = in.readInt() == 1;
      this.skipCheck = in.readInt() == 1;
      int origin = resolveResultCode(this.requestCode, in.readInt(), this.requestId);
      this.debugCode = origin;
      // cgi is rebuilt from the transferred method and path rather than parcelled itself, so it
      // reflects any clearCgiMethod or setCgiMethodByCode change made before writing.
      this.cgi = new Cgi(this.cgiMethod, this.cgiPath);
      this.encrypted = in.readInt() == 1;
   }

   public int describeContents() {
      return 0;
   }
}
