/*
 * Callback contract receiving a property id string and the ObservableField it concerns.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders;

import androidx.databinding.ObservableField;

public interface PropertyChangedListener {
    void onPropertyChanged(String propertyId, ObservableField<?> field);
}
