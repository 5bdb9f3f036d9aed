/*
 * Holds the reply to an update check: a single list of TPkgUpdateInfo entries encoded under JCE
 * tag 0. readFrom builds a static one-element prototype list once, then decodes tag 0 into
 * updateList via setUpdateList. writeTo writes the list only when it is non-null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

// 升级检查回包信息
public final class TPkgCheckUpdateRsp extends JceStruct implements Cloneable
{
    //升级列表
    public ArrayList updateList;

    public TPkgCheckUpdateRsp()
    {
        // A fresh object carries no list, so serializing it yields no fields at all.
        this.updateList = null;

        setUpdateList(this.updateList);
    }

    public void setUpdateList(ArrayList updateList)
    {
        this.updateList = updateList;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgCheckUpdateRsp t = (TPkgCheckUpdateRsp) o;
        return (
            JceUtil.equals(this.updateList, t.updateList)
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
        if (null != this.updateList) {
            _os.write(this.updateList, 0);
        }
    }

    /**
     * Static template shared by all instances; its single TPkgUpdateInfo entry only tells the
     * reader the element type.
     */
    static ArrayList defaultUpdateInfos;

    public void readFrom(JceInputStream _is)
    {
        if (null == defaultUpdateInfos) {
            defaultUpdateInfos = new ArrayList();
            TPkgUpdateInfo defaultData = new TPkgUpdateInfo();
            defaultUpdateInfos.add(defaultData);
        }
        // Tag 0 is read as optional, matching the null check in writeTo.
        setUpdateList((ArrayList) _is.read(defaultUpdateInfos, 0, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.updateList, "vUpdateList");
    }
}
