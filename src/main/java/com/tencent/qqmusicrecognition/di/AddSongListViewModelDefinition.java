package com.tencent.qqmusicrecognition.di;

import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.AddSongListViewModel;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>",
  "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/AddSongListViewModel;", "Lorg/koin/core/scope/Scope;", "<name for destructuring parameter 0>", "Lorg/koin/core/parameter/DefinitionParameters;", "invoke"})
final class AddSongListViewModelDefinition extends Lambda<AddSongListViewModel> implements Function2<Scope, DefinitionParameters, AddSongListViewModel> {
    public static final AddSongListViewModelDefinition INSTANCE = new AddSongListViewModelDefinition();

    @Override
    public final AddSongListViewModel invoke(Scope scope, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "<name for destructuring parameter 0>");
        // The first definition parameter is required (Koin throws when it is missing) and must be a number.
        int intValue = ((Number) parameters.elementAt(0, Reflection.getOrCreateKotlinClass(Integer.class))).intValue();
        return new AddSongListViewModel(intValue);
    }

    AddSongListViewModelDefinition() {
        super(2);
    }
}
