/*
 * Holds page-view counters for one app and channel pair, and serialises them with the JCE
 * tag-based binary format. readFrom and writeTo must use the same tag numbers, 0 to 4, as the peer
 * that produces or consumes the bytes. Tags 0 to 3 are read as required. The channel source, tag
 * 4, is optional on read and is written only when it is non-null. display renders the fields under
 * wire-style names for debug text.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReadPvInfo extends JceStruct implements Cloneable
{
    public int appId = 0;
    
    public String chanId = "";
    
    public int sitePv = 0;
    
    public int articlePv = 0;
    
    public String channelSource = "";
    
    public int getAppId()
    {
        return this.appId;
    }
    
    public String getChanId()
    {
        return this.chanId;
    }
    
    public void setAppId(int appId)
    {
        this.appId = appId;
    }
    
    public void setChanId(String chanId)
    {
        this.chanId = chanId;
    }
    
    public String getChannelSource()
    {
        return this.channelSource;
    }
    
    public void setSitePv(int sitePv)
    {
        this.sitePv = sitePv;
    }
    
    public void setChannelSource(String channelSource)
    {
        this.channelSource = channelSource;
    }
    
    public void setArticlePv(int articlePv)
    {
        this.articlePv = articlePv;
    }
    
    /**
     * Each setter receives the value the field already holds, so after construction the field
     * initialisers (0 and "") are the effective defaults.
     */
    public ReadPvInfo()
    {
        setAppId(this.appId);
        setChanId(this.chanId);
        setSitePv(this.sitePv);
        setArticlePv(this.articlePv);
        setChannelSource(this.channelSource);
    }
    
    @Override
    public Object clone()
    {
        // The class implements Cloneable, so super.clone normally succeeds. If it ever threw, the
        // assertion would fire only with assertions enabled, and otherwise the method would return
        // null.
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }
    
    @Override
    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.appId, "iAppId");
        _os.display(this.chanId, "sChanId");
        _os.display(this.sitePv, "iSitePv");
        _os.display(this.articlePv, "iArticlePv");
        _os.display(this.channelSource, "sChannelSource");
    }
    
    @Override
    public boolean equals(Object obj)
    {
        boolean ret = false;
        // A null argument gives false. Any other argument is cast to ReadPvInfo, so a different
        // type raises ClassCastException. All five fields are then compared through JceUtil,
        // stopping at the first mismatch.
        if (obj == null) {
            return ret;
        }
        ReadPvInfo o = (ReadPvInfo) obj;
        ret = (JceUtil.equals(this.appId, o.appId) && JceUtil.equals(this.chanId, o.chanId) && JceUtil
                .equals(this.sitePv, o.sitePv) && JceUtil.equals(this.articlePv, o.articlePv) && JceUtil
                .equals(this.channelSource, o.channelSource));
        return ret;
    }
    
    @Override
    public int hashCode()
    {
        // Builds an exception only to print its stack trace, then returns 0 for every instance.
        // Hash-based collections therefore put all instances in one bucket.
        try {
            throw new Exception("Need define key first!");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        // Fields are read in tag order, each passing the current value as a type hint. The first
        // four use the required flag.
        setAppId(_is.read(this.appId, 0, true));
        setChanId(_is.readString(1, true));
        
        setSitePv(_is.read(this.sitePv, 2, true));
        
        setArticlePv(_is.read(this.articlePv, 3, true));
        
        // Optional tag 4: this is the only field whose presence on the wire is not enforced.
        setChannelSource(_is.readString(4, false));
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.appId, 0);
        _os.write(this.chanId, 1);
        _os.write(this.sitePv, 2);
        _os.write(this.articlePv, 3);
        // Skipping null leaves tag 4 out of the output, which readFrom accepts because it reads
        // that tag as optional.
        if (this.channelSource != null) _os.write(this.channelSource, 4);
    }
}
