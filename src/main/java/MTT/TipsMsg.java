/*
 * Carries one tip message as an id, close flag, text, link, icon bytes, display time and type, and
 * converts it to and from JCE tagged form. readFrom and writeTo use tags 0 to 6 in the same field
 * order, and display prints the same fields with their labels. Changing a tag on one side without
 * the other breaks decoding of existing data. All tags are optional on read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TipsMsg extends JceStruct
    implements Cloneable
{

    public int msgId;
    public byte canClose;
    public String content;
    public String openUrl;
    public byte iconData[];
    public int showTime;
    public byte tipsType;

    /**
     * Numeric fields start at 0, strings as empty and iconData as null; the setter calls store
     * those same values again.
     */
    public TipsMsg()
    {
        msgId = 0;
        canClose = 0;
        content = "";
        openUrl = "";
        iconData = null;
        showTime = 0;
        tipsType = 0;
        setMsgId(msgId);
        setCanClose(canClose);
        setContent(content);
        setOpenUrl(openUrl);
        setIconData(iconData);
        setShowTime(showTime);
        setTipsType(tipsType);
    }

    public void setCanClose(byte byte0)
    {
        canClose = byte0;
    }

    public void setMsgId(int i)
    {
        msgId = i;
    }

    public void setContent(String s)
    {
        content = s;
    }

    public void setIconData(byte abyte0[])
    {
        iconData = abyte0;
    }

    public void setTipsType(byte byte0)
    {
        tipsType = byte0;
    }

    public void setShowTime(int i)
    {
        showTime = i;
    }

    public void setOpenUrl(String s)
    {
        openUrl = s;
    }

    /**
     * Delegates to the superclass clone. If CloneNotSupportedException is thrown, only the
     * assertion reacts and the method returns null.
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
        jcedisplayer.display(msgId, "iMsgId");
        jcedisplayer.display(canClose, "bCanClose");
        jcedisplayer.display(content, "sContent");
        jcedisplayer.display(openUrl, "sOpenUrl");
        jcedisplayer.display(iconData, "vIconData");
        jcedisplayer.display(showTime, "iShowTime");
        jcedisplayer.display(tipsType, "bTipsType");
    }

    /**
     * Compares every field, including the icon bytes, through JceUtil.equals, and stops at the
     * first difference.
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            TipsMsg tipsmsg = (TipsMsg)obj;
            return JceUtil.equals(msgId, tipsmsg.msgId) && JceUtil.equals(canClose, tipsmsg.canClose) && JceUtil.equals(content, tipsmsg.content) && JceUtil.equals(openUrl, tipsmsg.openUrl) && JceUtil.equals(iconData, tipsmsg.iconData) && JceUtil.equals(showTime, tipsmsg.showTime) && JceUtil.equals(tipsType, tipsmsg.tipsType);
        }
    }

    /**
     * Always returns 0 after throwing and catching its own exception and printing its stack trace.
     * Every instance therefore hashes alike, and equal objects trivially share a hash.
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
     * Optional primitive reads fall back to the current field value, so a missing tag leaves
     * msgId, canClose, showTime or tipsType unchanged.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        setMsgId(jceinputstream.read(msgId, 0, false));
        setCanClose(jceinputstream.read(canClose, 1, false));
        setContent(jceinputstream.readString(2, false));
        setOpenUrl(jceinputstream.readString(3, false));
        // Creates the shared one-element template once per class. It only tells the stream that
        // tag 4 holds a byte array.
        if(defaultIconData == null)
        {
            defaultIconData = new byte[1];
            defaultIconData[0] = 0;
        }
        setIconData(jceinputstream.read(defaultIconData, 4, false));
        setShowTime(jceinputstream.read(showTime, 5, false));
        setTipsType(jceinputstream.read(tipsType, 6, false));
    }

    /**
     * canClose, showTime and tipsType are primitives and are always written. The string and
     * byte-array fields are skipped when null, which omits their tags.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(msgId, 0);
        jceoutputstream.write(canClose, 1);
        if(content != null)
            jceoutputstream.write(content, 2);
        if(openUrl != null)
            jceoutputstream.write(openUrl, 3);
        if(iconData != null)
            jceoutputstream.write(iconData, 4);
        jceoutputstream.write(showTime, 5);
        jceoutputstream.write(tipsType, 6);
    }

    static byte defaultIconData[];

    static 
    {
        defaultIconData = null;
    }
}
