/*
 * Describes one ad slot: slot id, owning column, ad type, show type, an external id and the list
 * of TPkgAdvData ads placed in it. writeTo and readFrom use tags 0 through 5 in the same order.
 * readFrom decodes the nested list through a one-element prototype list kept in a static field.
 * TPkgAdvRsp in turn decodes lists of this type, so this struct sits between that response and the
 * individual ads.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

//广告位结构,包含一组广告内容
public final class TPkgAdvPosData extends JceStruct implements Cloneable
{
    //广告位id
    public String advPosId;
    //广告位所属栏目
    public String columnId;
    //广告位类型 : 详见 EPkgAdvType
    public int advType;
    //广告展示形式 : 详见 EPkgAdvShowType
    public int showType;
    //外部数据
    public String outerId;
    //广告位的广告数据
    public ArrayList advs;

    public TPkgAdvPosData(){
        this.advPosId = "";
        this.columnId = "";
        // advType and showType default to values taken from EPkgAdvType and EPkgAdvShowType; the
        // first is read via getValue and the second via getId.
        this.advType = EPkgAdvType.NORMAL.getValue();
        this.showType = EPkgAdvShowType.FIXED.getId();
        this.outerId = "";
        // advs starts null, so a fresh slot writes no tag 5 at all rather than an empty list.
        this.advs = null;

        setAdvPosId(this.advPosId);
        setColumnId(this.columnId);
        setAdvType(this.advType);
        setShowType(this.showType);
        setOuterId(this.outerId);
        setAdvs(this.advs);
    }

    public void setAdvType(int advType)
    {
        this.advType = advType;
    }

    public void setAdvPosId(String advPosId)
    {
        this.advPosId = advPosId;
    }

    public void setAdvs(ArrayList advs)
    {
        this.advs = advs;
    }

    public void setShowType(int showType)
    {
        this.showType = showType;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public void setOuterId(String outerId)
    {
        this.outerId = outerId;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgAdvPosData t = (TPkgAdvPosData) o;
        return (
            JceUtil.equals(this.advPosId, t.advPosId)
                    && JceUtil.equals(this.columnId, t.columnId)
                    && JceUtil.equals(this.advType, t.advType)
                    && JceUtil.equals(this.showType, t.showType)
                    && JceUtil.equals(this.outerId, t.outerId)
                    && JceUtil.equals(this.advs, t.advs)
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
        if (null != this.advPosId) {
            _os.write(this.advPosId, 0);
        }
        if (null != this.columnId) {
            _os.write(this.columnId, 1);
        }
        // Both int fields are always written; only reference fields are guarded by null checks.
        _os.write(this.advType, 2);
        _os.write(this.showType, 3);
        if (null != this.outerId) {
            _os.write(this.outerId, 4);
        }
        if (null != this.advs) {
            _os.write(this.advs, 5);
        }
    }

    /**
     * Static and shared by all instances, it is built on the first readFrom and reused afterwards.
     * Its single default TPkgAdvData tells the JCE reader which element type tag 5 contains.
     */
    static ArrayList defaultAdvs;

    public void readFrom(JceInputStream _is)
    {
        setAdvPosId(_is.readString(0, false));
        setColumnId(_is.readString(1, false));
        // The current field values are passed as fallbacks, so absent tags 2 or 3 leave advType
        // and showType unchanged.
        setAdvType(_is.read(this.advType, 2, false));
        setShowType(_is.read(this.showType, 3, false));
        setOuterId(_is.readString(4, false));
        if (null == defaultAdvs) {
            defaultAdvs = new ArrayList();
            TPkgAdvData defaultData = new TPkgAdvData();
            defaultAdvs.add(defaultData);
        }
        // The cast to ArrayList matches the type of the prototype passed in for tag 5.
        setAdvs((ArrayList) _is.read(defaultAdvs, 5, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.advPosId, "sAdvPosId");
        _ds.display(this.columnId, "sColumnId");
        _ds.display(this.advType, "iAdvType");
        _ds.display(this.showType, "iShowType");
        _ds.display(this.outerId, "sOuterId");
        _ds.display(this.advs, "vAdvs");
    }
}
