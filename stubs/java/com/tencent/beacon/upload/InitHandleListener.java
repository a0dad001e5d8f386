// Stands in for the Beacon analytics SDK (no registry serves it): the listener of its start.
package com.tencent.beacon.upload;

public interface InitHandleListener {
    /** The SDK got its reporting strategy from its server. */
    void onStrategyQuerySuccess();

    /** The SDK's start has ended. */
    void onInitEnd();
}
