/*
 * Request struct holding a single int, loginPageTime, encoded under JCE tag 0. writeTo always
 * emits it because it is a primitive. readFrom reads it as optional with the current value as
 * fallback, so a missing tag leaves 0 on a fresh object.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LPageReq extends JceStruct
{

    public LPageReq()
    {
        loginPageTime = 0;
        setLoginPageTime(loginPageTime);
    }

    public void setLoginPageTime(int i)
    {
        loginPageTime = i;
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
        jcedisplayer.display(loginPageTime, "iLoginPageTime");
    }

    public boolean equals(Object obj)
    {
        // Compares only loginPageTime, so two requests with the same value are equal.
        LPageReq lpagereq = (LPageReq)obj;
        return JceUtil.equals(loginPageTime, lpagereq.loginPageTime);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        setLoginPageTime(jceinputstream.read(loginPageTime, 0, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(loginPageTime, 0);
    }

    public int loginPageTime;
}
