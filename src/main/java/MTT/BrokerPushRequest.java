/*
 * Describes a push check request: optional user info and cookie, a required push time and a
 * required list of push app requests, under JCE tags 0 to 3. writeTo leaves out userInfo and
 * cookie when they are null, and readFrom needs tags 2 and 3 to be present. Static sample objects,
 * made on the first read, tell the reader which struct type and which list element type to build
 * for tags 0 and 3.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 *推送检测请求
 */
public final class BrokerPushRequest extends JceStruct{

    /**
     * Reassigns each field its declared default through the plain setters, so userInfo and
     * pushAppReqData start null.
     */
    public BrokerPushRequest()
    {
        setUserInfo(userInfo);
        setCookie(cookie);
        setPushTime(pushTime);
        setPushAppReqData(pushAppReqData);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A sample BrokerUserInfo, created once and shared, that tells read which struct type to
        // decode at tag 0.
        if (null == BrokerPushRequest.defaultUserInfo)
        {
            defaultUserInfo = new BrokerUserInfo();
        }
        this.setUserInfo((BrokerUserInfo) _is.read(BrokerPushRequest.defaultUserInfo, 0, false));
        this.setCookie(_is.readString(1, false));
        // The true flag marks tags 2 and 3 as required in the stream.
        this.setPushTime(_is.read(this.pushTime, 2, true));
        // The one-element list gives read PushAppReqList as the element type for the tag 3 list.
        if (null == BrokerPushRequest.defaultPushAppReqList)
        {
            defaultPushAppReqList = new ArrayList<PushAppReqList>();
            PushAppReqList tmpReq = new PushAppReqList();
            defaultPushAppReqList.add(tmpReq);
        }
        this.setPushAppReqData((ArrayList)_is.read(BrokerPushRequest.defaultPushAppReqList, 3, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null userInfo and cookie are skipped so that optional tags 0 and 1 may be absent;
        // pushTime and pushAppReqData are always written.
        if (null != this.userInfo)
        {
            _os.write(this.userInfo, 0);
        }
        if (null != this.cookie)
        {
            _os.write(this.cookie, 1);
        }
        _os.write(this.pushTime, 2);
        _os.write(this.pushAppReqData, 3);
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.userInfo, "stUserInfo");
        _ds.display(this.cookie, "strCookie");
        _ds.display(this.pushTime, "iPushTime");
        _ds.display(this.pushAppReqData, "vPushAppReqData");
    }

    @Override
    public boolean equals(Object _o) {
        BrokerPushRequest _t = (BrokerPushRequest)_o;
        return JceUtil.equals(this.userInfo, _t.userInfo) && 
                JceUtil.equals(this.cookie, _t.cookie) && 
                JceUtil.equals(this.pushTime, _t.pushTime) && 
                JceUtil.equals(this.pushAppReqData, _t.pushAppReqData);
    }

    /**
     * 用户信息
     */
    public void setUserInfo(BrokerUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 推送cookie
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * 推送时间
     */
    public void setPushTime(int pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * 推送的请求
     */
    public void setPushAppReqData(ArrayList pushAppReqData) {
        this.pushAppReqData = pushAppReqData;
    }

    public BrokerUserInfo userInfo = null;

    public String cookie = "";

    public int pushTime = 0;

    /**
     * Raw list meant to hold PushAppReqList items, as the tag 3 sample implies; it stays null
     * until it is set or read.
     */
    public ArrayList pushAppReqData = null;

    static BrokerUserInfo defaultUserInfo;

    static ArrayList defaultPushAppReqList;

}
