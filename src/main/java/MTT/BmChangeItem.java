/*
 * Pairs one BookMark with an int operate code under tags 0 and 1. BmChangeHis decodes lists of
 * these pairs. A static BookMark template, created on the first read, tells the decoder which
 * struct to build for tag 0. Both tags are optional when reading.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BmChangeItem extends JceStruct implements Cloneable
{
    // Template instance used by the reader to decode the struct
    static BookMark cache_bookMark;

    public BookMark bookMark = null;

    public int operate = 0;

    public BmChangeItem()
    {
        setBookMark(bookMark);
        setOperate(operate);
    }

    public void setOperate(int operate) {
	    this.operate = operate;
    }

    public void setBookMark(BookMark bookMark) {
	    this.bookMark = bookMark;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        BmChangeItem bmchangeitem = (BmChangeItem)o;
        return JceUtil.equals(bookMark, bmchangeitem.bookMark) && JceUtil.equals(operate, bmchangeitem.operate);
    }

    /**
     * Always prints a stack trace and returns 0, the same hash for every instance.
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
        // The template instance is shared by all readers and only describes the type. The decoded
        // result is a separate object that gets stored in bookMark.
        if(cache_bookMark == null)
        {
            cache_bookMark = new BookMark();
        }
        setBookMark((BookMark)jceinputstream.read(cache_bookMark, 0, false));
        setOperate(jceinputstream.read(operate, 1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // When bookMark is null, tag 0 is omitted entirely, while operate is still written under
        // tag 1.
        if(bookMark != null)
        {
            jceoutputstream.write(bookMark, 0);
        }
        jceoutputstream.write(operate, 1);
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
	    _ds.display(this.bookMark, "stBm");
	    _ds.display(this.operate, "eOperate");
    }
}
