package com.tencent.qqmusicrecognition.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0010\u0007\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\r\b&\u0018\0 (2\u00020\u0001:\u0001(B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u0004H\u0016J \u0010\u001e\u001a\u00020\u001c2\u0006\u0010\u001f\u001a\u00020\u00042\u0006\u0010 \u001a\u00020\u00162\u0006\u0010!\u001a\u00020\u0004H\u0016J\u0010\u0010\"\u001a\u00020\u001c2\u0006\u0010#\u001a\u00020\u0004H\u0016J\u0010\u0010$\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u0004H&J \u0010%\u001a\u00020\u001c2\u0006\u0010\u001f\u001a\u00020\u00042\u0006\u0010 \u001a\u00020\u00162\u0006\u0010!\u001a\u00020\u0004H&J%\u0010&\u001a\u00020\u001c2\u0006\u0010\u0012\u001a\u00020\u00042\u0006\u0010#\u001a\u00020\u00042\u000b\u0010'\u001a\u00070\u0004\u00a2\u0006\u0002\b\u0005H&R\u001f\u0010\u0003\u001a\u00070\u0004\u00a2\u0006\u0002\b\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001f\u0010\n\u001a\u00070\u0004\u00a2\u0006\u0002\b\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\u0007\"\u0004\b\f\u0010\tR\u001a\u0010\r\u001a\u00020\u000eX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0012\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0007\"\u0004\b\u0014\u0010\tR\u001a\u0010\u0015\u001a\u00020\u0016X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001a\u00a8\u0006)", d2 = {"Lcom/tencent/qqmusicrecognition/listener/DirectionPagerCallback;", "Landroidx/viewpager2/widget/ViewPager2$OnPageChangeCallback;", "()V", "hotDirection", "", "Lcom/tencent/qqmusicrecognition/bussiness/radio/HDirection;", "getHotDirection", "()I", "setHotDirection", "(I)V", "initDirection", "getInitDirection", "setInitDirection", "isInit", "", "()Z", "setInit", "(Z)V", "prePos", "getPrePos", "setPrePos", "sumOffset", "", "getSumOffset", "()F", "setSumOffset", "(F)V", "onPageScrollStateChanged", "", "state", "onPageScrolled", "position", "positionOffset", "positionOffsetPixels", "onPageSelected", "currPos", "scrollStateChanged", "scrolled", "selected", "direction", "Companion", "app_release"})
public abstract class DirectionPagerCallback extends ViewPager2.OnPageChangeCallback {
  public static final Companion Companion = new Companion((byte)0);
  
  private int hotDirection = 1;
  
  private int initDirection = 1;
  
  private boolean isInit = true;
  
  private int prePos;
  
  private float sumOffset;
  
  @Override
  public final void onPageScrollStateChanged(int state) {
    super.onPageScrollStateChanged(state);
    if (state == 0) {
      this.isInit = true;
    } 
    scrollStateChanged(state);
  }
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    if (positionOffset != 0.0F && positionOffsetPixels != 0) {
      int direction;
      float f = position + positionOffset;
      // 1 while the offset grows, 0 otherwise
      if (f > this.sumOffset) {
        direction = 1;
      } else {
        direction = 0;
      } 
      this.initDirection = direction;
      this.sumOffset = f;
      if (this.isInit) {
        this.hotDirection = this.initDirection;
        this.isInit = false;
      } 
    } 
  }
  
  @Override
  public final void onPageSelected(int currPos) {
    super.onPageSelected(currPos);
    Logger.Companion.i("DirectionPagerCallback", "[onPageSelected] curr pos " + currPos + ", pre pos " + this.prePos);
    // -1: same page, 0: moved to a later page, 1: moved to an earlier page
    if (currPos == this.prePos) {
      selected(this.prePos, currPos, -1);
    } else if (currPos > this.prePos) {
      selected(this.prePos, currPos, 0);
    } else {
      selected(this.prePos, currPos, 1);
    } 
    this.prePos = currPos;
  }
  
  public abstract void scrollStateChanged(int state);
  
  public abstract void selected(int prePos, int currPos, int direction);
  
  @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/listener/DirectionPagerCallback$Companion;", "", "()V", "TAG", "", "app_release"})
  public static final class Companion {
    private Companion() {}

    public Companion(byte b) {
      this();
    }
  }
}
