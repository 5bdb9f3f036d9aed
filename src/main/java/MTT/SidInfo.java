package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Session info struct with tags 0 to 5, in the order code, uin, token, createTime, qq, key.
 */
public final class SidInfo extends JceStruct
        implements Cloneable
{
    public int code = 0;

    /**
     * uin and qq are longs on the wire, while SidRequest carries qq as a String.
     */
    public long uin = 0L;

    public String token = "";

    public int createTime = 0;

    public long qq = 0L;

    public String key = "";

    public SidInfo()
    {
        setCode(this.code);
        setUin(this.uin);
        setToken(this.token);
        setCreateTime(this.createTime);
        setQq(this.qq);
        setKey(this.key);
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setUin(long uin)
    {
        this.uin = uin;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setCreateTime(int createTime)
    {
        this.createTime = createTime;
    }

    public void setQq(long qq)
    {
        this.qq = qq;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    /**
     * Shallow copy via Object.clone. Every field is a primitive or a String, so the copy is
     * independent in practice.
     */
    public Object clone()
    {
        Object localObject = null;
        try
        {
            localObject = super.clone();
        }
        catch (CloneNotSupportedException localCloneNotSupportedException)
        {
            assert (false);
        }
        return localObject;
    }

    public void display(StringBuilder paramStringBuilder, int paramInt)
    {
        JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
        localJceDisplayer.display(this.code, "iCode");
        localJceDisplayer.display(this.uin, "uin");
        // token is shown under the label sA8. Display labels are text only and do not affect the
        // wire tags.
        localJceDisplayer.display(this.token, "sA8");
        localJceDisplayer.display(this.createTime, "iCrtTime");
        localJceDisplayer.display(this.qq, "qq");
        localJceDisplayer.display(this.key, "sKey");
    }

    public boolean equals(Object paramObject)
    {
        if (paramObject != null)
        {
            SidInfo localSidInfo = (SidInfo)paramObject;
            if ((JceUtil.equals(this.code, localSidInfo.code)) && (JceUtil.equals(this.uin, localSidInfo.uin)) && (JceUtil.equals(this.token, localSidInfo.token)) && (JceUtil.equals(this.createTime, localSidInfo.createTime)) && (JceUtil.equals(this.qq, localSidInfo.qq)) && (JceUtil.equals(this.key, localSidInfo.key)))
                return true;
        }
        return false;
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return 0;
    }

    /**
     * All tags are optional. The numeric fields pass their current values as defaults, so a
     * missing tag keeps the value already held.
     */
    public void readFrom(JceInputStream paramJceInputStream)
    {
        setCode(paramJceInputStream.read(this.code, 0, false));
        setUin(paramJceInputStream.read(this.uin, 1, false));
        setToken(paramJceInputStream.readString(2, false));
        setCreateTime(paramJceInputStream.read(this.createTime, 3, false));
        setQq(paramJceInputStream.read(this.qq, 4, false));
        setKey(paramJceInputStream.readString(5, false));
    }

    /**
     * The four numeric fields are always written, even when zero. token and key are skipped when
     * null.
     */
    public void writeTo(JceOutputStream paramJceOutputStream)
    {
        paramJceOutputStream.write(this.code, 0);
        paramJceOutputStream.write(this.uin, 1);
        if (this.token != null)
            paramJceOutputStream.write(this.token, 2);
        paramJceOutputStream.write(this.createTime, 3);
        paramJceOutputStream.write(this.qq, 4);
        if (this.key != null)
            paramJceOutputStream.write(this.key, 5);
    }
}
