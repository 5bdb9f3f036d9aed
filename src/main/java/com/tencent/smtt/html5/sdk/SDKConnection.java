/*
 * Classifies the active network as none, wifi, 2g, 3g, 4g or unknown, either returning the label
 * or sending it as a plain string to a page callback.
 */
package com.tencent.smtt.html5.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class SDKConnection {
    public void dispatch(Context ctx, SDKJSExtensions jse, String cmd,
                         String method, String args) {

    }

    public static String getConnectionType(Context ctx, String args) {
        String netType;
        try {
            // Any exception while looking up the network, including from getSystemService or
            // getActiveNetworkInfo, is printed and turns the result into unknown.
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected counts the same as having none.
            if (info == null || !info.isConnected()) {
                netType = "none";
            } else {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netType = mobileConnectionType(info.getSubtype());
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                } else
                    netType = "unknown";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            netType = "unknown";
        }
        return netType;
    }

    public static void getConnectionType(Context ctx, SDKJSExtensions jse, String method, String args) {
        // The label string itself is the success payload, with no JSON wrapping.
        jse.notifyJSCallbackSuccess(method, getConnectionType(ctx, args), false);
    }

    /**
     * Maps a telephony subtype to a generation label. NETWORK_TYPE_UNKNOWN counts as 2g. Every
     * subtype not listed, including LTE, HSPAP, EVDO_B and EHRPD, falls through to 4g.
     */
    private static String mobileConnectionType(int subType) {
        String connectionType;
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                connectionType = "2g";
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                connectionType = "3g";
                break;

            default:
                connectionType = "4g";
                break;
        }
        return connectionType;
    }
}
