/*
 * Describes a content request as a JCE struct: a nested ContentBaseReq, picture width and height
 * as longs, a next-page URL string, an image index and a version, under tags 0 to 5. writeTo and
 * readFrom process these tags in the same order. Every field is optional on read, so numeric
 * values missing from the stream leave those fields at what they held before. The nested request
 * and the URL are dropped from output when null, and the numeric fields are always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetNewsContentReq extends JceStruct implements Cloneable {
    /**
     * Static template shared by all instances; it is created the first time any instance decodes
     * and is reused after that.
     */
    static ContentBaseReq contentBaseReqCache;

    public ContentBaseReq contentReq;
    public long picWidth;
    public long picHeight;
    public String nextPageUrl;
    public int imageIndex;
    public int version;

    /**
     * Defaults are a null nested request, zero sizes, index and version, and an empty URL; the
     * setters then store the same values again.
     */
    public GetNewsContentReq() {
        this.contentReq = null;
        this.picWidth = 0L;
        this.picHeight = 0L;
        this.nextPageUrl = "";
        this.imageIndex = 0;
        this.version = 0;
        this.setContentReq(this.contentReq);
        this.setPicWidth(this.picWidth);
        this.setPicHeight(this.picHeight);
        this.setNextPageUrl(this.nextPageUrl);
        this.setImageIndex(this.imageIndex);
        this.setVersion(this.version);
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void setPicWidth(long picWidth) {
        this.picWidth = picWidth;
    }

    public void setContentReq(ContentBaseReq contentReq) {
        this.contentReq = contentReq;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPicHeight(long picHeight) {
        this.picHeight = picHeight;
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert false;
        }

        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.display(contentReq, "stContentReq");
        jd.display(picWidth, "iPicWidth");
        jd.display(picHeight, "iPicHeight");
        jd.display(nextPageUrl, "sNextPageUrl");
        jd.display(imageIndex, "iImageIndex");
        jd.display(version, "version");
    }

    /**
     * Field-by-field comparison via JceUtil; a non-null o of another type fails the cast with
     * ClassCastException.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        GetNewsContentReq other = (GetNewsContentReq) o;


        return (
                JceUtil.equals(contentReq, other.contentReq) &&
                        JceUtil.equals(picWidth, other.picWidth) &&
                        JceUtil.equals(picHeight, other.picHeight) &&
                        JceUtil.equals(nextPageUrl, other.nextPageUrl) &&
                        JceUtil.equals(imageIndex, other.imageIndex) &&
                        JceUtil.equals(version, other.version));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * picWidth and picHeight come back as longs because the fallback argument is a long; for
     * example, if tag 2 is absent, the previous picHeight is kept, which is 0 for a new object.
     */
    public void readFrom(JceInputStream _is) {
        if (contentBaseReqCache == null) {
            contentBaseReqCache = new ContentBaseReq();
        }
        this.setContentReq((ContentBaseReq) _is.read(this.contentBaseReqCache, 0, false));
        this.setPicWidth(_is.read(this.picWidth, 1, false));
        this.setPicHeight(_is.read(this.picHeight, 2, false));
        this.setNextPageUrl(_is.readString(3, false));
        this.setImageIndex(_is.read(this.imageIndex, 4, false));
        this.setVersion(_is.read(this.version, 5, false));
    }

    /**
     * The URL goes out only when non-null, while the four numeric fields are written
     * unconditionally.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.contentReq != null) {
            _os.write(this.contentReq, 0);
        }
        _os.write(this.picWidth, 1);
        _os.write(this.picHeight, 2);
        if (this.nextPageUrl != null) {
            _os.write(this.nextPageUrl, 3);
        }
        _os.write(this.imageIndex, 4);
        _os.write(this.version, 5);
    }
}
