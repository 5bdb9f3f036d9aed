/*
 * Contract HttpConnection relies on for a POST body: the multipart flag and boundary pick
 * Content-Type, getLength gives Content-Length, hasBody gates writeTo, and release runs
 * afterwards.
 */
package com.tencent.mtt.engine.http;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    public boolean hasBody();
    public int getLength();
    public void setData(byte[] data);
    public byte[] getData();
    public boolean isMultipart();
    public String getBoundary();
    public void writeTo(OutputStream out) throws IOException;
    public void release();
}
