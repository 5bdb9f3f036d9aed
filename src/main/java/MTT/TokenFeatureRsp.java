/*
 * Represents a token response with a return code, token, app id and url, encoded under JCE tags 0
 * to 3. readFrom and writeTo must agree on those tags, and display prints the same four fields by
 * label. Only the return code is required when decoding.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TokenFeatureRsp extends JceStruct
    implements Cloneable
{

    public int rtnCode;
    public String token;
    public int appId;
    public String url;

    /**
     * Both ints start at 0 and both strings start empty; the setters store the same values again.
     */
    public TokenFeatureRsp()
    {
        rtnCode = 0;
        token = "";
        appId = 0;
        url = "";
        setRtnCode(rtnCode);
        setToken(token);
        setAppId(appId);
        setUrl(url);
    }

    public void setRtnCode(int i)
    {
        rtnCode = i;
    }

    public void setToken(String s)
    {
        token = s;
    }

    public void setAppId(int i)
    {
        appId = i;
    }

    public void setUrl(String s)
    {
        url = s;
    }

    /**
     * Delegates to the superclass clone. A CloneNotSupportedException only triggers the assertion
     * and leaves null as the result.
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

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(rtnCode, "iRtnCode");
        jcedisplayer.display(token, "sToken");
        jcedisplayer.display(appId, "iAppId");
        jcedisplayer.display(url, "sUrl");
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            TokenFeatureRsp tokenfeaturersp = (TokenFeatureRsp)obj;
            return JceUtil.equals(rtnCode, tokenfeaturersp.rtnCode) && JceUtil.equals(token, tokenfeaturersp.token) && JceUtil.equals(appId, tokenfeaturersp.appId) && JceUtil.equals(url, tokenfeaturersp.url);
        }
    }

    /**
     * Always returns 0 after throwing, catching and printing its own exception.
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
     * rtnCode at tag 0 is read as required and the rest as optional. An absent appId keeps its
     * current value, and the strings come from readString.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        setRtnCode(jceinputstream.read(rtnCode, 0, true));
        setToken(jceinputstream.readString(1, false));
        setAppId(jceinputstream.read(appId, 2, false));
        setUrl(jceinputstream.readString(3, false));
    }

    /**
     * The two ints are always written. token and url are dropped when null, which leaves gaps in
     * the tag sequence that readFrom tolerates because those tags are optional.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(rtnCode, 0);
        if(token != null)
            jceoutputstream.write(token, 1);
        jceoutputstream.write(appId, 2);
        if(url != null)
            jceoutputstream.write(url, 3);
    }
}
