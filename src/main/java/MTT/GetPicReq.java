/*
 * Builds a picture request as a JCE struct: a nested UserBase, a list of picture URL strings,
 * width, height, a quality type, a rate and a cid under tags 0 to 6. Two static templates, one
 * UserBase and one single-string list, are created on the first readFrom and shared by all
 * instances; they tell the stream which types to decode at tags 0 and 1. All tags are optional:
 * writeTo skips null references and always emits the four integers.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetPicReq extends JceStruct {
    static UserBase userBaseCache;
    /**
     * Template for tag 1; its one empty-string element marks the list's element type as String.
     */
    static ArrayList picUrlListCache;
    public UserBase userBase;
    public ArrayList picUrls;
    public int width;
    public int height;
    public int qualityType;
    public int rate;
    public String cid;

    /**
     * Starts with null userBase and picUrls, zero integers and an empty cid, then applies them
     * again through the setters.
     */
    public GetPicReq() {
        this.userBase = null;
        this.picUrls = null;
        this.width = 0;
        this.height = 0;
        this.qualityType = 0;
        this.rate = 0;
        this.cid = "";
        this.setUserBase(this.userBase);
        this.setPicUrls(this.picUrls);
        this.setWidth(this.width);
        this.setHeight(this.height);
        this.setQualityType(this.qualityType);
        this.setRate(this.rate);
        this.setCid(this.cid);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPicUrls(ArrayList picUrls) {
        this.picUrls = picUrls;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    public void setRate(int rate) {
        this.rate = rate;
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
        jd.display(this.userBase, "stUB");
        jd.display(this.picUrls, "vPicUrl");
        jd.display(this.width, "iWidth");
        jd.display(this.height, "iHeight");
        jd.display(this.qualityType, "iQualityType");
        jd.display(this.rate, "iRate");
        jd.display(this.cid, "sCid");
    }

    /**
     * Compares all seven fields via JceUtil; o is cast with no type or null test, so null or
     * another class throws.
     */
    public boolean equals(Object o) {
        GetPicReq other = (GetPicReq) o;

        return (

                JceUtil.equals(this.userBase, other.userBase) &&
                        JceUtil.equals(this.picUrls, other.picUrls) &&
                        JceUtil.equals(this.width, other.width) &&
                        JceUtil.equals(this.height, other.height) &&
                        JceUtil.equals(this.qualityType, other.qualityType) &&
                        JceUtil.equals(this.rate, other.rate) &&
                        JceUtil.equals(this.cid, other.cid));
    }

    /**
     * Tag order here must mirror writeTo: for example, swapping the width and height tags would
     * decode a 640 by 480 request as 480 by 640.
     */
    public void readFrom(JceInputStream _is) {
        if (userBaseCache == null) {
            userBaseCache = new UserBase();
        }
        this.setUserBase((MTT.UserBase) _is.read(this.userBaseCache, 0, false));
        if (picUrlListCache == null) {
            picUrlListCache = new ArrayList();
            picUrlListCache.add("");
        }
        this.setPicUrls((ArrayList) _is.read(this.picUrlListCache, 1, false));
        this.setWidth(_is.read(this.width, 2, false));
        this.setHeight(_is.read(this.height, 3, false));
        this.setQualityType(_is.read(this.qualityType, 4, false));
        this.setRate(_is.read(this.rate, 5, false));
        this.setCid(_is.readString(6, false));
    }

    public void writeTo(JceOutputStream _os) {
        if (this.userBase != null) {
            _os.write(this.userBase, 0);
        }
        if (this.picUrls != null) {
            _os.write(this.picUrls, 1);
        }
        _os.write(this.width, 2);
        _os.write(this.height, 3);
        _os.write(this.qualityType, 4);
        _os.write(this.rate, 5);
        if (this.cid != null) {
            _os.write(this.cid, 6);
        }
    }
}
