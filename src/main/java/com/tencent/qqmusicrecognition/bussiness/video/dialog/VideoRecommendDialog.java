/*
 * Shows a bottom popup listing related videos. The constructor inflates the layout, fills a
 * RecyclerView adapter with the given list, and titles the popup with the list's size. It also
 * sets colours, full width and a height cap, and wires the close button and item clicks. onCreate
 * then adds the quick bottom animation to the window. Clicking an item opens that video, closes
 * the popup and reports an exposure event.
 */
package com.tencent.qqmusicrecognition.bussiness.video.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail;
import com.tencent.qqmusicrecognition.bussiness.video.adapter.VideoRecommendAdapter;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter;
import com.tencent.qqmusicrecognition.widget.PopupDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final public class VideoRecommendDialog extends PopupDialog {
    public static final Companion Companion = new Companion((byte) 0);
    private View rootView;
    private final List<VideoDetail> list;
    private final VideoRecommendAdapter videoAdapter;

    /**
     * The list must be non-null, since its size is read for the title. An empty list gives the
     * title count 0 and an empty RecyclerView.
     */
    public VideoRecommendDialog(Context context, List<VideoDetail> list) {
        super(context);
        this.list = list;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_recommend, null);
        this.rootView = view;
        this.videoAdapter = new VideoRecommendAdapter(context, true);
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.rv_video_list);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(context));
        recyclerView.setAdapter((RecyclerView.Adapter) this.videoAdapter);
        // The adapter must receive the data before clicks arrive. The click handler looks up
        // entries in the adapter's items, not in this.list.
        this.videoAdapter.setData(this.list);
        final TextView titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
        // The count is taken once, here. For three videos the title reads "相关视频(3)", and later
        // changes to the list do not update it.
        titleView.setText((CharSequence) ("相关视频(" + this.list.size() + ')'));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blackFour));
        // Colours are set before the layout is handed to PopupDialog, so the dialog shows the
        // styled view from the start.
        setContentLayout(this.rootView);
        // The popup spans the screen width. Below, the height cap truncates toward zero: a 1920 px
        // tall screen gives 1920 × 0.612 = 1175.04, capped at 1175 px.
        this.isFullWidth = true;
        // The dialog takes at most 61.2% of the screen height
        this.maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.612d);
        // Gravity.BOTTOM pins the dialog to the screen bottom, matching the bottom
        // slide-in animation set in onCreate.
        this.gravity = Gravity.BOTTOM;
        ((ImageView) this.rootView.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VideoRecommendDialog.this.dismiss();
            }
        });
        // The adapter calls this with (view, position). The position indexes the adapter's items,
        // so a position outside that list throws from get.
        final class VideoItemClickHandler extends Lambda implements Function2 {
            @Override
            public final Object invoke(Object v, Object p) {
                int intValue = ((Number) p).intValue();
                VideoDetail detail = getVideoAdapter(VideoRecommendDialog.this).items.get(intValue);
                ActivityLauncher launcher = ActivityLauncher.INSTANCE;
                Context context = getContext();
                // The video is launched before the popup is dismissed. This way, the context read
                // from the dialog is still the live one when openVideo uses it.
                launcher.openVideo(context, detail.getVid());
                VideoRecommendDialog.this.dismiss();
                // The exposure is reported only after the launch and the dismiss have both run, so
                // it marks a completed click.
                ReportExtKt.reportExposure(1000064);
                return Unit.INSTANCE;
            }

            VideoItemClickHandler() {
                // The arity of 2 matches the two arguments invoke receives.
                super(2);
            }
        }

        this.videoAdapter.onItemClickListener = new VideoItemClickHandler();
    }

    /**
     * This static accessor is how the local handler class reads the private adapter field.
     */
    public static final VideoRecommendAdapter getVideoAdapter(VideoRecommendDialog videoRecommendDialog) {
        return videoRecommendDialog.videoAdapter;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // getWindow can return null. In that case the bottom animation is skipped and the dialog
        // still shows.
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogAnimationQuick);
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte b) {
            this();
        }
    }

}
