/*
 * Bundles an optional AppUserInfo, an optional list of FastLinkAction entries and a boolean login
 * flag into one request under JCE tags 0, 1 and 2. readFrom decodes each tag through its setter,
 * using static type samples that are built lazily and shared across instances. writeTo emits the
 * same tags in the same order. The flag defaults to true and is always written, while the two
 * object fields are written only when non-null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UsrActionReq extends JceStruct
    implements Cloneable
{

    public UsrActionReq()
    {
        userInfo = null;
        actions = null;
        // login starts true, so a new request sends true at tag 2 unless setLogin(false) is called
        // first.
        login = true;
        setUserInfo(userInfo);
        setActions(actions);
        setLogin(login);
    }

    public void setUserInfo(AppUserInfo appuserinfo)
    {
        userInfo = appuserinfo;
    }

    public void setActions(ArrayList arraylist)
    {
        actions = arraylist;
    }

    public void setLogin(boolean flag)
    {
        login = flag;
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
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(userInfo, "stUserInfo");
        jcedisplayer.display(actions, "vFastLinkAction");
        jcedisplayer.display(login, "bLogin");
    }

    public boolean equals(Object obj)
    {
        boolean flag;
        if (obj == null)
        {
            flag = false;
        } else
        {
            UsrActionReq usractionreq = (UsrActionReq)obj;
            // All three fields must match under JceUtil.equals, and the boolean is compared the
            // same way as the objects.
            flag = JceUtil.equals(userInfo, usractionreq.userInfo) && JceUtil.equals(actions, usractionreq.actions) && JceUtil.equals(login, usractionreq.login);
        }
        return flag;
    }

    public int hashCode()
    {
        Exception exception;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            exception = e;
        }
        exception.printStackTrace();
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if (cache_userInfo == null)
            cache_userInfo = new AppUserInfo();
        setUserInfo((AppUserInfo)jceinputstream.read(cache_userInfo, 0, false));
        if (cache_actions == null)
        {
            // A sample element tells the stream the list's element type
            cache_actions = new ArrayList();
            FastLinkAction fastlinkaction = new FastLinkAction();
            cache_actions.add(fastlinkaction);
        }
        setActions((ArrayList)jceinputstream.read(cache_actions, 1, false));
        // A missing tag 2 leaves login at its current value, because that value is passed as the
        // fallback; for a new object this is true, not false.
        setLogin(jceinputstream.read(login, 2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if (userInfo != null)
            jceoutputstream.write(userInfo, 0);
        if (actions != null)
            jceoutputstream.write(actions, 1);
        jceoutputstream.write(login, 2);
    }

    static AppUserInfo cache_userInfo = null;
    static ArrayList cache_actions = null;
    public AppUserInfo userInfo;
    public ArrayList actions;
    public boolean login;

}
