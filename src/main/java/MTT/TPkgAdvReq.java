/*
 * Carries an ad request for one column, its id and its column type. writeTo serializes them as
 * tags 0 and 1, and readFrom reads them back in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

//广告请求结构
public final class TPkgAdvReq extends JceStruct implements Cloneable
{
    //栏目id
    public String columnId;
    //栏目类型
    public int columnType;

    public TPkgAdvReq()
    {
        this.columnId = "";
        // columnType starts at EPkgColumnType.UNKNOWN's value, so a request built without
        // setColumnType still writes tag 1 with that value.
        this.columnType = EPkgColumnType.UNKNOWN.getValue();

        setColumnId(this.columnId);
        setColumnType(this.columnType);
    }

    public void setColumnType(int columnType)
    {
        this.columnType = columnType;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgAdvReq t = (TPkgAdvReq) o;
        return (
            JceUtil.equals(this.columnId, t.columnId)
                    && JceUtil.equals(this.columnType, t.columnType)
        );
    }

    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the superclass clone, or null if that call throws CloneNotSupportedException.
     */
    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // A null columnId omits tag 0 entirely; the default empty string is still written.
        if (null != this.columnId) {
            _os.write(this.columnId, 0);
        }
        _os.write(this.columnType, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        setColumnId(_is.readString(0, false));
        // A missing tag 1 leaves columnType at its current value, which is UNKNOWN on a freshly
        // built object.
        setColumnType(_is.read(this.columnType, 1, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.columnId, "sColumnId");
        _ds.display(this.columnType, "eColumnType");
    }
}
