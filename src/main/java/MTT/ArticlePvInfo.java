/*
 * Records one article view entry as a JceStruct: an article id, a time value and a flag,
 * serialized under tags 0, 1 and 2. Unlike the other structs here, readFrom reads every tag as
 * required, so each of the three must be present in the input.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ArticlePvInfo extends JceStruct implements Cloneable
{

    /**
     * 文章ID
     */
    public long articleId = 0L;

    public int time = 0;

    public int flag = 0;

    public ArticlePvInfo()
    {
        this.setArticleId(this.articleId);
        this.setTime(this.time);
        this.setFlag(this.flag);
    }

    /**
     * This is the only getter in the class; the other fields are used directly as public fields.
     */
    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public void setArticleId(long articleId)
    {
        this.articleId = articleId;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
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
        _os.display(this.articleId, "articleId");
        _os.display(this.time, "time");
        _os.display(this.flag, "flag");
    }

    /**
     * The argument must be an ArticlePvInfo; the id, time and flag are compared.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        ArticlePvInfo other = (ArticlePvInfo) o;
        return (JceUtil.equals(this.articleId, other.articleId) && JceUtil.equals(this.time, other.time) && JceUtil.equals(this.flag, other.flag));
    }

    /**
     * Prints a stack trace and returns 0 on each call.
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
        this.setArticleId(_is.read(this.articleId, 0, true));
        this.setTime(_is.read(this.time, 1, true));
        this.setFlag(_is.read(this.flag, 2, true));
    }

    /**
     * All three fields are primitives, so each is always written, matching the required reads in
     * readFrom.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.articleId, 0);
        _os.write(this.time, 1);
        _os.write(this.flag, 2);
    }
}
