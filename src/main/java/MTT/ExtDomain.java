/*
 * Extended-domain record holding a string at JCE tag 0 and an integer type at tag 1, which it
 * copies, prints, compares and serialises through the JCE helpers.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

//扩展域名信息
public final class ExtDomain extends JceStruct {
    //对应的扩展域名
    public String extDomain = "";
    //扩展域名的类型
    public int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public void setExtDomain(String extDomain) {
        this.extDomain = extDomain;
    }

    /**
     * Passes the field initialisers back through the setters, so a new object holds an empty
     * string and type 0.
     */
    public ExtDomain() {
        setExtDomain(extDomain);
        setType(type);
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Printed under the wire names sExtDomain and eType rather than the Java field names.
        JceDisplayer ds = new JceDisplayer(_os, _level);
        ds.display(extDomain, "sExtDomain");
        ds.display(type, "eType");
    }

    @Override
    public boolean equals(Object o) {
        ExtDomain that = (ExtDomain) o;
        return (JceUtil.equals(this.extDomain, that.extDomain))
                && (JceUtil.equals(this.type, that.type));
    }

    @Override
    public void readFrom(JceInputStream _is) {
        setExtDomain(_is.readString(0, false));
        // Passing the current type as the default keeps it unchanged when tag 1 is absent from the
        // stream.
        setType(_is.read(this.type, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null extDomain is left out instead of written, and readFrom treats tag 0 as optional,
        // so the pair stays consistent.
        if (null != extDomain) {
            _os.write(extDomain, 0);
        }
        _os.write(type, 1);
    }
}
