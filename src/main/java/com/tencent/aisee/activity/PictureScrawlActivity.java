/*
 * Lets the user annotate an image passed in by file path and returns the annotated copy to the
 * caller. initData decodes the bitmap from the "filePath" extra and sizes the DoodleView to fit
 * it. onClick switches the view between pencil, rectangle, arrow, text and mosaic modes and drives
 * undo, redo and delete; every click first goes through changePenColor for the colour palette.
 * Text items are edited in EditInputActivity, and the reply goes back to the DoodleView in
 * onActivityResult. On done, the image is written to a new file and that path is returned along
 * with the incoming "position" extra.
 */
package com.tencent.aisee.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.aisee.R;
import com.tencent.aisee.proguard.DeviceUtils;
import com.tencent.aisee.proguard.ImageUtils;
import com.tencent.aisee.proguard.LogDirectory;
import com.tencent.aisee.views.CircleButton;
import com.tencent.aisee.views.CircleView;
import com.tencent.aisee.views.doodleview.DoodleView;
import com.tencent.aisee.views.doodleview.DrawType;

import java.io.File;

public class PictureScrawlActivity extends BaseAbstractActivity {

    /**
     * Index read from the "position" extra, defaulting to 0. It is only echoed back in the result
     * intent so the caller can match the edited image to its own slot.
     */
    private int position;
    private DoodleView doodleView;
    private RelativeLayout rlPenColor;
    private CircleView vPenColor;
    /**
     * Tool and history buttons. Each tool click repaints all five tool icons so that only the
     * active tool shows its pressed image.
     */
    private ImageButton imbRectangle, imbPencil, imbUndo, imbRedo, imbText, imbArrow, imbDelete, imbMosaic;
    private ImageView ivDone;
    private LinearLayout llColorPanel;
    /**
     * The nine palette buttons. changePenColor keeps their checked states exclusive, so exactly
     * one is checked after any colour tap.
     */
    private CircleButton btnColor1, btnColor2, btnColor3, btnColor4, btnColor5, btnColor6, btnColor7, btnColor8, btnColor9;
    /**
     * Request code for EditInputActivity. onActivityResult must match it before applying the
     * returned text.
     */
    private static final int REQUEST_CODE_EDIT_TEXT = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.com_tencent_aisee_pic_scrawl;
    }

    @Override
    public void setTitle() {
        setTitle(getString(R.string.add_pic_label));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        doodleView = findViewById(R.id.label_draw_view);
        doodleView.setEditable(true);

        rlPenColor = findViewById(R.id.rl_current_pen_color);
        rlPenColor.setOnClickListener(this);
        vPenColor = findViewById(R.id.iv_pen_color);
        imbRectangle = findViewById(R.id.imb_rectangle);
        imbRectangle.setOnClickListener(this);
        imbPencil = findViewById(R.id.imb_pencil);
        imbUndo = findViewById(R.id.imb_undo);
        imbPencil.setOnClickListener(this);
        imbUndo.setOnClickListener(this);
        imbRedo = findViewById(R.id.imb_redo);
        imbRedo.setOnClickListener(this);
        imbText = findViewById(R.id.imb_text);
        imbText.setOnClickListener(this);
        imbMosaic = findViewById(R.id.imb_mosaic);
        imbMosaic.setOnClickListener(this);
        imbArrow = findViewById(R.id.imb_arrow);
        imbArrow.setOnClickListener(this);
        imbDelete = findViewById(R.id.imb_delete);
        imbDelete.setOnClickListener(this);
        // Delete starts unclickable. It becomes clickable only when the DoodleView reports click
        // type 2, and is disabled again on type 3 or right after a delete.
        imbDelete.setClickable(false);
        ivDone = findViewById(R.id.iv_done);
        ivDone.setOnClickListener(this);

        // Only onDrawComplete does anything; the start and progress callbacks are left empty.
        doodleView.setCallBack(new DoodleView.DoodleCallback() {
            @Override
            public void onDrawStart() {

            }

            @Override
            public void onDrawing() {

            }

            @Override
            public void onDrawComplete() {
                // After each finished stroke, the undo and redo icons are refreshed from the
                // view's own history. This callback is the only place that switches them back to
                // the enabled image.
                imbUndo.setImageResource(doodleView.canUndo() ? R.mipmap.ic_undo_normal : R.mipmap.ic_undo_disabled);
                imbRedo.setImageResource(doodleView.canRedo() ? R.mipmap.ic_redo_enabled : R.mipmap.ic_redo_disabled);
            }
        });

        doodleView.setClickCallBack(new DoodleView.ClickCallback() {
            @Override
            public void onClick(int type) {
                // The click type reported by the view picks the reaction: 2 enables delete, 1
                // opens the text editor with the current text, and 3 disables delete. Any other
                // value is ignored.
                if (type == 2) {
                    imbDelete.setImageResource(R.mipmap.ic_delete_enabled);
                    imbDelete.setClickable(true);
                } else if (type == 1) {
                    // The current text goes out as "text" so the editor can prefill it. The edited
                    // text comes back through onActivityResult under REQUEST_CODE_EDIT_TEXT.
                    Intent intent = new Intent(mContext, EditInputActivity.class);
                    intent.putExtra("text", doodleView.getText());
                    startActivityForResult(intent, REQUEST_CODE_EDIT_TEXT);
                } else if (type == 3) {
                    imbDelete.setImageResource(R.mipmap.ic_delete_disabled);
                    imbDelete.setClickable(false);
                }
            }
        });

        llColorPanel = findViewById(R.id.ll_color_panel);
        btnColor1 = findViewById(R.id.btn_color_1);
        btnColor1.setOnClickListener(this);
        btnColor2 = findViewById(R.id.btn_color_2);
        btnColor2.setOnClickListener(this);
        btnColor3 = findViewById(R.id.btn_color_3);
        btnColor3.setOnClickListener(this);
        btnColor4 = findViewById(R.id.btn_color_4);
        btnColor4.setOnClickListener(this);
        btnColor5 = findViewById(R.id.btn_color_5);
        btnColor5.setOnClickListener(this);
        btnColor6 = findViewById(R.id.btn_color_6);
        btnColor6.setOnClickListener(this);
        btnColor7 = findViewById(R.id.btn_color_7);
        btnColor7.setOnClickListener(this);
        btnColor8 = findViewById(R.id.btn_color_8);
        btnColor8.setOnClickListener(this);
        btnColor9 = findViewById(R.id.btn_color_9);
        btnColor9.setOnClickListener(this);

        // Starts on the first palette entry. It sets both the paint and the preview swatch and
        // checks btnColor1, matching what changePenColor does for btn_color_1.
        setDoodlePaintColor(getParseColor(R.string.pen_color_ff3b30_str));
        vPenColor.setColor(getParseColor(R.string.pen_color_ff3b30_str));
        btnColor1.setChecked(true);
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("filePath");
        position = getIntent().getIntExtra("position", 0);
        Bitmap bitmap = ImageUtils.decodeBitmap(mContext, path);
        // The image is loaded only when the path is non-empty and decoding returned a bitmap;
        // otherwise nothing is handed to the view.
        if(!TextUtils.isEmpty(path) && bitmap != null) {
            loadImage(bitmap);
        }
    }

    /**
     * Sizes the DoodleView to the screen width minus 15dp on each side, with a height that keeps
     * the bitmap's aspect ratio, then hands it the bitmap. For example, if dpToPx gives 45 for
     * 15dp, horizontal is 90, and on a 1080px screen width is 990. A 2000x1000 bitmap then gives
     * ratio 2.0 and height 495, truncated to int.
     */
    private void loadImage(Bitmap bitmap) {
        // A recycled bitmap is skipped, since drawing a recycled bitmap throws.
        if(doodleView != null && !bitmap.isRecycled()) {
            int horizontal = (int) (2 * DeviceUtils.dpToPx(this, 15));
            int width = DeviceUtils.getScreenWidth(this) - horizontal;
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            int height = (int) (width / ratio);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Top and bottom margins are 30dp each. horizontal/2 puts 15dp on each side, so the
            // width plus the side margins equals the screen width.
            int vertical = (int) (2 * DeviceUtils.dpToPx(this, 30));
            params.setMargins(horizontal / 2, vertical, horizontal / 2, vertical);
            doodleView.setLayoutParams(params);
            doodleView.setOriginBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. changePenColor then runs for every click but
        // only acts on the nine colour buttons, which is why the chain below has no branches for
        // them.
        super.onClick(v);
        changePenColor(v);

        // Tapping the current-colour swatch toggles the palette between VISIBLE and GONE.
        if(v.getId() == R.id.rl_current_pen_color) {
            if(llColorPanel.getVisibility() == View.VISIBLE) {
                llColorPanel.setVisibility(View.GONE);
            } else {
                llColorPanel.setVisibility(View.VISIBLE);
            }
        } else if(v.getId() == R.id.imb_rectangle) {
            // Rectangle and arrow share GRAPH_MODE and differ only in the DrawType passed to
            // setGraphType.
            doodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            doodleView.setGraphType(DrawType.RECT);
            imbRectangle.setImageResource(R.mipmap.ic_rectangle_pressed);
            imbPencil.setImageResource(R.mipmap.ic_pencil_enabled);
            imbText.setImageResource(R.mipmap.ic_text_enabled);
            imbArrow.setImageResource(R.mipmap.ic_arrow_enabled);
            imbMosaic.setImageResource(R.mipmap.ic_mosaic_enabled);
        } else if(v.getId() == R.id.imb_pencil) {
            // The pencil branch is the only one that calls setEnabled(true). Pencil and mosaic set
            // no DrawType; only the mode changes.
            doodleView.setEnabled(true);
            doodleView.setMode(DoodleView.MODE.DOODLE_MODE);
            imbRectangle.setImageResource(R.mipmap.ic_rectangle_enabled);
            imbPencil.setImageResource(R.mipmap.ic_pencil_pressed);
            imbText.setImageResource(R.mipmap.ic_text_enabled);
            imbArrow.setImageResource(R.mipmap.ic_arrow_enabled);
            imbMosaic.setImageResource(R.mipmap.ic_mosaic_enabled);
        } else if(v.getId() == R.id.imb_text) {
            doodleView.setMode(DoodleView.MODE.TEXT_MODE);
            doodleView.setGraphType(DrawType.TEXT);
            imbRectangle.setImageResource(R.mipmap.ic_rectangle_enabled);
            imbPencil.setImageResource(R.mipmap.ic_pencil_enabled);
            imbText.setImageResource(R.mipmap.ic_text_pressed);
            imbArrow.setImageResource(R.mipmap.ic_arrow_enabled);
            imbMosaic.setImageResource(R.mipmap.ic_mosaic_enabled);
        } else if(v.getId() == R.id.imb_arrow) {
            doodleView.setMode(DoodleView.MODE.GRAPH_MODE);
            doodleView.setGraphType(DrawType.ARROW);
            imbRectangle.setImageResource(R.mipmap.ic_rectangle_enabled);
            imbPencil.setImageResource(R.mipmap.ic_pencil_enabled);
            imbText.setImageResource(R.mipmap.ic_text_enabled);
            imbArrow.setImageResource(R.mipmap.ic_arrow_pressed);
            imbMosaic.setImageResource(R.mipmap.ic_mosaic_enabled);
        } else if(v.getId() == R.id.imb_mosaic) {
            doodleView.setMode(DoodleView.MODE.MOSAIC_MODE);
            imbRectangle.setImageResource(R.mipmap.ic_rectangle_enabled);
            imbPencil.setImageResource(R.mipmap.ic_pencil_enabled);
            imbText.setImageResource(R.mipmap.ic_text_enabled);
            imbArrow.setImageResource(R.mipmap.ic_arrow_enabled);
            imbMosaic.setImageResource(R.mipmap.ic_mosaic_pressed);
        } else if(v.getId() == R.id.imb_undo) {
            // undo and redo return an int. A value of zero or less greys out the matching icon
            // here, while re-enabling icons is left to onDrawComplete.
            int result = doodleView.undo();
            if(result <= 0) {
                imbUndo.setImageResource(R.mipmap.ic_undo_disabled);
            }
        } else if(v.getId() == R.id.imb_redo) {
            int result = doodleView.redo();
            if(result <= 0) {
                imbRedo.setImageResource(R.mipmap.ic_redo_disabled);
            }
        } else if(v.getId() == R.id.imb_delete) {
            // The button is disabled before delete runs. It stays disabled until the view next
            // reports click type 2.
            imbDelete.setImageResource(R.mipmap.ic_delete_disabled);
            imbDelete.setClickable(false);
            doodleView.delete();
        } else if(v.getId() == R.id.iv_done) {
            // Focus is dropped from the current graph before the bitmap is read for saving.
            doodleView.clearGraphFocus();

            // If no file can be created or there is no bitmap, no result is set. The activity
            // still finishes, so the caller receives the default RESULT_CANCELED.
            File file = LogDirectory.createImageFile(this);
            if(file != null && doodleView.getImageBitmap() != null) {
                ImageUtils.compressToFile(doodleView.getImageBitmap(), file);
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // Callers must read the saved path under exactly this key, together with
                // "position".
                intent.putExtra("labled_image", file.getAbsolutePath());
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * Colour values come from string resources. Color.parseColor throws IllegalArgumentException
     * for a string it cannot parse.
     */
    private int getParseColor(int resId) {
        return Color.parseColor(getString(resId));
    }

    /**
     * Maps each of the nine palette buttons to its colour resource and applies it to both the
     * paint and the swatch. Only the tapped button is left checked, so the palette acts as a
     * single choice. Any other view id falls through with no effect, which lets onClick call this
     * for every click.
     */
    private void changePenColor(View v) {
        if(v.getId() == R.id.btn_color_1) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_ff3b30_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_ff3b30_str));
            btnColor1.setChecked(true);
            btnColor2.setChecked(false);
            btnColor3.setChecked(false);
            btnColor4.setChecked(false);
            btnColor5.setChecked(false);
            btnColor6.setChecked(false);
            btnColor7.setChecked(false);
            btnColor8.setChecked(false);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_2) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_ff2d55_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_ff2d55_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(true);
            btnColor3.setChecked(false);
            btnColor4.setChecked(false);
            btnColor5.setChecked(false);
            btnColor6.setChecked(false);
            btnColor7.setChecked(false);
            btnColor8.setChecked(false);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_3) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_007aff_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_007aff_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(false);
            btnColor3.setChecked(true);
            btnColor4.setChecked(false);
            btnColor5.setChecked(false);
            btnColor6.setChecked(false);
            btnColor7.setChecked(false);
            btnColor8.setChecked(false);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_4) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_34c759_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_34c759_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(false);
            btnColor3.setChecked(false);
            btnColor4.setChecked(true);
            btnColor5.setChecked(false);
            btnColor6.setChecked(false);
            btnColor7.setChecked(false);
            btnColor8.setChecked(false);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_5) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_fecb00_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_fecb00_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(false);
            btnColor3.setChecked(false);
            btnColor4.setChecked(false);
            btnColor5.setChecked(true);
            btnColor6.setChecked(false);
            btnColor7.setChecked(false);
            btnColor8.setChecked(false);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_6) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_ff9500_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_ff9500_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(false);
            btnColor3.setChecked(false);
            btnColor4.setChecked(false);
            btnColor5.setChecked(false);
            btnColor6.setChecked(true);
            btnColor7.setChecked(false);
            btnColor8.setChecked(false);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_7) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_000000_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_000000_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(false);
            btnColor3.setChecked(false);
            btnColor4.setChecked(false);
            btnColor5.setChecked(false);
            btnColor6.setChecked(false);
            btnColor7.setChecked(true);
            btnColor8.setChecked(false);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_8) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_8e8e93_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_8e8e93_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(false);
            btnColor3.setChecked(false);
            btnColor4.setChecked(false);
            btnColor5.setChecked(false);
            btnColor6.setChecked(false);
            btnColor7.setChecked(false);
            btnColor8.setChecked(true);
            btnColor9.setChecked(false);
        } else if(v.getId() == R.id.btn_color_9) {
            setDoodlePaintColor(getParseColor(R.string.pen_color_ffffff_str));
            vPenColor.setColor(getParseColor(R.string.pen_color_ffffff_str));
            btnColor1.setChecked(false);
            btnColor2.setChecked(false);
            btnColor3.setChecked(false);
            btnColor4.setChecked(false);
            btnColor5.setChecked(false);
            btnColor6.setChecked(false);
            btnColor7.setChecked(false);
            btnColor8.setChecked(false);
            btnColor9.setChecked(true);
        }
    }

    /**
     * Does nothing while doodleView is still null.
     */
    private void setDoodlePaintColor(int color) {
        if(doodleView != null) {
            doodleView.setPaintColor(color);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK reply or missing data, whatever the request code, cancels the pending text
        // through cancelDrawText. Only an OK reply to REQUEST_CODE_EDIT_TEXT sets the text. That
        // text is read from the "result" extra and may be null.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT_TEXT:
                    String text = data.getStringExtra("result");
                    doodleView.setText(text);
                    break;
                default:

                    break;
            }
        } else {
            doodleView.cancelDrawText();
        }
    }
}
