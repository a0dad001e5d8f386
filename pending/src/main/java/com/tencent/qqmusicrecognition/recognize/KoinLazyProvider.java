/*
 * Resolves a DeskService from the captured Koin scope each time it is invoked, passing the stored
 * qualifier and parameters supplier through to scope.get.
 */
package com.tencent.qqmusicrecognition.recognize;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import lib.common.app.service.desk.DeskService;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class KoinLazyProvider extends Lambda implements Function0 {
  public final Scope scope;
  public final Qualifier qualifier;
  public final Function0 parameters;

  @Override
  public final Object invoke() {
    Scope scope = this.scope;
    Qualifier qualifier = this.qualifier;
    Function0 parameters = this.parameters;
    return scope.get(Reflection.getOrCreateKotlinClass(DeskService.class), qualifier, parameters);
  }

    public KoinLazyProvider(Scope scope, Qualifier qualifier, Function0 parameters) {
        // Arity 0 marks this as a no-argument function, matching Function0.
        super(0);
        this.scope = scope;
        this.qualifier = qualifier;
        this.parameters = parameters;
    }
}
