/*
 * Fills a singer header row with the avatar and the name, and makes the avatar and the follow
 * button open that singer's page in the QQ Music app. The binding is created from the item view on
 * first use and reused after that. A click builds a JSON payload holding id and mid, URL-encodes
 * it into a qqmusic deep link, and starts an ACTION_VIEW intent through the hosting activity. If
 * starting the intent fails, a toast asks the user to install QQ Music.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.frontend.text.ViewActivityKt;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.ViewSingerDetailHeaderBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
import com.tencent.qqmusicrecognition.widget.CircleImageView;

import java.net.URLEncoder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

@CleanHolderLayout(R.layout.view_singer_detail_header)
public final class SingerDetailHeadHolder
  extends BaseCleanHolder<SingerBean>
{
  private static final String TAG = "SingerDetailHeadHolder";
  public static final Companion Companion = new Companion((byte)0);
  private final Lazy bindingLazy;
  
  public SingerDetailHeadHolder(View itemView, CleanAdapter cleanAdapter)
  {
    super(itemView, cleanAdapter);
    // Binding is deferred until getBinding first reads it; later calls return the same instance.
    this.bindingLazy = LazyKt.lazy((Function0)new BindingInitializer(itemView));
  }
  
  // Opens the singer page in the QQ Music app.
  private final void junmToQQMusic(SingerBean data)
  {
    try
    {
      ToastKt.longToast(MusicContext.Companion.get().getString(R.string.jump_qqmusic));
      // Fields are concatenated as they are, so artistId 123 and singerMid abc give
      // {"id":"123","mid":"abc"}, encoded as %7B%22id%22%3A%22123%22%2C%22mid%22%3A%22abc%22%7D.
      String url = "qqmusic://qq.com/ui/singer?p=" + URLEncoder.encode("{\"id\":\"" + data.artistId + "\",\"mid\":\"" + data.singerMid + "\"}", "UTF-8");
      Logger.Companion.d("SingerDetailHeadHolder", "onClick jump url: " + url);
      jumpToQQMusic(url);
    }
    catch (Throwable thrown)
    {
      // URLEncoder.encode declares a checked UnsupportedEncodingException, and rethrow lets it
      // escape unchecked.
      throw rethrow(thrown);
    }
  }
  
  private final void jumpToQQMusic(String url)
  {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    try
    {
      View itemView = this.itemView;
      // With no activity found from the view, the click does nothing and no failure toast appears.
      AppCompatActivity activity = ViewActivityKt.getActivity(itemView);
      if (activity != null) {
        activity.startActivity(intent);
      }
      return;
    }
    catch (Exception e)
    {
      // Reached when startActivity throws, for example ActivityNotFoundException when no app
      // handles the qqmusic scheme.
      Logger.Companion.d("SingerDetailHeadHolder", "jump QQMusic failed");
      ToastKt.longToast(MusicContext.Companion.get().getString(R.string.install_qqmusic_first));
    }
  }
  
  private final ViewSingerDetailHeaderBinding getBinding()
  {
    return (ViewSingerDetailHeaderBinding)this.bindingLazy.getValue();
  }
  
  @Override
  public final void onHolderCreated(View itemView) 
  {
    // Nothing to set up when the holder is created.
  }
  
  @Override
  public final void updateItem(final SingerBean data, int position)
  {
    ViewSingerDetailHeaderBinding binding = getBinding();
    // A null binding leaves the row untouched.
    if (binding != null)
    {
      CircleImageView ivSinger = binding.ivSinger;
      // The avatar URL is derived from artistId alone, with an empty first argument.
      ImageLoader.load((ImageView)ivSinger, CoverUtils.INSTANCE.getArtistAvatar("", data.artistId));
      TextView singerName = binding.singerName;
      singerName.setText(data.singerName);
      // Listeners are set again on each update so they capture the current data, and a recycled
      // holder opens the new singer rather than the previous one.
      binding.ivSinger.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          SingerDetailHeadHolder.this.junmToQQMusic(data);
        }
      });
      binding.singerFollow.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View view)
        {
          SingerDetailHeadHolder.this.junmToQQMusic(data);
        }
      });
    }
  }
  
  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so the original throwable propagates unchanged, and the
    // RuntimeException return type only lets callers write throw rethrow(e).
    throw (T)thrown;
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
  }
}
