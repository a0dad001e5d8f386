package com.tencent.base.os.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.tencent.base.AppContext;

/**
 * A BroadcastReceiver that tracks the mobile signal level and notifies subclasses of connectivity changes.
 * 
 * <p>
 * On the first received broadcast it registers a signal strength listener with the TelephonyManager.
 * </p>
 */
abstract class SignalStrengthReceiver extends BroadcastReceiver {
    
    /**
     * The last known signal level from 0 to 4, or -1 if unknown.
     */
    volatile int signalLevel = -1;

    /**
     * SignalStrengthReceiver constructor.
     */
    SignalStrengthReceiver() {
        enabled = true;
    }

    /**
     * Listener for signal strength changes, registered once on the first received broadcast.
     */
    private PhoneStateListener signalListener;
    
    /**
     * Always set to true by the constructor.
     */
    private final boolean enabled;
    
    /**
     * Called when a connectivity change broadcast is received.
     */
    public abstract void onConnectivityChanged();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Signal Strength
        if (signalListener == null) {
            // The field is checked again under the lock so that concurrent broadcasts create and
            // register only one listener.
            synchronized (this) {
                if (signalListener == null) {
                    signalListener = new PhoneStateListener() {
                        @Override
                        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
                            // Written on the listener's callback thread; the field is volatile so
                            // readers on other threads see the latest level.
                            signalLevel = signalLevel(signalStrength);
                            super.onSignalStrengthsChanged(signalStrength);
                        };
                    };

                    TelephonyManager tm = (TelephonyManager) AppContext.getSystemService(Context.TELEPHONY_SERVICE);
                    
                    if (tm != null) {
                        tm.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    } else {
                        // Cleared when there is no TelephonyManager, so the next broadcast tries
                        // to register again.
                        signalListener = null;
                    }
                }
            }
        }
        
        // Connectivity event.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { 
            // Only the connectivity action reaches subclasses. Any other broadcast only makes sure
            // the listener is registered.
            onConnectivityChanged();
        }
    }
    
    /**
     * Maps a signal strength to a level from 0 to 4, or -1 if it is null.
     */
    private static int signalLevel(SignalStrength ss) {
        // A null input gives -1. Every other path gives a level from 0 to 4.
        if(ss == null)
            return -1;
        
        int dbm = -1;
        int asu = -1; //asu signal strength 0 - 31 is the std signal strength, unknow is 99
        int mLevel = 0;
        if(ss.isGsm()) {
            asu = ss.getGsmSignalStrength();
            // An asu of 99 means unknown and counts as 0, like asu 0 to 2. For example, asu 10
            // gives level 3.
            if (asu <= 2 || asu == 99) mLevel = 0;
            else if (asu >= 12) mLevel = 4;
            else if (asu >= 8)  mLevel = 3;
            else if (asu >= 5)  mLevel = 2;
            else                mLevel = 1;
        } else {
            int cdmaDbm = ss.getCdmaDbm();
            int cdmaEcio = ss.getCdmaEcio();
            int cdmaIconLevel;
            int evdoIconLevel;
            
            if (cdmaDbm >= -75) {
                cdmaIconLevel = 4;
            } else if (cdmaDbm >= -85) {
                cdmaIconLevel = 3;
            } else if (cdmaDbm >= -95) {
                cdmaIconLevel = 2;
            } else if (cdmaDbm >= -100) {
                cdmaIconLevel = 1;
            } else {
                cdmaIconLevel = 0;
            }
            if (cdmaEcio >= -90) {
                evdoIconLevel = 4;
            } else if (cdmaEcio >= -110) {
                evdoIconLevel = 3;
            } else if (cdmaEcio >= -130) {
                evdoIconLevel = 2;
            } else if (cdmaEcio >= -150) {
                evdoIconLevel = 1;
            } else {
                evdoIconLevel = 0;
            }
            // The weaker of the dBm and Ec/Io levels is kept. For example, -80 dBm gives 3 and
            // Ec/Io -120 gives 2, so the level is 2.
            mLevel = (cdmaIconLevel < evdoIconLevel) ? cdmaIconLevel : evdoIconLevel;

            dbm = ss.getEvdoDbm();
            int snr = ss.getEvdoSnr();
            int evdoDbmLevel = 0;
            int evdoSnrLevel = 0;

            if (dbm >= -65) {
                evdoDbmLevel = 4;
            } else if (dbm >= -75) {
                evdoDbmLevel = 3;
            } else if (dbm >= -90) {
                evdoDbmLevel = 2;
            } else if (dbm >= -105) {
                evdoDbmLevel = 1;
            } else {
                evdoDbmLevel = 0;
            }

            if (snr >= 7) {
                evdoSnrLevel = 4;
            } else if (snr >= 5) {
                evdoSnrLevel = 3;
            } else if (snr >= 3) {
                evdoSnrLevel = 2;
            } else if (snr > 0) {
                evdoSnrLevel = 1;
            }

            // The EVDO level is the weaker of its dBm and SNR levels. An SNR of 0 or below gives
            // 0.
            int level = (evdoDbmLevel < evdoSnrLevel) ? evdoDbmLevel : evdoSnrLevel;
            // Use the EVDO level unless it is zero or above a non-zero CDMA level
            if (level != 0 && (mLevel == 0 || level <= mLevel)) {
                // For example, CDMA 3 and EVDO 2 give 2, CDMA 2 and EVDO 4 stay 2, and CDMA 0 and
                // EVDO 3 give 3.
                mLevel = level;
            }
        }
    return mLevel;
    }
}
