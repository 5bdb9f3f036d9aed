/*
 * Color and date pickers report through Android ValueCallbacks, and runOnUiThread passes work to
 * run on the UI thread.
 */
package com.tencent.smtt.export.interfaces;

import android.webkit.ValueCallback;

public abstract interface IUIClientBase
{
    public void showColorDialog(ValueCallback<Integer> callbcak, int color);
    public void showDateDialog(ValueCallback<String> callbcak, int time);
    public void runOnUiThread(Runnable r);
}
