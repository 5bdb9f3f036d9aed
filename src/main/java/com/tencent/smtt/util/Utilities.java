/*
 * Static helpers that pass byte arrays through Cryptor with the shared KEY, plus a monotonic
 * millisecond tick.
 */
package com.tencent.smtt.util;

public class Utilities {

    public static final byte[] KEY = new byte[] { 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * Null input, or any exception from Cryptor, yields null; only this path prints the stack
     * trace.
     */
    public static byte[] encryption(byte[] src) {
        byte[] emp = null;
        if (null != src) {
            try {
                emp = new Cryptor().encrypt(src, Utilities.KEY);
            } catch (Exception e) {
                e.printStackTrace();
                return emp;
            }
        }
        return emp;
    }

    public static byte[] decryption(byte[] src) {
        byte[] emp = null;
        if (null != src) {
            try {
                emp = new Cryptor().decrypt(src, Utilities.KEY);
            } catch (Exception e) {
                return emp;
            }
        }
        return emp;
    }
    
    public static long getMilliTimeTicks() {
        // Truncates nanoTime to whole milliseconds, e.g. 2,500,000 ns gives 2; only differences
        // matter, as the origin is arbitrary.
        return (long) (System.nanoTime() * 0.000001);
    }

}
