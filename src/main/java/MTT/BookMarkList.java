/*
 * Wraps a list of BookMark structs under tag 0. A static one-element template list tells the
 * decoder which element type to build. On write, the tag is omitted when the list is null, and on
 * read it is optional.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BookMarkList extends JceStruct implements Cloneable
{
    // Template list telling the reader which element type to decode
    static ArrayList cache_bookMarks;

    /**
     * Decoded elements are BookMark instances, per the template used in readFrom.
     */
    public ArrayList bookMarks = null;

    public BookMarkList()
    {
        setBookMarks(bookMarks);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        BookMarkList bookmarklist = (BookMarkList) o;
        return JceUtil.equals(bookMarks, bookmarklist.bookMarks);
    }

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
        // Built once on the first read and reused by all instances. The BookMark inside it is a
        // type marker, not data.
        if(cache_bookMarks == null)
        {
            cache_bookMarks = new ArrayList();
            BookMark bookmark = new BookMark();
            cache_bookMarks.add(bookmark);
        }
        // The list is read as optional tag 0, and the decoded list replaces the field.
        setBookMarks((ArrayList)jceinputstream.read(cache_bookMarks, 0, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null list writes nothing, so the encoded struct is empty.
        if(bookMarks != null)
        {
            jceoutputstream.write(bookMarks, 0);
        }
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

    public void setBookMarks(ArrayList bookMarks) {
	    this.bookMarks = bookMarks;
    }

    public void display(StringBuilder sb, int i) {
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.bookMarks, "vBookMark");
    }

}
