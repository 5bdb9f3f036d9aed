/*
 * Wraps a list of app ids for reporting, serialised as the single optional JCE tag 0. A null list
 * is omitted on write and allowed to be absent on read. hashCode prints a stack trace and returns
 * 0 for all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ReportInfo extends JceStruct implements Cloneable
{
    static ArrayList defaultAppIds = null;
    
    public ArrayList appIds = null;
    
    public void setAppIds(ArrayList appIds)
    {
        this.appIds = appIds;
    }
    
    public ReportInfo()
    {
        setAppIds(this.appIds);
    }
    
    /**
     * Stores the caller's list reference directly.
     */
    public ReportInfo(ArrayList appIds)
    {
        setAppIds(appIds);
    }
    
    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }
    
    @Override
    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.appIds, "vAppId");
    }
    
    @Override
    public boolean equals(Object obj)
    {
        boolean ret = false;
        if (obj == null) {
            return ret;
        }
        ReportInfo o = (ReportInfo) obj;
        ret = (JceUtil.equals(this.appIds, o.appIds));
        return ret;
    }
    
    @Override
    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    @Override
    public void readFrom(JceInputStream _is)
    {
        // A one-element list holding "" tells the reader that tag 0 is a list of strings. It is
        // built once and shared by all instances.
        if (defaultAppIds == null) {
            defaultAppIds = new ArrayList();
            
            defaultAppIds.add("");
        }
        setAppIds((ArrayList) _is.read(defaultAppIds, 0, false));
    }
    
    @Override
    public void writeTo(JceOutputStream _os)
    {
        // A null list writes nothing, which matches the optional read of tag 0.
        if (this.appIds != null) _os.write(this.appIds, 0);
    }
}
