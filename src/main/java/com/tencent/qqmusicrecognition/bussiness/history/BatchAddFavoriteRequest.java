/*
 * Adds a list of songs to the user's favourites with one CGI call and turns the outcome into a
 * Single<Boolean>. buildRequestParams converts the songs' ids into the "items" string list, and
 * module() with method() name the endpoint that RequestSubscriber sends to and then reads back
 * from the response. The emitted response passes through SuccessConsumer, which reports a failure
 * and throws when isSuccess() is false, then through ResponseMapper, which reports the add and
 * maps the response to a Boolean. Both report steps read the first song, so the list must not be
 * empty.
 */
package com.tencent.qqmusicrecognition.bussiness.history;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.google.gson.JsonObject;
import com.tencent.component.song.SongInfo;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicrecognition.bussiness.history.response.BatchAddFavoriteResponseJson;
import com.tencent.qqmusicrecognition.bussiness.report.FavoriteReport;
import com.tencent.qqmusicrecognition.bussiness.report.IReport;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;
import com.tencent.qqmusicrecognition.common.GsonResponse;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.listener.BaseModuleRespListener;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class BatchAddFavoriteRequest extends RxBaseCgiRequest<Boolean> {
   public static final BatchAddFavoriteRequest.Companion Companion = new BatchAddFavoriteRequest.Companion((byte)0);
   // The source passed to the constructor.
   private final int from;
   /**
    * Stores the caller's list without copying it, so later changes to that list show up in the
    * payload and in the reports.
    */
   private final List<SongInfo> songs;

   public BatchAddFavoriteRequest(List<? extends SongInfo> songs, int from) {
      super();
      this.songs = (List<SongInfo>)songs;
      this.from = from;
   }

   /**
    * Static accessors let the nested Rx callbacks read the private fields.
    */
   public static final int fromOf(BatchAddFavoriteRequest request) {
      return request.from;
   }

   public static final List songsOf(BatchAddFavoriteRequest request) {
      return request.songs;
   }

   @Override
   public final JsonRequest buildRequestParams() {
      List list = this.songs;
      Iterable songIterable = list;
      // Kotlin's collectionSizeOrDefault uses the collection's size as the initial capacity, or 10
      // when the iterable is not a Collection.
      Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(songIterable, 10));
      Iterator songIterator = songIterable.iterator();

      while(songIterator.hasNext()) {
         // Keeps the song order and any duplicates; for example, id 12345 becomes the string
         // "12345".
         ids.add(String.valueOf(((SongInfo)songIterator.next()).id));
      }

      list = (List)ids;
      JsonRequest request = new JsonRequest();
      request.putInt("type", 200);
      request.putString("favType", "favList");
      request.putStringList("items", list);
      return request;
   }

   @Override
   public final String method() {
      return "putFavAssetBatchV2";
   }

   /** Sends the request; true when the songs were added, else a CgiException. */
   @SuppressWarnings("unchecked")
   public final Single<Boolean> start() {
      Logger.Companion.i("BaseCgiRequest", "[init] ");
      // doOnSuccess must come before map so that a failed response throws before the mapper can
      // report a successful add; because of this, the mapper only ever returns true.
      return Single.create(new RequestSubscriber(this)).doOnSuccess(new SuccessConsumer(this)).map(new ResponseMapper(this));
   }

   @Override
   public final String module() {
      return "platform.favourServer.FavourAsset";
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }

   // Sends the request and emits the parsed response or a CgiException.
   public static final class RequestSubscriber implements SingleOnSubscribe {
      final RxBaseCgiRequest request;

      public RequestSubscriber(RxBaseCgiRequest request) {
         this.request = request;
      }

      @Override
      public final void subscribe(final SingleEmitter emitter) {
         // The request is built and sent inside subscribe, so each new subscription to the Single
         // sends it again.
         MusicRequest.send(MusicRequest.create(this.request.module(), this.request.method(), this.request.buildRequestParams()).build(), (OnResultListener)(new BaseModuleRespListener() {
            @Override
            public final void onResponse(ModuleResp resp) {
               ModuleResp.ModuleItem item;
               if(resp == null) {
                  Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, response is null");
                  emitter.onError(new CgiException(-1, "response is null", null));
                  return;
               }

               try {
                  // Looks the result up under the same module and method pair that the request was
                  // sent with.
                  item = resp.getModule(request.module(), request.method());

                  // A missing item or missing data ends in an error carrying the item's code, or
                  // -1 when the item itself is absent.
                  if((item != null ? item.data : null) != null) {
                     int code = item.code;
                     JsonObject data = item.data;
                     GsonResponse response = JsonHelper.fromJsonElement(data, BatchAddFavoriteResponseJson.class);
                     if(response != null) {
                        // parentCode keeps the module code so that SuccessConsumer can put it in
                        // its exception.
                        response.parentCode = code;
                     }

                     if(response == null) {
                        emitter.onError(new CgiException(code, "null json", null));
                        return;
                     }

                     response.data = data;
                     // Only code 1000 becomes an error here; 0 and every other code are emitted as
                     // success, for example code 5, and SuccessConsumer then decides through
                     // isSuccess().
                     switch(code) {
                     case 0:
                        Logger.Companion.i("BaseCgiRequest", "[onSuccess] data " + data);
                        emitter.onSuccess(response);
                        return;
                     // 1000: the user is not logged in
                     case 1000:
                        emitter.onError(new CgiException(code, "openid_not_login", null));
                        return;
                     default:
                        Logger.Companion.i("BaseCgiRequest", "[onSuccess] data " + data);
                        emitter.onSuccess(response);
                     }
                  } else {
                     int errorCode;
                     if(item != null) {
                        errorCode = item.code;
                     } else {
                        errorCode = -1;
                     }

                     emitter.onError(new CgiException(errorCode, "module item request error", null));
                  }
               } catch (Exception exception) {
                  Logger.Companion.e("BaseCgiRequest", "[request] onSuccess, exception in parsing response ");
                  // resp is non-null here because of the early return above, so resp.code is
                  // available for the wrapped exception.
                  emitter.onError(new CgiException(resp.code, "exception in parsing response", exception));
               }
            }

            @Override
            public final void onError(int code) {
               // Transport failures arrive here with only a code and no response body.
               emitter.onError(new CgiException(code, "exception in request", null));
            }
         }));
      }
   }

   /**
    * Runs only for responses that passed SuccessConsumer; it sends report type 1 before mapping
    * the response to its Boolean.
    */
   public static final class ResponseMapper<T, R> implements Function {
      final BatchAddFavoriteRequest request;

      public ResponseMapper(BatchAddFavoriteRequest request) {
         this.request = request;
      }

      @Override
      public final Object apply(Object value) {
         BatchAddFavoriteResponseJson json = (BatchAddFavoriteResponseJson)value;
         // The report carries only the first song's mid, even when several songs were added.
         FavoriteReport report = new FavoriteReport(1, BatchAddFavoriteRequest.fromOf(this.request), ((SongInfo)BatchAddFavoriteRequest.songsOf(this.request).get(0)).getMid());
         IReport.toAll(report);
         return Boolean.valueOf(json.isSuccess());
      }
   }

   // Reports the failure and throws when the batch add did not succeed.
   public static final class SuccessConsumer<T> implements Consumer {
      /**
       * Kept so that the failure report can read the source and the first song through the static
       * accessors.
       */
      final BatchAddFavoriteRequest request;

      public SuccessConsumer(BatchAddFavoriteRequest request) {
         this.request = request;
      }

      @Override
      public final void accept(Object value) throws Exception {
         BatchAddFavoriteResponseJson json = (BatchAddFavoriteResponseJson)value;
         if(!json.isSuccess()) {
            FavoriteReport report = new FavoriteReport(3, BatchAddFavoriteRequest.fromOf(this.request), ((SongInfo)BatchAddFavoriteRequest.songsOf(this.request).get(0)).getMid());
            IReport.toAll(report);
            // Throwing inside doOnSuccess turns the Single into an error that carries the module
            // code, so subscribers never receive false.
            throw new CgiException(json.parentCode, "批量收藏失败", null);
         }
      }
   }
}
