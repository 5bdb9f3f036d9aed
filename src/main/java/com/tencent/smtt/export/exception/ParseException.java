/*
 * An unchecked exception that keeps the response text in a public field and sets no message.
 */
package com.tencent.smtt.export.exception;

public class ParseException extends RuntimeException {
    public String response;
    public ParseException(String response) {
        this.response = response;
    }
}
