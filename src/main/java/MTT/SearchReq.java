/*
 * Carries a version number and a search timestamp as JCE tags 0 and 1, both always written and
 * both required when read back. The constructor starts the version at 1 and the time at -1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SearchReq extends JceStruct
{

    public SearchReq()
    {
        iVersion = 1;
        iSearchTime = -1;
        setVersion(iVersion);
        setSearchTime(iSearchTime);
    }

    public void setVersion(int i)
    {
        iVersion = i;
    }

    public void setSearchTime(int i)
    {
        iSearchTime = i;
    }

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

    /**
     * The version is printed under the label version, not under its field name.
     */
    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(iVersion, "version");
        jcedisplayer.display(iSearchTime, "iSearchTime");
    }

    /**
     * Equal when both the version and the time match, each compared through JceUtil.
     */
    public boolean equals(Object obj)
    {
        SearchReq searchreq = (SearchReq)obj;
        return JceUtil.equals(iVersion, searchreq.iVersion) && JceUtil.equals(iSearchTime, searchreq.iSearchTime);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Both tags are required, so the read fails when either is absent instead of keeping the
        // constructor's 1 and -1.
        setVersion(jceinputstream.read(iVersion, 0, true));
        setSearchTime(jceinputstream.read(iSearchTime, 1, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(iVersion, 0);
        jceoutputstream.write(iSearchTime, 1);
    }

    public int iVersion;
    public int iSearchTime;
}
