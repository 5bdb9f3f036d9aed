/*
 * Builds a request naming one package by pkgId, softId and fileId, with an optional TPkgPageParam
 * for paging, and encodes it under JCE tags 0 to 3. readFrom decodes the same tags and relies on a
 * lazily made static TPkgPageParam to decode the nested struct at tag 3.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgRelatedSoftReq extends JceStruct implements Cloneable
{
    /**
     * One instance shared by every TPkgRelatedSoftReq; it is created on the first readFrom and
     * handed to the stream at tag 3 as the type to decode there.
     */
    static TPkgPageParam cache_pageParam;
    public String pkgId = "";

    public int softId = 0;

    public int fileId = 0;

    /**
     * Null by default, so a fresh request writes no tag 3 until setPageParam supplies one.
     */
    public TPkgPageParam pageParam = null;

    public TPkgRelatedSoftReq()
    {
        setPkgId(this.pkgId);
        setSoftId(this.softId);
        setFileId(this.fileId);
        setPageParam(this.pageParam);
    }

    public void setSoftId(int softId)
    {
        this.softId = softId;
    }

    public void setPageParam(TPkgPageParam pageParam)
    {
        this.pageParam = pageParam;
    }

    public void setPkgId(String pkgId)
    {
        this.pkgId = pkgId;
    }

    public void setFileId(int fileId)
    {
        this.fileId = fileId;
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
        _ds.display(this.pkgId, "sPkgId");
        _ds.display(this.softId, "iSoftId");
        _ds.display(this.fileId, "iFileId");
        _ds.display(this.pageParam, "stPageParam");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            TPkgRelatedSoftReq t = (TPkgRelatedSoftReq)o;
            return (JceUtil.equals(this.pkgId, t.pkgId)) && (JceUtil.equals(this.softId, t.softId)) && (JceUtil.equals(this.fileId, t.fileId)) && (JceUtil.equals(this.pageParam, t.pageParam));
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
        setPkgId(_is.readString(0, false));
        setSoftId(_is.read(this.softId, 1, false));
        setFileId(_is.read(this.fileId, 2, false));
        // The cache must exist before the read call because the stream is given it as the struct
        // prototype; later calls reuse the same instance.
        if (cache_pageParam == null)
            cache_pageParam = new TPkgPageParam();
        setPageParam((TPkgPageParam)_is.read(cache_pageParam, 3, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.pkgId != null)
            _os.write(this.pkgId, 0);
        _os.write(this.softId, 1);
        _os.write(this.fileId, 2);
        // Example: pkgId "a", softId 5, fileId 7 and no pageParam writes tags 0, 1 and 2 only.
        if (this.pageParam != null)
            _os.write(this.pageParam, 3);
    }
}
