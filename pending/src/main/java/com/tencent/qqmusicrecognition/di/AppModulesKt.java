package com.tencent.qqmusicrecognition.di;

import e.a.l;
import e.g.a.b_2;
import e.n_2;

import java.util.List;

import org.koin.a.f.a_2;

// Koin modules of the app, combined into one list.
@n_2(ahP = {1, 4, 1}, ahQ = "\0\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\f\"\u0017\u0010\0\u001a\b\u0012\u0004\u0012\u00020\u00020\u0001\u00a2\u0006\b\n\0\u001a\u0004\b\u0003\u0010\u0004\"\u0011\u0010\u0005\u001a\u00020\u0002\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0011\u0010\b\u001a\u00020\u0002\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\u0007\"\u0011\u0010\n\u001a\u00020\u0002\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\u0007\"\u0011\u0010\f\u001a\u00020\u0002\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u0007\u00a8\u0006\u000e", ahR = {"appModule", "", "Lorg/koin/core/module/Module;", "getAppModule", "()Ljava/util/List;", "otherModule", "getOtherModule", "()Lorg/koin/core/module/Module;", "repositoryModule", "getRepositoryModule", "useCaseModule", "getUseCaseModule", "viewModelModule", "getViewModelModule", "app_release"})
public final class AppModulesKt {
    
    private static final a_2 otherModule = org.koin.b.a_2.b(false, false, (b_2)ViewModelModule2.INSTANCE);
    
    private static final a_2 repositoryModule = org.koin.b.a_2.b(false, false, (b_2)SingletonModuleDefinition.INSTANCE);
    
    private static final a_2 useCaseModule = org.koin.b.a_2.b(false, false, (b_2)FactoryModuleDefinition.INSTANCE);
    
    private static final a_2 viewModelModule = org.koin.b.a_2.b(false, false, (b_2)ViewModelModule.INSTANCE);
    
    private static final List<a_2> appModule = l.t(new a_2[]{otherModule, repositoryModule, useCaseModule, viewModelModule});
    
    public static final List<a_2> getAppModule() {
        return appModule;
    }
}
