/*
 * Holds a sort key id and its name as a JCE struct, so the pair can be written to and read from
 * the JCE binary format by tag number. writeTo emits the id under tag 0 and the name under tag 1,
 * and readFrom reads the same two tags, both marked required, so any peer must use the same
 * numbering. display prints each field with a label for debug output, and clone makes a
 * field-by-field copy through Object.clone.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SortFactor extends JceStruct implements Cloneable
{
    public int sortKeyId = 0;
    public String sortFactorName = "";

    public SortFactor()
    {
        setSortKeyId(sortKeyId);
        setSortFactorName(sortFactorName);
    }

    public void setSortKeyId(int sortKeyId)
    {
        this.sortKeyId = sortKeyId;
    }

    public void setSortFactorName(String sortFactorName)
    {
        this.sortFactorName = sortFactorName;
    }

    @java.lang.Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (SortFactor)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(sortKeyId, "iSortKeyId");
        _os.display(sortFactorName, "sSortFactorName");
    }

    @java.lang.Override
    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }

        SortFactor t = (SortFactor) o;
        return (JceUtil.equals(sortKeyId, t.sortKeyId))
                && (JceUtil.equals(sortFactorName, t.sortFactorName));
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
        // Passing the current int field makes the stream decode an int, and the true flag marks
        // tag 0 as required, so input without it fails to decode instead of leaving 0 in place.
        this.sortKeyId = _is.read(this.sortKeyId, 0, true);
        this.sortFactorName = _is.readString(1, true);
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.sortKeyId, 0);
        _os.write(this.sortFactorName, 1);
    }
}
