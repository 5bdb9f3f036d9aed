/*
 * Request holding a single URL string, converted to and from the Jce tagged format under tag 0.
 */
package MTT;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceUtil;

public final class TipPushReq extends com.qq.taf.jce.JceStruct {
    public String url = "";

    public TipPushReq() {
        setUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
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
    public void display(StringBuilder sb, int level) {
        com.qq.taf.jce.JceDisplayer _os = new com.qq.taf.jce.JceDisplayer(sb, level);
        _os.display(url, "sUrl");
    }

    @Override
    public boolean equals(Object o) {
        TipPushReq t = (TipPushReq) o;
        return (JceUtil.equals(url, t.url));
    }


    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // Tag 0 is read as not required; the value read replaces the current url.
        setUrl(_is.readString(0, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null url produces an output with no tag 0.
        if (null != url) {
            _os.write(url, 0);
        }
    }

}
