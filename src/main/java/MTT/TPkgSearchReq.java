/*
 * Search request carrying a keyword at JCE tag 0 and an optional TPkgPageParam at tag 1. writeTo
 * skips either field when it is null, and readFrom decodes both, using a static TPkgPageParam
 * built on first use as the struct template for tag 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgSearchReq extends JceStruct implements Cloneable
{
    /**
     * Shared across all TPkgSearchReq instances and separate from the same-named field in
     * TPkgRelatedSoftReq, since each class owns its own static.
     */
    static TPkgPageParam cache_pageParam;
    /**
     * Empty by default, so a new request still writes tag 0, as an empty string.
     */
    public String keyword = "";

    public TPkgPageParam pageParam = null;

    public TPkgSearchReq()
    {
        setKeyword(this.keyword);
        setPageParam(this.pageParam);
    }

    public void setPageParam(TPkgPageParam pageParam)
    {
        this.pageParam = pageParam;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
            return o;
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
        _ds.display(this.keyword, "sKeyword");
        _ds.display(this.pageParam, "stPageParam");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            TPkgSearchReq t = (TPkgSearchReq)o;
            return (JceUtil.equals(this.keyword, t.keyword)) && (JceUtil.equals(this.pageParam, t.pageParam));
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

    public void readFrom(JceInputStream _is)
    {
        setKeyword(_is.readString(0, false));
        if (cache_pageParam == null)
            cache_pageParam = new TPkgPageParam();
        setPageParam((TPkgPageParam)_is.read(cache_pageParam, 1, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.keyword != null)
            _os.write(this.keyword, 0);
        // Example: keyword "x" with pageParam null writes only tag 0; setting a TPkgPageParam adds
        // tag 1 with its three nested tags.
        if (this.pageParam != null)
            _os.write(this.pageParam, 1);
    }
}
