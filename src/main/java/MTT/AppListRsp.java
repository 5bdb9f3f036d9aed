/*
 * Wraps a single list of fast links and encodes it to and from the JCE tagged binary format at tag
 * 0, reading through a static one-element prototype list that gives the element type.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppListRsp extends JceStruct implements Cloneable {
    /**
     * Shared across instances and built on the first readFrom with one blank FastLink.
     */
    static ArrayList<FastLink> cache_fastLinks;
    public ArrayList<FastLink> fastLinks;

    public AppListRsp() {
        this.fastLinks = null;
        setFastLinks(this.fastLinks);
    }

    public void setFastLinks(ArrayList<FastLink> arrayList) {
        this.fastLinks = arrayList;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public void display(StringBuilder stringBuilder, int i) {
        new JceDisplayer(stringBuilder, i).display(this.fastLinks, "vFastLink");
    }

    /**
     * Null yields false; otherwise the argument is cast and only fastLinks is compared, so an
     * object of another class throws ClassCastException.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return JceUtil.equals(this.fastLinks, ((AppListRsp) obj).fastLinks);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        if (cache_fastLinks == null) {
            cache_fastLinks = new ArrayList();
            cache_fastLinks.add(new FastLink());
        }
        setFastLinks((ArrayList) jceInputStream.read(cache_fastLinks, 0, false));
    }

    /**
     * A null list writes nothing, which leaves tag 0 absent; readFrom reads that tag as
     * non-required.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.fastLinks != null) {
            jceOutputStream.write(this.fastLinks, 0);
        }
    }
}
