package com.tencent.qqmusicrecognition.di;

import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository;
import com.tencent.qqmusicrecognition.bussiness.radio.SongItemVM;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "Lcom/tencent/qqmusicrecognition/bussiness/radio/SongItemVM;", "Lorg/koin/core/scope/Scope;", "it", "Lorg/koin/core/parameter/DefinitionParameters;", "invoke"})
final class RadioVmDefinition extends Lambda<SongItemVM> implements Function2<Scope, DefinitionParameters, SongItemVM> {
    
    public static final RadioVmDefinition INSTANCE = new RadioVmDefinition();

    RadioVmDefinition() {
        super(2);
    }

    @Override
    public final SongItemVM invoke(Scope scope, DefinitionParameters params) {
        final Scope $receiver = scope;
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Intrinsics.checkNotNullParameter(params, "it");
        // The song item view model gets the favorite repository from the scope.
        return new SongItemVM((FavoriteRepository) $receiver.get(Reflection.getOrCreateKotlinClass(FavoriteRepository.class), null, null));
    }
}
