/*
 * Holds one page of a column's software list: column id, type and name, a list of TPkgSoftBaseInfo
 * entries, the paging parameters for the next page and a byte ad flag. writeTo emits tags 0
 * through 5 in field order and skips null references. readFrom reads the same tags back using two
 * static prototypes, a one-element list and a TPkgPageParam. Both are created on first use and
 * shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

//栏目软件列表
public final class TPkgColumnSoftList extends JceStruct implements Cloneable
{
    //栏目id
    public String columnId;
    //栏目类型
    public int columnType;
    //栏目名称
    public String columnName;
    //栏目下软件列表
    public ArrayList baseInfos;
    //下页分页参数
    public TPkgPageParam nextPageParam;
    //广告标志位
    public byte advFlag;

    public TPkgColumnSoftList()
    {
        this.columnId = "";
        this.columnType = EPkgColumnType.UNKNOWN.getValue();
        this.columnName = "";
        // baseInfos and nextPageParam start null, so a fresh object omits tags 3 and 4 when
        // written.
        this.baseInfos = null;
        this.nextPageParam = null;
        // advFlag is a byte starting at 0; this class does not interpret its value.
        this.advFlag = 0x0;

        setColumnId(this.columnId);
        setColumnType(this.columnType);
        setColumnName(this.columnName);
        setBaseInfos(this.baseInfos);
        setNextPageParam(this.nextPageParam);
        setAdvFlag(this.advFlag);
    }

    public void setAdvFlag(byte advFlag)
    {
        this.advFlag = advFlag;
    }

    public void setColumnType(int columnType)
    {
        this.columnType = columnType;
    }

    public void setNextPageParam(TPkgPageParam nextPageParam)
    {
        this.nextPageParam = nextPageParam;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public void setBaseInfos(ArrayList baseInfos)
    {
        this.baseInfos = baseInfos;
    }

    public void setColumnName(String columnName)
    {
        this.columnName = columnName;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgColumnSoftList t = (TPkgColumnSoftList) o;
        return (
            JceUtil.equals(this.columnId, t.columnId)
                    && JceUtil.equals(this.columnType, t.columnType)
                    && JceUtil.equals(this.columnName, t.columnName)
                    && JceUtil.equals(this.baseInfos, t.baseInfos)
                    && JceUtil.equals(this.nextPageParam, t.nextPageParam)
                    && JceUtil.equals(this.advFlag, t.advFlag)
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
        // columnType and advFlag are primitives and are always written; tag 5 is the last field.
        _os.write(this.columnType, 1);
        if (null != this.columnName) {
            _os.write(this.columnName, 2);
        }
        if (null != this.baseInfos) {
            _os.write(this.baseInfos, 3);
        }
        if (null != this.nextPageParam) {
            _os.write(this.nextPageParam, 4);
        }
        _os.write(this.advFlag, 5);
    }

    /**
     * These static prototypes are shared by all instances. The list holds one default
     * TPkgSoftBaseInfo to give the element type of tag 3, and the page param gives the struct type
     * of tag 4.
     */
    static ArrayList defaultSoftInfos;
    static TPkgPageParam defaultPageParam;

    public void readFrom(JceInputStream _is)
    {
        setColumnId(_is.readString(0, false));
        setColumnType(_is.read(this.columnType, 1, false));
        setColumnName(_is.readString(2, false));
        if (null == defaultSoftInfos) {
            defaultSoftInfos = new ArrayList();
            TPkgSoftBaseInfo defaultData = new TPkgSoftBaseInfo();
            defaultSoftInfos.add(defaultData);
        }
        // Reads follow the same ascending tag order as writeTo.
        setBaseInfos((ArrayList) _is.read(defaultSoftInfos, 3, false));
        if (null == defaultPageParam) {
            defaultPageParam = new TPkgPageParam();
        }
        // The cast matches the prototype's type; the decoded struct replaces nextPageParam through
        // its setter.
        setNextPageParam((TPkgPageParam) _is.read(defaultPageParam, 4, false));
        // The byte overload of read is used with the current advFlag as fallback, so a missing tag
        // 5 keeps 0 on a fresh object.
        setAdvFlag(_is.read(this.advFlag, 5, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.columnId, "sColumnId");
        _ds.display(this.columnType, "eColumnType");
        _ds.display(this.columnName, "sColumnName");
        _ds.display(this.baseInfos, "vBaseInfo");
        _ds.display(this.nextPageParam, "stNextPageParam");
        // All six fields are listed with labels; the nested list and page struct are printed
        // through the same displayer.
        _ds.display(this.advFlag, "cAdvFlag");
    }
}
