package com.tencent.blackkey.frontend.frameworks.baseactivity;

import androidx.fragment.app.Fragment;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv={1, 1, 16}, d1="\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2={"<anonymous>", "", "it", "Landroidx/fragment/app/Fragment;", "invoke"}) final class AlwaysTrueFragmentPredicate extends Lambda
		implements Function1
{
	public static final AlwaysTrueFragmentPredicate INSTANCE = new AlwaysTrueFragmentPredicate();

	AlwaysTrueFragmentPredicate()
	{
		super(1);
	}

	@Override
	public final Object invoke(Object it)
	{
		Intrinsics.checkParameterIsNotNull((Fragment) it, "it");
		return Boolean.valueOf(true);
	}
}
