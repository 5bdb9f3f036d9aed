/*
 * Holds four string parameters and a long uin, and encodes them as JCE tags 0 to 4. clientIp and
 * uin are always written, and the other three strings are written only when non-null. On read,
 * only clientIp at tag 0 is required. No static prototypes are needed, because strings and longs
 * are read through type-specific calls.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushParam extends JceStruct implements Cloneable {
    public String clientIp;
    public String a2Value;
    public String d2Value;
    public String key;
    public long uin;

    /**
     * Every string starts as an empty string rather than null, so a fresh object writes all five
     * tags.
     */
    public PushParam() {
        this.clientIp = "";
        this.a2Value = "";
        this.d2Value = "";
        this.key = "";
        this.uin = 0L;
        this.setClientIp(this.clientIp);
        this.setA2Value(this.a2Value);
        this.setD2Value(this.d2Value);
        this.setKey(this.key);
        this.setUin(this.uin);
    }

    public void setUin(long lUin) {
        this.uin = lUin;
    }

    public void setClientIp(String strClientIp) {
        this.clientIp = strClientIp;
    }

    public void setA2Value(String strA2) {
        this.a2Value = strA2;
    }

    public void setD2Value(String strD2) {
        this.d2Value = strD2;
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

    public void setKey(String strKey) {
        this.key = strKey;
    }

    @Override
    public void display(StringBuilder sb, int n) {
        JceDisplayer displayer = new JceDisplayer(sb, n);
        displayer.display(this.clientIp, "strClientIp");
        displayer.display(this.a2Value, "strA2");
        displayer.display(this.d2Value, "strD2");
        displayer.display(this.key, "strKey");
        displayer.display(this.uin, "lUin");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        PushParam s = (PushParam) o;
        return !JceUtil.equals(this.clientIp, s.clientIp) ? false :
                !JceUtil.equals(this.a2Value, s.a2Value) ? false :
                        !JceUtil.equals(this.d2Value, s.d2Value) ? false :
                                !JceUtil.equals(this.key, s.key) ? false :
                                        !JceUtil.equals(this.uin, s.uin) ? false : true;
    }

    @Override
    public int hashCode() {
        // Each call creates and catches an exception only to print its stack trace. It then
        // returns 0 whatever the field values are.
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
        // Tag 0 is read as required, while tags 1 to 3 may be absent from the stream.
        this.setClientIp(stream.readString(0, true));
        this.setA2Value(stream.readString(1, false));
        this.setD2Value(stream.readString(2, false));
        this.setKey(stream.readString(3, false));
        // The current uin is passed as the fallback, so a stream without tag 4 keeps the earlier
        // value.
        this.setUin(stream.read(this.uin, 4, false));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // clientIp is written without the null check used for tags 1 to 3. The constructor's
        // empty-string default keeps it non-null unless a caller sets null.
        stream.write(this.clientIp, 0);
        if (this.a2Value != null) {
            stream.write(this.a2Value, 1);
        }

        if (this.d2Value != null) {
            stream.write(this.d2Value, 2);
        }

        if (this.key != null) {
            stream.write(this.key, 3);
        }

        stream.write(this.uin, 4);
    }
}
