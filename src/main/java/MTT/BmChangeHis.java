/*
 * Holds one bookmark change record as a JCE struct: an int type, a list of BmChangeItem entries,
 * and three long values, bound to tags 0 to 4. The wire format matches fields by tag number rather
 * than by position. For that reason readFrom and writeTo must use the same tag for each field. To
 * decode the list, the reader needs the static cache_items template, which tells it what element
 * type to build. equals compares all five fields, while hashCode gives every instance the same
 * value.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BmChangeHis extends JceStruct implements Cloneable
{
    public int type = 0;

    // Template list telling the reader which element type to decode
    static ArrayList cache_items;

    public ArrayList items = null;

    public long lastSyncTime = 0L;

    public long changeNum = 0L;

    public long clientChangeNum = 0L;

    /**
     * Each setter receives the field's own initializer value, so a new instance simply holds the
     * defaults declared above.
     */
    public BmChangeHis()
    {
        setType(type);
        setItems(items);
        setLastSyncTime(lastSyncTime);
        setChangeNum(changeNum);
        setClientChangeNum(clientChangeNum);
    }

    public void setType(int type) {
	    this.type = type;
    }

    public void setLastSyncTime(long lastSyncTime) {
	    this.lastSyncTime = lastSyncTime;
    }

    public void setItems(ArrayList items) {
	    this.items = items;
    }

    public void setChangeNum(long changeNum) {
	    this.changeNum = changeNum;
    }

    public void setClientChangeNum(long clientChangeNum) {
	    this.clientChangeNum = clientChangeNum;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        BmChangeHis bmchangehis = (BmChangeHis)o;
        return JceUtil.equals(type, bmchangehis.type) && JceUtil.equals(items, bmchangehis.items) && JceUtil.equals(lastSyncTime, bmchangehis.lastSyncTime) && JceUtil.equals(changeNum, bmchangehis.changeNum) && JceUtil.equals(clientChangeNum, bmchangehis.clientChangeNum);
    }

    /**
     * Throws and immediately catches an exception only to print its stack trace, then returns 0.
     * Every instance therefore shares one hash value, which stays consistent with equals.
     */
    public int hashCode()
    {
        try
        {
        	throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
	        ex.printStackTrace();
	        return 0;
        }
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The current field value is passed as the default. If optional tag 0 is absent, type
        // keeps whatever it held before the read.
        setType(jceinputstream.read(type, 0, false));
        // The template is built on the first read and then reused by every instance. Its single
        // BmChangeItem only tells the decoder the element type and is never returned as data.
        if(cache_items == null)
        {
            cache_items = new ArrayList();
            BmChangeItem bmchangeitem = new BmChangeItem();
            cache_items.add(bmchangeitem);
        }
        setItems((ArrayList)jceinputstream.read(cache_items, 1, false));
        setLastSyncTime(jceinputstream.read(lastSyncTime, 2, false));
        setChangeNum(jceinputstream.read(changeNum, 3, false));
        setClientChangeNum(jceinputstream.read(clientChangeNum, 4, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(type, 0);
        // A null list is skipped, so tag 1 is left out of the output. The four primitive fields
        // are always written.
        if(items != null)
            jceoutputstream.write(items, 1);
        jceoutputstream.write(lastSyncTime, 2);
        jceoutputstream.write(changeNum, 3);
        jceoutputstream.write(clientChangeNum, 4);
    }

    /**
     * If super.clone throws while assertions are disabled, o stays null and null is returned.
     */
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

    /**
     * Writes each field under its label through JceDisplayer at indent level i. The labels differ
     * from the Java field names.
     */
    public void display(StringBuilder sb, int i) {   
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.type, "eType");
	    _ds.display(this.items, "vBmItem");
	    _ds.display(this.lastSyncTime, "iLastSyncTime");
	    _ds.display(this.changeNum, "iChangeNum");
	    _ds.display(this.clientChangeNum, "iClientChangeNum");
    }
}
