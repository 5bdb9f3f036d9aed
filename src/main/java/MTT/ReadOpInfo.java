/*
 * Pairs an op value with a count, and encodes both as required JCE ints at tags 0 and 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReadOpInfo extends JceStruct implements Cloneable {
    /**
     * op has a getter, while count is reached only through the public field or setCount.
     */
    public int op;
    public int count;

    public ReadOpInfo() {
        this.op = 0;
        this.count = 0;
        this.setOp(this.op);
        this.setCount(this.count);
    }

    public int getOp() {
        return this.op;
    }

    public void setCount(int iCount) {
        this.count = iCount;
    }

    public void setOp(int eOp) {
        this.op = eOp;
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
        JceDisplayer displayer = new JceDisplayer(sb, n);
        displayer.display(this.op, "eOp");
        displayer.display(this.count, "iCount");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        ReadOpInfo s = (ReadOpInfo) o;
        return !JceUtil.equals(this.op, s.op) ? false :
                !JceUtil.equals(this.count, s.count) ? false : true;
    }

    @Override
    public int hashCode() {
        Exception error;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            error = ex;
        }
        error.printStackTrace();
        return 0;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Both tags are required, so a stream missing either one cannot be decoded. Tags are read
        // in the same order that writeTo emits them.
        this.setOp(stream.read(this.op, 0, true));
        this.setCount(stream.read(this.count, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Both ints are always written, including zeros, so the output always holds tags 0 and 1.
        stream.write(this.op, 0);
        stream.write(this.count, 1);
    }
}
