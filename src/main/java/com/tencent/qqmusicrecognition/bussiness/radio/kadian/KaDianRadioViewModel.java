/*
 * A radio view model that gives DefaultRadioViewModel, through getDiff, one RadioDiff created per
 * instance.
 */
package com.tencent.qqmusicrecognition.bussiness.radio.kadian;

import com.tencent.qqmusicrecognition.bussiness.radio.DefaultRadioViewModel;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioDiff;
import com.tencent.qqmusicrecognition.bussiness.radio.IRadioDiff;

public final class KaDianRadioViewModel extends DefaultRadioViewModel {

    private final IRadioDiff diff = (IRadioDiff) new RadioDiff();

    @Override
    public final IRadioDiff getDiff() {
        return this.diff;
    }
}
