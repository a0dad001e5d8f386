package com.tencent.qqmusicrecognition.di;

import com.tencent.qqmusicrecognition.bussiness.cloud.CloudApi;
import com.tencent.qqmusicrecognition.bussiness.discovery.DiscoveryRepository;
import com.tencent.qqmusicrecognition.bussiness.favorite.FavoriteRepository;
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository;
import com.tencent.qqmusicrecognition.bussiness.mine.UserRepository;
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository;
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository2;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioRepository;
import com.tencent.qqmusicrecognition.bussiness.settings.SettingsRepository;
import com.tencent.qqmusicrecognition.recognize.RecognizeUseCase;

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
final class SingletonModuleDefinition extends Lambda implements Function1<Module, Unit> {
    public static final SingletonModuleDefinition INSTANCE = new SingletonModuleDefinition();

    SingletonModuleDefinition() {
        super(1);
    }

    public final Unit invoke(Module $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        Function2 historyRepoDefinition$iv = HistoryRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory = org.koin.a.b.c_2.goC;
        Kind kind = Kind.Single;
        BeanDefinition beanDefinition$iv = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(HistoryRepository.class));
        beanDefinition$iv.setDefinition(historyRepoDefinition$iv);
        beanDefinition$iv.setKind(kind);
        $receiver.a(beanDefinition$iv, new Options(false, false));
        Function2 playRepoDefinition$iv = PlayRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory2 = org.koin.a.b.c_2.goC;
        Kind kind2 = Kind.Single;
        BeanDefinition beanDefinition$iv2 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(PlayRepository.class));
        beanDefinition$iv2.setDefinition(playRepoDefinition$iv);
        beanDefinition$iv2.setKind(kind2);
        $receiver.a(beanDefinition$iv2, new Options(false, false));
        Function2 settingsRepoDefinition$iv = SettingsRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory3 = org.koin.a.b.c_2.goC;
        Kind kind3 = Kind.Single;
        BeanDefinition beanDefinition$iv3 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(SettingsRepository.class));
        beanDefinition$iv3.setDefinition(settingsRepoDefinition$iv);
        beanDefinition$iv3.setKind(kind3);
        $receiver.a(beanDefinition$iv3, new Options(false, false));
        Function2 cloudRecognizeRepoDefinition$iv = CloudRecognizeRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory4 = org.koin.a.b.c_2.goC;
        Kind kind4 = Kind.Single;
        BeanDefinition beanDefinition$iv4 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(CloudApi.class));
        beanDefinition$iv4.setDefinition(cloudRecognizeRepoDefinition$iv);
        beanDefinition$iv4.setKind(kind4);
        $receiver.a(beanDefinition$iv4, new Options(false, false));
        Function2 radioRepoDefinition$iv = RadioRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory5 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv5 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(RadioRepository.class));
        beanDefinition$iv5.setDefinition(radioRepoDefinition$iv);
        beanDefinition$iv5.setKind(Kind.Single);
        $receiver.a(beanDefinition$iv5, new Options(false, false));
        Function2 playerDispatcherDefinition$iv = PlayerDispatcherDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory6 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv6 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(PlayRepository2.class));
        beanDefinition$iv6.setDefinition(playerDispatcherDefinition$iv);
        beanDefinition$iv6.setKind(Kind.Single);
        $receiver.a(beanDefinition$iv6, new Options(false, false));
        Function2 favoriteRepoDefinition$iv = FavoriteRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory7 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv7 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(FavoriteRepository.class));
        beanDefinition$iv7.setDefinition(favoriteRepoDefinition$iv);
        beanDefinition$iv7.setKind(Kind.Single);
        $receiver.a(beanDefinition$iv7, new Options(false, false));
        Function2 userRepoDefinition$iv = UserRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory8 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv8 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(UserRepository.class));
        beanDefinition$iv8.setDefinition(userRepoDefinition$iv);
        beanDefinition$iv8.setKind(Kind.Single);
        $receiver.a(beanDefinition$iv8, new Options(false, false));
        Function2 discoveryRepoDefinition$iv = DiscoveryRepoDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory9 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv9 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(DiscoveryRepository.class));
        beanDefinition$iv9.setDefinition(discoveryRepoDefinition$iv);
        beanDefinition$iv9.setKind(Kind.Single);
        $receiver.a(beanDefinition$iv9, new Options(false, false));
        Function2 recognizeUseCaseDefinition$iv = RecognizeUseCaseDefinition.INSTANCE;
        org.koin.a.b.c_2 definitionFactory10 = org.koin.a.b.c_2.goC;
        BeanDefinition beanDefinition$iv10 = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(RecognizeUseCase.class));
        beanDefinition$iv10.setDefinition(recognizeUseCaseDefinition$iv);
        beanDefinition$iv10.setKind(Kind.Single);
        $receiver.a(beanDefinition$iv10, new Options(false, false));
        return Unit.INSTANCE;
    }
}
