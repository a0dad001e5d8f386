/*
 * Inflates item_scout with the app theme and checks that the binding's rootLayout field is its
 * root view and that innerBackgroundLayout is the view found by the layout_inner_background id.
 */
package com.tencent.qqmusicrecognition.databinding;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.tencent.qqmusicrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scout item's binding holds its root and its inner background under their own names. */
@RunWith(RobolectricTestRunner.class)
public class ItemScoutBindingTest {
    @Test
    public void theRootIsTheRootLayoutAndTheInnerBackgroundItsChild() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ItemScoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_scout, null, false);
        // assertSame compares identity, so a different view of the same type and content would
        // fail.
        assertSame(binding.getRoot(), binding.rootLayout);
        assertSame(binding.getRoot().findViewById(R.id.layout_inner_background), binding.innerBackgroundLayout);
    }
}
