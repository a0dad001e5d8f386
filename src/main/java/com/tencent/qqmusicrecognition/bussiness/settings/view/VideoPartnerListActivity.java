package com.tencent.qqmusicrecognition.bussiness.settings.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.view.BaseActivity;
import com.tencent.qqmusicrecognition.bussiness.desk.Desk;
import com.tencent.qqmusicrecognition.bussiness.settings.VideoPartnerManager;
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.VideoPartnerAdapter;
import com.tencent.qqmusicrecognition.bussiness.settings.model.VideoPartner;
import com.tencent.qqmusicrecognition.desk.DeskHelper;
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@Route(url = "portal://qqmusicrecognition/settings/video_partner")
@Metadata(mv = {1, 4, 1}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u0004H\u0016J\b\u0010\u0013\u001a\u00020\u0011H\u0014J\b\u0010\u0014\u001a\u00020\u0011H\u0002R\u001e\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0096\u000e\u00a2\u0006\u0010\n\u0002\u0010\t\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001b\u0010\n\u001a\u00020\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000e\u0010\u000f\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0015"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/view/VideoPartnerListActivity;", "Lcom/tencent/qqmusicrecognition/base/view/BaseActivity;", "()V", "statusBarColor", "", "getStatusBarColor", "()Ljava/lang/Integer;", "setStatusBarColor", "(Ljava/lang/Integer;)V", "Ljava/lang/Integer;", "vpAdapter", "Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/VideoPartnerAdapter;", "getVpAdapter", "()Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/VideoPartnerAdapter;", "vpAdapterLazy", "Lkotlin/Lazy;", "initView", "", "layoutResId", "onResume", "refreshState", "app_release"})
public final class VideoPartnerListActivity extends BaseActivity {
  @Nullable
  private Integer statusBarColor;
  
  private final Lazy vpAdapterLazy;
  
  public VideoPartnerListActivity() {
    this.statusBarColor = Integer.valueOf(R.color.white);
    this.vpAdapterLazy = LazyKt.lazy((Function0)new Function0<VideoPartnerAdapter>() {
          @Override
          public final VideoPartnerAdapter invoke() {
            return new VideoPartnerAdapter((Context)VideoPartnerListActivity.this);
          }
        });
  }
  
  private final VideoPartnerAdapter getVpAdapter() {
    return (VideoPartnerAdapter)this.vpAdapterLazy.getValue();
  }
  
  @Override
  @Nullable
  public Integer getStatusBarColor() {
    return this.statusBarColor;
  }
  
  @Override
  public void initView() {
    RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rv_video_partner_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter((RecyclerView.Adapter)getVpAdapter());
  }
  
  @Override
  public int layoutResId() {
    return R.layout.activity_video_partner_list;
  }
  
  @Override
  public void onResume() {
    super.onResume();
    VideoPartnerManager.partnersInternal();
    Map<VideoPartner, Boolean> map = VideoPartnerManager.partners;
    Collection<VideoPartner> collection1 = new ArrayList<>(map.size());
    for (Map.Entry<VideoPartner, Boolean> entry : map.entrySet())
      collection1.add(entry.getKey()); 
    List<VideoPartner> list = (List<VideoPartner>)collection1;
    getVpAdapter().setData(list);
    Desk desk = DeskHelper.getCurrent();
    if (desk != null)
      desk.refresh(); 
  }
}
