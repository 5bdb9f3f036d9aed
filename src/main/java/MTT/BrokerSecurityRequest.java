/*
 * Asks for a security score of a page or image: optional user info, a required type byte, and the
 * url and sha1 strings, as JCE tags 0 to 3. readFrom requires only tag 1, and writeTo omits any
 * field that is null. equals compares all four fields, while hashCode returns a constant.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 *安全评分的请求
 */
public final class BrokerSecurityRequest extends JceStruct implements Cloneable{

    public BrokerSecurityRequest()
    {
        setUserInfo(userInfo);
        setType(type);
        setUrl(url);
        setSha1(sha1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The shared BrokerUserInfo only tells read which struct type to decode at tag 0.
        if (null == BrokerSecurityRequest.defaultUserInfo)
        {
            defaultUserInfo = new BrokerUserInfo();
        }
        this.setUserInfo((BrokerUserInfo) _is.read(BrokerSecurityRequest.defaultUserInfo, 0, false));
        // Only tag 1 is marked required; user info, url and sha1 may be missing.
        this.setType(_is.read(this.type, 1, true));
        this.setUrl(_is.readString(2, false));
        this.setSha1(_is.readString(3, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null reference fields are left out; type is always written because readFrom requires tag
        // 1.
        if (null != this.userInfo)
        {
            _os.write(this.userInfo, 0);
        }
        _os.write(this.type, 1);
        if (null != this.url)
        {
            _os.write(this.url, 2);
        }
        if (null != this.sha1)
        {
            _os.write(this.sha1, 3);
        }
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
        _ds.display(this.type, "cType");
        _ds.display(this.url, "strUrl");
        _ds.display(this.sha1, "strSha1");
    }

    /**
     * Returns false for null; otherwise casts and compares the four fields with JceUtil.equals.
     */
    public boolean equals(Object _o) {
        if (_o == null)
            return false;
        BrokerSecurityRequest _t = (BrokerSecurityRequest)_o;
        return JceUtil.equals(this.userInfo, _t.userInfo) && 
                JceUtil.equals(this.type, _t.type) && 
                JceUtil.equals(this.url, _t.url) && 
                JceUtil.equals(this.sha1, _t.sha1);
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself, so equal objects always share a hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 用户信息
     */
    public void setUserInfo(BrokerUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 类型
     */
    public void setType(byte type) {
        this.type = type;
    }

    /**
     * 页面Url或图片url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 页面或图片的sha1值
     */
    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public BrokerUserInfo userInfo = null;

    /**
     * The default 0 is written under tag 1 when no type has been set.
     */
    public byte type = 0;

    public String url = "";

    public String sha1 = "";

    static BrokerUserInfo defaultUserInfo;

}
