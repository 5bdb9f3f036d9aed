/*
 * Holds one app entry (id, name, md5 string, order and icon bytes) and converts it to and from the
 * JCE tagged binary format under tags 0 to 4. readFrom sets each field through its setter, using a
 * shared one-byte prototype for the icon array, and writeTo writes the same tags. display labels
 * each field and equals compares all five.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppInfo extends JceStruct implements Cloneable {
    /**
     * Prototype array created on the first readFrom and shared across instances; it serves as the
     * type argument for reading tag 4.
     */
    static byte[] cache_icon;
    public int appId;
    public String appName;
    public byte[] icon;
    public String md5;
    public int order;

    public AppInfo() {
        this.appId = 0;
        this.appName = "";
        this.md5 = "";
        this.order = 0;
        // icon starts null, so writeTo leaves out tag 4 until an icon is set or read.
        this.icon = null;
        setAppId(this.appId);
        setAppName(this.appName);
        setMd5(this.md5);
        setOrder(this.order);
        setIcon(this.icon);
    }

    public void setAppId(int i) {
        this.appId = i;
    }

    public void setOrder(int i) {
        this.order = i;
    }

    public void setIcon(byte[] bArr) {
        this.icon = bArr;
    }

    public void setMd5(String str) {
        this.md5 = str;
    }

    public void setAppName(String str) {
        this.appName = str;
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
        jceDisplayer.display(this.appId, "iAppId");
        jceDisplayer.display(this.appName, "sAppName");
        jceDisplayer.display(this.md5, "sMd5");
        jceDisplayer.display(this.order, "iOrder");
        jceDisplayer.display(this.icon, "vIcon");
    }

    /**
     * Null gives false and a different class throws from the cast; otherwise all five fields, icon
     * bytes included, must agree.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AppInfo appInfo = (AppInfo) obj;
        if (JceUtil.equals(this.appId, appInfo.appId) && JceUtil.equals(this.appName, appInfo.appName) && JceUtil.equals(this.md5, appInfo.md5) && JceUtil.equals(this.order, appInfo.order) && JceUtil.equals(this.icon, appInfo.icon)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace and returns 0 on every call.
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
        setAppId(jceInputStream.read(this.appId, 0, false));
        setAppName(jceInputStream.readString(1, false));
        setMd5(jceInputStream.readString(2, false));
        setOrder(jceInputStream.read(this.order, 3, false));
        // Lazily builds the one-byte prototype, which must exist before the read at tag 4.
        if (cache_icon == null) {
            cache_icon = new byte[1];
            byte[] bArr = cache_icon;
            bArr[0] = (byte) 0;
        }
        setIcon(jceInputStream.read(cache_icon, 4, false));
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // appId and order are always written; appName, md5 and icon are written only when
        // non-null.
        jceOutputStream.write(this.appId, 0);
        if (this.appName != null) {
            jceOutputStream.write(this.appName, 1);
        }
        if (this.md5 != null) {
            jceOutputStream.write(this.md5, 2);
        }
        jceOutputStream.write(this.order, 3);
        if (this.icon != null) {
            jceOutputStream.write(this.icon, 4);
        }
    }
}
