/*
 * Holds a JCE response with two raw maps and a versionMd5 string at tags 0, 1 and 2. To know the
 * key and value types, readFrom needs sample maps. It lazily builds static prototypes shared by
 * all instances: one maps Integer to a list of Integer, the other maps Integer to AppDetail.
 * writeTo emits each field only when it is non-null, and display and equals cover all three
 * fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SimilarAppRsp extends JceStruct
        implements Cloneable
{
    /**
     * Raw Map. Going by the prototype built in readFrom, a decoded value has Integer keys and
     * ArrayList-of-Integer values.
     */
    static Map cachedSimilarApps;
    public Map similarApps = null;

    /**
     * Raw Map whose prototype pairs Integer keys with AppDetail values.
     */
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
        _ds.display(this.similarApps, "mSimilarApps");
        _ds.display(this.appDetail, "mAppDetail");
        _ds.display(this.versionMd5, "sVersionMD5");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            SimilarAppRsp t = (SimilarAppRsp)o;
            // Equal only when both maps and versionMd5 match under JceUtil.equals; a null argument
            // gives false.
            if ((JceUtil.equals(this.similarApps, t.similarApps)) && (JceUtil.equals(this.appDetail, t.appDetail)) && (JceUtil.equals(this.versionMd5, t.versionMd5)))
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

    public void readFrom(JceInputStream _is)
    {
        // The prototype entry mapping 0 to a list holding 0 exists only to carry types. Its single
        // key and value show the stream the shapes to decode, so the numbers themselves do not
        // matter.
        if (cachedSimilarApps == null)
        {
            cachedSimilarApps = new HashMap();
            Integer key = Integer.valueOf(0);
            ArrayList appIds = new ArrayList();
            Integer appId = Integer.valueOf(0);
            appIds.add(appId);
            cachedSimilarApps.put(key, appIds);
        }
        setSimilarApps((Map)_is.read(cachedSimilarApps, 0, false));
        if (cachedAppDetail == null)
        {
            // Same pattern for tag 1, using a default-constructed AppDetail as the value sample.
            cachedAppDetail = new HashMap();
            Integer detailKey = Integer.valueOf(0);
            AppDetail detail = new AppDetail();
            cachedAppDetail.put(detailKey, detail);
        }
        setAppDetail((Map)_is.read(cachedAppDetail, 1, false));
        setVersionMd5(_is.readString(2, false));
    }

    /**
     * Null maps are skipped, so a response with both maps null writes only the optional
     * versionMd5.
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
