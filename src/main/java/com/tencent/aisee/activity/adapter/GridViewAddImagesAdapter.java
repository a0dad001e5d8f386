/*
 * Backs an image-attachment grid: each data map is a picked image with its "path", and an add cell
 * follows them while there is room. Upload statuses are kept by cell position in a map the caller
 * updates through setUploadStatus, and deleting a cell shifts later statuses so they stay with
 * their images. Cells are built fresh on each getView, each thumbnail decoded with a power-of-two
 * sample near the cell size.
 */
package com.tencent.aisee.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cells of the attached images, each a map with its "path", followed by an add cell (an empty
 * map) while fewer than maxImages are attached. Upload status per cell: 0 done, 1 uploading,
 * 2 failed (tap to retry).
 */
public class GridViewAddImagesAdapter extends BaseAdapter {

    public interface OnDeleteActionListener {
        void onDelete(int deleteIndex);
    }

    private final List<Map<String, Object>> datas;
    private final Context context;
    private int maxImages = 9;
    /**
     * Keyed by cell position, not by image, which is why removeAt has to renumber the keys.
     */
    private final Map<Integer, Integer> uploadStatusMap = new HashMap<>();
    private OnDeleteActionListener onDeleteActionListener;

    public GridViewAddImagesAdapter(List<Map<String, Object>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    public void setOnDeleteActionListener(OnDeleteActionListener listener) {
        this.onDeleteActionListener = listener;
    }

    /**
     * Returns the live map itself; changes made through it show only at the next redraw, as no
     * notify is sent.
     */
    public Map<Integer, Integer> getUploadStatusMap() {
        return uploadStatusMap;
    }

    /**
     * Each update redraws the grid, so the status overlay appears at once.
     */
    public void setUploadStatus(int position, int status) {
        uploadStatusMap.put(position, status);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 images and maxImages 9 there are 4 cells, the last being the add cell; with 9
        // images there are 9 and no add cell. A list longer than maxImages shows only its first
        // maxImages images.
        return datas.size() < maxImages ? datas.size() + 1 : maxImages;
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // Positions past the data give a new empty map, which stands for the add cell.
        return position < datas.size() ? datas.get(position) : new HashMap<String, Object>();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 80 dp in pixels: 160 px at density 2.0; this is both the cell size and the target size
        // for thumbnails.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        // convertView is not used: each call builds a new cell and decodes its thumbnail again.
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));

        // The add cell gets no status overlay and no delete button.
        if (position >= datas.size()) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_input_add);
            image.setBackgroundColor(Color.parseColor("#F2F2F2"));
            return cell;
        }

        image.setImageBitmap(decodeThumbnail((String) datas.get(position).get("path"), size));

        Integer status = uploadStatusMap.get(position);
        // A missing status or 0 shows no overlay; 1 shows the uploading text; any other value
        // shows the failed text.
        if (status != null && status != 0) {
            TextView statusView = new TextView(context);
            statusView.setText(status == 1 ? "上传中" : "上传失败\n点击重试");
            statusView.setTextColor(Color.WHITE);
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundColor(Color.parseColor("#80000000"));
            cell.addView(statusView, new FrameLayout.LayoutParams(size, size));
        }

        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setGravity(Gravity.CENTER);
        delete.setBackgroundColor(Color.parseColor("#99000000"));
        // The delete button is a quarter of the cell wide and high, in its top end corner: 40 px
        // for a 160 px cell.
        int deleteSize = size / 4;
        cell.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position this cell was built for; removeAt redraws the grid, so the
                // rebuilt cells capture the new positions.
                removeAt(position);
            }
        });
        return cell;
    }

    /**
     * Drops the cell and moves the statuses of the cells after it one place up.
     */
    private void removeAt(int position) {
        // Ignores the add cell and positions past the data.
        if (position >= datas.size()) {
            return;
        }
        datas.remove(position);
        // Keys before the removed position stay, keys after it drop by one, and its own entry is
        // discarded: removing 2 from {0:1, 2:2, 3:1} gives {0:1, 2:1}.
        Map<Integer, Integer> shifted = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : uploadStatusMap.entrySet()) {
            if (entry.getKey() < position) {
                shifted.put(entry.getKey(), entry.getValue());
            } else if (entry.getKey() > position) {
                shifted.put(entry.getKey() - 1, entry.getValue());
            }
        }
        uploadStatusMap.clear();
        uploadStatusMap.putAll(shifted);
        // The listener hears of the deletion after the data and statuses have changed but before
        // the grid redraws.
        if (onDeleteActionListener != null) {
            onDeleteActionListener.onDelete(position);
        }
        notifyDataSetChanged();
    }

    private static Bitmap decodeThumbnail(String path, int size) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved dimensions still reach the target: a 1000x800 image
        // with size 160 goes 1 to 2 (500x400) to 4 (250x200) and stops, since 125 is under 160.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second decode loads pixels at the chosen sample, so a 1000x800 file decodes at
        // 250x200.
        return BitmapFactory.decodeFile(path, options);
    }
}
