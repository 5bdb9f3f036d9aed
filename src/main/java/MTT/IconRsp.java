/*
 * Decodes and encodes a list of IconInfo entries (tag 0) together with an int iconTime (tag 1),
 * both required on read. The list template holds one default IconInfo, so the stream knows which
 * struct to build for each element. writeTo emits both fields in tag order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IconRsp extends JceStruct {

    /**
     * The list starts null, and writeTo writes tag 0 without checking for null.
     */
    public IconRsp() {
        this.iconInfos = null;

        this.iconTime = 0;

        setIconInfos(this.iconInfos);

        setIconTime(this.iconTime);

    }

    public void setIconTime(int iconTime) {

        this.iconTime = iconTime;

    }

    public void setIconInfos(ArrayList iconInfos) {

        this.iconInfos = iconInfos;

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

        _jd_.display(this.iconInfos, "vIconInfo");

        _jd_.display(this.iconTime, "iIconTime");

    }

    /**
     * Casts directly and compares the list, then iconTime, with JceUtil.equals.
     */
    public boolean equals(Object _npara_o) {
        IconRsp _njce_t = (IconRsp) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.iconInfos, _njce_t.iconInfos);
        ret = ret && JceUtil.equals(this.iconTime, _njce_t.iconTime);
        return ret;
    }

    static ArrayList iconInfoListDefault;
    public ArrayList iconInfos;
    public int iconTime;

    public void readFrom(JceInputStream _jis) {
        // Built once per class and kept static; its single IconInfo marks the element type for
        // decoding.
        if (null == iconInfoListDefault) {
            iconInfoListDefault = new ArrayList<IconInfo>();
            IconInfo _tmp_iconInfo1 = new IconInfo();
            iconInfoListDefault.add(_tmp_iconInfo1);
        }
        this.iconInfos = (ArrayList) _jis.read(iconInfoListDefault, 0, true);

        // iconTime is read after the list, matching tag 1 in writeTo.
        this.iconTime = _jis.read(this.iconTime, 1, true);

    }

    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.iconInfos, 0);

        _jos.write(this.iconTime, 1);

    }

}
