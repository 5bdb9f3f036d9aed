/*
 * Describes one search entry: five text fields the format requires, an integer flag, a search
 * name, raw image bytes and a search id, encoded as JCE tags 0 through 8. readFrom reads the tags
 * in ascending order through the setters; tags 0 to 4 are required, while tags 5 to 8 are
 * optional. writeTo mirrors this, writing tags 0 to 5 and 8 unconditionally and tags 6 and 7 only
 * when not null. Getters expose the names, link and id to code that uses the lists decoded by
 * SearchRsp and SearchTypeInfo.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SearchInfo extends JceStruct
    implements Cloneable
{

    /**
     * All strings start empty and both integers at 0, while the image bytes start null, so a
     * default instance writes every tag except 7.
     */
    public SearchInfo()
    {
        sShortName = "";
        sAllName = "";
        sHref = "";
        sImageName = "";
        sEncodeType = "";
        iDefault = 0;
        sSearchName = "";
        sImageData = null;
        iSearchId = 0;
        setShortName(sShortName);
        setAllName(sAllName);
        setHref(sHref);
        setImageName(sImageName);
        setEncodeType(sEncodeType);
        setDefaultFlag(iDefault);
        setSearchName(sSearchName);
        setImageData(sImageData);
        setSearchId(iSearchId);
    }

    public int getSearchId()
    {
        return iSearchId;
    }

    public String getShortName()
    {
        return sShortName;
    }

    public void setDefaultFlag(int i)
    {
        iDefault = i;
    }

    public void setShortName(String s)
    {
        sShortName = s;
    }

    public void setImageData(byte abyte0[])
    {
        sImageData = abyte0;
    }

    public String getAllName()
    {
        return sAllName;
    }

    public void setSearchId(int i)
    {
        iSearchId = i;
    }

    public void setAllName(String s)
    {
        sAllName = s;
    }

    public String getHref()
    {
        return sHref;
    }

    public void setHref(String s)
    {
        sHref = s;
    }

    /**
     * Shallow copy: the clone shares the same image byte array.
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

    public String getSearchName()
    {
        return sSearchName;
    }

    public void setImageName(String s)
    {
        sImageName = s;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(sShortName, "sShortName");
        jcedisplayer.display(sAllName, "sAllName");
        jcedisplayer.display(sHref, "sHref");
        jcedisplayer.display(sImageName, "sImageName");
        jcedisplayer.display(sEncodeType, "sEncodeType");
        jcedisplayer.display(iDefault, "iDefault");
        jcedisplayer.display(sSearchName, "sSearchName");
        jcedisplayer.display(sImageData, "sImageData");
        jcedisplayer.display(iSearchId, "iSearchId");
    }

    public void setEncodeType(String s)
    {
        sEncodeType = s;
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            SearchInfo searchinfo = (SearchInfo)obj;
            if(JceUtil.equals(sShortName, searchinfo.sShortName) && JceUtil.equals(sAllName, searchinfo.sAllName) && JceUtil.equals(sHref, searchinfo.sHref) && JceUtil.equals(sImageName, searchinfo.sImageName) && JceUtil.equals(sEncodeType, searchinfo.sEncodeType) && JceUtil.equals(iDefault, searchinfo.iDefault) && JceUtil.equals(sSearchName, searchinfo.sSearchName) && JceUtil.equals(sImageData, searchinfo.sImageData) && JceUtil.equals(iSearchId, searchinfo.iSearchId))
                return true;
        }
        return false;
    }

    public void setSearchName(String s)
    {
        sSearchName = s;
    }

    /**
     * Every instance hashes to 0; the method only prints the trace of an exception it raises and
     * catches.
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

    public void readFrom(JceInputStream jceinputstream)
    {
        // Tags 0 to 4 are read as required, so a stream lacking any of them makes the decoder
        // throw rather than leave a default.
        setShortName(jceinputstream.readString(0, true));
        setAllName(jceinputstream.readString(1, true));
        setHref(jceinputstream.readString(2, true));
        setImageName(jceinputstream.readString(3, true));
        setEncodeType(jceinputstream.readString(4, true));
        // For the optional integers the current field value is the fallback; on a freshly built
        // object an absent tag 5 or 8 leaves 0.
        setDefaultFlag(jceinputstream.read(iDefault, 5, false));
        setSearchName(jceinputstream.readString(6, false));
        // A static one-byte array, created on first use and shared by all instances, marks tag 7
        // as a byte array for the decoder.
        if(cache_sImageData == null)
        {
            cache_sImageData = new byte[1];
            cache_sImageData[0] = 0;
        }
        setImageData(jceinputstream.read(cache_sImageData, 7, false));
        setSearchId(jceinputstream.read(iSearchId, 8, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Tags 0 to 4 are written without a null check, matching their required status on read.
        jceoutputstream.write(sShortName, 0);
        jceoutputstream.write(sAllName, 1);
        jceoutputstream.write(sHref, 2);
        jceoutputstream.write(sImageName, 3);
        jceoutputstream.write(sEncodeType, 4);
        jceoutputstream.write(iDefault, 5);
        if(sSearchName != null)
            jceoutputstream.write(sSearchName, 6);
        if(sImageData != null)
            jceoutputstream.write(sImageData, 7);
        jceoutputstream.write(iSearchId, 8);
    }

    public String sShortName;
    public String sAllName;
    public String sHref;
    public String sImageName;
    public String sEncodeType;
    public int iDefault;
    public String sSearchName;
    public byte sImageData[];
    public int iSearchId;
    static byte cache_sImageData[];
}
