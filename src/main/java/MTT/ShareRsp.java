/*
 * Holds a share response as a JCE struct of three fields: url at tag 0, isShareUrl at tag 1 and
 * tail at tag 2. writeTo and readFrom use the same tags, every tag optional on read. display
 * prints the fields under their wire names, and the constructor routes each default through its
 * setter.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ShareRsp extends JceStruct
        implements Cloneable
{
    public String url = "";

    public int isShareUrl = 0;

    public String tail = "";

    public ShareRsp()
    {
        setUrl(this.url);
        setIsShareUrl(this.isShareUrl);
        setTail(this.tail);
    }

    public void setIsShareUrl(int isShareUrl)
    {
        this.isShareUrl = isShareUrl;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setTail(String tail)
    {
        this.tail = tail;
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
        _ds.display(this.url, "sUrl");
        _ds.display(this.isShareUrl, "isShareUrl");
        _ds.display(this.tail, "sTail");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            ShareRsp t = (ShareRsp)o;
            // Equal only when url, isShareUrl and tail all match under JceUtil.equals; a null
            // argument gives false.
            if ((JceUtil.equals(this.url, t.url)) && (JceUtil.equals(this.isShareUrl, t.isShareUrl)) && (JceUtil.equals(this.tail, t.tail)))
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
     * For an absent tag 1, the current isShareUrl is passed as the fallback, so a new object keeps
     * 0.
     */
    public void readFrom(JceInputStream _is)
    {
        setUrl(_is.readString(0, false));
        setIsShareUrl(_is.read(this.isShareUrl, 1, false));
        setTail(_is.readString(2, false));
    }

    /**
     * Null strings are left out. isShareUrl is always written, so a reader sees 0 when it was
     * never set.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.url != null)
            _os.write(this.url, 0);
        _os.write(this.isShareUrl, 1);
        if (this.tail != null)
            _os.write(this.tail, 2);
    }
}
