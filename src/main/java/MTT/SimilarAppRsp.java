package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Response struct with similarApps on tag 0, appDetail on tag 1 and versionMd5 on tag 2.
 */
public final class SimilarAppRsp extends JceStruct
        implements Cloneable
{
    static Map cachedSimilarApps;
    public Map similarApps = null;

    static Map cachedAppDetail;
    public Map appDetail = null;

    public String versionMd5 = "";

    public SimilarAppRsp()
    {
        setSimilarApps(this.similarApps);
        setAppDetail(this.appDetail);
        setVersionMd5(this.versionMd5);
    }

    public void setVersionMd5(String versionMd5)
    {
        this.versionMd5 = versionMd5;
    }

    public void setSimilarApps(Map similarApps)
    {
        this.similarApps = similarApps;
    }

    public void setAppDetail(Map appDetail)
    {
        this.appDetail = appDetail;
    }

    /**
     * Shallow copy via Object.clone. Both maps are shared between the original and the clone.
     */
    public Object clone()
    {
        Object localObject = null;
        try
        {
            localObject = super.clone();
        }
        catch (CloneNotSupportedException localCloneNotSupportedException)
        {
            assert (false);
        }
        return localObject;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.similarApps, "mSimilarApps");
        _ds.display(this.appDetail, "mAppDetail");
        _ds.display(this.versionMd5, "sVersionMD5");
    }

    public boolean equals(Object paramObject)
    {
        if (paramObject != null)
        {
            SimilarAppRsp localSimilarAppRsp = (SimilarAppRsp)paramObject;
            if ((JceUtil.equals(this.similarApps, localSimilarAppRsp.similarApps)) && (JceUtil.equals(this.appDetail, localSimilarAppRsp.appDetail)) && (JceUtil.equals(this.versionMd5, localSimilarAppRsp.versionMd5)))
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
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return 0;
    }

    /**
     * The static prototypes below only describe the generic types for the stream. They are built
     * once and shared across all instances.
     */
    public void readFrom(JceInputStream _is)
    {
        if (cachedSimilarApps == null)
        {
            // Prototype shape for tag 0 is Integer key to ArrayList of Integer. The 0 entries only
            // fix the types.
            cachedSimilarApps = new HashMap();
            Integer localInteger1 = Integer.valueOf(0);
            ArrayList localArrayList = new ArrayList();
            Integer localInteger2 = Integer.valueOf(0);
            localArrayList.add(localInteger2);
            cachedSimilarApps.put(localInteger1, localArrayList);
        }
        setSimilarApps((Map)_is.read(cachedSimilarApps, 0, false));
        if (cachedAppDetail == null)
        {
            // Prototype shape for tag 1 is Integer key to AppDetail. The AppDetail instance only
            // provides the value type.
            cachedAppDetail = new HashMap();
            Integer localInteger = Integer.valueOf(0);
            AppDetail localAppDetail = new AppDetail();
            cachedAppDetail.put(localInteger, localAppDetail);
        }
        setAppDetail((Map)_is.read(cachedAppDetail, 1, false));
        setVersionMd5(_is.readString(2, false));
    }

    /**
     * Each field is written only when non-null, so an unset map reaches the reader as an absent
     * tag.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.similarApps != null)
            _os.write(this.similarApps, 0);
        if (this.appDetail != null)
            _os.write(this.appDetail, 1);
        if (this.versionMd5 != null)
            _os.write(this.versionMd5, 2);
    }
}
