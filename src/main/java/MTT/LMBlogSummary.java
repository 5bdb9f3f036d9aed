/*
 * Pairs a BaseSummary struct with a raw picture byte array for the JCE wire format, under tags 0
 * and 1. Both fields default to null, so a fresh instance writes nothing. readFrom reads both tags
 * as optional, using static prototypes built on the first read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LMBlogSummary extends JceStruct
    implements Cloneable
{

    public LMBlogSummary()
    {
        summary = null;
        pic = null;
        setSummary(summary);
        setPic(pic);
    }

    public void setSummary(BaseSummary basesummary)
    {
        summary = basesummary;
    }

    public void setPic(byte abyte0[])
    {
        pic = abyte0;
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

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(summary, "stSummary");
        // The byte array appears under the label vPic in the text dump, next to stSummary.
        jcedisplayer.display(pic, "vPic");
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            LMBlogSummary lmblogsummary = (LMBlogSummary)obj;
            return JceUtil.equals(summary, lmblogsummary.summary) && JceUtil.equals(pic, lmblogsummary.pic);
        } else
        {
            return false;
        }
    }

    public int hashCode()
    {
        Exception exception;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception1)
        {
            exception = exception1;
        }
        exception.printStackTrace();
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(summaryTemplate == null)
            summaryTemplate = new BaseSummary();
        setSummary((BaseSummary)jceinputstream.read(summaryTemplate, 0, false));
        // A one-byte array serves as the type hint for reading tag 1 as a byte array; it is
        // created once and shared through the static field.
        if(picTemplate == null)
        {
            picTemplate = new byte[1];
            picTemplate[0] = 0;
        }
        setPic(jceinputstream.read(picTemplate, 1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(summary != null)
            jceoutputstream.write(summary, 0);
        // pic is written as a byte array only when non-null, so otherwise tag 1 is simply missing
        // from the output.
        if(pic != null)
            jceoutputstream.write(pic, 1);
    }

    public BaseSummary summary;
    static BaseSummary summaryTemplate;
    public byte pic[];
    static byte picTemplate[];
}
