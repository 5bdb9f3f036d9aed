/*
 * Models a request that carries a byte identifier plus app id, feature, uid, url and qua strings,
 * serialized under JCE tags 0 to 5. writeTo and readFrom share the tag numbers and order, and
 * display lists the same fields by label. Tag 0 is the only field marked required when reading,
 * and writeTo always emits it.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TokenFeatureReq extends JceStruct
    implements Cloneable
{

    public byte mbId[];
    public int appId;
    public String feature;
    public String uid;
    public String url;
    public String qua;

    /**
     * mbId starts as null and the strings start empty; the setter calls store the same values
     * again.
     */
    public TokenFeatureReq()
    {
        mbId = null;
        appId = 0;
        feature = "";
        uid = "";
        url = "";
        qua = "";
        setMbId(mbId);
        setAppId(appId);
        setFeature(feature);
        setUid(uid);
        setUrl(url);
        setQua(qua);
    }

    public void setAppId(int i)
    {
        appId = i;
    }

    public void setFeature(String s)
    {
        feature = s;
    }

    public void setMbId(byte abyte0[])
    {
        mbId = abyte0;
    }

    public void setUid(String s)
    {
        uid = s;
    }

    public void setUrl(String s)
    {
        url = s;
    }

    /**
     * Delegates to the superclass clone. A CloneNotSupportedException only trips the assertion and
     * yields null.
     */
    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void setQua(String s)
    {
        qua = s;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(mbId, "vMBId");
        jcedisplayer.display(appId, "iAppId");
        jcedisplayer.display(feature, "sFeature");
        jcedisplayer.display(uid, "sUid");
        jcedisplayer.display(url, "sUrl");
        jcedisplayer.display(qua, "sQua");
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            TokenFeatureReq tokenfeaturereq = (TokenFeatureReq)obj;
            return JceUtil.equals(mbId, tokenfeaturereq.mbId) && JceUtil.equals(appId, tokenfeaturereq.appId) && JceUtil.equals(feature, tokenfeaturereq.feature) && JceUtil.equals(uid, tokenfeaturereq.uid) && JceUtil.equals(url, tokenfeaturereq.url) && JceUtil.equals(qua, tokenfeaturereq.qua);
        }
    }

    /**
     * Always returns 0 after printing the stack trace of an exception it throws and catches
     * itself.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * mbId is read with the required flag set to true, so the stream treats a missing tag 0 as an
     * error rather than defaulting it. The lazily built one-element static array only marks the
     * expected type.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        if(defaultMbId == null)
        {
            defaultMbId = new byte[1];
            defaultMbId[0] = 0;
        }
        setMbId(jceinputstream.read(defaultMbId, 0, true));
        // appId keeps its current value when tag 1 is absent. The strings come straight from
        // readString.
        setAppId(jceinputstream.read(appId, 1, false));
        setFeature(jceinputstream.readString(2, false));
        setUid(jceinputstream.readString(3, false));
        setUrl(jceinputstream.readString(4, false));
        setQua(jceinputstream.readString(5, false));
    }

    /**
     * Unlike the strings at tags 2 to 5, mbId and appId have no null guard and are always emitted.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(mbId, 0);
        jceoutputstream.write(appId, 1);
        if(feature != null)
            jceoutputstream.write(feature, 2);
        if(uid != null)
            jceoutputstream.write(uid, 3);
        if(url != null)
            jceoutputstream.write(url, 4);
        if(qua != null)
            jceoutputstream.write(qua, 5);
    }

    static byte defaultMbId[];

    static 
    {
        defaultMbId = null;
    }
}
