/*
 * Pairs a name with an MD5 string and moves both through JCE tagged form, using tag 0 for name and
 * tag 1 for md5 in both directions, each optional.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public class LocalResource extends JceStruct
        implements Cloneable {
    public String name = "";
    public String md5 = "";

    public LocalResource() {
        setName(this.name);
        setMd5(this.md5);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns false for null; otherwise it compares name and then md5 with JceUtil.equals.
     */
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null) {
            LocalResource resource = (LocalResource) other;
            result = (JceUtil.equals(this.name, resource.name)) && (JceUtil.equals(this.md5, resource.md5));
        }
        return result;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return copy;
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.name, "name");
        displayer.display(this.md5, "strMD5");
    }

    /**
     * Both reads pass false as the required flag, and the setters are always called, so a missing
     * tag replaces the "" default with whatever readString yields.
     */
    public void readFrom(JceInputStream stream) {
        setName(stream.readString(0, false));
        setMd5(stream.readString(1, false));
    }

    /**
     * A null field is left out of the output, so reading it back sees that tag as absent.
     */
    public void writeTo(JceOutputStream stream) {
        if (this.name != null) {
            stream.write(this.name, 0);
        }
        if (this.md5 != null) {
            stream.write(this.md5, 1);
        }
    }
}
