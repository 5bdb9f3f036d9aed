package com.tencent.mtt.engine.x5webview;

import android.webkit.CookieManager;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.userdata.SidEntry;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class SessionCookieHelper {
    public SessionCookieHelper()
    {
    }

    /**
     * The nickname is URL-decoded before it goes into the JSON; a failure while building the JSON
     * is printed and gives null.
     */
    public static String getUserInfoJson()
    {
        SidEntry sidentry;
        String s;
        sidentry = AppEngine.getInstance().getUserManager().getCurrentUserInfo();
        s = null;
        if(sidentry != null)
        {
            String s1 = sidentry.userId;
            String s2 = sidentry.nickname;
            String s3 = sidentry.sid;
            String s4 = sidentry.iconUrl;
            String s5 = sidentry.sid;
            if(TextUtils2.isBlank(s1) || TextUtils2.isBlank(s2) || TextUtils2.isBlank(s3))
                return null;
            try
            {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("uin", s1);
                jsonobject.put("nickname", UrlUtils.decodeText(s2));
                jsonobject.put("sid", s3);
                jsonobject.put("head", s4);
                jsonobject.put("skey", s5);
                s = jsonobject.toString();
            }
            catch(Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        return s;
    }

    /**
     * s is the cookie name, s1 its value, s2 the domain, s3 the path and i the lifetime in days; a
     * blank value or domain sets nothing.
     */
    public static void setCookie(String s, String s1, String s2, String s3, int i)
    {
        if(TextUtils2.isBlank(s1) || TextUtils2.isBlank(s2))
            return;
        String host = s2;
        if(host.startsWith("."))
            host = host.substring(1);
        URL url;
        try
        {
            url = new URL("http://www." + host);
        }
        catch(MalformedURLException e1)
        {
        	e1.printStackTrace();
        	return ;
        }
        if(!EngineManager.getInstance().getWupManager().isAllowedHost(url))
            return;
        // Expiry uses English day and month names in GMT, matching the classic cookie expires
        // format.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("EEE, dd-MMM-yy HH:mm:ss 'GMT'", Locale.ENGLISH);
        simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar calendar = Calendar.getInstance();
        // A negative i moves the expiry into the past.
        calendar.add(Calendar.DAY_OF_MONTH, i);
        s = s + "=" + s1 + "; domain=" + s2 + "; path=" + s3 + ";expires=" + simpledateformat.format(calendar.getTime());
        CookieManager.getInstance().setCookie(url.toString(), s);
        EngineManager.getInstance().getStatCollector().countBehavior(450);
    }
}
