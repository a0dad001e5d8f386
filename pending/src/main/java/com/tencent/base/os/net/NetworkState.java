package com.tencent.base.os.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * A snapshot of a NetworkInfo: connection flag, APN name, network type and access point.
 * 
 * <p>
 * Two states are equal when their connection flag, type and APN name match.
 * </p>
 */
public final class NetworkState {
    /**
     * The shared state returned for a null NetworkInfo.
     * 
     * @see #from
     */
    private static final NetworkState EMPTY = new NetworkState(false, null, AccessPoint.NONE, NetworkType.NONE);
    
    /**
     * The NetworkInfo this state was built from.
     */
    private NetworkInfo networkInfo;

    /**
     * Builds a state with the given connection flag, APN name, access point and type.
     */
    private NetworkState(boolean connected, String apnName, AccessPoint accessPoint, NetworkType type) {
        this.connected = connected;
        this.apnName = apnName;
        this.accessPoint = accessPoint;
        this.type = type;
    }

    /**
     * Private constructor for static building purpose
     */
    private NetworkState() {
    
    }

    /**
     * Whether the network is connected.
     */
    public boolean connected = false;
    
    /**
     * The extra info of the NetworkInfo, used as the APN name.
     */
    private String apnName = null;
    
    /**
     * The current network type, default to {@link NetworkType#NONE}.
     */
    public NetworkType type = NetworkType.NONE;
    
    /**
     * The access point derived from the APN name.
     */
    AccessPoint accessPoint = AccessPoint.NONE;
    
    /**
     * Builds a network state from a network info.
     * 
     * @param networkInfo the network info to NetworkState convert
     * @return the non-null NetworkState returned, if connection info is null, this will be a shared empty state.
     * @see #EMPTY
     */
    public static NetworkState from(NetworkInfo networkInfo) {
        // A null info returns the same shared EMPTY instance every time, so callers always get a
        // non-null state.
        if (networkInfo != null) {
            NetworkState networkState = new NetworkState();
            networkState.connected = networkInfo.isConnected();
            networkState.apnName = networkInfo.getExtraInfo();
            // getApnName never returns null, so a missing extra info is passed to
            // AccessPoint.forName as "".
            networkState.accessPoint = AccessPoint.forName(networkState.getApnName());
            
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    // Unknown subtype 0 is counted as 2G. The literals 16, 17 and 18 stand for the
                    // constants named beside them. Subtypes not listed fall to OTHERS.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN: // 0
                        case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
                        case TelephonyManager.NETWORK_TYPE_CDMA: // 4
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                        case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                        case TelephonyManager.NETWORK_TYPE_IDEN: // 11
                        case 16: //NETWORK_TYPE_GSM
                            networkState.type = NetworkType.MOBILE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                        case TelephonyManager.NETWORK_TYPE_EHRPD: // 14
                        case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
                        case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
                        case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
                        case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                        case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                        case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                        case 17: //NETWORK_TYPE_TD_SCDMA
                            networkState.type = NetworkType.MOBILE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: // 13
                        case 18: //NETWORK_TYPE_IWLAN
                            networkState.type = NetworkType.MOBILE_4G;
                            break;
                        default:
                            networkState.type = NetworkType.OTHERS;
                            break;
                    }
                    // Every non-null input path keeps the source NetworkInfo, whatever type was
                    // chosen.
                    networkState.networkInfo = networkInfo;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networkState.type = NetworkType.WIFI;
                    networkState.networkInfo = networkInfo;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    networkState.type = NetworkType.ETHERNET;
                    networkState.networkInfo = networkInfo;
                    break;
                default:
                    networkState.type = NetworkType.OTHERS;
                    networkState.networkInfo = networkInfo;
                    break;
            }
            return networkState;
        } else {
            return EMPTY;
        }
    }
    
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof NetworkState) {
            NetworkState os = (NetworkState) o;
            // Only the connection flag, type and APN name are compared; accessPoint and
            // networkInfo are ignored. getApnName is used, so a null APN and an "" APN compare
            // equal, and a null apnName can't throw here.
            return os.connected == connected && os.type.equals(type) && os.getApnName().equals(getApnName());
        } else {
            return false;
        }
    }
    
    /**
     * Returns the APN name, or "" if there is none.
     * 
     * @return a non-null value.
     */
    public final String getApnName() {
        return apnName != null ? apnName : "";
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // The raw field is printed, so a missing APN shows as "null" here rather than "".
        builder.append("NetworkState [connected=")
                .append(connected)
                .append(", apnName=")
                .append(apnName)
                .append(", type=")
                .append(type)
                .append(", accessPoint=")
                .append(accessPoint)
                .append("]");
        return builder.toString();
    }
}
