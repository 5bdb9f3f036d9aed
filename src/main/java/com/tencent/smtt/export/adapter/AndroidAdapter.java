/*
 * Base for adapters that map IX5 interfaces onto Android's web classes, with one shared way to
 * report a method the system core cannot serve: silent by default, or throwing once
 * setExceptionEnable(true) is called.
 */
package com.tencent.smtt.export.adapter;

import com.tencent.smtt.export.exception.UnsupportedMethodException;

public class AndroidAdapter {

    protected boolean mExceptionEnable = false;

    public void setExceptionEnable(boolean enable) { mExceptionEnable = enable; }

    protected void throwUnsupportedException() throws UnsupportedMethodException {
        if (mExceptionEnable) {
            // Element 1 of the trace is the caller, so a call from getCustomData throws "Method
            // getCustomData is unsupported in current webkit core!".
            StackTraceElement[] stes = new Throwable().getStackTrace();
            if (stes != null && stes.length > 1)
                throw new UnsupportedMethodException("Method " +  stes[1].getMethodName() + " is unsupported in current webkit core!");
            else
                throw new UnsupportedMethodException("Method is unsupported in current webkit core!");
        }
    }
}
