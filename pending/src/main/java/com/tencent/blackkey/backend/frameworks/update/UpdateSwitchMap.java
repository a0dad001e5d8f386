/*
 * Holds two lookup tables, one for UpdateManager's update types and one for its download states,
 * that turn each enum constant's ordinal into a fixed case number from 1 upward. Both arrays are
 * filled once in the static initializer, so they are ready before any lookup.
 */
package com.tencent.blackkey.backend.frameworks.update;

import kotlin.Metadata;

/**
 * Ordinal lookup tables used when switching over UpdateManager's enums.
 */
@Metadata(
        mv = {1, 1, 16}
)
public final class UpdateSwitchMap {
    // Sized to the count of UpdateType constants; any constant not assigned below keeps the
    // default 0.
    public static final int[] $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$UpdateType = new int[UpdateManager.UpdateType.values().length];
    public static final int[] $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$DownloadState;

    static {
        // Indexing by ordinal and not by declaration order keeps the numbering stable: None maps
        // to 1, and Manual, on the last line below, maps to 6.
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$UpdateType[UpdateManager.UpdateType.None.ordinal()] = 1;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$UpdateType[UpdateManager.UpdateType.PromoteWeak.ordinal()] = 2;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$UpdateType[UpdateManager.UpdateType.Force.ordinal()] = 3;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$UpdateType[UpdateManager.UpdateType.Promote.ordinal()] = 4;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$UpdateType[UpdateManager.UpdateType.Silent.ordinal()] = 5;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$UpdateType[UpdateManager.UpdateType.Manual.ordinal()] = 6;
        // This final field is assigned here in the static block rather than at its declaration;
        // Idle maps to 1 and DownloadFailed to 4.
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$DownloadState = new int[UpdateManager.DownloadState.values().length];
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$DownloadState[UpdateManager.DownloadState.Idle.ordinal()] = 1;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$DownloadState[UpdateManager.DownloadState.Downloading.ordinal()] = 2;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$DownloadState[UpdateManager.DownloadState.Downloaded.ordinal()] = 3;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$update$UpdateManager$DownloadState[UpdateManager.DownloadState.DownloadFailed.ordinal()] = 4;
    }
}
