/*
 * An unchecked exception with a no-argument constructor and a message constructor, and no other
 * state.
 */
package com.tencent.smtt.export.exception;

public class ConflictInterfaceException extends RuntimeException {

    public ConflictInterfaceException() {
    }

    public ConflictInterfaceException(String detailMessage) {
        super(detailMessage);
    }
}
