package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * JCE-serialised share request. Each field has a fixed numeric tag from 0 to 10, and readFrom and
 * writeTo must use the same tag per field. The tags are part of the wire format, so renumbering
 * breaks peers.
 */
public final class ShareReq extends JceStruct
        implements Cloneable
{
    /**
     * This is a prototype instance handed to the stream so it knows the type behind tag 0. It is
     * shared by all instances and created lazily on the first read.
     */
    static UserBase cachedUserBase;
    public UserBase userBase = null;

    public String url = "";

    public int model = 0;

    public int channel = 0;

    public String shareType = "";

    /**
     * The default is the numeric value of EShareApp.UNKNOWN, taken from the enum rather than
     * written as a literal.
     */
    public int appid = EShareApp.UNKNOWN.getValue();

    public String pUrl = "";

    public String cid = "";

    static byte[] cachedVInfos;
    public byte[] infos = null;

    static LightReadInfo cachedReadInfo;
    public LightReadInfo readInfo = null;

    public String title = "";

    /**
     * Each default is routed through its setter, so any logic later added to a setter also applies
     * to the initial values.
     */
    public ShareReq()
    {
        setUserBase(this.userBase);
        setUrl(this.url);
        setModel(this.model);
        setChannel(this.channel);
        setShareType(this.shareType);
        setAppid(this.appid);
        setPUrl(this.pUrl);
        setCid(this.cid);
        setInfos(this.infos);
        setReadInfo(this.readInfo);
        setTitle(this.title);
    }

    public void setModel(int model)
    {
        this.model = model;
    }

    public void setReadInfo(LightReadInfo readInfo)
    {
        this.readInfo = readInfo;
    }

    public void setUserBase(UserBase userBase)
    {
        this.userBase = userBase;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setInfos(byte[] infos)
    {
        this.infos = infos;
    }

    public void setChannel(int channel)
    {
        this.channel = channel;
    }

    public void setShareType(String shareType)
    {
        this.shareType = shareType;
    }

    public void setAppid(int appid)
    {
        this.appid = appid;
    }

    public void setPUrl(String pUrl)
    {
        this.pUrl = pUrl;
    }

    /**
     * Shallow copy via Object.clone. The clone shares userBase, readInfo and the infos array with
     * the original.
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

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public void display(StringBuilder paramStringBuilder, int paramInt)
    {
        JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
        localJceDisplayer.display(this.userBase, "stUserBase");
        localJceDisplayer.display(this.url, "sUrl");
        localJceDisplayer.display(this.model, "iModel");
        localJceDisplayer.display(this.channel, "eChannel");
        localJceDisplayer.display(this.shareType, "sShareType");
        localJceDisplayer.display(this.appid, "iAppid");
        localJceDisplayer.display(this.pUrl, "sPUrl");
        localJceDisplayer.display(this.cid, "sCid");
        localJceDisplayer.display(this.infos, "vInfos");
        localJceDisplayer.display(this.readInfo, "stReadInfo");
        localJceDisplayer.display(this.title, "sTitle");
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean equals(Object paramObject)
    {
        if (paramObject != null)
        {
            ShareReq localShareReq = (ShareReq)paramObject;
            if ((JceUtil.equals(this.userBase, localShareReq.userBase)) && (JceUtil.equals(this.url, localShareReq.url)) && (JceUtil.equals(this.model, localShareReq.model)) && (JceUtil.equals(this.channel, localShareReq.channel)) && (JceUtil.equals(this.shareType, localShareReq.shareType)) && (JceUtil.equals(this.appid, localShareReq.appid)) && (JceUtil.equals(this.pUrl, localShareReq.pUrl)) && (JceUtil.equals(this.cid, localShareReq.cid)) && (JceUtil.equals(this.infos, localShareReq.infos)) && (JceUtil.equals(this.readInfo, localShareReq.readInfo)) && (JceUtil.equals(this.title, localShareReq.title)))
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
     * Every tag is optional here. For the int fields the current value is passed as the default,
     * so an absent tag leaves that field unchanged.
     */
    public void readFrom(JceInputStream paramJceInputStream)
    {
        if (cachedUserBase == null)
            cachedUserBase = new UserBase();
        setUserBase((UserBase)paramJceInputStream.read(cachedUserBase, 0, false));
        setUrl(paramJceInputStream.readString(1, false));
        setModel(paramJceInputStream.read(this.model, 2, false));
        setChannel(paramJceInputStream.read(this.channel, 3, false));
        setShareType(paramJceInputStream.readString(4, false));
        setAppid(paramJceInputStream.read(this.appid, 5, false));
        setPUrl(paramJceInputStream.readString(6, false));
        setCid(paramJceInputStream.readString(7, false));
        if (cachedVInfos == null)
        {
            // This one-element array only tells the stream that tag 8 holds a byte array. Its
            // content is never used as data.
            cachedVInfos = new byte[1];
            (cachedVInfos)[0] = 0;
        }
        setInfos(paramJceInputStream.read(cachedVInfos, 8, false));
        if (cachedReadInfo == null)
            cachedReadInfo = new LightReadInfo();
        setReadInfo((LightReadInfo)paramJceInputStream.read(cachedReadInfo, 9, false));
        setTitle(paramJceInputStream.readString(10, false));
    }

    public void writeTo(JceOutputStream paramJceOutputStream)
    {
        // Null references are skipped rather than written, so a reader sees those tags as absent.
        if (this.userBase != null)
            paramJceOutputStream.write(this.userBase, 0);
        if (this.url != null)
            paramJceOutputStream.write(this.url, 1);
        // Primitive fields are always written, even when they are zero.
        paramJceOutputStream.write(this.model, 2);
        paramJceOutputStream.write(this.channel, 3);
        if (this.shareType != null)
            paramJceOutputStream.write(this.shareType, 4);
        paramJceOutputStream.write(this.appid, 5);
        if (this.pUrl != null)
            paramJceOutputStream.write(this.pUrl, 6);
        if (this.cid != null)
            paramJceOutputStream.write(this.cid, 7);
        if (this.infos != null)
            paramJceOutputStream.write(this.infos, 8);
        if (this.readInfo != null)
            paramJceOutputStream.write(this.readInfo, 9);
        if (this.title != null)
            paramJceOutputStream.write(this.title, 10);
    }
}
