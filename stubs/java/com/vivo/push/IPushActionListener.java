// Stands in for the vivo push SDK's IPushActionListener (not served): told the state code of a
// push switch request (0 is success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
