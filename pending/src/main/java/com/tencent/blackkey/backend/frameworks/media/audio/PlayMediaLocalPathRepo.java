package com.tencent.blackkey.backend.frameworks.media.audio;

import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.streaming.audio.IPlayMediaLocalPathRepo;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.media.persistence.dao.BasePlayMediaDao;

import e.a.ag;
import e.a.l;
import e.g.b.k;
import e.n_2;
import e.q;
import e.w;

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
@n_2(
   ahP = {1, 1, 16},
   ahQ = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\f\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\r\u001a\u00020\nH\u0002J\u0012\u0010\u000e\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u000f\u001a\u00020\nH\u0016J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0016\u0010\u0013\u001a\u00020\u00112\f\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00160\u0015H\u0016J\u001e\u0010\u0017\u001a\u00020\u00112\u0014\u0010\u0018\u001a\u0010\u0012\u0004\u0012\u00020\n\u0012\u0006\u0012\u0004\u0018\u00010\u000b0\u0019H\u0016J\f\u0010\u001a\u001a\u00020\n*\u00020\nH\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u000b0\tX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b",
   ahR = {"Lcom/tencent/blackkey/backend/frameworks/media/audio/PlayMediaLocalPathRepo;", "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/IPlayMediaLocalPathRepo;", "()V", "TAG", "", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "memoryCache", "", "Landroid/net/Uri;", "Lornithopter/paradox/data/store/model/LocalFileInfo;", "findAudioLocalFileInfo", "noQueryUri", "get", "uri", "onCreate", "", "onDestroy", "save", "list", "", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "update", "data", "", "noQuery", "media-service_release"}
)
public final class PlayMediaLocalPathRepo implements IPlayMediaLocalPathRepo, IManager {
   private Map<Uri, LocalFileInfo> memoryCache;
   private IModularContext context;
   private final String TAG = "PlayMediaLocalPathRepo";

   @Override
   public final void onCreate(IModularContext context) {
      k.i(context, "context");
      this.context = context;
      this.memoryCache = (Map)(new HashMap());
   }

   @Override
   public final synchronized void save(List<PlayMediaInfo> list) {
      k.i(list, "list");
      Iterator<PlayMediaInfo> iterator = list.iterator();

      PlayMediaInfo info;
      LocalFileInfo localFileInfo;
      while(iterator.hasNext()) {
         info = iterator.next();
         localFileInfo = info.localFileInfo;
         if (localFileInfo != null) {
            Map<Uri, LocalFileInfo> cache = this.memoryCache;
            if (cache == null) {
               k.jo("memoryCache");
            }

            cache.put(stripQuery(info.uri), localFileInfo);
         }
      }

      // persist in the background; completion and errors are ignored
      c.a.b_2.a((c.a.d.a_2)(new c.a.d.a_2() {
         @Override
         public final void run() {
            PlayMediaLocalPathRepo repo = PlayMediaLocalPathRepo.this;
            Iterable items = (Iterable)list;
            LinkedHashMap data = new LinkedHashMap(e.k.g_2.cb(ag.kW(l.a(items, 10)), 16));
            Iterator itemIterator = items.iterator();

            while(itemIterator.hasNext()) {
               Object item = itemIterator.next();
               PlayMediaInfo mediaInfo = (PlayMediaInfo)item;
               q pair = w.u(mediaInfo.uri, mediaInfo.localFileInfo);
               data.put(pair.first, pair.second);
            }

            repo.update((Map)data);
         }
      })).c(c.a.j.a_2.ahJ()).a((c.a.d.a_2)NoOpAction.INSTANCE, (c.a.d.g_2)NoOpConsumer.INSTANCE);
   }

   @Override
   public final synchronized void update(Map<Uri, LocalFileInfo> data) {
      k.i(data, "data");
      Collection changed = (Collection)(new ArrayList());
      IModularContext context = this.context;
      if (context == null) {
         k.jo("context");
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
               k.jo("memoryCache");
            }

            cache.remove(uri);
         } else {
            localFileInfo = value;
            Map<Uri, LocalFileInfo> cache = this.memoryCache;
            if (cache == null) {
               k.jo("memoryCache");
            }

            cache.put(uri, value);
         }

         // stored uris keep their query, so match the bare uri followed by any query
         StringBuilder pattern = new StringBuilder();
         String uriString = uri.toString();
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = dao.findByUriPattern(pattern.toString());
         if (playMedia != null) {
            playMedia.localFileInfo = localFileInfo;
            ((Collection)changed).add(playMedia);
         }
      }

      dao.updateAll((Collection)changed);
   }

   @Override
   public final synchronized LocalFileInfo getLocalFileInfo(Uri uri) {
      k.i(uri, "uri");
      Uri noQueryUri = stripQuery(uri);
      Map<Uri, LocalFileInfo> cache = this.memoryCache;
      if (cache == null) {
         k.jo("memoryCache");
      }

      LocalFileInfo info;
      info = cache.get(noQueryUri);
      if (info == null) {
         IModularContext context = this.context;
         if (context == null) {
            k.jo("context");
         }

         StringBuilder pattern = new StringBuilder();
         String uriString = String.valueOf(noQueryUri);
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = ((MediaConfig)context.getConfig((Class)MediaConfig.class)).getDatabase().getPlayMediaDao().findByUriPattern(pattern.toString());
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
      k.g(stripped, "buildUpon().clearQuery().build()");
      return stripped;
   }

   @Override
   public final void onDestroy(IModularContext context) {
      k.i(context, "context");
   }
}
