/*
 * Pairs a type string with a version string for the JCE tagged form, with type required at tag 0
 * and version optional at tag 1. writeTo omits the version when it is null, which the optional
 * read on tag 1 accepts.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PluginVersion extends JceStruct {

    public String type = "";
    public String version = "";

    public PluginVersion() {
        this.setType(this.type);
        this.setVersion(this.version);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int _ml) {
        JceDisplayer _ds = new JceDisplayer(sb, _ml);
        _ds.display(this.type, "sType");
        _ds.display(this.version, "sVersion");
    }

    @Override
    public boolean equals(Object o) {
        PluginVersion t = (PluginVersion) o;
        return JceUtil.equals(this.type, t.type) && JceUtil.equals(this.version, t.version);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.setType(_is.readString(0, true));
        // The optional read lets a stream that carries only the type still decode.
        this.setVersion(_is.readString(1, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        // A null version is skipped rather than written; an empty string is still sent under tag
        // 1.
        if (null != this.version) {
            _os.write(this.version, 1);
        }
    }
}
