/*
 * Carries a page-browser request and serialises it to a Jce tagged stream. The fields are version
 * numbers, a digest string, screen width and height, font size, row spacing, an optional
 * byte-array key and two trailing byte flags. On read only tags 0 to 2 are required; tags 3 to 10
 * and 12 are optional, and neither direction uses tag 11. writeTo always emits every tag except 8,
 * which is written only when charSetKey is non-null. Example: a freshly built request writes tags
 * 0–7, 9, 10 and 12 carrying 3, 24, "", 0, 240, 320, 16, 1, 1, -1 and 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PageBrowserReq extends JceStruct {
    public int version = 3;
    public byte size = 24;
    public String lastVersionMD5 = "";
    public int special = 0;
    public int width = 240;
    public int height = 320;
    public int fontSize = 16;
    public int rowSpacing = 1;

    /**
     * Stays null until set or read. While it is null, writeTo leaves tag 8 out of the stream.
     */
    public byte[] charSetKey = null;
    public short wVersion = 1;

    /**
     * Written at tag 10 and read back from tag 10. Like marker at tag 12, it is not touched by the
     * constructor, display or equals.
     */
    public byte flag = -1;

    public byte marker = 0;

    /**
     * Passes the declared defaults of ten fields back through their setters. flag and marker keep
     * their initializer values.
     */
    public PageBrowserReq() {
        setVersion(this.version);
        setSize(this.size);
        setLastVersionMD5(this.lastVersionMD5);
        setSpecial(this.special);
        setWidth(this.width);
        setHeight(this.height);
        setFontSize(this.fontSize);
        setRowSpacing(this.rowSpacing);
        setCharSetKey(this.charSetKey);
        setWVersion(this.wVersion);
    }

    /**
     * Delegates to super.clone. The catch branch only trips an assertion when assertions are
     * enabled and otherwise leaves null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Some labels differ from the field names: width prints as "iWidth", height as "iHeight",
     * fontSize as "iFontSize", rowSpacing as "iRowSpacing" and charSetKey as "vCharSetKey".
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        JceDisplayer _ds2 = _ds;
        _ds2.display(this.version, "version");

        _ds2 = _ds;
        _ds2.display(this.size, "size");

        _ds2 = _ds;
        _ds2.display(this.lastVersionMD5, "lastVersionMD5");

        _ds2 = _ds;
        _ds2.display(this.special, "special");

        _ds2 = _ds;
        _ds2.display(this.width, "iWidth");

        _ds2 = _ds;
        _ds2.display(this.height, "iHeight");

        _ds2 = _ds;
        _ds2.display(this.fontSize, "iFontSize");

        _ds2 = _ds;
        _ds2.display(this.rowSpacing, "iRowSpacing");

        _ds2 = _ds;
        _ds2.display(this.charSetKey, "vCharSetKey");

        _ds2 = _ds;
        _ds2.display(this.wVersion, "wVersion");
    }

    /**
     * Compares the same ten fields that display shows, in tag order, and stops at the first
     * mismatch. Requests that differ only in flag or marker compare equal.
     */
    public boolean equals(Object o) {
        PageBrowserReq other = (PageBrowserReq) o;
        return (JceUtil.equals(this.version, other.version)) && (JceUtil.equals(this.size, other.size))
                && (JceUtil.equals(this.lastVersionMD5, other.lastVersionMD5))
                && (JceUtil.equals(this.special, other.special)) && (JceUtil.equals(this.width, other.width))
                && (JceUtil.equals(this.height, other.height)) && (JceUtil.equals(this.fontSize, other.fontSize))
                && (JceUtil.equals(this.rowSpacing, other.rowSpacing))
                && (JceUtil.equals(this.charSetKey, other.charSetKey))
                && (JceUtil.equals(this.wVersion, other.wVersion));
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSize(byte size) {
        this.size = size;
    }

    public void setLastVersionMD5(String lastVersionMD5) {
        this.lastVersionMD5 = lastVersionMD5;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setCharSetKey(byte[] charSetKey) {
        this.charSetKey = charSetKey;
    }

    public void setWVersion(short wVersion) {
        this.wVersion = wVersion;
    }

    /**
     * Static and shared by every instance. It is built once, on the first readFrom of any
     * instance.
     */
    static byte[] cache_charSetKey;

    /**
     * Tags 0 to 2 are required. From tag 3 on the reads are optional, and the current field value
     * is passed in as the default argument.
     */
    public void readFrom(JceInputStream _is) {
        setVersion(_is.read(this.version, 0, true));
        setSize(_is.read(this.size, 1, true));
        setLastVersionMD5(_is.readString(2, true));
        setSpecial(_is.read(this.special, 3, false));
        setWidth(_is.read(this.width, 4, false));
        setHeight(_is.read(this.height, 5, false));
        setFontSize(_is.read(this.fontSize, 6, false));
        setRowSpacing(_is.read(this.rowSpacing, 7, false));

        // template array telling the stream which type to read for tag 8
        if (cache_charSetKey == null) {
            byte[] defaultKey = new byte[1];
            defaultKey[0] = 0;
            cache_charSetKey = defaultKey;
        }
        setCharSetKey(_is.read(cache_charSetKey, 8, false));
        setWVersion(_is.read(this.wVersion, 9, false));
        // Assigned directly, since flag and marker have no setters.
        this.flag = _is.read(this.flag, 10, false);
        this.marker = _is.read(this.marker, 12, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.version, 0);
        _os.write(this.size, 1);
        _os.write(this.lastVersionMD5, 2);
        _os.write(this.special, 3);
        _os.write(this.width, 4);
        _os.write(this.height, 5);
        _os.write(this.fontSize, 6);
        _os.write(this.rowSpacing, 7);
        // Writing tag 8 only for a non-null key matches the optional read of tag 8 in readFrom.
        if (this.charSetKey != null) {
            _os.write(this.charSetKey, 8);
        }
        _os.write(this.wVersion, 9);
        // Tag 12 follows tag 10 with no tag 11, the same numbering readFrom expects.
        _os.write(this.flag, 10);
        _os.write(this.marker, 12);
    }
}
