/*
 * A Toolbar that inflates its own title layout, shows the title from the toolbar_title attribute
 * (empty text if unset), and makes the navigation icon go back when its context is an Activity.
 * Both setTitle overrides write into that custom title view rather than the Toolbar's built-in
 * title. View lookups go through findCachedViewById, which remembers each id's view in a map that
 * is created lazily.
 */
package com.tencent.qqmusicrecognition.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.util.AppResources;

import java.util.HashMap;

public final class TitleToolbar extends Toolbar {
  /**
   * Created on first use instead of in an initializer, so a lookup works even if it happens before
   * this class's field initializers have run.
   */
  private HashMap<Integer, View> viewCache;
  
  private final Context ctx;
  
  private String title;
  
  public TitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.ctx = context;
    inflate(this.ctx, R.layout.toolbar_title, (ViewGroup)this);
    TypedArray typedArray = this.ctx.obtainStyledAttributes(attrs, R.styleable.TitleToolbar);
    this.title = typedArray.getString(R.styleable.TitleToolbar_toolbar_title);
    typedArray.recycle();
    TextView textView = (TextView)findCachedViewById(R.id.tv_toolbar_title);
    String shownTitle = this.title;
    if (shownTitle == null)
      shownTitle = ""; 
    textView.setText(shownTitle);
    ((ImageView)findCachedViewById(R.id.iv_nav)).setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
            // With a context that is not an Activity, such as a wrapped context, the click does
            // nothing.
            if (TitleToolbar.this.ctx instanceof Activity)
              ((Activity)TitleToolbar.this.ctx).onBackPressed(); 
          }
        });
  }
  
  @Override
  public final void setTitle(int resId) {
    TextView textView = (TextView)findCachedViewById(R.id.tv_toolbar_title);
    // The string is resolved through AppResources rather than through this view's context.
    textView.setText(AppResources.getString(resId));
  }
  
  @Override
  public final void setTitle(CharSequence title) {
    TextView textView = (TextView)findCachedViewById(R.id.tv_toolbar_title);
    textView.setText(title);
  }
  
  public TitleToolbar(Context context) {
    this(context, null, 0);
  }
  
  public TitleToolbar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  private View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    // A missing id is stored as null, and because get then returns null again, the next call
    // repeats findViewById for that id.
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}
