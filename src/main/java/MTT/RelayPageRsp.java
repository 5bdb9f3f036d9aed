/*
 * Answers a relay-page request with the page size, a direct-access policy code, the page's
 * original encoding and an optional direct domain. These are serialised as JCE tags 0 to 3, and
 * only tag 3 may be absent on the wire.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class RelayPageRsp extends JceStruct
{
    
    public int pageSize = 0;
    
    public int directPolicy = 0;
    
    public String pageOrigEncode = "";
    
    public String directDomain = "";
    
    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }
    
    public void setPageOrigEncode(String pageOrigEncode)
    {
        this.pageOrigEncode = pageOrigEncode;
    }
    
    public void setDirectPolicy(int directPolicy)
    {
        this.directPolicy = directPolicy;
    }
    
    public void setDirectDomain(String directDomain)
    {
        this.directDomain = directDomain;
    }
    
    /**
     * Starts from the initialiser defaults of 0, 0, "" and "".
     */
    public RelayPageRsp()
    {
        setPageSize(this.pageSize);
        setDirectPolicy(this.directPolicy);
        setPageOrigEncode(this.pageOrigEncode);
        setDirectDomain(this.directDomain);
    }
    
    @Override
    public Object clone()
    {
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
        _os.display(this.pageSize, "iPageSize");
        _os.display(this.directPolicy, "eDirectPolicy");
        _os.display(this.pageOrigEncode, "sPageOrigEncode");
        _os.display(this.directDomain, "sDirectDomain");
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Casts without a type check, then requires all four fields to be equal. Null or another
        // type throws instead of returning false.
        RelayPageRsp o = (RelayPageRsp) obj;
        return (JceUtil.equals(this.pageSize, o.pageSize) && JceUtil.equals(this.directPolicy, o.directPolicy)
                && JceUtil.equals(this.pageOrigEncode, o.pageOrigEncode) && JceUtil.equals(this.directDomain,
                o.directDomain));
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        setPageSize(_is.read(this.pageSize, 0, true));
        
        setDirectPolicy(_is.read(this.directPolicy, 1, true));
        
        setPageOrigEncode(_is.readString(2, true));
        
        // The direct domain is the only optional field, and it pairs with the null check in
        // writeTo.
        setDirectDomain(_is.readString(3, false));
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.pageSize, 0);
        _os.write(this.directPolicy, 1);
        _os.write(this.pageOrigEncode, 2);
        // A null domain is left out of the output, which readers accept because tag 3 is optional.
        if (this.directDomain != null) _os.write(this.directDomain, 3);
    }
}
