/*
 * Holds one pending StringCallback and hands it a single picked value: a caller registers the
 * callback directly or while opening the type selector dialog, and notifyResult delivers the value
 * and then drops the callback.
 */
package com.tencent.mtt.ui;

import com.tencent.mtt.engine.StringCallback;
import com.tencent.mtt.ui.dialog.FilePickerTypeSelector;

public class FilePicker 
{
    public FilePicker()
    {

    }
    
    private StringCallback listener;
    public void setListener(StringCallback listener)
    {
        this.listener = listener;
    }
    
    public void notifyResult(String value)
    {
        if (listener != null)
        {
            listener.onResult(value);
            // Clearing the listener makes delivery one-shot, so a second notifyResult is ignored
            // until a listener is set again.
            listener = null;
        }
    }
    
    public void showWithTypeSelector(StringCallback listener)
    {
        this.listener = listener;
        FilePickerTypeSelector disp = new FilePickerTypeSelector();
        disp.showTypeDialog();
    }
}
