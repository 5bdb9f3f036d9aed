/*
 * Returns results as a map under tag 0. A static template map with one Integer to Integer entry
 * tells the decoder to build int keys and int values. Reading treats the tag as optional, and
 * writing skips it when the map is null. equals compares only the map.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class BookMarksActionRsp extends JceStruct implements Cloneable
{
    // Template map telling the reader which key and value types to decode
    static Map cache_results;

    /**
     * Filled by readFrom with whatever map the decoder builds from tag 0.
     */
    public Map results = null;

    public BookMarksActionRsp()
    {
        setResults(results);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        BookMarksActionRsp bookmarksactionrsp = (BookMarksActionRsp)o;
        return JceUtil.equals(results, bookmarksactionrsp.results);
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
        if(cache_results == null)
        {
        	// A HashMap with one 0 to 0 entry, built on the first read and shared afterwards. Only
        	// the Integer types of its key and value matter to the decoder.
        	cache_results = new HashMap();
            Integer integer = Integer.valueOf(0);
            Integer integer1 = Integer.valueOf(0);
            cache_results.put(integer, integer1);
        }
        // The decoded map replaces results. The template's own entry is not part of the returned
        // data.
        setResults((Map)jceinputstream.read(cache_results, 0, false));
    }
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // A null map writes no tag, so the output is empty.
        if(results != null)
            jceoutputstream.write(results, 0);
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
    public void setResults(Map results) {
	    this.results = results;
    }

    public void display(StringBuilder sb, int i) {
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.results, "mBookMarksActionRsp");
    }
   
}
