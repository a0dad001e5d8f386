package com.tencent.qqmusicrecognition.bussiness.settings.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tencent.qqmusicrecognition.base.mvvm.BaseViewModel;
import com.tencent.qqmusicrecognition.bussiness.settings.SettingsRepository;
import com.tencent.qqmusicrecognition.bussiness.settings.adapter.PermissionAdapter;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

@Metadata(mv = {1, 4, 1}, d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0012\u001a\u00020\u0013J\u000e\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0015\u001a\u00020\u0016R4\u0010\u0005\u001a(\u0012$\u0012\"\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b0\u00070\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0018\u0010\u000b\u001a\f\u0012\b\u0012\u00060\tj\u0002`\n0\bX\u0082\u000e\u00a2\u0006\u0002\n\0R7\u0010\f\u001a(\u0012$\u0012\"\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b\u0012\u000e\u0012\f\u0012\b\u0012\u00060\tj\u0002`\n0\b0\u00070\r8F\u00a2\u0006\u0006\u001a\u0004\b\u000e\u0010\u000fR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0017"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/viewmodel/PermissionViewModel;", "Lcom/tencent/qqmusicrecognition/base/mvvm/BaseViewModel;", "repo", "Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;", "(Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;)V", "_permissions", "Landroidx/lifecycle/MutableLiveData;", "Lkotlin/Pair;", "", "Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/PermissionAdapter$IPermissionItem$PermissionItem;", "Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/PermissionItem;", "permissionOff", "permissions", "Landroidx/lifecycle/LiveData;", "getPermissions", "()Landroidx/lifecycle/LiveData;", "getRepo", "()Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;", "emitPermissions", "", "openAllPermissions", "activity", "Landroidx/appcompat/app/AppCompatActivity;", "app_release"})
public final class PermissionViewModel extends BaseViewModel {
  public final MutableLiveData<Pair<Set<PermissionAdapter.IPermissionItem.PermissionItem>, Set<PermissionAdapter.IPermissionItem.PermissionItem>>> _permissions;
  
  public Set<PermissionAdapter.IPermissionItem.PermissionItem> permissionOff;
  
  @NotNull
  private final SettingsRepository repo;
  
  public PermissionViewModel(@NotNull SettingsRepository repo) {
    this.repo = repo;
    this._permissions = new MutableLiveData<Pair<Set<PermissionAdapter.IPermissionItem.PermissionItem>, Set<PermissionAdapter.IPermissionItem.PermissionItem>>>();
    this.permissionOff = (Set)EmptySet.INSTANCE;
  }
}
