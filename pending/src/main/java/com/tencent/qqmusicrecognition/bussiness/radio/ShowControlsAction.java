package com.tencent.qqmusicrecognition.bussiness.radio;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class ShowControlsAction extends Lambda implements Function0 {
    final DefaultRadioFragment fragment;
    final int index;

    @Override
    public final Object invoke() {
        ControlPanel radioAdapter = fragment.radioAdapter;
        if (radioAdapter != null) {
            radioAdapter.setBottomAreaHidden(true, index);
        }
        return Unit.INSTANCE;
    }

    ShowControlsAction(DefaultRadioFragment fragment, int index) {
        super(0);
        this.fragment = fragment;
        this.index = index;
    }
}
