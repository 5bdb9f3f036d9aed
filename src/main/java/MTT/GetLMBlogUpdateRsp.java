/*
 * Wraps a single integer count as a JCE struct at tag 0, read as optional and always written.
 * readFrom keeps the current count when the tag is absent, so a fresh object decodes an empty
 * payload as count 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetLMBlogUpdateRsp extends JceStruct implements  Cloneable {
    public int count;

    public GetLMBlogUpdateRsp() {
        this.count = 0;
        this.setCount(this.count);
    }

    public void setCount(int count) {
        this.count = count;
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
        jd.display(count, "iCount");
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        GetLMBlogUpdateRsp other = (GetLMBlogUpdateRsp) o;


        return (
                JceUtil.equals(count, other.count) );
    }

    /**
     * Logs a stack trace on each call and returns the constant 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is) {
        this.setCount(_is.read(this.count, 0, false));
    }

    /**
     * count is written even when it is 0, so a reader always finds tag 0.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.count, 0);
    }
}
