/*
 * Supplies the SelectSongViewModel that SelectSongActivity's viewModel delegate returns. It passes
 * the stored owner, qualifier and parameters, together with the SelectSongViewModel class, to b.a.
 */
package com.tencent.qqmusicrecognition.view.select;

import com.tencent.qqmusicrecognition.bussiness.select.SelectSongViewModel;

import j.s.ViewModel;
import j.s.u_2;

import o.o2.s.Function0;
import o.o2.t.Lambda;
import o.o2.t.Reflection;

import u.d.a.NotNull;
import u.e.a.g.h.a.b;
import u.e.c.l.Qualifier;

// Resolves the SelectSongViewModel for the given owner when the lazy delegate is first read.
public final class ViewModelCreator extends Lambda implements Function0 {
    public final u_2 owner;
    public final Qualifier qualifier;
    public final Function0 parameters;

    /**
     * SelectSongActivity passes itself as owner and null for both qualifier and parameters.
     */
    public ViewModelCreator(u_2 owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }

    @Override
    @NotNull
    public final ViewModel invoke() {
        u_2 owner = this.owner;
        Qualifier qualifier = this.qualifier;
        Function0 parameters = this.parameters;
        // The fields are copied into locals and handed to b.a unchanged.
        return b.a(owner, Reflection.getOrCreateKotlinClass(SelectSongViewModel.class), qualifier, parameters);
    }
}
