/*
 * Wraps a single UserBase value as required JCE tag 0. readFrom decodes it through setUserBase
 * using a lazily created static sample shared by all instances, and writeTo writes it back
 * unconditionally.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class VerifyReq extends JceStruct
{

    public VerifyReq()
    {
        userBase = null;
        setUserBase(userBase);
    }

    /**
     * The field starts as null and then takes the given UserBase, which may itself be null.
     */
    public VerifyReq(UserBase userbase)
    {
        userBase = null;
        setUserBase(userbase);
    }

    public void setUserBase(UserBase userbase)
    {
        userBase = userbase;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        (new JceDisplayer(stringbuilder, i)).display(userBase, "stUB");
    }

    public boolean equals(Object obj)
    {
        VerifyReq verifyreq = (VerifyReq)obj;
        return JceUtil.equals(userBase, verifyreq.userBase);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if (cache_userBase == null)
            cache_userBase = new UserBase();
        // The required flag is set, so tag 0 must be present in the input.
        setUserBase((UserBase)jceinputstream.read(cache_userBase, 0, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(userBase, 0);
    }

    static UserBase cache_userBase = null;
    public UserBase userBase;

}
