package com.tencent.blackkey.frontend.frameworks.baseactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.R;

import kotlin.Metadata;
import kotlin.jvm.functions.Function3;

@Metadata(mv={1, 1, 16}, d1="\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\u0007\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0018\u001a\u00020\u000e2\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\u0019\u001a\u0004\u0018\u00010\n2\b\u0010\u000f\u001a\u0004\u0018\u00010\rJ\u0006\u0010\u001a\u001a\u00020\u001bJ\u0010\u0010\u001c\u001a\u00020\u001b2\u0006\u0010\u001d\u001a\u00020\u0006H\u0016J \u0010\u001e\u001a\u00020\u001b2\u0006\u0010\u001f\u001a\u00020\u00062\u0006\u0010 \u001a\u00020!2\u0006\u0010\"\u001a\u00020\u0006H\u0016J\u0010\u0010#\u001a\u00020\u001b2\u0006\u0010\u001f\u001a\u00020\u0006H\u0016J<\u0010$\u001a\u00020\u001b2\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0016\u001a\u00020\u00172$\u0010\u000b\u001a \u0012\u0004\u0012\u00020\b\u0012\u0006\u0012\u0004\u0018\u00010\n\u0012\u0006\u0012\u0004\u0018\u00010\r\u0012\u0006\u0012\u0004\u0018\u00010\u000e0\fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R.\u0010\u000b\u001a\"\u0012\u0004\u0012\u00020\b\u0012\u0006\u0012\u0004\u0018\u00010\n\u0012\u0006\u0012\u0004\u0018\u00010\r\u0012\u0006\u0012\u0004\u0018\u00010\u000e\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u0010\u001a\u00020\u0011X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006%", d2={"Lcom/tencent/blackkey/frontend/frameworks/baseactivity/InViewPager;", "Landroidx/viewpager/widget/ViewPager$OnPageChangeListener;", "()V", "TAG", "", "index", "", "inflater", "Landroid/view/LayoutInflater;", "myView", "Landroid/view/ViewGroup;", "onFirstShow", "Lkotlin/Function3;", "Landroid/os/Bundle;", "Landroid/view/View;", "savedInstanceState", "showing", "", "getShowing", "()Z", "setShowing", "(Z)V", "viewPager", "Landroidx/viewpager/widget/ViewPager;", "createLazyView", "container", "detach", "", "onPageScrollStateChanged", "state", "onPageScrolled", "position", "positionOffset", "", "positionOffsetPixels", "onPageSelected", "setUp", "platform_release"}) public final class InViewPager implements ViewPager.OnPageChangeListener
{
	private String TAG;
	private int index;
	ViewPager viewPager;
	LayoutInflater inflater;
	ViewGroup myView;
	Bundle savedInstanceState;
	boolean showing;
	Function3<? super LayoutInflater, ? super ViewGroup, ? super Bundle, ? extends View> onFirstShow;

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		this.showing = (position == this.index);
		if (this.showing)
		{
			LayoutInflater inflate = this.inflater;
			// the lazy view is built only once, on the first time its page is shown
			if (inflate != null)
			{
				Logger.Companion.i(this.TAG, "[onPageScrolled] real init, position = " + position);
				Function3<? super LayoutInflater, ? super ViewGroup, ? super Bundle, ? extends View> onFirstShow = this.onFirstShow;
				if (onFirstShow != null)
				{
					onFirstShow.invoke(inflate, this.myView, this.savedInstanceState);
				}
				ViewGroup vgLazy = this.myView;
				if (vgLazy != null)
				{
					View view = vgLazy.findViewById(R.id.lazy_word);
					if (view != null)
					{
						view.setVisibility(View.GONE);
					}
				}
				this.inflater = null;
				this.savedInstanceState = null;
				this.onFirstShow = null;
			}
		}
	}

	@Override
	public final void onPageSelected(int position) {}

	@Override
	public final void onPageScrollStateChanged(int state) {}
}
