/*
 * Holds the answer to a push check: a push time and a list of PushRespnoseContent items under tags
 * 0 and 1, both required on read and always written. A one-element static list, made on the first
 * read, gives the reader the element type, and getRespContentList exposes the decoded list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 *推送检测响应
 */
public final class BrokerPushResponse extends JceStruct{

    public BrokerPushResponse()
    {
        setPushTime(pushTime);
        setRespContentList(respContentList);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a stream without a push time cannot be read.
        this.setPushTime(_is.read(this.pushTime, 0, true));
        // The sample list is created once and shared; its single empty item only marks the element
        // type for tag 1.
        if (null == BrokerPushResponse.defaultRespContentList)
        {
            defaultRespContentList = new ArrayList<PushRespnoseContent>();
            PushRespnoseContent tmpReq = new PushRespnoseContent();
            defaultRespContentList.add(tmpReq);
        }
        this.setRespContentList((ArrayList)_is.read(BrokerPushResponse.defaultRespContentList, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.pushTime, 0);
        // The list is written with no null check, unlike the optional fields in the request types.
        _os.write(this.respContentList, 1);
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
        _ds.display(this.pushTime, "iPushTime");
        _ds.display(this.respContentList, "vPushRespContentList");
    }

    @Override
    public boolean equals(Object _o) {
        BrokerPushResponse _t = (BrokerPushResponse)_o;
        return JceUtil.equals(this.pushTime, _t.pushTime) && 
                JceUtil.equals(this.respContentList, _t.respContentList);
    }

    /**
     * 推送时间
     */
    public void setPushTime(int pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * 推送响应内容
     */
    public ArrayList getRespContentList() {
        return this.respContentList;
    }

    /**
     * 推送响应内容
     */
    public void setRespContentList(ArrayList respContentList) {
        this.respContentList = respContentList;
    }

    public int pushTime = 0;

    /**
     * Starts null and holds a list only after setRespContentList or readFrom.
     */
    public ArrayList respContentList = null;

    static ArrayList defaultRespContentList;

}
