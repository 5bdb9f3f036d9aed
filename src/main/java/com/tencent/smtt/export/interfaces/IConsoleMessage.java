/*
 * Read-only console message: text, source line, source id and a MessageLevel severity.
 */
package com.tencent.smtt.export.interfaces;

public interface IConsoleMessage
{
    public String message();
    public int lineNumber();
    public String sourceId();
    public MessageLevel messageLevel();
    
    public enum MessageLevel
    {
        TIP,LOG, WARNING, ERROR, DEBUG
    }
}
