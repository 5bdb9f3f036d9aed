/*
 * Holds a request body as one byte array and writes it unchanged to the connection's output
 * stream; it never reports multipart, so HttpConnection sends it as a URL-encoded form.
 */
package com.tencent.mtt.engine.http;

import java.io.IOException;
import java.io.OutputStream;

class ByteArrayRequestBody implements RequestBody {
    private int length;
    private byte[] data;

    @Override
    public int getLength() {
        return length;
    }

    @Override
    public String getBoundary() {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out != null) out.write(data);
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
        // Adds to the running length instead of replacing it, so two calls with 3 and then 5 bytes
        // give 8; a null array adds nothing.
        length += data != null ? data.length : 0;
    }

    @Override
    public boolean hasBody() {
        return length >= 0;
    }

    @Override
    public byte[] getData() {
        return data;
    }
    
    @Override
    public boolean isMultipart() {
        return false;
    }
}
