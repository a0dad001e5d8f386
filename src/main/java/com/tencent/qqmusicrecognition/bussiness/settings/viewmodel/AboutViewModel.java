package com.tencent.qqmusicrecognition.bussiness.settings.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.blackkey.common.frameworks.runtime.AppEnv;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.frontend.frameworks.base.ItemViewModel;
import com.tencent.qqmusicrecognition.R;

/**
 * The about page: the version line over the logo (the version name, and with the build's revision
 * once the logo has been tapped enough to set {@link #showDetailVersion}) and the three cells under it.
 */
public final class AboutViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> showDetailVersion = new MutableLiveData<>(false);
    public final LiveData<String> versionName;
    public final PageItemCell cellOne;
    public final PageItemCell cellTwo;
    public final PageItemCell cellThree;

    public AboutViewModel(Application application) {
        super(application);
        final AppEnv env = ContextUtilKt.modularContext(application).getEnv();
        final MediatorLiveData<String> version = new MediatorLiveData<>();
        version.addSource(showDetailVersion, detail -> version.setValue(
                Boolean.TRUE.equals(detail) ? env.getVersionName() + "." + env.getRevision() : env.getVersionName()));
        versionName = version;
        cellOne = new PageItemCell(application.getString(R.string.about_user_agreement));
        cellTwo = new PageItemCell(application.getString(R.string.about_privacy_policy));
        cellThree = new PageItemCell(application.getString(R.string.about_open_source));
    }

    /**
     * A row of the about page: its title; a click is an operation that goes up to the cell's list.
     */
    public static final class PageItemCell extends ItemViewModel {
        public final String title;

        public PageItemCell(String title) {
            this.title = title;
        }
    }
}
