/*
 * Carries an app image response: a name, raw image bytes, image time, link type, icon url and app
 * id, encoded to and from the JCE tagged binary format under tags 0 to 5. readFrom fills the
 * fields through their setters, using a static one-byte array to mark tag 1 as a byte array.
 * writeTo emits the same tags in order. display prints the fields with labels and equals compares
 * all six.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppImgRsp extends JceStruct implements Cloneable {
    /**
     * Static one-byte prototype, built lazily in readFrom and shared by every instance; it is used
     * as the type argument for the byte-array read.
     */
    static byte[] cache_data;
    public byte[] data;
    public int imgTime;
    public String name;
    public int linkType;
    public String iconUrl;
    public int appId;

    public AppImgRsp() {
        this.name = "";
        // data starts null, so a fresh instance omits tag 1 when written.
        this.data = null;
        this.imgTime = 0;
        this.linkType = 0;
        this.iconUrl = "";
        this.appId = 0;
        setName(this.name);
        setData(this.data);
        setImgTime(this.imgTime);
        setLinkType(this.linkType);
        setIconUrl(this.iconUrl);
        setAppId(this.appId);
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setData(byte[] bArr) {
        this.data = bArr;
    }

    public void setImgTime(int i) {
        this.imgTime = i;
    }

    public void setLinkType(int i) {
        this.linkType = i;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public void setAppId(int i) {
        this.appId = i;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.name, "sName");
        jceDisplayer.display(this.data, "sData");
        jceDisplayer.display(this.imgTime, "iImgTime");
        jceDisplayer.display(this.linkType, "iLinkType");
        jceDisplayer.display(this.iconUrl, "sIconUrl");
        jceDisplayer.display(this.appId, "iAppId");
    }

    /**
     * Null returns false and another class fails the cast; the byte arrays are compared through
     * JceUtil.equals together with the other five fields.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        AppImgRsp appImgRsp = (AppImgRsp) obj;
        if (JceUtil.equals(this.name, appImgRsp.name) && JceUtil.equals(this.data, appImgRsp.data) && JceUtil.equals(this.imgTime, appImgRsp.imgTime) && JceUtil.equals(this.linkType, appImgRsp.linkType) && JceUtil.equals(this.iconUrl, appImgRsp.iconUrl) && JceUtil.equals(this.appId, appImgRsp.appId)) {
            return true;
        }
        return false;
    }

    /**
     * Prints a stack trace and returns 0 each time.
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
        setName(jceInputStream.readString(0, false));
        // The first read allocates the prototype and sets its single byte to zero; later reads
        // skip this step.
        if (cache_data == null) {
            cache_data = new byte[1];
            byte[] bArr = cache_data;
            bArr[0] = (byte) 0;
        }
        // Tag 1 is read as a non-required byte array and stored directly as data.
        setData(jceInputStream.read(cache_data, 1, false));
        setImgTime(jceInputStream.read(this.imgTime, 2, false));
        setLinkType(jceInputStream.read(this.linkType, 3, false));
        setIconUrl(jceInputStream.readString(4, false));
        setAppId(jceInputStream.read(this.appId, 5, false));
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // name, data and iconUrl are written only when non-null; the three ints always are.
        if (this.name != null) {
            jceOutputStream.write(this.name, 0);
        }
        if (this.data != null) {
            jceOutputStream.write(this.data, 1);
        }
        jceOutputStream.write(this.imgTime, 2);
        jceOutputStream.write(this.linkType, 3);
        if (this.iconUrl != null) {
            jceOutputStream.write(this.iconUrl, 4);
        }
        jceOutputStream.write(this.appId, 5);
    }
}
