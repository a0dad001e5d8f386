package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper;

import android.text.SpannableStringBuilder;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.search.ItemSearchSmart;
import com.tencent.qqmusicrecognition.bussiness.search.SearchHistoryManager;
import com.tencent.qqmusicrecognition.bussiness.search.SearchUtils;
import com.tencent.qqmusicrecognition.util.AppResources;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005¢\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0002H\u0016¨\u0006\u0007"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/mapper/SmartSearchMapper;", "Lcom/tencent/qqmusicrecognition/base/pager/Mapper;", "", "Lcom/tencent/qqmusicrecognition/bussiness/search/ItemSearchSmart;", "()V", "map", "input", "app_release"}, k = 1, mv = {1, 4, 1})
public final class SmartSearchMapper implements com.tencent.qqmusicrecognition.base.pager.Mapper<String, ItemSearchSmart> {
    @Override
    public ItemSearchSmart map(String input) {
        return toItemSearchSmart(input);
    }

    public static ItemSearchSmart toItemSearchSmart(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        SpannableStringBuilder it = SearchUtils.INSTANCE.getColorfulString(input, AppResources.getColor(R.color.common_dialog_button_text_color));
        if (it == null) {
            it = new SpannableStringBuilder(input);
        }
        // keywords already in the search history get the "recent" icon
        return new ItemSearchSmart(SearchHistoryManager.INSTANCE.isExist(it.toString()) ? R.drawable.ic_search_recent : R.drawable.ic_search, it);
    }
}
