/*
 * Carries a request as a JCE struct: a nested UserBase, an app id, the string cid, two long
 * summary ids, an int count and an int from. All seven tags, 0 to 6, are optional on read, and an
 * absent tag keeps the field's current value. writeTo skips tag 0 when userBase is null and tag 2
 * when cid is null, and always writes the numeric tags, so zero values still appear on the wire.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SummaryBaseReq extends JceStruct implements Cloneable
{
    public UserBase userBase = null;
    public int appId = 0;
    public String cid = "";
    /**
     * Tags 3 and 5 hold longs, so readFrom passes these fields to the stream's long overload;
     * changing the field type here changes which overload decodes them.
     */
    public long beginSummaryId = 0;
    public int count = 0;
    public long cacheSummaryId = 0;
    public int from = 0;

    public SummaryBaseReq()
    {
        setUserBase(userBase);
        setAppId(appId);
        setCid(cid);
        setBeginSummaryId(beginSummaryId);
        setCount(count);
        setCacheSummaryId(cacheSummaryId);
        setFrom(from);
    }

    public void setUserBase(UserBase userBase)
    {
        this.userBase = userBase;
    }

    public void setAppId(int appId)
    {
        this.appId = appId;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public void setBeginSummaryId(long beginSummaryId)
    {
        this.beginSummaryId = beginSummaryId;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setCacheSummaryId(long cacheSummaryId)
    {
        this.cacheSummaryId = cacheSummaryId;
    }

    public void setFrom(int from)
    {
        this.from = from;
    }

    @java.lang.Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (SummaryBaseReq)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(userBase, "stUB");
        _os.display(appId, "iAppId");
        _os.display(cid, "sCid");
        _os.display(beginSummaryId, "ibeginSummaryId");
        _os.display(count, "iCount");
        _os.display(cacheSummaryId, "iCacheSummaryId");
        _os.display(from, "iFrom");
    }

    @java.lang.Override
    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }

        SummaryBaseReq t = (SummaryBaseReq) o;
        return (JceUtil.equals(userBase, t.userBase))
                && (JceUtil.equals(appId, t.appId))
                && (JceUtil.equals(cid, t.cid))
                && (JceUtil.equals(beginSummaryId, t.beginSummaryId))
                && (JceUtil.equals(count, t.count))
                && (JceUtil.equals(cacheSummaryId, t.cacheSummaryId))
                && (JceUtil.equals(from, t.from));
    }

    @java.lang.Override
    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        // cache_UserBase is a static prototype built on the first read and shared afterwards; it
        // only tells the stream which struct type to decode for tag 0.
        if (cache_UserBase == null) {
            cache_UserBase = new UserBase();
        }
        // Because every tag is optional, input carrying only some tags fills those fields and
        // leaves the rest as they were, for example count stays 0 on a new object.
        this.userBase = (UserBase) _is.read(cache_UserBase, 0, false);
        this.appId = _is.read(this.appId, 1, false);
        this.cid = _is.readString(2, false);
        this.beginSummaryId = _is.read(this.beginSummaryId, 3, false);
        this.count = _is.read(this.count, 4, false);
        this.cacheSummaryId = _is.read(this.cacheSummaryId, 5, false);
        this.from = _is.read(this.from, 6, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.userBase != null) {
            _os.write(this.userBase, 0);
        }
        _os.write(this.appId, 1);
        if (this.cid != null) {
            _os.write(this.cid, 2);
        }
        // Numeric fields have no null state and are always written, so a request with count 0
        // still carries tag 4.
        _os.write(this.beginSummaryId, 3);
        _os.write(this.count, 4);
        _os.write(this.cacheSummaryId, 5);
        _os.write(this.from, 6);
    }

    static UserBase cache_UserBase;
}
