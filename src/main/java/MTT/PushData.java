/*
 * Carries one pushed message, made of an application id, a message type and a raw payload, encoded
 * with JCE tags 0, 1 and 2. writeTo always emits the two ints and emits the payload only when it
 * is non-null. readFrom requires only tag 0. The static byte-array prototype is made on the first
 * decode and then reused.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushData extends JceStruct implements Cloneable {
    public int appId;
    public int msgType;
    public byte[] data;
    // Prototype value that tells the input stream to decode a byte array
    static byte[] cacheData;

    public PushData() {
        this.appId = 0;
        this.msgType = 0;
        this.data = null;
        this.setAppId(this.appId);
        this.setMsgType(this.msgType);
        this.setData(this.data);
    }

    public void setAppId(int iAppId) {
        this.appId = iAppId;
    }

    public void setData(byte[] vbData) {
        this.data = vbData;
    }

    public void setMsgType(int cMsgType) {
        this.msgType = cMsgType;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int n) {
        JceDisplayer displayer = new JceDisplayer(sb, n);
        displayer.display(this.appId, "iAppId");
        displayer.display(this.msgType, "cMsgType");
        displayer.display(this.data, "vbData");
    }

    @Override
    public boolean equals(Object o) {
        // Null is rejected before the cast. The three fields are then compared in order, and the
        // first mismatch returns false.
        if (o == null) {
            return false;
        }
        PushData s = (PushData) o;
        return !JceUtil.equals(this.appId, s.appId) ? false :
                !JceUtil.equals(this.msgType, s.msgType) ? false :
                        !JceUtil.equals(this.data, s.data) ? false : true;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, so hash-based collections put all PushData objects in one
        // bucket and rely on equals. Each call also builds an exception and prints its stack trace
        // to standard error.
        Exception error;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            error = ex;
        }
        error.printStackTrace();
        return 0;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.setAppId(stream.read(this.appId, 0, true));
        // Passing the current msgType means a missing tag 1 keeps the earlier value, which is 0 on
        // a fresh object.
        this.setMsgType(stream.read(this.msgType, 1, false));
        if (cacheData == null) {
            cacheData = new byte[1];
            cacheData[0] = (byte) 0;
        }
        this.setData(stream.read(cacheData, 2, false));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.appId, 0);
        stream.write(this.msgType, 1);
        // A null payload writes no tag 2. readFrom treats tag 2 as optional, so such a struct
        // still decodes.
        if (this.data != null) {
            stream.write(this.data, 2);
        }
    }
}
