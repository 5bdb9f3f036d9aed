/*
 * Carries a request for an app image: user info, width, height, url, image time, url type and app
 * id, serialized to and from the JCE tagged binary format under tags 0 to 6. readFrom decodes the
 * nested AppUserInfo through a shared static prototype and the other fields through the setters.
 * writeTo mirrors the same tags. display and equals work over these fields, while hashCode ignores
 * them.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppImgReq extends JceStruct implements Cloneable {
    /**
     * Prototype instance created on the first readFrom and shared by all instances; it tells the
     * stream which struct type tag 0 holds.
     */
    static AppUserInfo cache_userInfo;
    public int appId;
    public int height;
    public int imgTime;
    public AppUserInfo userInfo;
    public String url;
    public int urlType;
    public int width;

    /**
     * width and height get no explicit value, so they keep Java's default of 0; the setter calls
     * that follow change nothing.
     */
    public AppImgReq() {
        this.userInfo = null;
        this.url = "";
        this.imgTime = 0;
        this.urlType = 0;
        this.appId = 0;
        setUserInfo(this.userInfo);
        setWidth(this.width);
        setHeight(this.height);
        setUrl(this.url);
        setImgTime(this.imgTime);
        setUrlType(this.urlType);
        setAppId(this.appId);
    }

    public void setUserInfo(AppUserInfo appUserInfo) {
        this.userInfo = appUserInfo;
    }

    public void setWidth(int i) {
        this.width = i;
    }

    public void setAppId(int i) {
        this.appId = i;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setImgTime(int i) {
        this.imgTime = i;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public void setUrlType(int i) {
        this.urlType = i;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.userInfo, "stUserInfo");
        jceDisplayer.display(this.width, "iWidth");
        jceDisplayer.display(this.height, "iHeight");
        jceDisplayer.display(this.url, "sUrl");
        jceDisplayer.display(this.imgTime, "iImgTime");
        jceDisplayer.display(this.urlType, "iUrlType");
        jceDisplayer.display(this.appId, "iAppId");
    }

    /**
     * Returns false for null and throws ClassCastException for another class; otherwise all seven
     * fields, including the nested userInfo, must match.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AppImgReq appImgReq = (AppImgReq) obj;
        if (JceUtil.equals(this.userInfo, appImgReq.userInfo) && JceUtil.equals(this.width, appImgReq.width) && JceUtil.equals(this.height, appImgReq.height) && JceUtil.equals(this.url, appImgReq.url) && JceUtil.equals(this.imgTime, appImgReq.imgTime) && JceUtil.equals(this.urlType, appImgReq.urlType) && JceUtil.equals(this.appId, appImgReq.appId)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace and always returns 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        if (cache_userInfo == null) {
            cache_userInfo = new AppUserInfo();
        }
        // Tag 0 is decoded as an AppUserInfo shaped after the prototype, then cast back before it
        // is stored.
        setUserInfo((AppUserInfo) jceInputStream.read(cache_userInfo, 0, false));
        // Each int read passes the current value as the default for a missing tag.
        setWidth(jceInputStream.read(this.width, 1, false));
        setHeight(jceInputStream.read(this.height, 2, false));
        setUrl(jceInputStream.readString(3, false));
        setImgTime(jceInputStream.read(this.imgTime, 4, false));
        setUrlType(jceInputStream.read(this.urlType, 5, false));
        setAppId(jceInputStream.read(this.appId, 6, false));
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // userInfo and url are skipped when null; the five ints are always written.
        if (this.userInfo != null) {
            jceOutputStream.write(this.userInfo, 0);
        }
        jceOutputStream.write(this.width, 1);
        jceOutputStream.write(this.height, 2);
        if (this.url != null) {
            jceOutputStream.write(this.url, 3);
        }
        jceOutputStream.write(this.imgTime, 4);
        jceOutputStream.write(this.urlType, 5);
        jceOutputStream.write(this.appId, 6);
    }
}
