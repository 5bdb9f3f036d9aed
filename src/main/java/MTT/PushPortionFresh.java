/*
 * Wraps a single text string as a JCE struct whose one field is a required string at tag 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushPortionFresh extends JceStruct {
    public String text;

    public PushPortionFresh() {
        this.text = "";
        this.setText(this.text);
    }

    public void setText(String strText) {
        this.text = strText;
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
    public void display(StringBuilder sb, int n) {
        new JceDisplayer(sb, n).display(this.text, "strText");
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs before any field access, so an argument of another type throws
        // ClassCastException instead of returning false.
        PushPortionFresh s = (PushPortionFresh) o;
        return !JceUtil.equals(this.text, s.text) ? false : true;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Tag 0 is required, so a stream without it cannot produce a PushPortionFresh.
        this.setText(stream.readString(0, true));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.text, 0);
    }
}
