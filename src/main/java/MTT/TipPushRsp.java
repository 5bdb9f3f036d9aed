/*
 * Holds one tip-push response as seven public fields and moves it through the JCE tagged encoding.
 * writeTo emits the fields under tags 0 to 6, and readFrom reads them back under the same tags, so
 * the two methods must change together. display prints the same fields with their labels. Every
 * tag is optional on read, and null reference fields are left out on write.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TipPushRsp extends JceStruct
{
    public int id;
    public int stype;
    public int nextTime;
    public String content;
    public String imgName;
    public byte img[];
    public String url;

    /**
     * Ints start at 0, strings as empty and the image as null; the setter calls that follow only
     * store the same values again.
     */
    public TipPushRsp()
    {
        id = 0;
        stype = 0;
        nextTime = 0;
        content = "";
        imgName = "";
        img = null;
        url = "";
        setId(this.id);
        setStype(this.stype);
        setNextTime(this.nextTime);
        setContent(this.content);
        setImgName(this.imgName);
        setImg(this.img);
        setUrl(this.url);
    }

    public void setId(int i)
    {
        id = i;
    }

    public void setStype(int i)
    {
        stype = i;
    }

    public void setNextTime(int i)
    {
        nextTime = i;
    }

    public void setContent(String s)
    {
        content = s;
    }

    public void setImgName(String s)
    {
        imgName = s;
    }

    public void setImg(byte abyte0[])
    {
        img = abyte0;
    }

    public void setUrl(String s)
    {
        url = s;
    }

    /**
     * Delegates to the superclass clone. If that throws CloneNotSupportedException, the assertion
     * fires when assertions are enabled; otherwise the method returns null.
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
        jcedisplayer.display(id, "iId");
        jcedisplayer.display(stype, "iStype");
        jcedisplayer.display(nextTime, "iNextTime");
        jcedisplayer.display(content, "sContent");
        jcedisplayer.display(imgName, "sImgName");
        jcedisplayer.display(img, "vImg");
        jcedisplayer.display(url, "sUrl");
    }

    /**
     * Compares all seven fields pairwise through JceUtil.equals and stops at the first mismatch.
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            TipPushRsp tippushrsp = (TipPushRsp)obj;
            return JceUtil.equals(id, tippushrsp.id) && JceUtil.equals(stype, tippushrsp.stype) && JceUtil.equals(nextTime, tippushrsp.nextTime) && JceUtil.equals(content, tippushrsp.content) && JceUtil.equals(imgName, tippushrsp.imgName) && JceUtil.equals(img, tippushrsp.img) && JceUtil.equals(url, tippushrsp.url);
        }
    }

    /**
     * Each optional int read passes the current field value as the fallback for a missing tag, so
     * a fresh object keeps 0 for an absent id, stype or nextTime.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        setId(jceinputstream.read(id, 0, false));
        setStype(jceinputstream.read(stype, 1, false));
        setNextTime(jceinputstream.read(nextTime, 2, false));
        setContent(jceinputstream.readString(3, false));
        setImgName(jceinputstream.readString(4, false));
        // The one-element static array is built on the first decode and then shared by every
        // instance. Here it only serves as the argument that tells the stream to read a byte array
        // at tag 5.
        if(defaultImg == null)
        {
            defaultImg = new byte[1];
            defaultImg[0] = 0;
        }
        setImg(jceinputstream.read(defaultImg, 5, false));
        setUrl(jceinputstream.readString(6, false));
    }

    /**
     * Ints are always written. Each reference field is written only when non-null, so a null img
     * leaves tag 5 out of the output.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(id, 0);
        jceoutputstream.write(stype, 1);
        jceoutputstream.write(nextTime, 2);
        if(content != null)
            jceoutputstream.write(content, 3);
        if(imgName != null)
            jceoutputstream.write(imgName, 4);
        if(img != null)
            jceoutputstream.write(img, 5);
        if(url != null)
            jceoutputstream.write(url, 6);
    }

    static byte defaultImg[];

    static 
    {
        defaultImg = null;
    }
}
