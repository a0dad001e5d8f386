package com.tencent.qqmusicrecognition.bussiness.discovery;

import com.tencent.component.song.SongInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DiscoveryCacheData {
   DiscoveryData cache;

   /**
    * Returns null when no cache exists yet or its map is null; entries are keyed by topId.
    */
   public final List<SongInfo> getDiscoveryItemList(int topId) {
      DiscoveryData data = this.cache;
      if(data != null) {
         Map<Integer, List<SongInfo>> map = data.map;
         if(map != null) {
            List<SongInfo> list = map.get(topId);
            return list;
         }
      }

      return null;
   }

   public final void saveDiscoveryItemList(int topId, List<? extends SongInfo> list) {
      // Creates the holder lazily so the first save has somewhere to write.
      if(this.cache == null) {
         this.cache = new DiscoveryData();
      }

      DiscoveryData data = this.cache;
      Map<Integer, List<SongInfo>> map;
      // If the map is null the list is dropped and nothing is stored.
      if(data != null && (map = data.map) != null) {
         // A null list is stored as an empty list, so a saved entry is never null.
         map.put(topId, list == null ? Collections.<SongInfo>emptyList() : (List<SongInfo>) list);
      }
   }

   public final DiscoveryRadioData getDiscovery() {
      DiscoveryData data = this.cache;
      DiscoveryRadioData radioData;
      if(data != null) {
         radioData = data.discovery;
      } else {
         radioData = null;
      }

      return radioData;
   }

   public final void setDiscovery(DiscoveryRadioData radioData) {
      if(this.cache == null) {
         this.cache = new DiscoveryData();
      }

      DiscoveryData data = this.cache;
      if(data != null) {
         // Replaces only the radio data; the cached item lists are kept.
         data.discovery = radioData;
      }
   }
}
