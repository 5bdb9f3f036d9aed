/*
 * Wraps a single list of BmChangeHis records under tag 0 for a sync request. The static
 * cache_changes template gives the decoder the element type. writeTo drops the tag when the list
 * is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BmSyncBody extends JceStruct
{
    // Template list telling the reader which element type to decode
    static ArrayList cache_changes;

    public ArrayList changes = null;
    
    public BmSyncBody()
    {
        setChanges(changes);
    }

    public void setChanges(ArrayList changes) {
	    this.changes = changes;
    }

    /**
     * Compares only the changes list, through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        BmSyncBody bmsyncbody = (BmSyncBody)o;
        return JceUtil.equals(changes, bmsyncbody.changes);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // A one-element list holding a fresh BmChangeHis, built on the first read and shared
        // afterwards. It serves only as a type template for tag 0.
        if(cache_changes == null)
        {
        	cache_changes = new ArrayList();
            BmChangeHis bmchangehis = new BmChangeHis();
            cache_changes.add(bmchangehis);
        }
        setChanges((ArrayList)jceinputstream.read(cache_changes, 0, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Null changes produce no tag 0 at all, so the output is empty.
        if(changes != null)
            jceoutputstream.write(changes, 0);
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupported)
        {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int i) {   
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.changes, "vChangeBm");
    }
}
