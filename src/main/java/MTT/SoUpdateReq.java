/*
 * Holds a JCE struct whose writeTo emits soName, soData, soType, flags and md5 at tags 0 to 4. The
 * string and byte-array fields are omitted when null, while soType and flags are always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SoUpdateReq extends JceStruct
{
    public int soType = 0;

    public String soName = "";

    public byte[] soData = null;

    /**
     * Written at tag 3 on every call, so the default of 2 goes out unless a caller changes it.
     */
    public long flags = 2L;

    public long soSize = 0L;

    public String md5 = "";

    public String sdkVersion = "2.2.1";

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

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
    }

    public boolean equals(Object o)
    {
        SoUpdateReq t = (SoUpdateReq)o;
        return false;
    }

    public void readFrom(JceInputStream _is)
    {
    }

    /**
     * Wire order differs from declaration order: soName is tag 0, soData is tag 1 and soType is
     * tag 2.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.soName != null)
            _os.write(this.soName, 0);
        if (this.soData != null)
            _os.write(this.soData, 1);
        _os.write(this.soType, 2);
        _os.write(this.flags, 3);
        if (this.md5 != null)
            _os.write(this.md5, 4);
        if (this.sdkVersion != null)
        {
        }
    }
}
