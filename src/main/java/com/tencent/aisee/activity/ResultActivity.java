/*
 * Shows the outcome of a submitted feedback. When a feedback id arrives in the "fid" extra, it
 * lets the user copy that id or open the feedback's detail page in WebViewBrowser. Both actions
 * use the fid read in initViews.
 */
package com.tencent.aisee.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.aisee.AiSee;
import com.tencent.aisee.R;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.proguard.DeviceUtils;
import com.tencent.aisee.proguard.ToastHelper;

public class ResultActivity extends BaseAbstractActivity {

    private TextView tvFeedbackId, tvViewFeedbackDetail;
    private String fid;

    @Override
    protected int getContentViewId() {
        return R.layout.com_tencent_aisee_feedback_result;
    }

    @Override
    public void setTitle() {
        setTitle("反馈结果");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fid = getIntent().getStringExtra("fid");

        tvFeedbackId = findViewById(R.id.tv_feedback_id);
        tvFeedbackId.setOnClickListener(this);
        tvViewFeedbackDetail = findViewById(R.id.tv_view_feedback_detail);
        tvViewFeedbackDetail.setOnClickListener(this);

        // With a null or empty fid, both the id text and the detail link are hidden, so neither
        // click handler can run without an id.
        if(!TextUtils.isEmpty(fid)) {
            tvFeedbackId.setText(fid);
            tvFeedbackId.setVisibility(View.VISIBLE);
            tvViewFeedbackDetail.setVisibility(View.VISIBLE);
        } else {
            tvFeedbackId.setVisibility(View.GONE);
            tvViewFeedbackDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_feedback_id) {
            copyMigZoneFeedbackLink();
        } else if(v.getId() == R.id.tv_view_feedback_detail) {
            viewFeedbackDetail();
        }
    }

    /**
     * The detail address is built from fid and passed through DeviceUtils.buildUrl. The result
     * goes to WebViewBrowser under the "url" extra.
     */
    private void viewFeedbackDetail() {
        Intent it = new Intent(this, WebViewBrowser.class);
        it.putExtra("url", DeviceUtils.buildUrl(mContext, getFeedbackDetailUrl()));
        startActivity(it);
    }

    /**
     * Copies a labelled line with the fid to the clipboard. When AiSee reports internal feedback,
     * a second line is appended with a detail link ending in the fid, with the device id as appId.
     * A toast then confirms the copy.
     */
    private void copyMigZoneFeedbackLink() {
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuffer sb = new StringBuffer();
        sb.append("反馈ID：" + fid);

        if(com.tencent.aisee.AiSee.getInternalFeedback()) {
            sb.append("\n");
            sb.append("详情链接：" + "https://portal.example/an:migzone/discovery/feedbacks/"
            + fid + "?appId=" + AppConfig.getInstance().getDeviceId());
        }
        clipboard.setText(sb.toString());
        ToastHelper.show2(mContext, "反馈ID及链接复制到粘贴板成功");
    }

    public String getFeedbackDetailUrl() {
        String url = "https://feedback.example/user-feedbacks/" + fid;
        return url;
    }
}
