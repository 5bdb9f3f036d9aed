/*
 * Holds one mutable static string, null until assigned and shared by every user of the class.
 */
package com.tencent.mtt.engine.x5webview;

public class WebConstants {

    public static String sharedValue = null;

}
