/*
 * Carries the list of installed packages, with TPkgInstallInfo elements, for an update check as a
 * single JCE list under tag 0. The read side decodes that list with the help of a static
 * one-element prototype list. That list is created on the first readFrom and shared by every later
 * call.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

// 升级检查参数
public final class TPkgCheckUpdateParam extends JceStruct implements Cloneable
{
    //安装列表
    public ArrayList installList;

    public TPkgCheckUpdateParam()
    {
        // Null until set; a null list writes no tag 0.
        this.installList = null;

        setInstallList(this.installList);
    }

    /**
     * Stores the list reference passed in; no copy is made here.
     */
    public void setInstallList(ArrayList installList)
    {
        this.installList = installList;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgCheckUpdateParam t = (TPkgCheckUpdateParam) o;
        return (
            JceUtil.equals(this.installList, t.installList)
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
        if (null != this.installList) {
            _os.write(this.installList, 0);
        }
    }

    /**
     * Holds one default TPkgInstallInfo only so the reader knows which struct type each list
     * element is.
     */
    static ArrayList defaultInstallInfos;

    public void readFrom(JceInputStream _is)
    {
        if (null == defaultInstallInfos) {
            defaultInstallInfos = new ArrayList();
            TPkgInstallInfo defaultData = new TPkgInstallInfo();
            defaultInstallInfos.add(defaultData);
        }
        setInstallList((ArrayList) _is.read(defaultInstallInfos, 0, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The label "vPkgInstall" appears only in display output.
        _ds.display(this.installList, "vPkgInstall");
    }
}
