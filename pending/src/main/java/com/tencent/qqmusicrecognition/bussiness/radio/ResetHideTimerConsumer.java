package com.tencent.qqmusicrecognition.bussiness.radio;

import android.view.View;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.ViewAnimKt;

import io.reactivex.functions.Consumer;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0004\b\u0005\u0010\u0006", d2 = {"<anonymous>", "", "it", "", "kotlin.jvm.PlatformType", "accept", "(Ljava/lang/Long;)V"})
final class ResetHideTimerConsumer<T> implements Consumer {
    final DefaultRadioFragment fragment;
    final int index;
    
    @Override
    public final void accept(Object ignore) {
        View view = fragment.getView().findViewById(R.id.layout_bottom_area);
        if (view != null && view.getAlpha() == 1.0f) {
            // the last argument marks the duration as defaulted
            ViewAnimKt.fadeOut((View) view, 0L, (Function0<Unit>) () -> {
                ControlPanel radioAdapter = fragment.radioAdapter;
                if (radioAdapter != null) {
                    radioAdapter.setBottomAreaHidden(true, index);
                }
                return Unit.INSTANCE;
            }, 1);
        }
    }
    
    ResetHideTimerConsumer(DefaultRadioFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }
}
