/*
 * Produces the SettingsViewModel for LazyKt.lazy as a zero-argument Kotlin function. invoke passes
 * the stored scope, qualifier and parameters, together with SettingsViewModel's Kotlin class, to
 * b.a and returns its result. SettingsActivity builds it with itself as scope and null for the
 * other two.
 */
package com.tencent.qqmusicrecognition.view.settings;

import com.tencent.qqmusicrecognition.bussiness.settings.SettingsViewModel;

import j.s.n0;
import j.s.u_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import u.e.a.g.h.a.b;

public final class SettingsViewModelProvider extends Lambda implements Function0 {
    public final u_2 scope;
    public final u.e.c.l.a qualifier;
    public final Function0 parameters;

    @Override
    @NotNull
    public final n0 invoke() {
        u_2 koinScope = scope;
        u.e.c.l.a qualifierValue = qualifier;
        Function0 parametersValue = parameters;
        return b.a(koinScope, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), qualifierValue, parametersValue);
    }

    public SettingsViewModelProvider(u_2 scope, u.e.c.l.a qualifier, Function0 parameters) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
