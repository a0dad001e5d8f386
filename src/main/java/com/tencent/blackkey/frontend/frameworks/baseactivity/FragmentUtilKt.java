package com.tencent.blackkey.frontend.frameworks.baseactivity;

import androidx.fragment.app.FragmentManager;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv={1, 1, 16}, d1="\0 \n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\u001a \u0010\0\u001a\u00020\u0001*\u00020\u00022\n\b\u0002\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\b\u0002\u0010\u0005\u001a\u00020\u0006\u001a \u0010\u0007\u001a\u00020\b*\u00020\u00022\n\b\u0002\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\b\u0002\u0010\u0005\u001a\u00020\u0006\u001a\u001c\u0010\t\u001a\u00020\b*\u00020\u00022\u0006\u0010\n\u001a\u00020\b2\b\b\u0002\u0010\u000b\u001a\u00020\b\u001a*\u0010\f\u001a\u00020\b*\u00020\u00022\b\b\u0002\u0010\n\u001a\u00020\b2\n\b\u0002\u0010\u0003\u001a\u0004\u0018\u00010\u00042\b\b\u0002\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\r", d2={"popBackStackAllowStateLoss", "", "Landroidx/fragment/app/FragmentManager;", "name", "", "flag", "", "popBackStackImmediateAllowStateLoss", "", "popBackStackToLastValid", "immediate", "ignoreState", "safePopBackStack", "platform_release"})
public final class FragmentUtilKt
{
	private static boolean popBackStackImmediateAllowStateLoss(FragmentManager fragmentManager, String name, int flag)
	{
		Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
		boolean popBackStackImmediate;
		try
		{
			popBackStackImmediate = fragmentManager.popBackStackImmediate(name, flag);
		}
		catch (IllegalStateException e)
		{
			Logger.Companion.e("FragmentUtil", e, "IllegalStateException");
			popBackStackImmediate = false;
		}
		return popBackStackImmediate;
	}

	private static void popBackStackAllowStateLoss(FragmentManager fragmentManager, String name, int flag)
	{
		Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
		try
		{
			fragmentManager.popBackStack(name, flag);
			Unit unit = Unit.INSTANCE;
		}
		catch (IllegalStateException e)
		{
			Logger.Companion.e("FragmentUtil", e, "IllegalStateException");
			Unit unit = Unit.INSTANCE;
		}
	}

	public static final boolean safePopBackStack(FragmentManager fragmentManager, boolean immediate, String name, int flag)
	{
		Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
		if (fragmentManager.getBackStackEntryCount() > 0)
		{
			if (immediate)
			{
				popBackStackImmediateAllowStateLoss(fragmentManager, name, flag);
			}
			else
			{
				popBackStackAllowStateLoss(fragmentManager, name, flag);
			}
			return true;
		}
		return false;
	}
}
