/*
 * Carries a statistics record as a JCE struct: a nested AppUserInfo, an int type and a key and
 * value string pair. Every tag, 0 to 3, is optional on read, and writeTo skips tags 0, 2 and 3
 * when their fields are null. A partly filled record therefore round-trips with the unset tags
 * simply absent. equals compares all four fields and returns false for null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatDataReq extends JceStruct implements Cloneable
{
    public AppUserInfo userInfo = null;
    public int statType = 0;
    public String key = "";
    public String value = "";

    public StatDataReq()
    {
        setUserInfo(userInfo);
        setStatType(statType);
        setKey(key);
        setValue(value);
    }

    public void setUserInfo(AppUserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setStatType(int statType)
    {
        this.statType = statType;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @java.lang.Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (StatDataReq)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(userInfo, "stUserInfo");
        _os.display(statType, "iStatType");
        _os.display(key, "sKey");
        _os.display(value, "sValue");
    }

    @java.lang.Override
    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }

        StatDataReq t = (StatDataReq) o;
        return (JceUtil.equals(userInfo, t.userInfo))
                && (JceUtil.equals(statType, t.statType))
                && (JceUtil.equals(key, t.key))
                && (JceUtil.equals(value, t.value));
    }

    @java.lang.Override
    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        // The static cache_UserInfo instance is built once on the first read and serves only as a
        // type hint so the stream decodes tag 0 as an AppUserInfo.
        if (cache_UserInfo == null) {
            cache_UserInfo = new AppUserInfo();
        }
        this.userInfo = (AppUserInfo) _is.read(cache_UserInfo, 0, false);
        // With the optional flag, a missing tag returns the value passed in, so statType keeps
        // what the object held, 0 for a new one.
        this.statType = _is.read(this.statType, 1, false);
        this.key = _is.readString(2, false);
        this.value = _is.readString(3, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.userInfo != null) {
            _os.write(this.userInfo, 0);
        }
        // statType is a primitive and is always written, even when it is 0.
        _os.write(this.statType, 1);
        if (this.key != null) {
            _os.write(this.key, 2);
        }
        if (this.value != null) {
            _os.write(this.value, 3);
        }
    }

    static AppUserInfo cache_UserInfo;
}
