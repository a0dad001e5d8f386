/*
 * Translates each exposure state's enum ordinal into a fixed branch number from 1 to 3, so code
 * that switches on ITracker.ExposureState can index this table.
 */
package com.tencent.blackkey.backend.frameworks.statistics.exposure;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;

import e.n_2;

/**
 * 曝光状态 (Entered, Left, Destroyed) 到 when 分支序号的映射
 */
@n_2(ahP = {1, 1, 16})
public final class ExposureStateMap {
  // Sized to the enum's value count; a state not assigned below keeps the default 0.
  public static final int[] $SwitchMap$com$tencent$blackkey$backend$frameworks$statistics$ITracker$ExposureState = new int[ITracker.ExposureState.values().length];

  static {
    // The stored numbers are branch labels, not ordinals, so reordering the enum leaves them
    // unchanged.
    $SwitchMap$com$tencent$blackkey$backend$frameworks$statistics$ITracker$ExposureState[ITracker.ExposureState.Entered.ordinal()] = 1;
    $SwitchMap$com$tencent$blackkey$backend$frameworks$statistics$ITracker$ExposureState[ITracker.ExposureState.Left.ordinal()] = 2;
    $SwitchMap$com$tencent$blackkey$backend$frameworks$statistics$ITracker$ExposureState[ITracker.ExposureState.Destroyed.ordinal()] = 3;
  }
}
