/*
 * Wraps a single int, picSize, as required JCE tag 0. readFrom and writeTo use that same tag, and
 * display labels it iRspPicSize.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ImageRsp extends JceStruct {

    public ImageRsp() {
        // picSize starts at 0, and the setter call stores the same 0 again.
        this.picSize = 0;

        setPicSize(this.picSize);

    }

    public void setPicSize(int picSize) {

        this.picSize = picSize;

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

        _jd_.display(this.picSize, "iRspPicSize");

    }

    /**
     * Casts directly and compares the one field with JceUtil.equals.
     */
    public boolean equals(Object _npara_o) {
        ImageRsp _njce_t = (ImageRsp) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.picSize, _njce_t.picSize);
        return ret;
    }

    public int picSize;

    public void readFrom(JceInputStream _jis) {
        // Tag 0 is required, and the current picSize only selects the int read.
        this.picSize = _jis.read(this.picSize, 0, true);

    }

    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.picSize, 0);

    }

}
