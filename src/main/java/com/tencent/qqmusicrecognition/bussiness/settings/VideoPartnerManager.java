package com.tencent.qqmusicrecognition.bussiness.settings;

import android.os.FileObserver;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.settings.model.VideoPartner;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;
import com.tencent.qqmusicrecognition.util.AppResources;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@Metadata(mv = {1, 4, 1}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010#\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010 \n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\n0\u0015J\b\u0010\u0016\u001a\u00020\u0017H\u0002J\u0016\u0010\u0018\u001a\u00020\u00172\u000e\u0010\u0019\u001a\n\u0012\u0004\u0012\u00020\u0017\u0018\u00010\u001aJ\u0006\u0010\u001b\u001a\u00020\u0017J\f\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\n0\u0015R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0003\u0010\u0005\"\u0004\b\u0006\u0010\u0007R*\u0010\b\u001a\u001e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u00040\tj\u000e\u0012\u0004\u0012\u00020\n\u0012\u0004\u0012\u00020\u0004`\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u000e0\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0017\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00110\u0010\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013\u00a8\u0006\u001d", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/VideoPartnerManager;", "", "()V", "isWatching", "", "()Z", "setWatching", "(Z)V", "partners", "Ljava/util/LinkedHashMap;", "Lcom/tencent/qqmusicrecognition/bussiness/settings/model/VideoPartner;", "Lkotlin/collections/LinkedHashMap;", "supportList", "", "Lcom/tencent/qqmusicrecognition/bussiness/settings/VideoAppObserver;", "supportedApps", "", "", "getSupportedApps", "()Ljava/util/Set;", "allPartners", "", "partnersInternal", "", "startWatching", "callback", "Lkotlin/Function0;", "stopWatching", "targetPartners", "app_release"})
public final class VideoPartnerManager {
    public static final VideoPartnerManager INSTANCE = new VideoPartnerManager();
    private static final Set<String> supportedApps;
    public static LinkedHashMap<VideoPartner, Boolean> partners;
    private static List<VideoAppObserver> supportList;

    private VideoPartnerManager() {}

    public static void partnersInternal() {
        partners.putAll(MapsKt.mapOf(TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_tiktok), "com.ss.android.ugc.aweme", "ic_third_tiktok"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.ss.android.ugc.aweme")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_gifmaker), "com.smile.gifmaker", "ic_third_kuaishou"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.smile.gifmaker")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_aiqiyi), "com.qiyi.video", "ic_third_aiqiyi"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.qiyi.video")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_pipixia), "com.sup.android.superb", "ic_third_pipixia"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.sup.android.superb")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_tencent_qqlive), "com.tencent.qqlive", "ic_third_qqlive"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.tencent.qqlive")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_tencent_weishi), "com.tencent.weishi", "ic_third_weishi"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.tencent.weishi")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_tiktok_live), "com.ss.android.ugc.live", "ic_third_tiktok_live"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.ss.android.ugc.live")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_tiktok_lite), "com.ss.android.ugc.aweme.lite", "ic_third_tiktok_lite"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.ss.android.ugc.aweme.lite")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_xigua), "com.ss.android.article.video", "ic_third_xigua"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.ss.android.article.video")), TuplesKt.to(new VideoPartner(AppResources.getString(R.string.third_haokan), "com.baidu.haokan", "ic_third_haokan"), GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite("com.baidu.haokan"))));
    }

    public final List<VideoPartner> targetPartners() {
        partnersInternal();
        Map source = partners;
        Map enabled = new LinkedHashMap();
        Iterator entryIterator = source.entrySet().iterator();

        Object current;
        while(entryIterator.hasNext()) {
            Entry entry = (Entry)entryIterator.next();
            current = entry.getValue();
            if ((Boolean)current) {
                enabled.put(entry.getKey(), entry.getValue());
            }
        }

        Iterable enabledEntries = enabled.entrySet();
        Collection result = new ArrayList(enabled.size());
        Iterator resultIterator = enabledEntries.iterator();

        while(resultIterator.hasNext()) {
            current = resultIterator.next();
            result.add(((Entry)current).getKey());
        }

        return (List)result;
    }public static Set<String> getSupportedApps() {
      return supportedApps;
   }

   static {
      String[] apps = new String[]{"com.ss.android.ugc.aweme", "com.smile.gifmaker", "com.qiyi.video", "com.sup.android.superb", "com.tencent.qqlive", "com.tencent.weishi", "com.ss.android.ugc.live", "com.ss.android.ugc.aweme.lite", "com.ss.android.article.video", "com.baidu.haokan"};
      Intrinsics.checkNotNullParameter(apps, "elements");
      int capacity = MapsKt.mapCapacity(apps.length);
      supportedApps = (Set)ArraysKt.toCollection(apps, new LinkedHashSet(capacity));
      partners = new LinkedHashMap();
      supportList = new ArrayList();
      String monitorPath = TikTokObserver.getMONITOR_PATH();
      supportList.add(new TikTokObserver(monitorPath, FileObserver.ALL_EVENTS));
      partnersInternal();
   }
}
