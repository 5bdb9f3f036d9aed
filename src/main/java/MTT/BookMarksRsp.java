/*
 * Answers with a list of BookMark under tag 0 and a version string under tag 1. Both tags are
 * optional on read and skipped on write when null. A static one-element template list tells the
 * decoder to build BookMark elements. getBookMarks returns the stored list itself, not a copy.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BookMarksRsp extends JceStruct implements Cloneable
{
    // Template list telling the reader which element type to decode
    static ArrayList cache_bookMarks;
    public ArrayList bookMarks = null;
    public String versionMd5 = "";

    public BookMarksRsp()
    {
        setBookMarks(bookMarks);
        setVersionMd5(versionMd5);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        BookMarksRsp bookmarksrsp = (BookMarksRsp)o;
        return JceUtil.equals(bookMarks, bookmarksrsp.bookMarks) && JceUtil.equals(versionMd5, bookmarksrsp.versionMd5);
    }

    /**
     * Every call prints a stack trace and returns 0 for all instances.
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

    /**
     * Returns the same list reference that is held in the field, so changes made through it affect
     * this object.
     */
    public ArrayList getBookMarks() {
	    return bookMarks;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_bookMarks == null)
        {
            // The shared template is created on the first read, and its BookMark only marks the
            // element type.
            cache_bookMarks = new ArrayList();
            BookMark bookmark = new BookMark();
            cache_bookMarks.add(bookmark);
        }
        setBookMarks((ArrayList)jceinputstream.read(cache_bookMarks, 0, false));
        // The version string is read as optional tag 1, after the list.
        setVersionMd5(jceinputstream.readString(1, false));
    }


    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null list omits tag 0, and a null versionMd5 omits tag 1. An empty string is still
        // written.
        if(bookMarks != null)
        {
            jceoutputstream.write(bookMarks, 0);
        }
        if(versionMd5 != null)
            jceoutputstream.write(versionMd5, 1);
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
    public void setVersionMd5(String versionMd5) {
	    this.versionMd5 = versionMd5;
    }

    public void setBookMarks(ArrayList bookMarks) {
	    this.bookMarks = bookMarks;
    }

    public void display(StringBuilder sb, int i) {   
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.bookMarks, "vBookMark");
	    _ds.display(this.versionMd5, "sVersionMD5");
    }

}
