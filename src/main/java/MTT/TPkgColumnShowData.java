/*
 * Describes how one column is shown: its id, level in the hierarchy, parent id, name, icon URL,
 * priority, column type and two free parameters. writeTo emits these under tags 0 through 8 in
 * field order. It always writes the three ints and writes each string only when it is non-null.
 * readFrom reads the same tags in the same order through the setters. equals compares all nine
 * fields, so a new field has to be added to equals, writeTo, readFrom and display together.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

//栏目展示数据
public final class TPkgColumnShowData extends JceStruct implements Cloneable
{
    //栏目id
    public String columnId;
    //栏目层级
    public int level;
    //父栏目ID
    public String parentId;
    //栏目名称
    public String columnName;
    //栏目图标
    public String iconUrl;
    //优先级
    public int priority;
    //栏目类型
    public int columnType;
    //栏目参数
    public String param1;
    //栏目参数
    public String param2;

    public TPkgColumnShowData()
    {
        this.columnId = "";
        // level and priority start at 0 and columnType at EPkgColumnType.UNKNOWN's value; the
        // strings start empty so they are written rather than skipped.
        this.level = 0;
        this.parentId = "";
        this.columnName = "";
        this.iconUrl = "";
        this.priority = 0;
        this.columnType = EPkgColumnType.UNKNOWN.getValue();
        this.param1 = "";
        this.param2 = "";

        // The setters only assign, so these nine calls restate the defaults above.
        setColumnId(this.columnId);
        setLevel(this.level);
        setParentId(this.parentId);
        setColumnName(this.columnName);
        setIconUrl(this.iconUrl);
        setPriority(this.priority);
        setColumnType(this.columnType);
        setParam1(this.param1);
        setParam2(this.param2);
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public void setColumnType(int columnType)
    {
        this.columnType = columnType;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setParam1(String param1)
    {
        this.param1 = param1;
    }

    public void setParam2(String param2)
    {
        this.param2 = param2;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgColumnShowData t = (TPkgColumnShowData) o;
        // Fields are compared in declaration order, and the && chain stops at the first mismatch.
        return (
            JceUtil.equals(this.columnId, t.columnId)
                    && JceUtil.equals(this.level, t.level)
                    && JceUtil.equals(this.parentId, t.parentId)
                    && JceUtil.equals(this.columnName, t.columnName)
                    && JceUtil.equals(this.iconUrl, t.iconUrl)
                    && JceUtil.equals(this.priority, t.priority)
                    && JceUtil.equals(this.columnType, t.columnType)
                    && JceUtil.equals(this.param1, t.param1)
                    && JceUtil.equals(this.param2, t.param2)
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

    public Object clone()
    {
        Object o = null;
        try {
            // Superclass clone; null is returned only when that call throws.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != this.columnId) {
            _os.write(this.columnId, 0);
        }
        // Tags follow the field order: 0 id, 1 level, 2 parent, 3 name, 4 icon, 5 priority, 6
        // type, and 7 and 8 the two parameters.
        _os.write(this.level, 1);
        if (null != this.parentId) {
            _os.write(this.parentId, 2);
        }
        if (null != this.columnName) {
            _os.write(this.columnName, 3);
        }
        if (null != this.iconUrl) {
            _os.write(this.iconUrl, 4);
        }
        // priority and columnType are ints and are always written, even when they are 0.
        _os.write(this.priority, 5);
        _os.write(this.columnType, 6);
        if (null != this.param1) {
            _os.write(this.param1, 7);
        }
        if (null != this.param2) {
            _os.write(this.param2, 8);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        setColumnId(_is.readString(0, false));
        // For ints the current value is the fallback, so a stream without tag 5, for example,
        // leaves priority at 0 on a new object.
        setLevel(_is.read(this.level, 1, false));
        setParentId(_is.readString(2, false));
        setColumnName(_is.readString(3, false));
        setIconUrl(_is.readString(4, false));
        setPriority(_is.read(this.priority, 5, false));
        setColumnType(_is.read(this.columnType, 6, false));
        // param1 and param2 are read from tags 7 and 8; swapping these indices would exchange the
        // two parameters without any error.
        setParam1(_is.readString(7, false));
        setParam2(_is.readString(8, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.columnId, "sColumnId");
        _ds.display(this.level, "iLevel");
        _ds.display(this.parentId, "sParentId");
        _ds.display(this.columnName, "sColumnName");
        _ds.display(this.iconUrl, "sIconUrl");
        // The shortened label "iPri" is used for priority in display output.
        _ds.display(this.priority, "iPri");
        _ds.display(this.columnType, "eColumnType");
        _ds.display(this.param1, "sParam1");
        _ds.display(this.param2, "sParam2");
    }
}
