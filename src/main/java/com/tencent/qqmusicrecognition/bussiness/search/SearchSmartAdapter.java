/*
 * Shows ItemSearchSmart entries as rows with an icon and a text. createVH inflates
 * item_search_image for each new holder, and bindVH fills it from the adapter's items list by
 * position.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter;
import com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder;

public final class SearchSmartAdapter extends BaseRVAdapter<ItemSearchSmart> {
    public SearchSmartAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_image, parent, false);
        return new BaseViewHolder<ItemSearchSmart>(itemView);
    }

    @Override
    public final void bindVH(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because createVH only ever returns a BaseViewHolder.
        BaseViewHolder<?> smartHolder = (BaseViewHolder<?>) holder;
        // Position indexes items directly, so a position past the end of the list throws.
        ItemSearchSmart item = this.items.get(position);
        ((ImageView) smartHolder.getContainerView().findViewById(R.id.iv_icon)).setImageResource(item.iconRes);
        TextView textView = (TextView) smartHolder.getContainerView().findViewById(R.id.tv_text);
        textView.setText(item.text);
    }
}
