/*
 * Wraps one integer count at JCE tag 0. It is written unconditionally and read as a required
 * field, so a stream without tag 0 makes readFrom fail rather than leave count at 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetNumberOfNewerArticlesResp extends JceStruct implements  Cloneable {
    public int count;

    public GetNumberOfNewerArticlesResp() {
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
        jd.display(this.count, "count");
    }

    /**
     * Equal when the counts match; the cast throws for a non-null o of another class.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        GetNumberOfNewerArticlesResp other = (GetNumberOfNewerArticlesResp) o;


        return (
                JceUtil.equals(count, other.count) );
    }

    /**
     * Always prints a stack trace and returns 0, giving every instance the same hash.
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
        this.setCount(_is.read(this.count, 0, true));
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.count, 0);
    }
}
