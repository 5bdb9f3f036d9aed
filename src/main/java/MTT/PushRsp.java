/*
 * Holds a push response made of a return code, a next interval and a list of PushData messages,
 * encoded as JCE tags 0, 1 and 2. readFrom requires only the return code, and it decodes the list
 * by passing a static prototype list to the stream. writeTo always writes the two ints and writes
 * the list only when it is non-null. The getters return the stored fields directly.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PushRsp extends JceStruct implements Cloneable {
    public int rtnCode;
    public int nextInterval;
    /**
     * A raw ArrayList. readFrom fills it with PushData elements, but setMsgData accepts any list
     * without checking its element type.
     */
    public ArrayList msgData;
    // Prototype list whose element tells the input stream to decode PushData entries
    static ArrayList cacheMsgData;

    public PushRsp() {
        this.rtnCode = 0;
        this.nextInterval = 0;
        this.msgData = null;
        this.setRtnCode(this.rtnCode);
        this.setNextInterval(this.nextInterval);
        this.setMsgData(this.msgData);
    }

    public void setRtnCode(int eRtnCode) {
        this.rtnCode = eRtnCode;
    }

    public void setMsgData(ArrayList vMsgData) {
        this.msgData = vMsgData;
    }

    public ArrayList getMsgData() {
        return this.msgData;
    }

    public void setNextInterval(int iNextInterval) {
        this.nextInterval = iNextInterval;
    }

    public int getNextInterval() {
        return this.nextInterval;
    }

    public int getRtnCode() {
        return this.rtnCode;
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
        displayer.display(this.rtnCode, "eRtnCode");
        displayer.display(this.nextInterval, "iNextInterval");
        displayer.display(this.msgData, "vMsgData");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        PushRsp s = (PushRsp) o;
        return !JceUtil.equals(this.rtnCode, s.rtnCode) ? false :
                !JceUtil.equals(this.nextInterval, s.nextInterval) ? false :
                        !JceUtil.equals(this.msgData, s.msgData) ? false : true;
    }

    @Override
    public int hashCode() {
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
        this.setRtnCode(stream.read(this.rtnCode, 0, true));
        this.setNextInterval(stream.read(this.nextInterval, 1, false));
        // Built on the first decode and then shared across all instances and calls.
        if (cacheMsgData == null) {
            cacheMsgData = new ArrayList();
            cacheMsgData.add(new PushData());
        }

        // A stream without tag 2 is accepted, since the list is optional. The result is cast back
        // to ArrayList for the setter.
        this.setMsgData((ArrayList) stream.read(cacheMsgData, 2, false));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.rtnCode, 0);
        stream.write(this.nextInterval, 1);
        // A null list writes no tag 2, which matches the optional read of that tag.
        if (this.msgData != null) {
            stream.write(this.msgData, 2);
        }
    }
}
