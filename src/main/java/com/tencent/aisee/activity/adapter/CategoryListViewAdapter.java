/*
 * Shows one category level as a list of plain text rows, one row per category in the given list. A
 * row whose category has children gets an arrow; otherwise the chosen row gets a check mark. The
 * chosen row is also drawn blue whether or not it has children.
 */
package com.tencent.aisee.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.aisee.network.model.Category;

import java.util.List;

/**
 * One row per category of a level: its name, "›" when it has children, and a check mark on the
 * chosen row.
 */
public class CategoryListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Category> categories;
    /**
     * -1 means no row is chosen, as no row has that position.
     */
    private int checkedPosition = -1;

    public CategoryListViewAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old look until the
     * list redraws.
     */
    public void setChecked(int position) {
        checkedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem for a row.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Category getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is a TextView; anything else gets a new row.
        TextView row = convertView instanceof TextView ? (TextView) convertView : createRow();
        Category category = getItem(position);
        String name = category.getLevelName() == null ? "" : category.getLevelName();
        boolean hasChildren = category.getChildren() != null && !category.getChildren().isEmpty();
        if (hasChildren) {
            name = name + "  ›";
        } else if (position == checkedPosition) {
            name = name + "  ✓";
        }
        row.setText(name);
        row.setTextColor(position == checkedPosition ? Color.parseColor("#007AFF") : Color.BLACK);
        return row;
    }

    private TextView createRow() {
        TextView row = new TextView(context);
        // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(16);
        return row;
    }
}
