/*
 * Minimal JCE struct holding one byte, reserved, which defaults to 1 and travels under tag 0 in
 * both writeTo and readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Ping extends JceStruct {
    public byte reserved = 1;

    public Ping() {
        setReserved(this.reserved);
    }

    public void setReserved(byte _reserved) {
        this.reserved = _reserved;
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
        // With only one field, the displayer is used inline without a local variable.
        new JceDisplayer(_os, _level).display(this.reserved, "cReserved");
    }

    @Override
    public boolean equals(Object o) {
        Ping _r = (Ping) o;
        return JceUtil.equals(this.reserved, _r.reserved);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value, 1 on a fresh instance, selects the byte read, and the true argument
        // marks tag 0 as required.
        setReserved(_is.read(this.reserved, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.reserved, 0);
    }
}
