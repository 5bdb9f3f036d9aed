/*
 * Pairs two optional BookMark values with an int operation under JCE tags 0, 1 and 2. readFrom
 * decodes each tag through its setter, relying on static BookMark samples that are created on
 * first use and shared by all instances. writeTo writes the tags in the same order. Every field is
 * optional on read, and only the operation is always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UsrAction extends JceStruct
    implements Cloneable
{

    public UsrAction()
    {
        bookMarkFrom = null;
        bookMarkTo = null;
        operation = 0;
        setBookMarkFrom(bookMarkFrom);
        setBookMarkTo(bookMarkTo);
        setOperation(operation);
    }

    public void setOperation(int i)
    {
        operation = i;
    }

    public void setBookMarkFrom(BookMark bookmark)
    {
        bookMarkFrom = bookmark;
    }

    public void setBookMarkTo(BookMark bookmark)
    {
        bookMarkTo = bookmark;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(bookMarkFrom, "stBookMarkFrom");
        jcedisplayer.display(bookMarkTo, "stBookMarkTo");
        jcedisplayer.display(operation, "iOperation");
    }

    public boolean equals(Object obj)
    {
        boolean flag;
        if (obj == null)
        {
            flag = false;
        } else
        {
            UsrAction usraction = (UsrAction)obj;
            // Equality holds only when both bookmarks and the operation match under
            // JceUtil.equals.
            flag = JceUtil.equals(bookMarkFrom, usraction.bookMarkFrom) && JceUtil.equals(bookMarkTo, usraction.bookMarkTo) && JceUtil.equals(operation, usraction.operation);
        }
        return flag;
    }

    public int hashCode()
    {
        Exception exception;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            exception = e;
        }
        exception.printStackTrace();
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if (cache_bookMarkFrom == null)
            cache_bookMarkFrom = new BookMark();
        setBookMarkFrom((BookMark)jceinputstream.read(cache_bookMarkFrom, 0, false));
        if (cache_bookMarkTo == null)
            cache_bookMarkTo = new BookMark();
        setBookMarkTo((BookMark)jceinputstream.read(cache_bookMarkTo, 1, false));
        // If tag 2 is absent, the stream returns the operation value passed in, so the field keeps
        // what it held before the call, which is 0 for a new object.
        setOperation(jceinputstream.read(operation, 2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Null bookmarks are left out of the output, so a reader finds tag 0 or tag 1 missing and
        // falls back on its optional reads.
        if (bookMarkFrom != null)
            jceoutputstream.write(bookMarkFrom, 0);
        if (bookMarkTo != null)
            jceoutputstream.write(bookMarkTo, 1);
        jceoutputstream.write(operation, 2);
    }

    static BookMark cache_bookMarkFrom = null;
    static BookMark cache_bookMarkTo = null;
    public BookMark bookMarkFrom;
    public BookMark bookMarkTo;
    public int operation;

}
