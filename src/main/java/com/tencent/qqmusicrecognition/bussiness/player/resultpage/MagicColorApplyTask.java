package com.tencent.qqmusicrecognition.bussiness.player.resultpage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Paints the result page's top bar in the colour taken from the song's cover (on the main thread). */
final class MagicColorApplyTask implements Function0<Unit> {
    private final RecognizeResultFragment fragment;
    private final int color;
    private final Integer magicColor;

    MagicColorApplyTask(RecognizeResultFragment fragment, int color, Integer magicColor) {
        this.fragment = fragment;
        this.color = color;
        this.magicColor = magicColor;
    }

    @Override
    public Unit invoke() {
        if (RecognizeResultFragment.bindingOf(fragment) != null) {
            RecognizeResultFragment.bindingOf(fragment).topBarContainer.setBackgroundColor(color);
        }
        return Unit.INSTANCE;
    }
}
