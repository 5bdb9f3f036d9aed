/*
 * Carries a request made of user info and a list of fast links, encoded to and from the JCE tagged
 * binary format at tags 0 and 1. readFrom decodes both through static prototypes that name the
 * nested struct type and the list element type. writeTo skips whichever field is null, and equals
 * compares both fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppListReq extends JceStruct implements Cloneable {
    /**
     * Static prototypes, created on the first readFrom and shared by every instance; the list
     * holds one blank FastLink to give its element type.
     */
    static ArrayList<FastLink> cache_fastLinks;
    static AppUserInfo cache_userInfo;
    public ArrayList<FastLink> fastLinks;
    public AppUserInfo userInfo;

    public AppListReq() {
        this.userInfo = null;
        this.fastLinks = null;
        setUserInfo(this.userInfo);
        setFastLinks(this.fastLinks);
    }

    public void setUserInfo(AppUserInfo appUserInfo) {
        this.userInfo = appUserInfo;
    }

    public void setFastLinks(ArrayList<FastLink> arrayList) {
        this.fastLinks = arrayList;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.userInfo, "stUserInfo");
        jceDisplayer.display(this.fastLinks, "vFastLink");
    }

    /**
     * Null yields false and another class fails the cast; otherwise both userInfo and fastLinks
     * must match under JceUtil.equals.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AppListReq appListReq = (AppListReq) obj;
        if (JceUtil.equals(this.userInfo, appListReq.userInfo) && JceUtil.equals(this.fastLinks, appListReq.fastLinks)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace and returns 0.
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
        // Each prototype is created just before the read that needs it; the results are cast back
        // and stored through the setters.
        setUserInfo((AppUserInfo) jceInputStream.read(cache_userInfo, 0, false));
        if (cache_fastLinks == null) {
            cache_fastLinks = new ArrayList();
            cache_fastLinks.add(new FastLink());
        }
        setFastLinks((ArrayList) jceInputStream.read(cache_fastLinks, 1, false));
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.userInfo != null) {
            jceOutputStream.write(this.userInfo, 0);
        }
        if (this.fastLinks != null) {
            jceOutputStream.write(this.fastLinks, 1);
        }
    }
}
