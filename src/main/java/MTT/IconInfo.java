/*
 * Describes one icon as an id, a name and raw bytes, mapped to JCE tags 0, 1 and 2. readFrom
 * requires all three tags, and writeTo emits them unconditionally in the same order. The two
 * methods must therefore keep matching tag numbers. IconRsp decodes lists of these structs.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class IconInfo extends JceStruct {

    /**
     * Defaults are id 0, an empty name and null data; the setter calls repeat those same values.
     */
    public IconInfo() {
        this.iconId = 0;

        this.iconName = "";

        this.iconData = null;

        setIconId(this.iconId);

        setIconName(this.iconName);

        setIconData(this.iconData);

    }

    public void setIconId(int iconId) {

        this.iconId = iconId;

    }

    public void setIconName(String iconName) {

        this.iconName = iconName;

    }

    public void setIconData(byte[] iconData) {

        this.iconData = iconData;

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

        _jd_.display(this.iconId, "iIconId");

        _jd_.display(this.iconName, "sIconName");

        _jd_.display(this.iconData, "vIconData");

    }

    public boolean equals(Object _npara_o) {
        IconInfo _njce_t = (IconInfo) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.iconId, _njce_t.iconId);
        ret = ret && JceUtil.equals(this.iconName, _njce_t.iconName);
        ret = ret && JceUtil.equals(this.iconData, _njce_t.iconData);
        return ret;
    }

    static byte[] iconDataDefault;
    public int iconId;
    public String iconName;
    public byte[] iconData;

    public void readFrom(JceInputStream _jis) {
        // The current iconId is passed as the default, and its int type picks the integer read for
        // tag 0.
        this.iconId = _jis.read(this.iconId, 0, true);

        this.iconName = _jis.readString(1, true);

        // This template array is created once per class and shared by all instances.
        if (null == iconDataDefault) {
            iconDataDefault = new byte[1];
            iconDataDefault[0] = 0;
        }
        this.iconData = _jis.read(iconDataDefault, 2, true);

    }

    /**
     * The tags written here must mirror readFrom: 0 for the id, 1 for the name and 2 for the data.
     */
    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.iconId, 0);

        _jos.write(this.iconName, 1);

        _jos.write(this.iconData, 2);

    }

}
