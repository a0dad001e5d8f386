package com.tencent.blackkey.backend.frameworks.media.audio;

import android.net.Uri;
import android.net.Uri.Builder;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.persistence.dao.BasePlayMediaDao;

import e.a.ag;
import e.g.b.k;
import e.n_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.data.store.model.PlayMedia;

@Implementation
@n_2(
   ahP = {1, 1, 16},
   ahQ = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\u0002\u0018\u0002\n\u0002\u0010$\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u001c\u0010\f\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u000b2\u0006\u0010\r\u001a\u00020\nH\u0002J\u001c\u0010\u000e\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u000b2\u0006\u0010\r\u001a\u00020\nH\u0016J\u001c\u0010\u000f\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u000b2\u0006\u0010\r\u001a\u00020\nH\u0002J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0016\u0010\u0013\u001a\u00020\u00112\f\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00160\u0015H\u0016J(\u0010\u0017\u001a\u00020\u00112\u001e\u0010\u0018\u001a\u001a\u0012\u0004\u0012\u00020\n\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u000b0\u000bH\u0016J\f\u0010\u0019\u001a\u00020\n*\u00020\nH\u0002R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0R&\u0010\b\u001a\u001a\u0012\u0004\u0012\u00020\n\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u000b0\tX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a",
   ahR = {"Lcom/tencent/blackkey/backend/frameworks/media/audio/PlayMediaAttributeRepo;", "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "Lcom/tencent/blackkey/backend/frameworks/media/audio/IPlayMediaAttributeRepo;", "()V", "TAG", "", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "memoryCache", "", "Landroid/net/Uri;", "", "findAudioMediaAttribute", "uri", "get", "getValue", "onCreate", "", "onDestroy", "save", "list", "", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "update", "data", "noQuery", "media-service_release"}
)
public final class PlayMediaAttributeRepo implements IPlayMediaAttributeRepo, IManager {
   private Map<Uri, Map<String, String>> memoryCache;
   private IModularContext context;
   private final String TAG = "PlayMediaAttributeRepo";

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

      while(iterator.hasNext()) {
         PlayMediaInfo info = iterator.next();
         Map<String, String> attributes = findAudioMediaAttribute(info.uri);
         Map<Uri, Map<String, String>> cache = this.memoryCache;
         if (cache == null) {
            k.jo("memoryCache");
         }

         cache.put(stripQuery(info.uri), attributes);
      }

   }

   @Override
   public final synchronized void update(Map<Uri, ? extends Map<String, String>> data) {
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
         Uri key = (Uri)entry.getKey();
         Map<String, String> value = (Map)entry.getValue();
         Uri uri = stripQuery(key);
         Map<Uri, Map<String, String>> cache = this.memoryCache;
         if (cache == null) {
            k.jo("memoryCache");
         }

         cache.put(uri, value);
         // stored uris keep their query, so match the bare uri followed by any query
         StringBuilder pattern = new StringBuilder();
         String uriString = uri.toString();
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = dao.findByUriPattern(pattern.toString());
         if (playMedia != null) {
            Uri oldUri = Uri.parse(playMedia.uri);
            Builder newUri = (new Builder()).scheme(oldUri.getScheme()).authority(oldUri.getAuthority()).path(oldUri.getPath());
            k.g(oldUri, "oldUri");
            Iterator iterator = oldUri.getQueryParameterNames().iterator();

            while(iterator.hasNext()) {
               String name = (String)iterator.next();
               newUri.appendQueryParameter(name, oldUri.getQueryParameter(name));
            }

            iterator = value.entrySet().iterator();

            while(iterator.hasNext()) {
               Entry attribute = (Entry)iterator.next();
               newUri.appendQueryParameter((String)attribute.getKey(), (String)attribute.getValue());
            }

            uriString = newUri.build().toString();
            k.g(uriString, "newUri.build().toString()");
            k.i(uriString, "<set-?>");
            playMedia.uri = uriString;
            changed.add(playMedia);
         }
      }

      dao.updateAll((Collection)changed);
   }

   @Override
   public final synchronized Map<String, String> get(Uri uri) {
      k.i(uri, "uri");
      Uri noQueryUri = stripQuery(uri);
      Map<Uri, Map<String, String>> cache = this.memoryCache;
      if (cache == null) {
         k.jo("memoryCache");
      }

      Map<String, String> result;
      if (cache.containsKey(noQueryUri)) {
         result = cache.get(noQueryUri);
         if (result == null) {
            k.aiq();
         }
      } else {
         IModularContext context = this.context;
         if (context == null) {
            k.jo("context");
         }

         StringBuilder pattern = new StringBuilder();
         String uriString = noQueryUri.toString();
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = ((MediaConfig)context.getConfig((Class)MediaConfig.class)).getDatabase().getPlayMediaDao().findByUriPattern(pattern.toString());
         if (playMedia == null) {
            Logger.Companion.w(this.TAG, "[findAudioLocalFileInfo] not PlayMedia was found in database: " + noQueryUri);
            result = (Map)ag.emptyMap();
         } else {
            Uri storedUri = Uri.parse(playMedia.uri);
            k.g(storedUri, "Uri.parse(playMedia.uri)");
            result = findAudioMediaAttribute(storedUri);
            cache.put(noQueryUri, result);
         }
      }

      return result;
   }

   private static Map<String, String> findAudioMediaAttribute(Uri uri) {
      Map<String, String> attributes = (Map)(new LinkedHashMap());
      Iterator iterator = uri.getQueryParameterNames().iterator();

      while(iterator.hasNext()) {
         String name = (String)iterator.next();
         k.g(name, "it");
         String value = uri.getQueryParameter(name);
         if (value == null) {
            k.aiq();
         }

         attributes.put(name, value);
      }

      return attributes;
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
