/*
 * Carries one push response entry: two ids, a wait time, a type, a byte-array payload, a status
 * code, a last receive time and two wait-push settings, as JCE tags 0 to 8. Tags 0 to 4 are
 * required on read and tags 5 to 8 are optional, with each optional primitive falling back to its
 * current value. writeTo emits all nine tags with no null checks, including content, which the
 * constructor leaves null. Only appId, content, waitPushType and waitPushTime have getters; the
 * other fields are reached through setters or the public fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushRespnoseContent extends JceStruct {
    public short appId;
    public short tabId;
    public short waitPushTime;
    public byte type;
    public byte[] content;
    public short statusCode;
    public int lastRecvTime;
    /**
     * Stores the int value of an EWaitPushType constant, because the wire field at tag 7 is an
     * int.
     */
    public int waitPushType;
    /**
     * Its setter parameter and its display label are both iWaitPushTime. It is still a separate
     * int at tag 8, distinct from the short waitPushTime at tag 2.
     */
    public int waitPushInterval;
    // Prototype value that tells the input stream to decode a byte array
    static byte[] cacheContent;

    public PushRespnoseContent() {
        this.appId = 0;
        this.tabId = 0;
        this.waitPushTime = 0;
        this.type = (byte) 0;
        this.content = null;
        this.statusCode = 0;
        this.lastRecvTime = 0;
        // This default is the only one taken from another type; every other field starts at zero
        // or null.
        this.waitPushType = EWaitPushType.USE_WAITPUSHTIME.getValue();
        this.waitPushInterval = 0;
        this.setAppId(this.appId);
        this.setTabId(this.tabId);
        this.setWaitPushTime(this.waitPushTime);
        this.setType(this.type);
        this.setContent(this.content);
        this.setStatusCode(this.statusCode);
        this.setLastRecvTime(this.lastRecvTime);
        this.setWaitPushType(this.waitPushType);
        this.setWaitPushInterval(this.waitPushInterval);
    }

    public void setType(byte cType) {
        this.type = cType;
    }

    public void setLastRecvTime(int iLastRecvTime) {
        this.lastRecvTime = iLastRecvTime;
    }

    public void setAppId(short wAppId) {
        this.appId = wAppId;
    }

    public void setContent(byte[] vContent) {
        this.content = vContent;
    }

    public short getAppId() {
        return this.appId;
    }

    public void setTabId(short wTabId) {
        this.tabId = wTabId;
    }

    public byte[] getContent() {
        return this.content;
    }

    public void setWaitPushType(int eWaitPushType) {
        this.waitPushType = eWaitPushType;
    }

    public int getWaitPushType() {
        return this.waitPushType;
    }

    public void setWaitPushInterval(int iWaitPushTime) {
        this.waitPushInterval = iWaitPushTime;
    }

    public short getWaitPushTime() {
        return this.waitPushTime;
    }

    public void setWaitPushTime(short wWaitPushTime) {
        this.waitPushTime = wWaitPushTime;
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

    public void setStatusCode(short wStatusCode) {
        this.statusCode = wStatusCode;
    }

    @Override
    public void display(StringBuilder sb, int n) {
        JceDisplayer displayer = new JceDisplayer(sb, n);
        displayer.display(this.appId, "wAppId");
        displayer.display(this.tabId, "wTabId");
        displayer.display(this.waitPushTime, "wWaitPushTime");
        displayer.display(this.type, "cType");
        displayer.display(this.content, "vContent");
        displayer.display(this.statusCode, "wStatusCode");
        displayer.display(this.lastRecvTime, "iLastRecvTime");
        displayer.display(this.waitPushType, "eWaitPushType");
        // Displayed under the label iWaitPushTime, so the output shows waitPushInterval under that
        // name.
        displayer.display(this.waitPushInterval, "iWaitPushTime");
    }

    @Override
    public boolean equals(Object o) {
        PushRespnoseContent s = (PushRespnoseContent) o;
        return !JceUtil.equals(this.appId, s.appId) ? false :
                !JceUtil.equals(this.tabId, s.tabId) ? false :
                        !JceUtil.equals(this.waitPushTime, s.waitPushTime) ? false :
                                !JceUtil.equals(this.type, s.type) ? false :
                                        !JceUtil.equals(this.content, s.content) ? false :
                                                !JceUtil.equals(this.statusCode, s.statusCode) ? false :
                                                        !JceUtil.equals(this.lastRecvTime, s.lastRecvTime) ? false :
                                                                !JceUtil.equals(this.waitPushType, s.waitPushType) ? false :
                                                                        !JceUtil.equals(this.waitPushInterval, s.waitPushInterval) ? false : true;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Tags 0 to 4 are read as required, so these five fields never fall back to defaults in a
        // successful decode.
        this.setAppId(stream.read(this.appId, 0, true));
        this.setTabId(stream.read(this.tabId, 1, true));
        this.setWaitPushTime(stream.read(this.waitPushTime, 2, true));
        this.setType(stream.read(this.type, 3, true));
        if (cacheContent == null) {
            cacheContent = new byte[1];
            cacheContent[0] = (byte) 0;
        }

        // Content is required as well, so a successful decode always replaces it from the stream.
        this.setContent(stream.read(cacheContent, 4, true));
        // From tag 5 on, a missing field keeps its current value. For example, if an earlier
        // decode set statusCode to 3 and the next stream lacks tag 5, statusCode stays 3 on the
        // reused object.
        this.setStatusCode(stream.read(this.statusCode, 5, false));
        this.setLastRecvTime(stream.read(this.lastRecvTime, 6, false));
        this.setWaitPushType(stream.read(this.waitPushType, 7, false));
        this.setWaitPushInterval(stream.read(this.waitPushInterval, 8, false));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Every field is written in tag order whatever its value, so the output always holds tags
        // 0 to 8.
        stream.write(this.appId, 0);
        stream.write(this.tabId, 1);
        stream.write(this.waitPushTime, 2);
        stream.write(this.type, 3);
        stream.write(this.content, 4);
        stream.write(this.statusCode, 5);
        stream.write(this.lastRecvTime, 6);
        stream.write(this.waitPushType, 7);
        stream.write(this.waitPushInterval, 8);
    }
}
