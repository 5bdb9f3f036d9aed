/*
 * Carries four string lists through JCE serialization. readFrom decodes tags 0 to 3 into
 * qProxyList, proxyList, relayList and wupSocketList. writeTo encodes whichever of them are
 * non-null under the same tags. Every tag is optional on read, so a message missing some lists
 * still decodes. display prints the four lists under their wire names, and equals compares them in
 * tag order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IPListRsp extends JceStruct implements Cloneable {

    /**
     * Leaves all four lists null; the setter calls store the same null values again, so a fresh
     * instance writes no fields until lists are set.
     */
    public IPListRsp() {
        this.qProxyList = null;

        this.proxyList = null;

        this.relayList = null;

        this.wupSocketList = null;

        setQProxyList(this.qProxyList);

        setProxyList(this.proxyList);

        setRelayList(this.relayList);

        setWupSocketList(this.wupSocketList);

    }

    public void setQProxyList(ArrayList qProxyList) {

        this.qProxyList = qProxyList;

    }

    public void setProxyList(ArrayList proxyList) {

        this.proxyList = proxyList;

    }

    public void setRelayList(ArrayList relayList) {

        this.relayList = relayList;

    }

    /**
     * The class implements Cloneable, so super.clone is expected to succeed; with assertions
     * disabled, a thrown CloneNotSupportedException would make this return null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // should not happen
        }

        return o;
    }

    public void setWupSocketList(ArrayList wupSocketList) {

        this.wupSocketList = wupSocketList;

    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _jd_ = new JceDisplayer(sb, level);

        _jd_.display(this.qProxyList, "vQProxyList");

        _jd_.display(this.proxyList, "vProxyList");

        _jd_.display(this.relayList, "vRelayList");

        _jd_.display(this.wupSocketList, "vWupSocketList");

    }

    /**
     * Null gives false; otherwise the lists are compared with JceUtil.equals in tag order, and the
     * && chain stops at the first mismatch.
     */
    public boolean equals(Object _npara_o) {
        if (_npara_o == null) {
            return false;
        }
        IPListRsp _njce_t = (IPListRsp) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.qProxyList, _njce_t.qProxyList);
        ret = ret && JceUtil.equals(this.proxyList, _njce_t.proxyList);
        ret = ret && JceUtil.equals(this.relayList, _njce_t.relayList);
        ret = ret && JceUtil.equals(this.wupSocketList, _njce_t.wupSocketList);
        return ret;
    }

    /**
     * Builds and catches an exception only to print its stack trace, then returns 0 for every
     * instance.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Lazily built template shared by every instance; its single empty string tells the stream
     * that the list holds strings.
     */
    static ArrayList qProxyListDefault;
    public ArrayList qProxyList;

    static ArrayList proxyListDefault;
    public ArrayList proxyList;

    static ArrayList relayListDefault;
    public ArrayList relayList;

    static ArrayList wupSocketListDefault;
    public ArrayList wupSocketList;

    public void readFrom(JceInputStream _jis) {
        // Each template is created on first use, so readFrom is the only place that fills these
        // static fields.
        if (null == qProxyListDefault) {
            qProxyListDefault = new ArrayList<String>();
            qProxyListDefault.add("");
        }
        // The third argument false marks tag 0 as optional, so an absent list does not fail the
        // read.
        this.qProxyList = (ArrayList) _jis.read(qProxyListDefault, 0, false);

        if (null == proxyListDefault) {
            proxyListDefault = new ArrayList<String>();
            proxyListDefault.add("");
        }
        this.proxyList = (ArrayList) _jis.read(proxyListDefault, 1, false);

        if (null == relayListDefault) {
            relayListDefault = new ArrayList<String>();
            relayListDefault.add("");
        }
        this.relayList = (ArrayList) _jis.read(relayListDefault, 2, false);

        if (null == wupSocketListDefault) {
            wupSocketListDefault = new ArrayList<String>();
            wupSocketListDefault.add("");
        }
        this.wupSocketList = (ArrayList) _jis.read(wupSocketListDefault, 3, false);

    }

    public void writeTo(JceOutputStream _jos) {
        // Null lists are skipped entirely, which the optional reads in readFrom tolerate; the tags
        // must stay 0 to 3 to match them.
        if (null != this.qProxyList) {
            _jos.write(this.qProxyList, 0);
        }
        if (null != this.proxyList) {
            _jos.write(this.proxyList, 1);
        }
        if (null != this.relayList) {
            _jos.write(this.relayList, 2);
        }
        if (null != this.wupSocketList) {
            _jos.write(this.wupSocketList, 3);
        }
    }

}
