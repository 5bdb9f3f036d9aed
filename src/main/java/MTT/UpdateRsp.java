/*
 * Describes an update check result: a status, url, text, mark, frequency, file size, release time
 * and title, exchanged as JCE tags 0 to 7. The first three tags are required on read and written
 * unconditionally. The rest are optional, and null strings among them are skipped on write.
 * display prints the same fields with their labels.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateRsp extends JceStruct
    implements Cloneable
{

    public int status;
    public String url;
    public String text;
    public String mark;
    public int freq;
    public String fileSize;
    public String releaseTime;
    public String title;

    /**
     * All strings start empty and both ints start at 0, so url and text are non-null until a
     * caller sets them otherwise.
     */
    public UpdateRsp()
    {
        status = 0;
        url = "";
        text = "";
        mark = "";
        freq = 0;
        fileSize = "";
        releaseTime = "";
        title = "";
        setStatus(status);
        setUrl(url);
        setText(text);
        setMark(mark);
        setFreq(freq);
        setFileSize(fileSize);
        setReleaseTime(releaseTime);
        setTitle(title);
    }

    public void setStatus(int i)
    {
        status = i;
    }

    public void setUrl(String s)
    {
        url = s;
    }

    public void setFreq(int i)
    {
        freq = i;
    }

    public void setText(String s)
    {
        text = s;
    }

    public void setMark(String s)
    {
        mark = s;
    }

    /**
     * Delegates to the superclass clone. If CloneNotSupportedException is thrown, only the
     * assertion reacts and null is returned.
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

    public void setFileSize(String s)
    {
        fileSize = s;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(status, "iStatus");
        jcedisplayer.display(url, "sURL");
        jcedisplayer.display(text, "sText");
        jcedisplayer.display(mark, "sMark");
        jcedisplayer.display(freq, "iFreq");
        jcedisplayer.display(fileSize, "sFileSize");
        jcedisplayer.display(releaseTime, "sReleaseTime");
        jcedisplayer.display(title, "sTitle");
    }

    public void setReleaseTime(String s)
    {
        releaseTime = s;
    }

    /**
     * Compares all eight fields in tag order through JceUtil.equals, short-circuiting on the first
     * mismatch.
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            UpdateRsp updatersp = (UpdateRsp)obj;
            return JceUtil.equals(status, updatersp.status) && JceUtil.equals(url, updatersp.url) && JceUtil.equals(text, updatersp.text) && JceUtil.equals(mark, updatersp.mark) && JceUtil.equals(freq, updatersp.freq) && JceUtil.equals(fileSize, updatersp.fileSize) && JceUtil.equals(releaseTime, updatersp.releaseTime) && JceUtil.equals(title, updatersp.title);
        }
    }

    public void setTitle(String s)
    {
        title = s;
    }

    /**
     * Always returns 0 after throwing and catching an exception and printing its stack trace.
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
     * status, url and text use the required flag, so the stream reports an error instead of a
     * default when tag 0, 1 or 2 is missing. freq keeps its current value if tag 4 is absent.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        setStatus(jceinputstream.read(status, 0, true));
        setUrl(jceinputstream.readString(1, true));
        setText(jceinputstream.readString(2, true));
        setMark(jceinputstream.readString(3, false));
        setFreq(jceinputstream.read(freq, 4, false));
        setFileSize(jceinputstream.readString(5, false));
        setReleaseTime(jceinputstream.readString(6, false));
        setTitle(jceinputstream.readString(7, false));
    }

    /**
     * url and text are written with no null guard, matching their required reads. mark, fileSize,
     * releaseTime and title are omitted when null.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(status, 0);
        jceoutputstream.write(url, 1);
        jceoutputstream.write(text, 2);
        if(mark != null)
            jceoutputstream.write(mark, 3);
        jceoutputstream.write(freq, 4);
        if(fileSize != null)
            jceoutputstream.write(fileSize, 5);
        if(releaseTime != null)
            jceoutputstream.write(releaseTime, 6);
        if(title != null)
            jceoutputstream.write(title, 7);
    }
}
