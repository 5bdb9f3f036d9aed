/*
 * Carries a map of pictures at JCE tag 0, decoded as optional and encoded only when non-null. The
 * static template map, built once with an empty-string key and a Picture value, tells the stream
 * the key and value types to decode.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class GetPicRsp extends JceStruct {
    static Map picMapCache;

    public Map pics;

    public GetPicRsp() {
        this.pics = null;
        this.setPics(this.pics);
    }

    public void setPics(Map pics) {
        this.pics = pics;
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
        jd.display(this.pics, "mPic");
    }

    /**
     * Compares only the map through JceUtil; a null o or one of another class throws from the
     * field access or the cast.
     */
    public boolean equals(Object o) {
        GetPicRsp other = (GetPicRsp) o;

        return JceUtil.equals(this.pics, other.pics);

    }

    public void readFrom(JceInputStream _is) {
        if (this.picMapCache == null) {
            this.picMapCache = new HashMap();
            Picture picture1 = new Picture();
            this.picMapCache.put("", picture1);
        }
        this.setPics((Map) _is.read(this.picMapCache, 0, false));
    }

    public void writeTo(JceOutputStream _os) {
        if (this.pics != null) {
            _os.write(this.pics, 0);
        }
    }
}
