/*
 * Holds a JCE struct with six fields at tags 0 to 5: an AppUserInfo, a raw list of app ids, num
 * (defaulting to 5), needAppDetail, transType and versionMd5. readFrom decodes them in tag order.
 * It uses two static prototypes, created once and shared by every instance, to tell the stream the
 * nested struct type and the list's element type. writeTo writes the same tags and skips null
 * references. display prints each field under its wire name.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SimilarAppReq extends JceStruct
        implements Cloneable
{
    /**
     * Type sample for tag 0. It is built on the first readFrom and never changed afterward.
     */
    static AppUserInfo cachedUserInfo;
    public AppUserInfo userInfo = null;

    /**
     * Prototype list holding one Integer 0. Its element tells the stream that tag 1 is a list of
     * integers. The list is a raw ArrayList, so no element type is checked at compile time.
     */
    static ArrayList cachedAppIds;
    public ArrayList appIds = null;

    /**
     * Because readFrom passes the current value as the fallback, this default of 5 survives a
     * stream that lacks tag 2 on a new object.
     */
    public int num = 5;

    public boolean needAppDetail = false;

    public int transType = 0;

    public String versionMd5 = "";

    public SimilarAppReq()
    {
        setUserInfo(this.userInfo);
        setAppIds(this.appIds);
        setNum(this.num);
        setNeedAppDetail(this.needAppDetail);
        setTransType(this.transType);
        setVersionMd5(this.versionMd5);
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public void setUserInfo(AppUserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setVersionMd5(String versionMd5)
    {
        this.versionMd5 = versionMd5;
    }

    public void setAppIds(ArrayList appIds)
    {
        this.appIds = appIds;
    }

    public void setNeedAppDetail(boolean needAppDetail)
    {
        this.needAppDetail = needAppDetail;
    }

    public void setTransType(int transType)
    {
        this.transType = transType;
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
        _ds.display(this.userInfo, "stAppUserInfo");
        _ds.display(this.appIds, "vAppIds");
        _ds.display(this.num, "iNum");
        _ds.display(this.needAppDetail, "bNeedAppDetail");
        _ds.display(this.transType, "iTransType");
        _ds.display(this.versionMd5, "sVersionMD5");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            SimilarAppReq t = (SimilarAppReq)o;
            if ((JceUtil.equals(this.userInfo, t.userInfo)) && (JceUtil.equals(this.appIds, t.appIds)) && (JceUtil.equals(this.num, t.num)) && (JceUtil.equals(this.needAppDetail, t.needAppDetail)) && (JceUtil.equals(this.transType, t.transType)) && (JceUtil.equals(this.versionMd5, t.versionMd5)))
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
        if (cachedUserInfo == null)
            cachedUserInfo = new AppUserInfo();
        setUserInfo((AppUserInfo)_is.read(cachedUserInfo, 0, false));
        // Built only on the first call. The single element exists only so the stream has an
        // element type to copy.
        if (cachedAppIds == null)
        {
            cachedAppIds = new ArrayList();
            Integer appId = Integer.valueOf(0);
            cachedAppIds.add(appId);
        }
        setAppIds((ArrayList)_is.read(cachedAppIds, 1, false));
        setNum(_is.read(this.num, 2, false));
        // Booleans use the same fallback pattern as the ints, so needAppDetail stays false on a
        // new object when tag 3 is absent.
        setNeedAppDetail(_is.read(this.needAppDetail, 3, false));
        setTransType(_is.read(this.transType, 4, false));
        setVersionMd5(_is.readString(5, false));
    }

    /**
     * num, needAppDetail and transType at tags 2 to 4 are always written. userInfo, appIds and
     * versionMd5 are left out when null, and a reader then sees those tags as absent optional
     * fields.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.userInfo != null)
            _os.write(this.userInfo, 0);
        if (this.appIds != null)
            _os.write(this.appIds, 1);
        _os.write(this.num, 2);
        _os.write(this.needAppDetail, 3);
        _os.write(this.transType, 4);
        if (this.versionMd5 != null)
            _os.write(this.versionMd5, 5);
    }
}
