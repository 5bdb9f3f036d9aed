/*
 * JCE struct of three strings at tags 0, 1 and 2: a message, an info URL and a button label. Each
 * string is optional, since writeTo omits a null field and readFrom requires no tag, so a message
 * round-trips with any subset of its fields present.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DialogMsg extends JceStruct
    implements Cloneable
{

    public DialogMsg()
    {
        // All three fields start as empty strings rather than null, so a new object writes all
        // three tags.
        sMsg4Show = "";
        sInfoUrl = "";
        sBtnText = "";
        setMsg4Show(sMsg4Show);
        setInfoUrl(sInfoUrl);
        setBtnText(sBtnText);
    }

    public void setMsg4Show(String s)
    {
        sMsg4Show = s;
    }

    public void setInfoUrl(String s)
    {
        sInfoUrl = s;
    }

    public void setBtnText(String s)
    {
        sBtnText = s;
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
        jcedisplayer.display(sMsg4Show, "sMsg4Show");
        jcedisplayer.display(sInfoUrl, "sInfoUrl");
        jcedisplayer.display(sBtnText, "sBtnText");
    }

    public boolean equals(Object obj)
    {
        // Gives false for null; a non-null argument is cast, and all three strings are compared
        // with JceUtil.equals.
        boolean flag = false;
        if(obj != null)
        {
            DialogMsg dialogmsg = (DialogMsg)obj;
            if(JceUtil.equals(sMsg4Show, dialogmsg.sMsg4Show) && JceUtil.equals(sInfoUrl, dialogmsg.sInfoUrl) && JceUtil.equals(sBtnText, dialogmsg.sBtnText))
                flag = true;
        }
        return flag;
    }

    public int hashCode()
    {
        // Always returns 0 after printing a stack trace, so every instance shares one hash.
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

    public void readFrom(JceInputStream jceinputstream)
    {
        // These tags must stay in step with writeTo; a field written under another tag would go
        // unread here.
        setMsg4Show(jceinputstream.readString(0, false));
        setInfoUrl(jceinputstream.readString(1, false));
        setBtnText(jceinputstream.readString(2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(sMsg4Show != null)
            jceoutputstream.write(sMsg4Show, 0);
        if(sInfoUrl != null)
            jceoutputstream.write(sInfoUrl, 1);
        if(sBtnText != null)
            jceoutputstream.write(sBtnText, 2);
    }

    public String sMsg4Show;
    public String sInfoUrl;
    public String sBtnText;
}
