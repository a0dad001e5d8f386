package com.tencent.qqmusicrecognition.bussiness.discovery;

import com.tencent.component.song.SongInfo;

import e.a.x;
import e.aa;

import java.util.List;
import java.util.Map;

public final class DiscoveryCacheData {
   DiscoveryData discovery;

   /**
    * Returns null when no cache exists yet or its map is null; entries are keyed by topId passed
    * through kX.
    */
   public final Object getDiscoveryItemList(int topId) {
      DiscoveryData data = this.discovery;
      if(data != null) {
         Map map = data.map;
         if(map != null) {
            List list = (List)map.get(e.d.b.a.b_2.kX(topId));
            return list;
         }
      }

      return null;
   }

   public final Object saveDiscoveryItemList(int topId, List<? extends SongInfo> list) {
      // Creates the holder lazily so the first save has somewhere to write.
      if(this.discovery == null) {
         this.discovery = new DiscoveryData((DiscoveryRadioData)null, (Map)null, (Map)null, (Map)null, 15);
      }

      DiscoveryData data = this.discovery;
      Map map;
      Object previous;
      // If the map is null the list is dropped and nothing is stored.
      if(data != null && (map = data.map) != null) {
         // A null list is stored as x.fhW, so a saved entry is never null.
         previous = map.put(e.d.b.a.b_2.kX(topId), list == null ? x.fhW : list);
      } else {
         previous = null;
      }

      // Coroutine suspension marker check
      if(previous == e.d.a.a_2.COROUTINE_SUSPENDED) {
         return previous;
      }

      return aa.fhH;
   }

   public final Object getDiscoveryRadioData() {
      DiscoveryData data = this.discovery;
      DiscoveryRadioData radioData;
      if(data != null) {
         radioData = data.discovery;
      } else {
         radioData = null;
      }

      return radioData;
   }

   public final Object saveDiscoveryRadioData(DiscoveryRadioData radioData) {
      if(this.discovery == null) {
         this.discovery = new DiscoveryData((DiscoveryRadioData)null, (Map)null, (Map)null, (Map)null, 15);
      }

      DiscoveryData data = this.discovery;
      if(data != null) {
         // Replaces only the radio data; the cached item lists are kept.
         data.discovery = radioData;
      }

      return aa.fhH;
   }
}
