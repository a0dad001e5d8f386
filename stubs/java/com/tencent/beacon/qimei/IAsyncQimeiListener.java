// Stands in for the Beacon analytics SDK (no registry serves it): told the device id once known.
package com.tencent.beacon.qimei;

public interface IAsyncQimeiListener {
    void onQimeiDispatch(Qimei qimei);
}
