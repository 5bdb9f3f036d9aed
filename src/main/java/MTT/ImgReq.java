/*
 * Describes an image request by userBase, width, height, url, imgTime and urlType under JCE tags 0
 * to 5. Unlike ImageReq, every tag is optional on read, so a partial message decodes without
 * failing. writeTo skips only a null userBase or url, since the int fields always hold a value.
 * display and equals walk the six fields in the same tag order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ImgReq extends JceStruct {

    /**
     * Defaults are a null userBase, an empty url and zeros elsewhere; with userBase null, writeTo
     * omits tag 0.
     */
    public ImgReq() {
        this.userBase = null;

        this.width = 0;

        this.height = 0;

        this.url = "";

        this.imgTime = 0;

        this.urlType = 0;

        setUserBase(this.userBase);

        setWidth(this.width);

        setHeight(this.height);

        setUrl(this.url);

        setImgTime(this.imgTime);

        setUrlType(this.urlType);

    }

    public void setWidth(int width) {

        this.width = width;

    }

    public void setUserBase(UserBase userBase) {

        this.userBase = userBase;

    }

    public void setUrl(String url) {

        this.url = url;

    }

    public void setHeight(int height) {

        this.height = height;

    }

    public void setImgTime(int imgTime) {

        this.imgTime = imgTime;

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

    public void setUrlType(int urlType) {

        this.urlType = urlType;

    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _jd_ = new JceDisplayer(sb, level);

        _jd_.display(this.userBase, "stUB");

        _jd_.display(this.width, "iWidth");

        _jd_.display(this.height, "iHeight");

        _jd_.display(this.url, "sUrl");

        _jd_.display(this.imgTime, "iImgTime");

        _jd_.display(this.urlType, "iUrlType");

    }

    /**
     * Compares all six fields in tag order, stopping at the first difference.
     */
    public boolean equals(Object _npara_o) {
        ImgReq _njce_t = (ImgReq) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.userBase, _njce_t.userBase);
        ret = ret && JceUtil.equals(this.width, _njce_t.width);
        ret = ret && JceUtil.equals(this.height, _njce_t.height);
        ret = ret && JceUtil.equals(this.url, _njce_t.url);
        ret = ret && JceUtil.equals(this.imgTime, _njce_t.imgTime);
        ret = ret && JceUtil.equals(this.urlType, _njce_t.urlType);
        return ret;
    }

    /**
     * Created on the first readFrom and shared across instances as the decoding template for tag
     * 0.
     */
    static UserBase userBaseDefault;
    public UserBase userBase;
    public int width;
    public int height;
    public String url;
    public int imgTime;
    public int urlType;

    public void readFrom(JceInputStream _jis) {
        if (null == userBaseDefault) {
            userBaseDefault = new UserBase();
        }
        this.userBase = (UserBase) _jis.read(userBaseDefault, 0, false);

        // The current field is passed as the default, so an absent optional tag yields the value
        // already held; for example, width stays 0 on a fresh instance.
        this.width = _jis.read(this.width, 1, false);

        this.height = _jis.read(this.height, 2, false);

        this.url = _jis.readString(3, false);

        this.imgTime = _jis.read(this.imgTime, 4, false);

        this.urlType = _jis.read(this.urlType, 5, false);

    }

    public void writeTo(JceOutputStream _jos) {
        // The null checks mirror the optional reads; tags 1, 2, 4 and 5 are ints and are written
        // every time.
        if (null != this.userBase) {
            _jos.write(this.userBase, 0);
        }
        _jos.write(this.width, 1);

        _jos.write(this.height, 2);

        if (null != this.url) {
            _jos.write(this.url, 3);
        }
        _jos.write(this.imgTime, 4);

        _jos.write(this.urlType, 5);

    }

}
