/*
 * Bundles a UserBase and a map into a JCE request with two optional fields at tags 0 and 1.
 * readFrom builds two static prototypes on first use: a UserBase, and a map holding one
 * string-to-string entry. These tell the stream to decode a struct and a map of strings. writeTo
 * omits each field that is null, and both start null, so a fresh QABReq writes nothing.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class QABReq extends JceStruct implements Cloneable {
    public UserBase userBase;
    /**
     * A raw Map. Decoded entries follow the string prototype, but setQabMap accepts a map of any
     * type.
     */
    public Map qabMap;
    // Prototype values that tell the input stream which types to decode
    static UserBase cacheUserBase;
    static Map cacheQabMap;

    public QABReq() {
        this.userBase = null;
        this.qabMap = null;
        this.setUserBase(this.userBase);
        this.setQabMap(this.qabMap);
    }

    public void setQabMap(Map qabMap) {
        this.qabMap = qabMap;
    }

    public Map getQabMap() {
        return this.qabMap;
    }

    public void setUserBase(UserBase stUB) {
        this.userBase = stUB;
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
        displayer.display(this.userBase, "stUB");
        displayer.display(this.qabMap, "mQAB");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        QABReq s = (QABReq) o;
        return !JceUtil.equals(this.userBase, s.userBase) ? false :
                !JceUtil.equals(this.qabMap, s.qabMap) ? false : true;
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
        if (cacheUserBase == null) {
            cacheUserBase = new UserBase();
        }

        this.setUserBase((UserBase) stream.read(cacheUserBase, 0, false));
        if (cacheQabMap == null) {
            cacheQabMap = new HashMap();
            // The single empty-string entry acts as a type sample, so the stream decodes both keys
            // and values as strings.
            cacheQabMap.put("", "");
        }

        this.setQabMap((Map) stream.read(cacheQabMap, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Both fields are optional and may be null, so a QABReq with neither field set produces a
        // struct with no tags.
        if (this.userBase != null) {
            stream.write(this.userBase, 0);
        }

        if (this.qabMap != null) {
            stream.write(this.qabMap, 1);
        }
    }
}
