/*
 * Carries one award entry as a JceStruct under tags 0 to 9: the owning app's id, name and link,
 * the award's name, id and description, a jump url, two image urls and a gray flag. writeTo skips
 * null strings and always writes the flag and the award id. readFrom reads every tag as optional,
 * in the same tag order. Unlike the other structs here, it does not declare Cloneable itself.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 奖励信息
 */
public final class AwardInfo extends JceStruct
{
    /**
     * 应用id
     */
    public String appId = "";

    /**
     * 应用名称
     */
    public String appName = "";

    /**
     * 奖励名称
     */
    public String awardName = "";

    /**
     * 奖励描述
     */
    public String desc = "";

    /**
     * 跳转url
     */
    public String toUrl = "";

    /**
     * 是否灰色
     */
    public boolean isGray = true;

    /**
     * 大图URL
     */
    public String bigImgUrl = "";

    /**
     * 中图URL
     */
    public String midImgUrl = "";

    /**
     * 奖励id
     */
    public int awardId = 0;

    /**
     * 应用链接
     */
    public String appUrl = "";

    /**
     * Re-applies each initializer, so a new award has empty strings, awardId 0 and isGray true.
     */
    public AwardInfo()
    {
        this.setAppId(this.appId);
        this.setAppName(this.appName);
        this.setAwardName(this.awardName);
        this.setDesc(this.desc);
        this.setToUrl(this.toUrl);
        this.setGray(this.isGray);
        this.setBigImgUrl(this.bigImgUrl);
        this.setMidImgUrl(this.midImgUrl);
        this.setAwardId(this.awardId);
        this.setAppUrl(this.appUrl);
    }

    public void setAwardId(int awardId)
    {
        this.awardId = awardId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setGray(boolean isGray)
    {
        this.isGray = isGray;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setAwardName(String awardName)
    {
        this.awardName = awardName;
    }

    /**
     * Whether super.clone succeeds depends on JceStruct, since this class does not itself
     * implement Cloneable; on CloneNotSupportedException it returns null.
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

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    /**
     * The labels match the Java field names here, unlike the prefixed labels of the other structs.
     */
    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.appId, "appId");
        _os.display(this.appName, "appName");
        _os.display(this.awardName, "awardName");
        _os.display(this.desc, "desc");
        _os.display(this.toUrl, "toUrl");
        _os.display(this.isGray, "isGray");
        _os.display(this.bigImgUrl, "bigImgUrl");
        _os.display(this.midImgUrl, "midImgUrl");
        _os.display(this.awardId, "awardId");
        _os.display(this.appUrl, "appUrl");
    }

    public void setToUrl(String toUrl)
    {
        this.toUrl = toUrl;
    }

    /**
     * The argument must be an AwardInfo; all ten fields are compared, including the gray flag.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        AwardInfo other = (AwardInfo) o;
        return (JceUtil.equals(this.appId, other.appId) && JceUtil.equals(this.appName, other.appName) && JceUtil.equals(this.awardName, other.awardName) && JceUtil.equals(this.desc, other.desc) && JceUtil.equals(this.toUrl, other.toUrl) && JceUtil.equals(this.isGray, other.isGray) && JceUtil.equals(this.bigImgUrl, other.bigImgUrl) && JceUtil.equals(this.midImgUrl, other.midImgUrl) && JceUtil.equals(this.awardId, other.awardId) && JceUtil.equals(this.appUrl, other.appUrl));
    }

    public void setBigImgUrl(String bigImgUrl)
    {
        this.bigImgUrl = bigImgUrl;
    }

    public void setMidImgUrl(String midImgUrl)
    {
        this.midImgUrl = midImgUrl;
    }

    public void setAppUrl(String appUrl)
    {
        this.appUrl = appUrl;
    }

    /**
     * Strings are read with readString; isGray and awardId pass their current values, so a fresh
     * object's defaults, true and 0, go in as the default arguments.
     */
    public void readFrom(JceInputStream _is)
    {
        this.setAppId(_is.readString(0, false));
        this.setAppName(_is.readString(1, false));
        this.setAwardName(_is.readString(2, false));
        this.setDesc(_is.readString(3, false));
        this.setToUrl(_is.readString(4, false));
        this.setGray(_is.read(this.isGray, 5, false));
        this.setBigImgUrl(_is.readString(6, false));
        this.setMidImgUrl(_is.readString(7, false));
        this.setAwardId(_is.read(this.awardId, 8, false));
        this.setAppUrl(_is.readString(9, false));
    }

    /**
     * Each of the eight string fields is guarded against null; isGray at tag 5 and awardId at tag
     * 8 are primitives and always written.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.appId != null)
        {
            _os.write(this.appId, 0);
        }
        if (this.appName != null)
        {
            _os.write(this.appName, 1);
        }
        if (this.awardName != null)
        {
            _os.write(this.awardName, 2);
        }
        if (this.desc != null)
        {
            _os.write(this.desc, 3);
        }
        if (this.toUrl != null)
        {
            _os.write(this.toUrl, 4);
        }
        _os.write(this.isGray, 5);
        if (this.bigImgUrl != null)
        {
            _os.write(this.bigImgUrl, 6);
        }
        if (this.midImgUrl != null)
        {
            _os.write(this.midImgUrl, 7);
        }
        _os.write(this.awardId, 8);
        if (this.appUrl != null)
        {
            _os.write(this.appUrl, 9);
        }
    }
}
