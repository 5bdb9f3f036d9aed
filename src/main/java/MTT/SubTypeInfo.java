/*
 * Holds an int sub-type id and its name as a JCE struct for the JCE binary format. writeTo emits
 * the id under tag 0 and the name under tag 1, and readFrom requires both tags, so the two methods
 * and any peer must keep the same numbering. display prints both fields with labels, equals
 * compares both, and clone makes a field-by-field copy through Object.clone.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SubTypeInfo extends JceStruct implements Cloneable
{
    public int subTypeId = 0;
    public String subTypeName = "";

    public SubTypeInfo()
    {
        setSubTypeId(subTypeId);
        setSubTypeName(subTypeName);
    }

    public void setSubTypeId(int subTypeId)
    {
        this.subTypeId = subTypeId;
    }

    public void setSubTypeName(String subTypeName)
    {
        this.subTypeName = subTypeName;
    }

    @java.lang.Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (SubTypeInfo)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(subTypeId, "iSubTypeId");
        _os.display(subTypeName, "sSubTypeName");
    }

    @java.lang.Override
    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }

        SubTypeInfo t = (SubTypeInfo) o;
        return (JceUtil.equals(subTypeId, t.subTypeId))
                && (JceUtil.equals(subTypeName, t.subTypeName));
    }

    @java.lang.Override
    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        this.subTypeId = _is.read(this.subTypeId, 0, true);
        // Required like tag 0, so input lacking the name fails to decode instead of leaving the
        // empty default.
        this.subTypeName = _is.readString(1, true);
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.subTypeId, 0);
        _os.write(this.subTypeName, 1);
    }
}
