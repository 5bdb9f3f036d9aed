/*
 * Carries a version number and a search-type timestamp as JCE tags 0 and 1, both always written.
 * Unlike SearchReq, both tags are optional on read, so an absent tag keeps the current value.
 * After construction that value is 1 for the version and -1 for the time.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SearchTypeReq extends JceStruct
{

    public SearchTypeReq()
    {
        iVersion = 1;
        iSearchTypeTime = -1;
        setVersion(iVersion);
        setSearchTypeTime(iSearchTypeTime);
    }

    public void setVersion(int i)
    {
        iVersion = i;
    }

    public void setSearchTypeTime(int i)
    {
        iSearchTypeTime = i;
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
     * The version is printed under the label version rather than under its field name.
     */
    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(iVersion, "version");
        jcedisplayer.display(iSearchTypeTime, "iSearchTypeTime");
    }

    public boolean equals(Object obj)
    {
        SearchTypeReq searchtypereq = (SearchTypeReq)obj;
        return JceUtil.equals(iVersion, searchtypereq.iVersion) && JceUtil.equals(iSearchTypeTime, searchtypereq.iSearchTypeTime);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The read order follows the tag order, matching writeTo.
        setVersion(jceinputstream.read(iVersion, 0, false));
        setSearchTypeTime(jceinputstream.read(iSearchTypeTime, 1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(iVersion, 0);
        jceoutputstream.write(iSearchTypeTime, 1);
    }

    public int iVersion;
    public int iSearchTypeTime;
}
