/*
 * Serializes an image request under JCE tags 0 to 7: userBase, qualityType, width, height,
 * picUrlList, referer, extraHeader and speedStatis. readFrom requires every tag except 5
 * (referer), and writeTo mirrors that by skipping only a null referer. Nested structs and the URL
 * list are decoded through static templates. These templates are built on the first read and
 * shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ImageReq extends JceStruct {

    /**
     * userBase, picUrlList and speedStatis start null, while writeTo writes tags 0, 4 and 7
     * without null checks.
     */
    public ImageReq() {
        this.userBase = null;

        this.qualityType = 0;

        this.width = 0;

        this.height = 0;

        this.picUrlList = null;

        this.referer = "";

        this.extraHeader = "";

        this.speedStatis = null;

        setUserBase(this.userBase);

        setQualityType(this.qualityType);

        setWidth(this.width);

        setHeight(this.height);

        setPicUrlList(this.picUrlList);

        setReferer(this.referer);

        setExtraHeader(this.extraHeader);

        setSpeedStatis(this.speedStatis);

    }

    public void setQualityType(int qualityType) {

        this.qualityType = qualityType;

    }

    public void setSpeedStatis(STSpeedStatis speedStatis) {

        this.speedStatis = speedStatis;

    }

    public void setUserBase(UserBase userBase) {

        this.userBase = userBase;

    }

    public void setReferer(String referer) {

        this.referer = referer;

    }

    public void setPicUrlList(ArrayList picUrlList) {

        this.picUrlList = picUrlList;

    }

    public void setWidth(int width) {

        this.width = width;

    }

    public void setExtraHeader(String extraHeader) {

        this.extraHeader = extraHeader;

    }

    public void setHeight(int height) {

        this.height = height;

    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // should not happen
        }

        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _jd_ = new JceDisplayer(sb, level);

        _jd_.display(this.userBase, "stUB");

        _jd_.display(this.qualityType, "eQualityType");

        _jd_.display(this.width, "iWidth");

        _jd_.display(this.height, "iHeight");

        _jd_.display(this.picUrlList, "vPicURLList");

        _jd_.display(this.referer, "sReferer");

        _jd_.display(this.extraHeader, "sExtraHeader");

        _jd_.display(this.speedStatis, "sTSpeed");

    }

    /**
     * Casts the argument directly and compares all eight fields in tag order; the && chain stops
     * comparing at the first difference.
     */
    public boolean equals(Object _npara_o) {
        ImageReq _njce_t = (ImageReq) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.userBase, _njce_t.userBase);
        ret = ret && JceUtil.equals(this.qualityType, _njce_t.qualityType);
        ret = ret && JceUtil.equals(this.width, _njce_t.width);
        ret = ret && JceUtil.equals(this.height, _njce_t.height);
        ret = ret && JceUtil.equals(this.picUrlList, _njce_t.picUrlList);
        ret = ret && JceUtil.equals(this.referer, _njce_t.referer);
        ret = ret && JceUtil.equals(this.extraHeader, _njce_t.extraHeader);
        ret = ret && JceUtil.equals(this.speedStatis, _njce_t.speedStatis);
        return ret;
    }

    /**
     * Static templates: each is created at most once, on the first readFrom, and reused by every
     * later read in any instance.
     */
    static UserBase userBaseDefault;
    public UserBase userBase;
    public int qualityType;
    public int width;
    public int height;
    static ArrayList picUrlListDefault;
    public ArrayList picUrlList;
    public String referer;
    public String extraHeader;
    static STSpeedStatis speedStatisDefault;
    public STSpeedStatis speedStatis;

    public void readFrom(JceInputStream _jis) {
        if (null == userBaseDefault) {
            userBaseDefault = new UserBase();
        }
        this.userBase = (UserBase) _jis.read(userBaseDefault, 0, true);

        // The int fields pass their current values only to select the int read; the tags
        // themselves are required.
        this.qualityType = _jis.read(this.qualityType, 1, true);

        this.width = _jis.read(this.width, 2, true);

        this.height = _jis.read(this.height, 3, true);

        if (null == picUrlListDefault) {
            // One empty string marks the URL list as a list of strings.
            picUrlListDefault = new ArrayList<String>();
            picUrlListDefault.add("");
        }
        this.picUrlList = (ArrayList) _jis.read(picUrlListDefault, 4, true);

        // Referer is the only optional field, so a request without tag 5 still decodes.
        this.referer = _jis.readString(5, false);

        this.extraHeader = _jis.readString(6, true);

        if (null == speedStatisDefault) {
            speedStatisDefault = new STSpeedStatis();
        }
        this.speedStatis = (STSpeedStatis) _jis.read(speedStatisDefault, 7, true);

    }

    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.userBase, 0);

        _jos.write(this.qualityType, 1);

        _jos.write(this.width, 2);

        _jos.write(this.height, 3);

        _jos.write(this.picUrlList, 4);

        // Only referer is guarded, matching its optional read; omitting any other field would
        // leave a required tag missing for readFrom.
        if (null != this.referer) {
            _jos.write(this.referer, 5);
        }
        _jos.write(this.extraHeader, 6);

        // Tag 7 is written last, so tags go out in ascending order, as readFrom reads them.
        _jos.write(this.speedStatis, 7);

    }

}
