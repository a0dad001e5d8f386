/*
 * Shows the about screen through data binding. onCreate inflates the layout, ties the binding to
 * this activity's lifecycle and to an AboutViewModel, and wires the logo and back button. Repeated
 * logo taps pass true to the view model's hidden-feature value. Back defers to onBackPressed.
 */
package com.tencent.qqmusicrecognition.view.settings;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import base.modules.app.view.about.AboutViewModel;
import base.modules.portal.annotation.Destination;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.activity.BaseActivity;
import com.tencent.qqmusicrecognition.databinding.ActivitySettingsAboutBinding;

import j.s.s0;

import java.util.HashMap;

@Destination(url = "portal://qqmusicrecognition/settings/about", description = "关于", launcher = "activity")
public final class SettingsAboutActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    /**
     * Set in onCreate and read again by the logo listener, so it is non-null whenever a tap
     * arrives.
     */
    public com.tencent.qqmusicrecognition.databinding.ActivitySettingsAboutBinding binding;

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings_about);
        binding = (ActivitySettingsAboutBinding) contentBinding;
        // Gives the binding a lifecycle owner so it can observe lifecycle-aware values such as
        // LiveData used in the layout.
        binding.setLifecycleOwner(this);
        binding.setViewModel(s0.a(this).a(AboutViewModel.class));
        // Counts taps down from 5; every tap once the counter has passed zero sets the flag.
        final int[] remainingTaps = {5};
        binding.appLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The post-decrement tests the old value. Taps one to six see 5 down to 0 and only
                // decrement. The seventh sees -1 and passes, as does every later tap. A new
                // onCreate starts again at 5.
                if (remainingTaps[0]-- < 0) {
                    AboutViewModel viewModel = binding.getViewModel();
                    viewModel.getHiddenFeatureEnabled().b(Boolean.valueOf(true));
                }
            }
        });
        binding.topbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingsAboutActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void initBeforeView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void startObserve() {
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_player;
    }

    /**
     * Fills the map lazily. A miss, including a stored null, falls back to findViewById and stores
     * the result, so later lookups of that id skip the search.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }
}
