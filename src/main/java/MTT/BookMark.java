/*
 * Encodes a single bookmark as ten tagged fields, 0 to 9. On read, markId, title and url are
 * required, and the remaining seven are optional with the current values as defaults. writeTo
 * emits every field except a null appId. Other structs in this package decode BookMark through
 * template instances. equals compares all ten fields, and hashCode gives every instance the same
 * value.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BookMark extends JceStruct implements Cloneable
{
    /**
     * Tag 0, required on read. The fields below follow in tag order, through appId at tag 9.
     */
    public int markId = 0;

    public String title = "";

    public String url = "";

    public int parentId = 0;

    /**
     * Tags 4 and 5 are byte-sized on the wire because these fields are declared as byte.
     */
    public byte type = 0;

    public byte version = 0;

    public int order = 0;

    public long lastSyncTime = 0L;

    public int status = 0;

    public String appId = "";

    /**
     * Reassigns each field its own initializer value, so the object starts with zeros and empty
     * strings.
     */
    public BookMark()
    {
        setMarkId(markId);
        setTitle(title);
        setUrl(url);
        setParentId(parentId);
        setType(type);
        setVersion(version);
        setOrder(order);
        setLastSyncTime(lastSyncTime);
        setStatus(status);
        setAppId(appId);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        BookMark bookmark = (BookMark)o;
        return JceUtil.equals(markId, bookmark.markId) && JceUtil.equals(title, bookmark.title) && JceUtil.equals(url, bookmark.url) && JceUtil.equals(parentId, bookmark.parentId) && JceUtil.equals(type, bookmark.type) && JceUtil.equals(version, bookmark.version) && JceUtil.equals(order, bookmark.order) && JceUtil.equals(lastSyncTime, bookmark.lastSyncTime) && JceUtil.equals(status, bookmark.status) && JceUtil.equals(appId, bookmark.appId);
    }

    /**
     * Prints a stack trace on every call and returns 0, the same for all instances. This keeps it
     * consistent with equals.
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
        // The first three tags are read with the required flag, so the JCE reader fails if markId,
        // title or url is missing.
        setMarkId(jceinputstream.read(markId, 0, true));
        setTitle(jceinputstream.readString(1, true));
        setUrl(jceinputstream.readString(2, true));
        // For optional tags, the current field value is passed as the default. Reading a record
        // that lacks tag 3 therefore keeps parentId at its prior value, for example 0 on a fresh
        // object.
        setParentId(jceinputstream.read(parentId, 3, false));
        setType(jceinputstream.read(type, 4, false));
        setVersion(jceinputstream.read(version, 5, false));
        setOrder(jceinputstream.read(order, 6, false));
        setLastSyncTime(jceinputstream.read(lastSyncTime, 7, false));
        setStatus(jceinputstream.read(status, 8, false));
        // Unlike the read calls above it, readString takes no default value, so appId does not
        // keep its prior value the same way.
        setAppId(jceinputstream.readString(9, false));
    }


    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(markId, 0);
        // title and url are written without a null check, to match the required reads of tags 1
        // and 2.
        jceoutputstream.write(title, 1);
        jceoutputstream.write(url, 2);
        jceoutputstream.write(parentId, 3);
        jceoutputstream.write(type, 4);
        jceoutputstream.write(version, 5);
        jceoutputstream.write(order, 6);
        jceoutputstream.write(lastSyncTime, 7);
        jceoutputstream.write(status, 8);
        // appId is the only field guarded against null. A null value leaves tag 9 out of the
        // output.
        if(appId != null)
            jceoutputstream.write(appId, 9);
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

    public void setAppId(String appId) {
	    this.appId = appId;
    }

    public void setStatus(int status) {
	    this.status = status;
    }

    public void setType(byte type) {
	    this.type = type;
    }

    public void setMarkId(int markId) {
	    this.markId = markId;
    }

    public void setLastSyncTime(long lastSyncTime) {
	    this.lastSyncTime = lastSyncTime;
    }

    public void setTitle(String title) {
	    this.title = title;
    }

    public void setVersion(byte version) {
	    this.version = version;
    }

    public void setParentId(int parentId) {
	    this.parentId = parentId;
    }

    public void setUrl(String url) {
	    this.url = url;
    }

    public void setOrder(int order) {
	    this.order = order;
    }

    /**
     * Labels each field for JceDisplayer output at indent level i, in tag order.
     */
    public void display(StringBuilder sb, int i) {
		JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.markId, "iID");
	    _ds.display(this.title, "sTitle");
	    _ds.display(this.url, "sUrl");
	    _ds.display(this.parentId, "iParentId");	    
	    _ds.display(this.type, "bType");
	    _ds.display(this.version, "bVer");
	    _ds.display(this.order, "iOrder");
	    _ds.display(this.lastSyncTime, "iLastSyncTime");        
	    _ds.display(this.status, "eStatus");
	    _ds.display(this.appId, "sAppId");
    }
}
