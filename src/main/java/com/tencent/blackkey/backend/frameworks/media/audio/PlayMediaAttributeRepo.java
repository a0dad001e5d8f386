package com.tencent.blackkey.backend.frameworks.media.audio;

import android.net.Uri;
import android.net.Uri.Builder;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.persistence.dao.BasePlayMediaDao;

import kotlin.jvm.internal.Intrinsics;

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
public final class PlayMediaAttributeRepo implements IPlayMediaAttributeRepo, IManager {
   private Map<Uri, Map<String, String>> memoryCache;
   private IModularContext context;
   private final String TAG = "PlayMediaAttributeRepo";

   @Override
   public final void onCreate(IModularContext context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
      this.memoryCache = (Map)(new HashMap());
   }

   @Override
   public final synchronized void save(List<PlayMediaInfo> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      Iterator<PlayMediaInfo> iterator = list.iterator();

      while(iterator.hasNext()) {
         PlayMediaInfo info = iterator.next();
         Map<String, String> attributes = findAudioMediaAttribute(info.uri);
         Map<Uri, Map<String, String>> cache = this.memoryCache;
         if (cache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
         }

         cache.put(stripQuery(info.uri), attributes);
      }

   }

   @Override
   public final synchronized void update(Map<Uri, ? extends Map<String, String>> data) {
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
         Uri key = (Uri)entry.getKey();
         Map<String, String> value = (Map)entry.getValue();
         Uri uri = stripQuery(key);
         Map<Uri, Map<String, String>> cache = this.memoryCache;
         if (cache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
         }

         cache.put(uri, value);
         // stored uris keep their query, so match the bare uri followed by any query
         StringBuilder pattern = new StringBuilder();
         String uriString = uri.toString();
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = dao.getByUri(pattern.toString());
         if (playMedia != null) {
            Uri oldUri = Uri.parse(playMedia.uri);
            Builder newUri = (new Builder()).scheme(oldUri.getScheme()).authority(oldUri.getAuthority()).path(oldUri.getPath());
            Intrinsics.checkNotNullExpressionValue(oldUri, "oldUri");
            Iterator iterator = oldUri.getQueryParameterNames().iterator();

            while(iterator.hasNext()) {
               String name = (String)iterator.next();
               if (!value.containsKey(name)) {
                  newUri.appendQueryParameter(name, oldUri.getQueryParameter(name));
               }
            }

            iterator = value.entrySet().iterator();

            while(iterator.hasNext()) {
               Entry attribute = (Entry)iterator.next();
               newUri.appendQueryParameter((String)attribute.getKey(), (String)attribute.getValue());
            }

            uriString = newUri.build().toString();
            Intrinsics.checkNotNullExpressionValue(uriString, "newUri.build().toString()");
            Intrinsics.checkNotNullParameter(uriString, "<set-?>");
            playMedia.uri = uriString;
            changed.add(playMedia);
         }
      }

      dao.updateAll((Collection)changed);
   }

   @Override
   public final synchronized Map<String, String> get(Uri uri) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      Uri noQueryUri = stripQuery(uri);
      Map<Uri, Map<String, String>> cache = this.memoryCache;
      if (cache == null) {
         Intrinsics.throwUninitializedPropertyAccessException("memoryCache");
      }

      Map<String, String> result;
      if (cache.containsKey(noQueryUri)) {
         result = cache.get(noQueryUri);
         if (result == null) {
            Intrinsics.throwNpe();
         }
      } else {
         IModularContext context = this.context;
         if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
         }

         StringBuilder pattern = new StringBuilder();
         String uriString = noQueryUri.toString();
         pattern.append(uriString).append("?%");
         PlayMedia playMedia = ((MediaConfig)context.getConfig((Class)MediaConfig.class)).getDatabase().getPlayMediaDao().getByUri(pattern.toString());
         if (playMedia == null) {
            Logger.Companion.w(this.TAG, "[findAudioLocalFileInfo] not PlayMedia was found in database: " + noQueryUri);
            result = java.util.Collections.<String, String>emptyMap();
         } else {
            Uri storedUri = Uri.parse(playMedia.uri);
            Intrinsics.checkNotNullExpressionValue(storedUri, "Uri.parse(playMedia.uri)");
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
         Intrinsics.checkNotNullExpressionValue(name, "it");
         String value = uri.getQueryParameter(name);
         if (value == null) {
            Intrinsics.throwNpe();
         }

         attributes.put(name, value);
      }

      return attributes;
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
