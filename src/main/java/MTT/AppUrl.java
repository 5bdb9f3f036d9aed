/*
 * Holds one app link record (appId, groupId, url) as a JceStruct. writeTo serializes it and
 * readFrom restores it under tags 0, 1 and 2. The two methods must keep the same tag for each
 * field, or a round trip puts values into the wrong field. display prints the fields under its own
 * labels, and equals compares all three.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppUrl extends JceStruct implements Cloneable
{
    /**
     * 应用id
     */
    public int appId = 0;

    public int groupId = 0;

    /**
     * 链接
     */
    public String url = "";

    /**
     * Each setter is passed the field's own initial value, so a new object holds 0, 0 and an empty
     * url.
     */
    public AppUrl()
    {
        this.setAppId(this.appId);
        this.setGroupId(this.groupId);
        this.setUrl(this.url);
    }

    public void setAppId(int appId)
    {
        this.appId = appId;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.appId, "iAppId");
        _os.display(this.groupId, "iGroupId");
        _os.display(this.url, "sUrl");
    }

    /**
     * The argument must be an AppUrl; any other type makes the cast throw ClassCastException.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        AppUrl other = (AppUrl) o;
        return (JceUtil.equals(this.appId, other.appId) && JceUtil.equals(this.groupId, other.groupId) && JceUtil.equals(this.url, other.url));
    }

    /**
     * Prints a stack trace on each call and returns 0, so every instance shares one hash value.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        this.setAppId(_is.read(this.appId, 0, false));
        this.setGroupId(_is.read(this.groupId, 1, false));
        this.setUrl(_is.readString(2, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.appId, 0);
        _os.write(this.groupId, 1);
        // A null url is left out of the output; the two ints are always written.
        if (this.url != null)
        {
            _os.write(this.url, 2);
        }
    }
}
