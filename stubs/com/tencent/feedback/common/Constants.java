/*
 * Stand-in written for this project for the crash-report SDK's switches (outside code; not served by a
 * registry). Only the flags the program sets.
 */
package com.tencent.feedback.common;

public class Constants {
    public static boolean IS_DEBUG = false;
    public static boolean IS_CORE_DEBUG = false;
    public static boolean IS_USETESTSERVER = false;
    public static boolean Is_AutoCheckOpen = false;
}
