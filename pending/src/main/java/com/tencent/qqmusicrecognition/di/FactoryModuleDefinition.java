package com.tencent.qqmusicrecognition.di;

import com.tencent.qqmusicrecognition.bussiness.cloud.CloudRecognizeUseCase;
import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteUseCase;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.AddSongUseCase;
import com.tencent.qqmusicrecognition.bussiness.player.PlayerUseCase;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioUseCase;
import com.tencent.qqmusicrecognition.bussiness.recognize.ScanResourceUseCase;
import com.tencent.qqmusicrecognition.bussiness.scout.ScoutBoostUseCase;
import com.tencent.qqmusicrecognition.bussiness.search.SearchUseCase;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

@Metadata(mv = {1, 4, 1}, d1 = "\0\f\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u0002H\n\u00a2\u0006\u0002\b\u0003", d2 = {"<anonymous>", "", "Lorg/koin/core/module/Module;", "invoke"})
final class FactoryModuleDefinition extends Lambda implements Function1<Module, Unit> {
    public static final FactoryModuleDefinition INSTANCE = new FactoryModuleDefinition();

    FactoryModuleDefinition() {
        super(1);
    }

    public final Unit invoke(Module $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Function2 cloudRecognizeUseCaseDefinition$iv = CloudRecognizeUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(CloudRecognizeUseCase.class));
        beanDefinition$iv.setDefinition(cloudRecognizeUseCaseDefinition$iv);
        beanDefinition$iv.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv, new Options(false, false, 1));
        Function2 radioUseCaseDefinition$iv = RadioUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory2 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv2 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(RadioUseCase.class));
        beanDefinition$iv2.setDefinition(radioUseCaseDefinition$iv);
        beanDefinition$iv2.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv2, new Options(false, false, 1));
        Function2 favoriteUseCaseDefinition$iv = FavoriteUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory3 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv3 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(FavoriteUseCase.class));
        beanDefinition$iv3.setDefinition(favoriteUseCaseDefinition$iv);
        beanDefinition$iv3.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv3, new Options(false, false, 1));
        Function2 scanResourceUseCaseDefinition$iv = ScanResourceUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory4 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv4 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ScanResourceUseCase.class));
        beanDefinition$iv4.setDefinition(scanResourceUseCaseDefinition$iv);
        beanDefinition$iv4.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv4, new Options(false, false, 1));
        Function2 playerUseCaseDefinition$iv = PlayerUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory5 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv5 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(PlayerUseCase.class));
        beanDefinition$iv5.setDefinition(playerUseCaseDefinition$iv);
        beanDefinition$iv5.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv5, new Options(false, false, 1));
        Function2 scoutBoostUseCaseDefinition$iv = ScoutBoostUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory6 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv6 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(ScoutBoostUseCase.class));
        beanDefinition$iv6.setDefinition(scoutBoostUseCaseDefinition$iv);
        beanDefinition$iv6.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv6, new Options(false, false, 1));
        Function2 searchUseCaseDefinition$iv = SearchUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory7 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv7 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SearchUseCase.class));
        beanDefinition$iv7.setDefinition(searchUseCaseDefinition$iv);
        beanDefinition$iv7.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv7, new Options(false, false, 1));
        Function2 addSongUseCaseDefinition$iv = AddSongUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory8 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv8 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(AddSongUseCase.class));
        beanDefinition$iv8.setDefinition(addSongUseCaseDefinition$iv);
        beanDefinition$iv8.setKind(Kind.Factory);
        $receiver.a(beanDefinition$iv8, new Options(false, false, 1));
        return Unit.INSTANCE;
    }
}
