/*
 * Carries a list of PicInfo entries plus an integer time as a JCE struct, writing the list under
 * tag 0 and the int under tag 1. readFrom reads both tags back, so its tags must stay in step with
 * writeTo. The list's element type reaches the input stream through a static template list created
 * on the first read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PicRsp extends JceStruct {
    public ArrayList picInfos = null;
    public int picTime = 0;

    public PicRsp() {
        setPicInfos(this.picInfos);
        setPicTime(this.picTime);
    }

    public void setPicTime(int _picTime) {
        this.picTime = _picTime;
    }

    public void setPicInfos(ArrayList _picInfos) {
        this.picInfos = _picInfos;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.picInfos, "vPicInfo");
        _ds.display(this.picTime, "iPicTime");
    }

    @Override
    public boolean equals(Object o) {
        PicRsp _r = (PicRsp) o;
        return JceUtil.equals(this.picInfos, _r.picInfos) && JceUtil.equals(this.picTime, _r.picTime);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == defaultPicInfos) {
            defaultPicInfos = new ArrayList();
            // An empty PicInfo serves as the sample element, so the stream decodes each list entry
            // as a PicInfo.
            PicInfo _tmp_0 = new PicInfo();
            defaultPicInfos.add(_tmp_0);
        }
        setPicInfos((ArrayList) _is.read(defaultPicInfos, 0, true));
        // Passing the current picTime, 0 on a new instance, picks the int read for tag 1.
        setPicTime(_is.read(this.picTime, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.picInfos, 0);
        _os.write(this.picTime, 1);
    }

    // Template whose element tells the input stream the list's element type.
    static ArrayList defaultPicInfos;
}
