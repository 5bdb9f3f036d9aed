/*
 * Carries a list of ConfInfo entries and an int time value, and converts them to and from the JCE
 * tagged format. The list uses tag 0 and the time uses tag 1, and readFrom treats both tags as
 * optional, so a payload missing either one still decodes.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ConfRsp extends JceStruct {
    /**
     * Each setter receives the field's own initializer value, so a new instance starts with a null
     * list and zero time.
     */
    public ConfRsp() {
        setConfInfos(confInfos);
        setConfTime(confTime);
    }

    public ArrayList confInfos = null;

    public void setConfInfos(ArrayList confInfos) {
        this.confInfos = confInfos;
    }

    public int confTime = 0;

    public void setConfTime(int confTime) {
        this.confTime = confTime;
    }

    public Object clone() {
        Object o = null;
        try {
            o = (ConfRsp) super.clone();
        }
        catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(confInfos, "vConfInfo");
        _os.display(confTime, "iConfTime");
    }

    public boolean equals(Object o) {
        ConfRsp t = (ConfRsp) o;
        return (JceUtil.equals(confInfos, t.confInfos) && JceUtil.equals(confTime, t.confTime));
    }

    /**
     * Holds one ConfInfo so the stream knows which element type to build for tag 0. It is created
     * on the first readFrom and then shared by every instance.
     */
    static ArrayList confInfoTemplate = null;

    public void readFrom(JceInputStream _is) {
        if (confInfoTemplate == null) {
            confInfoTemplate = new ArrayList();
            ConfInfo tmp = new ConfInfo();
            confInfoTemplate.add(tmp);
        }
        setConfInfos((ArrayList) _is.read(confInfoTemplate, 0, false));
        setConfTime(_is.read(confTime, 1, false));
    }

    public void writeTo(JceOutputStream _os) {
        // The list is written only when non-null, while the time is always written.
        if (null != confInfos) {
            _os.write(confInfos, 0);
        }
        _os.write(confTime, 1);
    }
}
