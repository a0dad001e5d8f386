/*
 * Base screen for the feedback activities. onCreate loads the layout chosen by the subclass, binds
 * an optional toolbar title and the back and close icons, then calls initViews and then initData.
 * Both icons finish the activity.
 */
package com.tencent.aisee.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.aisee.R;

public abstract class BaseAbstractActivity extends AppCompatActivity implements View.OnClickListener {

  protected Activity mContext;
  protected ImageView ivBack;
  protected ImageView ivClose;
  protected TextView tvTitle;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout has to be set first so that the findViewById calls below can find the toolbar
    // views.
    setContentView(getContentViewId());

    tvTitle = (TextView) findViewById(R.id.tv_title_toolbar);
    // Runs before mContext is set and before initViews, so a subclass title must not depend on
    // either of them.
    setTitle();

    mContext = this;
    ivBack = (ImageView) findViewById(R.id.iv_back);
    // A layout may leave out either icon; the null checks then simply skip the listener.
    if (ivBack != null) {
      ivBack.setOnClickListener(this);
    }

    ivClose = (ImageView) findViewById(R.id.iv_close);
    if (ivClose != null) {
      ivClose.setOnClickListener(this);
    }

    initViews(savedInstanceState);
    initData();
  }

  protected abstract int getContentViewId();

  protected abstract void initViews(Bundle savedInstanceState);

  protected abstract void initData();

  public abstract void setTitle();

  /**
   * Null or empty titles are ignored, so the text from the layout stays in place.
   */
  protected void setTitle(String title) {
    if (tvTitle != null && !TextUtils.isEmpty(title)) {
      tvTitle.setText(title);
    }
  }

  @Override
  public void onClick(View v) {
    // Subclasses that override onClick call super to keep this back and close handling.
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    }

    if (id == R.id.iv_close) {
      finish();
    }
  }
}
