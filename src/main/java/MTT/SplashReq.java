/*
 * Carries a request as a JCE struct: a nested UserBase, two int dimensions, two strings and a
 * one-byte version. writeTo and readFrom use matching tags 0 to 4 and then 6; tag 5 is unused, so
 * both sides must keep version at 6. Tags 0 to 4 are required on read and version is optional, so
 * input that omits the version keeps the object's current value.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SplashReq extends JceStruct
{
    public UserBase userBase = null;
    public int width = 0;
    public int height = 0;
    public String picMd5 = "";
    public String condMd5 = "";
    public byte version = 0;

    public SplashReq()
    {
        setUserBase(userBase);
        setWidth(width);
        setHeight(height);
        setPicMd5(picMd5);
        setCondMd5(condMd5);
        setVersion(version);
    }

    public void setUserBase(UserBase userBase)
    {
        this.userBase = userBase;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setPicMd5(String picMd5)
    {
        this.picMd5 = picMd5;
    }

    public void setCondMd5(String condMd5)
    {
        this.condMd5 = condMd5;
    }

    public void setVersion(byte version)
    {
        this.version = version;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (SplashReq)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(userBase, "stUB");
        _os.display(width, "iWidth");
        _os.display(height, "iHeight");
        _os.display(picMd5, "sPicMd5");
        _os.display(condMd5, "sCondMd5");
        _os.display(version, "iVer");
    }

    @Override
    public boolean equals(Object o)
    {
        SplashReq t = (SplashReq) o;
        return (JceUtil.equals(userBase, t.userBase))
                && (JceUtil.equals(width, t.width))
                && (JceUtil.equals(height, t.height))
                && (JceUtil.equals(picMd5, t.picMd5))
                && (JceUtil.equals(condMd5, t.condMd5))
                && (JceUtil.equals(version, t.version));
    }



    public void readFrom(JceInputStream _is)
    {
        // cache_UserBase is a static prototype built on the first read and reused by every later
        // instance; it only tells the stream which struct type to decode for tag 0.
        if (cache_UserBase == null) {
            cache_UserBase = new UserBase();
        }
        this.userBase = (UserBase) _is.read(cache_UserBase, 0, true);
        this.width = _is.read(this.width, 1, true);
        this.height = _is.read(this.height, 2, true);
        this.picMd5 = _is.readString(3, true);
        this.condMd5 = _is.readString(4, true);
        // Optional tag: when 6 is absent the stream returns this.version, so a new object keeps 0.
        this.version = _is.read(this.version, 6, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tag 0 is written without a null check, so userBase must be set before calling writeTo.
        _os.write(this.userBase, 0);
        _os.write(this.width, 1);
        _os.write(this.height, 2);
        _os.write(this.picMd5, 3);
        _os.write(this.condMd5, 4);
        _os.write(this.version, 6);
    }

    static UserBase cache_UserBase;
}
