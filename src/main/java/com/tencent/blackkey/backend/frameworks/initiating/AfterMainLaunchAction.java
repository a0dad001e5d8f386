/*
 * Zero-argument action used for the AfterMainLaunch step: each invoke constructs a new
 * InternalUsecaseReport, keeps no reference to it, and returns Unit; INSTANCE is the one shared
 * object handed to Step.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import com.tencent.blackkey.backend.usecases.statistics.InternalUsecaseReport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AfterMainLaunchAction extends Lambda implements Function0 {
    public static final AfterMainLaunchAction INSTANCE;

    static {
        INSTANCE = new AfterMainLaunchAction();
    }

    AfterMainLaunchAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        new InternalUsecaseReport();
        return Unit.INSTANCE;
    }
}
