/*
 * Answers the page's device queries. One returns a network generation label. The other returns a
 * JSON summary of model, OS release, a fixed t5kit version, screen size, two memory figures from
 * /proc/meminfo and the telephony device id. Each handler replies once through jse.
 */
package com.tencent.smtt.html5.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class SDKDevice {
    public void dispatch(Context ctx, SDKJSExtensions jse, String cmd, String method,
                         String args) {
        // Matching is case-insensitive, so mtt.device.getConnectionType also reaches this branch;
        // other commands get no reply.
        if (cmd.equalsIgnoreCase("mtt.device.getconnectiontype")) {
            this.getConnectionType(ctx, jse, method);
        } else if (cmd.equalsIgnoreCase("mtt.device.getDeviceInfo")) {
            this.getDeviceInfo(ctx, jse, method);
        }
    }

    private void getConnectionType(Context ctx, SDKJSExtensions jse, String method) {
        String netType;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                netType = "none";
            } else {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = info.getSubtype();
                    // Subtypes are bucketed differently from SDKConnection: the listed ones are
                    // 3g, only LTE is 4g, and everything else, including unknown, is 2g.
                    if (subtype == TelephonyManager.NETWORK_TYPE_UMTS
                            || subtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || subtype == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || subtype == TelephonyManager.NETWORK_TYPE_EVDO_B
                            || subtype == TelephonyManager.NETWORK_TYPE_HSDPA
                            || subtype == TelephonyManager.NETWORK_TYPE_HSUPA
                            || subtype == TelephonyManager.NETWORK_TYPE_HSPA
                            || subtype == TelephonyManager.NETWORK_TYPE_HSPAP
                            || subtype == TelephonyManager.NETWORK_TYPE_EHRPD) {
                        netType = "3g";
                    } else if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                        netType = "4g";
                    } else {
                        netType = "2g";
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                } else
                    netType = "unknown";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            netType = "unknown";
        }
        // The label is sent as a plain string; exceptions during lookup have already become
        // unknown, so this always replies with success.
        jse.notifyJSCallbackSuccess(method, netType, false);
    }

    private void getDeviceInfo(Context ctx, SDKJSExtensions jse, String method) {
        String name = android.os.Build.MODEL;
        String release = android.os.Build.VERSION.RELEASE;
        // Reported as a fixed value, not read from the device.
        String t5kit = "1.0";

        String filePath = "/proc/meminfo";// 系统内存信息文件
        String[] mem = new String[]{"0", "0"};
        int count = 0;
        try {
            FileReader fr = new FileReader(filePath);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            String str2 = "";
            while ((str2 = localBufferedReader.readLine()) != null) {
                if (count == 0) {
                    // Only the first two lines are read. Each yields the first number after the
                    // colon, so a line "Name:   123456 kB" gives 123456.
                    mem[0] = str2.split(":")[1].trim().split(" ")[0];
                } else if (count == 1) {
                    mem[1] = str2.split(":")[1].trim().split(" ")[0];
                    break;
                }
                count++;
            }
        } catch (IOException e) {
        }
        // Values are divided by 1024 in integer arithmetic and labelled MB below, so 123456
        // becomes 120; an unreadable file leaves both at 0.
        int totalMemory = (int) Math.ceil(Integer.parseInt(mem[0]) / 1024);
        int availMemory = (int) Math.ceil(Integer.parseInt(mem[1]) / 1024);

        DisplayMetrics outMetrics = new DisplayMetrics();
        // ctx must be an Activity: the cast sits outside any try, so another Context type throws
        // here.
        Activity mActivity = (Activity) ctx;
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Formatted as width*height in pixels, for example 1080*1920.
        String display = outMetrics.widthPixels + "*" + outMetrics.heightPixels;
        TelephonyManager manager = null;
        String imei = "";
        manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                // A null result or any exception from getDeviceId leaves deviceId empty instead of
                // failing the reply.
                imei = manager.getDeviceId();
                if (imei == null)
                    imei = "";
            } catch (Exception e) {
            }
        }
        try {
            JSONObject jsn = new JSONObject();
            jsn.put("name", name);
            jsn.put("release", release);
            jsn.put("t5kit", t5kit);
            jsn.put("display", display);
            jsn.put("totalMemory", totalMemory + "MB");
            jsn.put("availMemory", availMemory + "MB");
            jsn.put("deviceId", imei);

            jse.notifyJSCallbackSuccess(method, jsn, false);
        } catch (Exception e) {
            // Error 8 is sent only if building or sending the JSON throws.
            jse.notifyJSCallbackError(method, 8);
        }
    }
}
