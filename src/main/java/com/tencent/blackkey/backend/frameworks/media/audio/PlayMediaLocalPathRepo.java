package com.tencent.blackkey.backend.frameworks.media.audio;

import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.streaming.audio.IPlayMediaLocalPathRepo;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.media.persistence.dao.BasePlayMediaDao;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.data.store.model.LocalFileInfo;
import dordara.paradox.data.store.model.PlayMedia;

@Implementation
public final class PlayMediaLocalPathRepo implements IPlayMediaLocalPathRepo, IManager {
   private Map<Uri, LocalFileInfo> memoryCache;
   private IModularContext context;
   private final String TAG = "PlayMediaLocalPathRepo";

   @Override
   public final void onCreate(IModularContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.memoryCache = (Map)(new HashMap());
   }

   @Override
   public final synchronized void save(final List<PlayMediaInfo> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      Iterator<PlayMediaInfo> iterator = list.iterator();

      PlayMediaInfo info;
      LocalFileInfo localFileInfo;
      while(iterator.hasNext()) {
         info = iterator.next();
         localFileInfo = info.localFileInfo;
         if (localFileInfo != null) {
            Map<Uri, LocalFileInfo> cache = this.memoryCache;
            if (cache == null) {
               Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
            }

            cache.put(stripQuery(info.uri), localFileInfo);
         }
      }

      // persist in the background; completion and errors are ignored
      io.reactivex.Completable.fromAction((io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
         @Override
         public final void run() {
            LinkedHashMap<Uri, LocalFileInfo> data = new LinkedHashMap<>();
            for (PlayMediaInfo mediaInfo : list) {
               if (mediaInfo.localFileInfo != null) {
                  data.put(mediaInfo.uri, mediaInfo.localFileInfo);
               }
            }

            PlayMediaLocalPathRepo.this.update(data);
         }
      })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe((io.reactivex.functions.Action)NoOpAction.INSTANCE, (io.reactivex.functions.Consumer)NoOpConsumer.INSTANCE);
   }

   @Override
   public final synchronized void update(Map<Uri, LocalFileInfo> data) {
      Intrinsics.checkNotNullParameter(data, "data");
      Collection changed = (Collection)(new ArrayList());
      IModularContext context = this.context;
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("context");
      }

      BasePlayMediaDao dao = ((MediaConfig)context.getConfig((Class)MediaConfig.class)).getDatabase().getPlayMediaDao();
      Iterator entries = data.entrySet().iterator();

      while(entries.hasNext()) {
         Entry entry = (Entry)entries.next();
         Uri uri = (Uri)entry.getKey();
         LocalFileInfo value = (LocalFileInfo)entry.getValue();
         uri = stripQuery(uri);
         LocalFileInfo localFileInfo;
         if (value == null) {
            localFileInfo = (LocalFileInfo)null;
            Map<Uri, LocalFileInfo> cache = this.memoryCache;
            if (cache == null) {
               Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
            }

            cache.remove(uri);
         } else {
            localFileInfo = value;
            Map<Uri, LocalFileInfo> cache = this.memoryCache;
            if (cache == null) {
               Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
            }

            cache.put(uri, value);
         }

         // stored uris keep their query, so match the bare uri followed by any query
         StringBuilder pattern = new StringBuilder();
         String uriString = uri.toString();
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = dao.getByUri(pattern.toString());
         if (playMedia != null) {
            playMedia.localFileInfo = localFileInfo;
            ((Collection)changed).add(playMedia);
         }
      }

      dao.updateAll((Collection)changed);
   }

   @Override
   public final synchronized LocalFileInfo getLocalFileInfo(Uri uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      Uri noQueryUri = stripQuery(uri);
      Map<Uri, LocalFileInfo> cache = this.memoryCache;
      if (cache == null) {
         Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
      }

      LocalFileInfo info;
      info = cache.get(noQueryUri);
      if (info == null) {
         IModularContext context = this.context;
         if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
         }

         StringBuilder pattern = new StringBuilder();
         String uriString = String.valueOf(noQueryUri);
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = ((MediaConfig)context.getConfig((Class)MediaConfig.class)).getDatabase().getPlayMediaDao().getByUri(pattern.toString());
         if (playMedia != null) {
            info = playMedia.localFileInfo;
         } else {
            info = null;
         }
      }

      LocalFileInfo found;
      if (info != null) {
         CharSequence path = (CharSequence)info.path;
         boolean empty;
         if (path != null && path.length() != 0) {
            empty = false;
         } else {
            empty = true;
         }

         if ((empty ^ true) != true) {
            found = (LocalFileInfo)null;
         } else {
            found = info;
            cache.put(noQueryUri, info);
         }
      } else {
         found = (LocalFileInfo)null;
      }

      LocalFileInfo result;
      if (found == null) {
         result = (LocalFileInfo)null;
      } else {
         File file = new File(found.path);
         result = found;
         if (!file.exists() || !file.isFile()) {
            result = null;
         }
      }

      return result;
   }

   private static Uri stripQuery(Uri uri) {
      Uri stripped = uri.buildUpon().clearQuery().build();
      Intrinsics.checkNotNullExpressionValue(stripped, "buildUpon().clearQuery().build()");
      return stripped;
   }

   @Override
   public final void onDestroy(IModularContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
   }
}
