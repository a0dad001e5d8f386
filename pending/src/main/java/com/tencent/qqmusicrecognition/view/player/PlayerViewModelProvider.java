/*
 * Supplies the PlayerViewModel for PlayerActivity's lazy delegate. The constructor only stores its
 * three arguments; each invoke call passes them, together with the Kotlin class of
 * PlayerViewModel, to b.a and returns what it gives back. PlayerActivity passes itself as owner
 * and null for the other two.
 */
package com.tencent.qqmusicrecognition.view.player;

import androidx.lifecycle.ViewModel;

import com.tencent.qqmusicrecognition.bussiness.player.PlayerViewModel;

import j.s.u_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import u.e.a.g.h.a.b;
import u.e.c.l.a;

public final class PlayerViewModelProvider implements Function0<ViewModel> {
    public final u_2 $stateOwner;
    public final a $this_viewModel;
    public final Function0 $viewModelParameters;

    public PlayerViewModelProvider(u_2 owner, a qualifier, Function0 parameters) {
        this.$stateOwner = owner;
        this.$this_viewModel = qualifier;
        this.$viewModelParameters = parameters;
    }

    @Override
    @NotNull
    public final ViewModel invoke() {
        return b.a(this.$stateOwner, Reflection.getOrCreateKotlinClass(PlayerViewModel.class), this.$this_viewModel, this.$viewModelParameters);
    }
}
