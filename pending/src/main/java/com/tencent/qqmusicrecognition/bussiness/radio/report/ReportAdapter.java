/*
 * Shows a recycler-view list of report reasons, each row with a label and a checkbox. The options
 * come from one of two string arrays, picked by the report type given to the constructor. The
 * constructor builds that list through a lazy initializer and passes it to setData straight away,
 * so the options are built at construction. createVH inflates each row. bindVH fills the row from
 * its ReportItem and adds a click listener that toggles the checkbox and writes the new state back
 * into that same item, so callers read selections from the item objects.
 */
package com.tencent.qqmusicrecognition.bussiness.radio.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter;
import com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder;
import com.tencent.qqmusicrecognition.util.AppResources;

import e.a.g_2;
import e.g.b.k;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ReportAdapter extends BaseRVAdapter<ReportItem> {

    // Lazily builds the report options from the string array matching the report type
    private static final class ReportItemsInitializer extends Lambda implements Function0 {

        /**
         * Only the value 1 selects the room array in invoke; every other value, including 0 or a
         * negative number, falls through to the radio array.
         */
        final int reportType;

        ReportItemsInitializer(int reportType) {
            super(0);
            this.reportType = reportType;
        }

        @Override
        public final Object invoke() {
            String[] stringArray;
            if (this.reportType == 1) {
                stringArray = AppResources.getStringArray(R.array.array_room_report);
                k.h(stringArray, "Resource.getStringArray(R.array.array_room_report)");
                Iterable iterable = (Iterable) g_2.n(stringArray);
                // Sizes the list to the array length up front; 10 is only the fallback capacity,
                // used when the iterable isn't a Collection.
                int capacity = CollectionsKt.collectionSizeOrDefault(iterable, 10);
                Collection collection = (Collection) new ArrayList(capacity);
                for (String str : (Iterable<String>) iterable) {
                    k.h(str, "it");
                    // Each array entry becomes one ReportItem named by that string, so the list
                    // order matches the resource order.
                    collection.add(new ReportItem(str, false, 2));
                }
                return (List) collection;
            }
            // Reached for every report type other than 1; the loop below repeats the room branch
            // on the radio array.
            stringArray = AppResources.getStringArray(R.array.array_radio_report);
            k.h(stringArray, "Resource.getStringArray(\u2026array.array_radio_report)");
            Iterable iterable = (Iterable) g_2.n(stringArray);
            int capacity = CollectionsKt.collectionSizeOrDefault(iterable, 10);
            Collection collection = (Collection) new ArrayList(capacity);
            for (String str : (Iterable<String>) iterable) {
                k.h(str, "it");
                collection.add(new ReportItem(str, false, 2));
            }
            return (List) collection;
        }
    }

    /**
     * Holds no views of its own, so bindVH and the click listener look up each child through
     * getContainerView.
     */
    public final class ReportHolder extends BaseViewHolder<ReportItem> {

        public ReportHolder(View view) {
            super(view);
            k.j(view, "itemView");
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }

    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Forced once in the constructor, so later reads give back the same ReportItem objects whose
     * checked flags bindVH changes.
     */
    private final Lazy source;
    public ReportAdapter(Context context, int reportType) {
        super(context);
        k.j(context, "context");
        this.source = LazyKt.lazy((Function0) new ReportItemsInitializer(reportType));
        setData((List) this.source.getValue(), null);
    }

    @Override
    public final RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        k.j(parent, "parent");
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without attaching it, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_radio_report, parent, false);
        k.h(view, "LayoutInflater.from(cont\u2026io_report, parent, false)");
        return (RecyclerView.ViewHolder) new ReportHolder(view);
    }

    @Override
    public final void bindVH(RecyclerView.ViewHolder holder, int position) {
        k.j(holder, "holder");
        ReportHolder reportHolder = (ReportHolder) holder;
        // The position must be inside the list passed to setData, since the item is read straight
        // from the base class's dataList.
        final ReportItem item = (ReportItem) this.dataList.get(position);
        k.j(item, "item");
        TextView textView = (TextView) reportHolder.getContainerView().findViewById(R.id.tv_report);
        k.h(textView, "tv_report");
        textView.setText((CharSequence) item.name);
        ((CheckBox) reportHolder.getContainerView().findViewById(R.id.cb_report)).setChecked(item.checked);
        final ReportHolder reportHolder2 = reportHolder;
        ((ConstraintLayout) reportHolder.getContainerView().findViewById(R.id.layout_radio_report)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) reportHolder2.getContainerView().findViewById(R.id.cb_report);
                k.h(checkBox, "cb_report");
                // XOR with true negates the state: a checked box gives false, an unchecked one
                // gives true.
                boolean isChecked = true ^ checkBox.isChecked();
                CheckBox checkBox2 = (CheckBox) reportHolder2.getContainerView().findViewById(R.id.cb_report);
                k.h(checkBox2, "cb_report");
                checkBox2.setChecked(isChecked);
                Logger.Companion.i("ReportAdapter", "[bind] pre: " + !isChecked + ", after " + isChecked);
                // Without this write-back, the next rebind would reset the checkbox from the old
                // item.checked value.
                item.checked = isChecked;
            }
        });
    }
}
