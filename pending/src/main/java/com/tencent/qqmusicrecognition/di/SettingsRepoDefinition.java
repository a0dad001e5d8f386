package com.tencent.qqmusicrecognition.di;

import com.tencent.qqmusicrecognition.bussiness.settings.SettingsRepository;

import e.g.a.m;
import e.g.b.k;
import e.g.b.l;
import e.n_2;

@n_2(ahP = {1, 4, 1}, ahQ = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\n\u00a2\u0006\u0002\b\u0005", ahR = {"<anonymous>", "Lcom/tencent/qqmusicrecognition/bussiness/settings/SettingsRepository;", "Lorg/koin/core/scope/Scope;", "it", "Lorg/koin/core/parameter/DefinitionParameters;", "invoke"})
final class SettingsRepoDefinition extends l implements m {
    
    public static final SettingsRepoDefinition INSTANCE = new SettingsRepoDefinition();

    SettingsRepoDefinition() {
        super(2);
    }

    @Override
    public final Object j(final Object scopeObj, final Object paramsObj) {
        final org.koin.a.j.a_2 scope = (org.koin.a.j.a_2) scopeObj;
        final org.koin.a.g.a_2 params = (org.koin.a.g.a_2) paramsObj;
        final org.koin.a.j.a_2 $receiver = scope;
        k.j($receiver, "$receiver");
        k.j(params, "it");
        return new SettingsRepository();
    }
}
