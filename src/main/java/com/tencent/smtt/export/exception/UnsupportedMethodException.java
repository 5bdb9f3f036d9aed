/*
 * An unchecked exception that carries only the message passed to RuntimeException.
 */
package com.tencent.smtt.export.exception;

public class UnsupportedMethodException extends RuntimeException {
    public UnsupportedMethodException(String msg) {
        super(msg);
    }
}
