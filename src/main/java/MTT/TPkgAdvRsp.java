/*
 * Wraps the list of ad slots (TPkgAdvPosData) as a single JCE field under tag 0. readFrom builds a
 * static one-element prototype list once so the reader knows the element type, then stores the
 * decoded list through setAdvList. writeTo writes the list only when it is non-null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

//广告组
public final class TPkgAdvRsp extends JceStruct implements Cloneable
{
    //广告位列表
    public ArrayList advList;

    public TPkgAdvRsp()
    {
        // Starts null, so writeTo emits nothing for a fresh response object.
        this.advList = null;

        setAdvList(this.advList);
    }

    public void setAdvList(ArrayList advList)
    {
        this.advList = advList;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgAdvRsp t = (TPkgAdvRsp) o;
        return (
            JceUtil.equals(this.advList, t.advList)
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
        if (null != this.advList) {
            _os.write(this.advList, 0);
        }
    }

    /**
     * Shared by all instances and created on the first read; its single default TPkgAdvPosData
     * serves only as a type template.
     */
    static ArrayList defaultPosList;

    public void readFrom(JceInputStream _is)
    {
        if (null == defaultPosList) {
            defaultPosList = new ArrayList();
            TPkgAdvPosData defaultData = new TPkgAdvPosData();
            defaultPosList.add(defaultData);
        }
        // Reads tag 0 as optional, matching the conditional write in writeTo.
        setAdvList((ArrayList) _is.read(defaultPosList, 0, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.advList, "vAdvList");
    }
}
