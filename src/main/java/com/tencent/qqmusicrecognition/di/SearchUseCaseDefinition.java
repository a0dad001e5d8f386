package com.tencent.qqmusicrecognition.di;

import com.tencent.qqmusicrecognition.bussiness.search.SearchUseCase;

import kotlin.Metadata;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004H\n\u00a2\u0006\u0002\b\u0005", d2 = {"<anonymous>", "Lcom/tencent/qqmusicrecognition/bussiness/search/SearchUseCase;", "Lorg/koin/core/scope/Scope;", "it", "Lorg/koin/core/parameter/DefinitionParameters;", "invoke"})
final class SearchUseCaseDefinition extends Lambda<SearchUseCase> implements Function2<Scope, DefinitionParameters, SearchUseCase> {
    public static final SearchUseCaseDefinition INSTANCE = new SearchUseCaseDefinition();

    SearchUseCaseDefinition() {
        super(2);
    }

    public final SearchUseCase invoke(Scope scope, DefinitionParameters params) {
        Intrinsics.checkNotNullParameter(scope, "$receiver");
        Intrinsics.checkNotNullParameter(params, "it");
        return new SearchUseCase();
    }
}
