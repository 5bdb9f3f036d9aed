/*
 * Stand-in written for this project for the maker's JCE serialization runtime (no registry serves
 * it): the unchecked error raised when a byte stream cannot be decoded, e.g. a required tag is absent.
 */
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
