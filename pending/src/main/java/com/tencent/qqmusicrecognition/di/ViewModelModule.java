package com.tencent.qqmusicrecognition.di;

import com.tencent.qqmusicrecognition.bussiness.desk.RecognizeDeskVM;
import com.tencent.qqmusicrecognition.bussiness.radio.SongItemVM;

import e.aa;
import e.g.a.b_2;
import e.g.a.m;
import e.g.b.k;
import e.g.b.l;
import e.g.b.w;
import e.n_2;

import org.koin.a.b.c_2;
import org.koin.a.b.d_2;
import org.koin.a.b.e_2;

// Registers the view models of the app as factory definitions.
@n_2(ahP = {1, 4, 1}, ahQ = "\0\f\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001*\u00020\u0002H\n\u00a2\u0006\u0002\b\u0003", ahR = {"<anonymous>", "", "Lorg/koin/core/module/Module;", "invoke"})
final class ViewModelModule extends l implements b_2 {
    
    public static final ViewModelModule INSTANCE = new ViewModelModule();

    ViewModelModule() {
        super(1);
    }

    @Override
    public final Object invoke(final Object obj) {
        final org.koin.a.f.a_2 $receiver = (org.koin.a.f.a_2) obj;
        k.j($receiver, "$receiver");
        final m songItemFactory = (m) RadioVmDefinition.INSTANCE;
        c_2 definitionFactory = c_2.goC;
        final d_2 kind = d_2.Factory;
        final org.koin.a.b.a_2 definition = new org.koin.a.b.a_2<>(null, null, w.ag(SongItemVM.class));
        definition.e(songItemFactory);
        definition.a(kind);
        $receiver.a(definition, new e_2(false, false, 1));
        final m deskVmFactory = (m) RecognizeDeskVmDefinition.INSTANCE;
        c_2 definitionFactory2 = c_2.goC;
        final d_2 kind2 = d_2.Factory;
        final org.koin.a.b.a_2 definition2 = new org.koin.a.b.a_2<>(null, null, w.ag(RecognizeDeskVM.class));
        definition2.e(deskVmFactory);
        definition2.a(kind2);
        $receiver.a(definition2, new e_2(false, false, 1));
        return aa.fhH;
    }
}
