/*
 * Byte-stream helpers that copy in 4096-byte chunks, read a whole stream or an exact length into
 * an array, and close streams; the copy and read helpers leave their streams open.
 */
package com.tencent.mtt.device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	public static int copy(InputStream in, OutputStream out) throws IOException {
        long count = copyLong(in, out);
        // A count above Integer.MAX_VALUE does not fit an int, so -1 is returned; a null input
        // also yields -1 from copyLong.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }
	
	public static long copyLong(InputStream in, OutputStream out) throws IOException {
        if (in == null) {
        	return -1;
        }
        
        long total = 0;
        int n;
        byte[] buf = new byte[4096];
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        
        return total;
    }
	
	public static void close(Closeable closeable) throws IOException {
        closeable.close();
    }
	
	/**
	 * Every exception from close is swallowed, including the NullPointerException from a null
	 * input.
	 */
	public static void closeQuietly(InputStream input) {
        try {
            close(input);
        } catch (Exception e) {
        }
    }
	
	public static byte[] toByteArray(InputStream input) throws IOException { 
        ByteArrayOutputStream output = new ByteArrayOutputStream(); 
        // A null input copies nothing, so an empty array is returned.
        copy(input, output); 
        return output.toByteArray(); 
    } 
	
	public static byte[] readFully(InputStream is, int len) throws IOException {
		// A negative len throws NegativeArraySizeException; zero returns an empty array at once.
		byte[] data = new byte[len];
        // Reads until len bytes have arrived; returns null if the stream ends first.
        int nCount = 0;
        while (nCount < len) {
            int n = is.read(data, nCount, len - nCount);
            if (n < 0) {
                break;
            }
            nCount += n;
        }
        if (nCount < len) {
            return null;
        }
        
        return data;
	}
}
