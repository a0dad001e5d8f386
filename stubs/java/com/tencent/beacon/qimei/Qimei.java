// Stands in for the Beacon analytics SDK (no registry serves it): the device id it gives (QIMEI),
// in its old and new forms.
package com.tencent.beacon.qimei;

public final class Qimei {
    private final String qimeiOld;
    private final String qimeiNew;

    public Qimei(String qimeiOld, String qimeiNew) {
        this.qimeiOld = qimeiOld;
        this.qimeiNew = qimeiNew;
    }

    public String getQimeiOld() {
        return qimeiOld;
    }

    public String getQimeiNew() {
        return qimeiNew;
    }
}
