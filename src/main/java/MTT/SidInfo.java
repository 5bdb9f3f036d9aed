/*
 * Carries six fields as a JCE struct: code, uin, token, createTime, qq and key, at tags 0 to 5 in
 * that order. readFrom reads every tag as optional. writeTo always writes the four numeric fields
 * and writes the two strings only when they are non-null. display labels some fields with wire
 * names that differ from their Java names, for example token is shown as sA8.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SidInfo extends JceStruct
        implements Cloneable
{
    public int code = 0;

    /**
     * uin and qq are longs, so readFrom and writeTo pick the long overloads of the stream methods
     * for tags 1 and 4.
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

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.code, "iCode");
        _ds.display(this.uin, "uin");
        _ds.display(this.token, "sA8");
        _ds.display(this.createTime, "iCrtTime");
        _ds.display(this.qq, "qq");
        _ds.display(this.key, "sKey");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            SidInfo t = (SidInfo)o;
            // Compares all six fields through JceUtil.equals; a null argument gives false.
            if ((JceUtil.equals(this.code, t.code)) && (JceUtil.equals(this.uin, t.uin)) && (JceUtil.equals(this.token, t.token)) && (JceUtil.equals(this.createTime, t.createTime)) && (JceUtil.equals(this.qq, t.qq)) && (JceUtil.equals(this.key, t.key)))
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
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Numeric reads pass the current field value as the fallback for an absent tag. For example, a
     * stream without tag 3 leaves createTime unchanged. The two strings come from readString,
     * which takes no fallback argument.
     */
    public void readFrom(JceInputStream _is)
    {
        setCode(_is.read(this.code, 0, false));
        setUin(_is.read(this.uin, 1, false));
        setToken(_is.readString(2, false));
        setCreateTime(_is.read(this.createTime, 3, false));
        setQq(_is.read(this.qq, 4, false));
        setKey(_is.readString(5, false));
    }

    /**
     * Tag order here mirrors readFrom. Only token and key are null-checked, because the other four
     * fields are primitives.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.code, 0);
        _os.write(this.uin, 1);
        if (this.token != null)
            _os.write(this.token, 2);
        _os.write(this.createTime, 3);
        _os.write(this.qq, 4);
        if (this.key != null)
            _os.write(this.key, 5);
    }
}
