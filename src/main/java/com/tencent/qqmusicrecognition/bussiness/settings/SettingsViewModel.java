package com.tencent.qqmusicrecognition.bussiness.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel;
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter.IPermissionItem.PermissionItem;

import kotlin.Metadata;
import kotlin.Pair;

import java.util.Set;

@Metadata(mv = {1, 4, 1}, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0011\u001a\u00020\u0012R4\u0010\u0005\u001a(\u0012$\u0012\"\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b0\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R7\u0010\u000b\u001a(\u0012$\u0012\"\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b0\u00070\f8F\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0013"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsViewModel;", "Lcom/tencent/qqmusicrecognition/base/mvvm/BaseViewModel;", "repo", "Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;", "(Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;)V", "_permissions", "Landroidx/lifecycle/MutableLiveData;", "Lkotlin/Pair;", "", "Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/PermissionAdapter$IPermissionItem$PermissionItem;", "Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/PermissionItem;", "permissions", "Landroidx/lifecycle/LiveData;", "getPermissions", "()Landroidx/lifecycle/LiveData;", "getRepo", "()Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;", "emitPermissions", "", "app_release"})
public final class SettingsViewModel extends BaseViewModel {
    public final MutableLiveData<Pair<Set<PermissionItem>, Set<PermissionItem>>> _permissions = new MutableLiveData<>();
    private final SettingsRepository repo;

    public SettingsViewModel(SettingsRepository repo) {
        super();
        this.repo = repo;
    }

    /** The registered permissions: the granted ones, then the others. */
    public final LiveData<Pair<Set<PermissionItem>, Set<PermissionItem>>> getPermissions() {
        return this._permissions;
    }

    public final SettingsRepository getRepo() {
        return this.repo;
    }

    /** Reads the permissions' states again and posts them. */
    public final void emitPermissions() {
        this._permissions.postValue(SettingsRepository.permissionTuple());
    }
}
