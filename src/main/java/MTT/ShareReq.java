/*
 * Holds a share request as a JCE struct of eleven public fields, each with a plain setter. writeTo
 * emits the fields under tags 0 to 10, and readFrom reads them back from the same tags, every tag
 * optional. The constructor passes each field initializer back through its setter, so a new
 * instance keeps those defaults. readFrom relies on static prototype objects to tell the input
 * stream which type to build for the nested user-base struct, the byte vector and the nested
 * read-info struct. These prototypes are created on the first read and shared by every instance.
 * display prints every field under its wire name.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ShareReq extends JceStruct
        implements Cloneable
{
    /**
     * Type sample handed to the stream so that tag 0 is decoded as a UserBase. It is created on
     * the first readFrom call and shared by all instances.
     */
    static UserBase cachedUserBase;
    public UserBase userBase = null;

    public String url = "";

    public int model = 0;

    public int channel = 0;

    public String shareType = "";

    /**
     * Defaults to the numeric value of EShareApp.UNKNOWN, so an app id that is never set goes on
     * the wire as that constant's value.
     */
    public int appid = EShareApp.UNKNOWN.getValue();

    public String pUrl = "";

    public String cid = "";

    /**
     * One-element array that serves only as a type sample, making readFrom decode tag 8 as a byte
     * vector.
     */
    static byte[] cachedVInfos;
    public byte[] infos = null;

    static LightReadInfo cachedReadInfo;
    public LightReadInfo readInfo = null;

    public String title = "";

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
     * Delegates to super.clone(). Because the class implements Cloneable, the catch branch is not
     * expected to run; if it did, null would be returned, and the assert acts only when assertions
     * are enabled.
     */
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

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.userBase, "stUserBase");
        _ds.display(this.url, "sUrl");
        _ds.display(this.model, "iModel");
        _ds.display(this.channel, "eChannel");
        _ds.display(this.shareType, "sShareType");
        _ds.display(this.appid, "iAppid");
        _ds.display(this.pUrl, "sPUrl");
        _ds.display(this.cid, "sCid");
        _ds.display(this.infos, "vInfos");
        _ds.display(this.readInfo, "stReadInfo");
        _ds.display(this.title, "sTitle");
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            ShareReq t = (ShareReq)o;
            // Compares all eleven fields with JceUtil.equals in declaration order and stops at the
            // first mismatch. A null argument gives false.
            if ((JceUtil.equals(this.userBase, t.userBase)) && (JceUtil.equals(this.url, t.url)) && (JceUtil.equals(this.model, t.model)) && (JceUtil.equals(this.channel, t.channel)) && (JceUtil.equals(this.shareType, t.shareType)) && (JceUtil.equals(this.appid, t.appid)) && (JceUtil.equals(this.pUrl, t.pUrl)) && (JceUtil.equals(this.cid, t.cid)) && (JceUtil.equals(this.infos, t.infos)) && (JceUtil.equals(this.readInfo, t.readInfo)) && (JceUtil.equals(this.title, t.title)))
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

    /**
     * Every tag is read with required set to false. For the int fields, the current value is
     * passed as the fallback for an absent tag. For example, a stream without tag 2 leaves model
     * at 0 on a new object.
     */
    public void readFrom(JceInputStream _is)
    {
        if (cachedUserBase == null)
            cachedUserBase = new UserBase();
        // The stream builds a struct shaped like the prototype and returns it as a JceStruct,
        // hence the cast.
        setUserBase((UserBase)_is.read(cachedUserBase, 0, false));
        setUrl(_is.readString(1, false));
        setModel(_is.read(this.model, 2, false));
        setChannel(_is.read(this.channel, 3, false));
        setShareType(_is.readString(4, false));
        setAppid(_is.read(this.appid, 5, false));
        setPUrl(_is.readString(6, false));
        setCid(_is.readString(7, false));
        if (cachedVInfos == null)
        {
            cachedVInfos = new byte[1];
            (cachedVInfos)[0] = 0;
        }
        setInfos(_is.read(cachedVInfos, 8, false));
        if (cachedReadInfo == null)
            cachedReadInfo = new LightReadInfo();
        setReadInfo((LightReadInfo)_is.read(cachedReadInfo, 9, false));
        setTitle(_is.readString(10, false));
    }

    /**
     * Reference fields are skipped when null, which leaves their tag out of the output. The int
     * fields at tags 2, 3 and 5 are always written. Tag numbers here must match readFrom for a
     * round trip to work.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.userBase != null)
            _os.write(this.userBase, 0);
        if (this.url != null)
            _os.write(this.url, 1);
        _os.write(this.model, 2);
        _os.write(this.channel, 3);
        if (this.shareType != null)
            _os.write(this.shareType, 4);
        _os.write(this.appid, 5);
        if (this.pUrl != null)
            _os.write(this.pUrl, 6);
        if (this.cid != null)
            _os.write(this.cid, 7);
        if (this.infos != null)
            _os.write(this.infos, 8);
        if (this.readInfo != null)
            _os.write(this.readInfo, 9);
        if (this.title != null)
            _os.write(this.title, 10);
    }
}
