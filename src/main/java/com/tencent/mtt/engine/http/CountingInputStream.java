/*
 * Wraps an input stream and keeps a running total of the bytes returned through its own read
 * method, which HttpResponse2 reports as the body length read so far.
 */
package com.tencent.mtt.engine.http;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream {
    private InputStream stream;
    private boolean counting;
    private int count;
    
    public CountingInputStream(InputStream is) {
        stream = is;
        counting = true;
        count = 0;
    }
    
    public int getBytesRead() {
        return count;
    }

    public int read(byte[] data, int start, int size) throws IOException {
        int ret = stream.read(data, start, size);
        // -1 marks the end of the stream and is not a byte count
        if (counting && ret > 0) {
            count += ret;
        }
        return ret;
    }
    
    /**
     * Reads made directly on the returned stream bypass the counter.
     */
    public InputStream getStream() {
        return stream;
    }
    
    public void close() throws IOException {
        stream.close();
    }
}
