/*
 * Holds four strings, sid, ip, qq and a2Token, as a JCE struct at tags 0 to 3. writeTo emits each
 * string only when it is non-null, and readFrom reads each as an optional string. display prints
 * the fields under the wire names sid, sIp, sQq and sA2. The constructor pushes each empty-string
 * default through its setter.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SidRequest extends JceStruct
        implements Cloneable
{
    public String sid = "";

    public String ip = "";

    public String qq = "";

    public String a2Token = "";

    public SidRequest()
    {
        setSid(this.sid);
        setIp(this.ip);
        setQq(this.qq);
        setA2Token(this.a2Token);
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setQq(String qq)
    {
        this.qq = qq;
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

    public void setA2Token(String a2Token)
    {
        this.a2Token = a2Token;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sid, "sid");
        _ds.display(this.ip, "sIp");
        _ds.display(this.qq, "sQq");
        _ds.display(this.a2Token, "sA2");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            SidRequest t = (SidRequest)o;
            // Equal only when all four strings match under JceUtil.equals; a null argument gives
            // false.
            if ((JceUtil.equals(this.sid, t.sid)) && (JceUtil.equals(this.ip, t.ip)) && (JceUtil.equals(this.qq, t.qq)) && (JceUtil.equals(this.a2Token, t.a2Token)))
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
     * All four tags are optional, so readFrom accepts a stream that carries any subset of them.
     */
    public void readFrom(JceInputStream _is)
    {
        setSid(_is.readString(0, false));
        setIp(_is.readString(1, false));
        setQq(_is.readString(2, false));
        setA2Token(_is.readString(3, false));
    }

    /**
     * Every field is a null-checked string, so a request whose fields are all null writes nothing.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.sid != null)
            _os.write(this.sid, 0);
        if (this.ip != null)
            _os.write(this.ip, 1);
        if (this.qq != null)
            _os.write(this.qq, 2);
        if (this.a2Token != null)
            _os.write(this.a2Token, 3);
    }
}
