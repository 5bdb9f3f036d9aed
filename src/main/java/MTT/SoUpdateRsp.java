/*
 * Holds a JCE response with a result code, url, version numbers, md5, fileName, fileSize and
 * retryCount. readFrom fills these fields from tags 1 to 8 and assigns them directly, without
 * going through setters.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SoUpdateRsp extends JceStruct
{
    public int resultCode = 0;

    public String md5 = "";

    public String url = "";

    public int version = 0;

    public int newVersion = 0;

    public String fileName = "";

    public int fileSize = 0;

    public int retryCount = 0;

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
        SoUpdateRsp t = (SoUpdateRsp)o;
        return false;
    }

    /**
     * Tags start at 1, not 0. url, md5 and fileName are read with required set to true, so a
     * stream lacking tag 2, 4 or 6 is rejected by the stream rather than defaulted. The int reads
     * are optional and pass the current value as the fallback.
     */
    public void readFrom(JceInputStream _is)
    {
        this.resultCode = _is.read(this.resultCode, 1, false);
        this.url = _is.readString(2, true);
        this.version = _is.read(this.version, 3, false);
        this.md5 = _is.readString(4, true);
        this.newVersion = _is.read(this.version, 5, false);
        this.fileName = _is.readString(6, true);
        this.fileSize = _is.read(this.fileSize, 7, false);
        this.retryCount = _is.read(this.retryCount, 8, false);
    }

    public void writeTo(JceOutputStream _os)
    {
    }
}
