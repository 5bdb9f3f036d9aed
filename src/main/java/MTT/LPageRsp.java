/*
 * Response struct for the JCE wire format with a login page string, an int time, a quick-login
 * switch string and a list of enabled domain strings, under tags 0 to 3. writeTo omits null
 * references while the int is always written, and readFrom treats every tag as optional. The list
 * type is described to the reader by a static one-element prototype built on first read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LPageRsp extends JceStruct
{

    /**
     * A fresh instance writes tags 0, 1 and 2 but not 3, since enableDomain starts as null while
     * both strings start empty.
     */
    public LPageRsp()
    {
        loginPage = "";
        loginPageTime = 0;
        switchQuickLogin = "";
        enableDomain = null;
        setLoginPage(loginPage);
        setLoginPageTime(loginPageTime);
        setSwitchQuickLogin(switchQuickLogin);
        setEnableDomain(enableDomain);
    }

    public int getLoginPageTime()
    {
        return loginPageTime;
    }

    public String getLoginPage()
    {
        return loginPage;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList getEnableDomain()
    {
        return enableDomain;
    }

    public void setLoginPageTime(int i)
    {
        loginPageTime = i;
    }

    public void setLoginPage(String s)
    {
        loginPage = s;
    }

    public void setEnableDomain(ArrayList arraylist)
    {
        enableDomain = arraylist;
    }

    public String getSwitchQuickLogin()
    {
        return switchQuickLogin;
    }

    public void setSwitchQuickLogin(String s)
    {
        switchQuickLogin = s;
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
        jcedisplayer.display(loginPage, "sLoginPage");
        jcedisplayer.display(loginPageTime, "iLoginPageTime");
        jcedisplayer.display(switchQuickLogin, "sSwitchQuickLogin");
        jcedisplayer.display(enableDomain, "vEnableDomain");
    }

    public boolean equals(Object obj)
    {
        LPageRsp lpagersp = (LPageRsp)obj;
        return JceUtil.equals(loginPage, lpagersp.loginPage) && JceUtil.equals(loginPageTime, lpagersp.loginPageTime) && JceUtil.equals(switchQuickLogin, lpagersp.switchQuickLogin) && JceUtil.equals(enableDomain, lpagersp.enableDomain);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        setLoginPage(jceinputstream.readString(0, false));
        // The current loginPageTime is the fallback value if tag 1 is absent.
        setLoginPageTime(jceinputstream.read(loginPageTime, 1, false));
        setSwitchQuickLogin(jceinputstream.readString(2, false));
        // The list holding one empty string marks tag 3 as a list of strings for the reader; it is
        // built once and shared via the static field.
        if(enableDomainTemplate == null)
        {
            enableDomainTemplate = new ArrayList();
            enableDomainTemplate.add("");
        }
        setEnableDomain((ArrayList)jceinputstream.read(enableDomainTemplate, 3, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(loginPage != null)
            jceoutputstream.write(loginPage, 0);
        jceoutputstream.write(loginPageTime, 1);
        if(switchQuickLogin != null)
            jceoutputstream.write(switchQuickLogin, 2);
        if(enableDomain != null)
            jceoutputstream.write(enableDomain, 3);
    }

    public String loginPage;
    public int loginPageTime;
    public String switchQuickLogin;
    public ArrayList enableDomain;
    static ArrayList enableDomainTemplate;
}
