/*
 * Describes one suggested word as a JceStruct under tags 0 to 4: its name, type, url, url type and
 * priority. AssociationalRsp puts an instance of it into its template list as the element example
 * when it decodes its word list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AssociationalWordInfo extends JceStruct implements Cloneable
{

    /**
     * 联想词名字
     */
    public String name = "";

    /**
     * 类型
     */
    public int type = 0;

    /**
     * URL
     */
    public String url = "";

    /**
     * url的分类
     */
    public int urlType = 0;

    /**
     * 优先级
     */
    public int priority = 0;

    /**
     * Re-applies the initializers, giving an empty name and url and zero for the three ints.
     */
    public AssociationalWordInfo()
    {
        this.setName(this.name);
        this.setType(this.type);
        this.setUrl(this.url);
        this.setUrlType(this.urlType);
        this.setPriority(this.priority);
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUrlType(int urlType)
    {
        this.urlType = urlType;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    /**
     * Returns the result of super.clone, or null if that throws CloneNotSupportedException.
     */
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
        _os.display(this.name, "sAssociationalWordName");
        _os.display(this.type, "iType");
        _os.display(this.url, "sUrl");
        _os.display(this.urlType, "iUrlType");
        _os.display(this.priority, "iPriority");
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        // The argument must be an AssociationalWordInfo; all five fields are compared.
        AssociationalWordInfo other = (AssociationalWordInfo) o;
        return (JceUtil.equals(this.name, other.name) && JceUtil.equals(this.type, other.type) && JceUtil.equals(this.url, other.url) && JceUtil.equals(this.urlType, other.urlType) && JceUtil.equals(this.priority, other.priority));
    }

    /**
     * Prints a stack trace and returns 0 on each call, so every instance has the same hash.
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

    /**
     * Tags are read in order 0 to 4, matching writeTo; the ints pass their current values as the
     * default argument.
     */
    public void readFrom(JceInputStream _is)
    {
        this.setName(_is.readString(0, false));
        this.setType(_is.read(this.type, 1, false));
        this.setUrl(_is.readString(2, false));
        this.setUrlType(_is.read(this.urlType, 3, false));
        this.setPriority(_is.read(this.priority, 4, false));
    }

    /**
     * A null name or url is left out; type, urlType and priority are always written.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.name != null)
        {
            _os.write(this.name, 0);
        }
        _os.write(this.type, 1);
        if (this.url != null)
        {
            _os.write(this.url, 2);
        }
        _os.write(this.urlType, 3);
        _os.write(this.priority, 4);
    }
}
