/*
 * Carries the sync result back to the client: a list of BmChangeHis under tag 0 and a byte flag
 * under tag 1. Both tags are optional on read. Only the list is skipped on write when it is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BmSyncRsp extends JceStruct
{    
    // Template list telling the reader which element type to decode
    static ArrayList cache_changes;

    public ArrayList changes = null;
    /**
     * A byte-sized flag, stored and sent as tag 1. Its default is 0.
     */
    public byte delClient = 0;
    
    public BmSyncRsp()
    {
        setChanges(changes);
        setDelClient(delClient);
    }

    public boolean equals(Object o)
    {
        BmSyncRsp bmsyncrsp = (BmSyncRsp)o;
        return JceUtil.equals(changes, bmsyncrsp.changes) && JceUtil.equals(delClient, bmsyncrsp.delClient);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_changes == null)
        {
            // A lazily built, shared one-element list whose BmChangeHis tells the decoder the
            // element type for tag 0.
            cache_changes = new ArrayList();
            BmChangeHis bmchangehis = new BmChangeHis();
            cache_changes.add(bmchangehis);
        }
        setChanges((ArrayList)jceinputstream.read(cache_changes, 0, false));
        // The current delClient is the default, so an absent tag 1 leaves the field unchanged.
        setDelClient(jceinputstream.read(delClient, 1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Null changes are omitted, while delClient is always written, even when it is 0.
        if(changes != null)
            jceoutputstream.write(changes, 0);
        jceoutputstream.write(delClient, 1);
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

    public void setDelClient(byte delClient) {
	this.delClient = delClient;
}

public void setChanges(ArrayList changes) {
	this.changes = changes;
}

public void display(StringBuilder sb, int i) {   
    JceDisplayer _ds = new JceDisplayer(sb, i);
    _ds.display(this.changes, "vChangeBm");
    _ds.display(this.delClient, "bDelClient");
}
}
