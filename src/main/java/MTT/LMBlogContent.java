/*
 * Carries one blog entry for the JCE wire format: a nested BaseContent, a numeric blog id, a list
 * of picture strings and seven text fields. writeTo and readFrom must use the same tag for each
 * field. Tags run from 0 to 10 with 6 unused, so authorId sits at 7. Reference fields are written
 * only when non-null, every tag is read as optional, and blogId is always written. Static
 * prototypes for the struct and the list are built on first read and shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LMBlogContent extends JceStruct
    implements Cloneable
{

    /**
     * Strings start empty while the struct and list start null, so a fresh instance writes blogId
     * and every string tag but omits tags 0 and 3.
     */
    public LMBlogContent()
    {
        content = null;
        blogId = 0L;
        headPic = "";
        newsPics = null;
        shortUrl = "";
        cid = "";
        authorId = "";
        author = "";
        text = "";
        time = "";
        setContent(content);
        setBlogId(blogId);
        setHeadPic(headPic);
        setNewsPics(newsPics);
        setShortUrl(shortUrl);
        setCid(cid);
        setAuthorId(authorId);
        setAuthor(author);
        setText(text);
        setTime(time);
    }

    public void setBlogId(long l)
    {
        blogId = l;
    }

    public void setContent(BaseContent basecontent)
    {
        content = basecontent;
    }

    public void setHeadPic(String s)
    {
        headPic = s;
    }

    public void setNewsPics(ArrayList arraylist)
    {
        newsPics = arraylist;
    }

    public void setShortUrl(String s)
    {
        shortUrl = s;
    }

    public void setCid(String s)
    {
        cid = s;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void setAuthorId(String s)
    {
        authorId = s;
    }

    /**
     * Prints fields in tag order under wire-style labels such as sAuthorID, which differ from the
     * Java field names.
     */
    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(content, "stContent");
        jcedisplayer.display(blogId, "lBlogId");
        jcedisplayer.display(headPic, "sHeadPic");
        jcedisplayer.display(newsPics, "sNewsPics");
        jcedisplayer.display(shortUrl, "sShortUrl");
        jcedisplayer.display(cid, "sCid");
        jcedisplayer.display(authorId, "sAuthorID");
        jcedisplayer.display(author, "sAuthor");
        jcedisplayer.display(text, "sText");
        jcedisplayer.display(time, "sTime");
    }

    public void setAuthor(String s)
    {
        author = s;
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            LMBlogContent lmblogcontent = (LMBlogContent)obj;
            // All ten fields must match through JceUtil.equals for two entries to compare equal.
            return JceUtil.equals(content, lmblogcontent.content) && JceUtil.equals(blogId, lmblogcontent.blogId) && JceUtil.equals(headPic, lmblogcontent.headPic) && JceUtil.equals(newsPics, lmblogcontent.newsPics) && JceUtil.equals(shortUrl, lmblogcontent.shortUrl) && JceUtil.equals(cid, lmblogcontent.cid) && JceUtil.equals(authorId, lmblogcontent.authorId) && JceUtil.equals(author, lmblogcontent.author) && JceUtil.equals(text, lmblogcontent.text) && JceUtil.equals(time, lmblogcontent.time);
        } else
        {
            return false;
        }
    }

    public void setText(String s)
    {
        text = s;
    }

    public void setTime(String s)
    {
        time = s;
    }

    public int hashCode()
    {
        Exception exception;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception1)
        {
            exception = exception1;
        }
        exception.printStackTrace();
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(contentTemplate == null)
            contentTemplate = new BaseContent();
        setContent((BaseContent)jceinputstream.read(contentTemplate, 0, false));
        // The current blogId is passed as the fallback value, so on a fresh object a missing tag 1
        // leaves it at 0.
        setBlogId(jceinputstream.read(blogId, 1, false));
        setHeadPic(jceinputstream.readString(2, false));
        // The one-element list holding an empty string tells the reader to decode tag 3 as a list
        // of strings; it is built once and kept in the static field.
        if(newsPicsTemplate == null)
        {
            newsPicsTemplate = new ArrayList();
            newsPicsTemplate.add("");
        }
        setNewsPics((ArrayList)jceinputstream.read(newsPicsTemplate, 3, false));
        setShortUrl(jceinputstream.readString(4, false));
        setCid(jceinputstream.readString(5, false));
        // Tag 6 is skipped here and in writeTo, so authorId must stay at 7 on both sides to match
        // the other end's encoding.
        setAuthorId(jceinputstream.readString(7, false));
        setAuthor(jceinputstream.readString(8, false));
        setText(jceinputstream.readString(9, false));
        setTime(jceinputstream.readString(10, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(content != null)
            jceoutputstream.write(content, 0);
        // blogId is a primitive and is written unconditionally, unlike the reference fields around
        // it.
        jceoutputstream.write(blogId, 1);
        if(headPic != null)
            jceoutputstream.write(headPic, 2);
        if(newsPics != null)
            jceoutputstream.write(newsPics, 3);
        if(shortUrl != null)
            jceoutputstream.write(shortUrl, 4);
        if(cid != null)
            jceoutputstream.write(cid, 5);
        if(authorId != null)
            jceoutputstream.write(authorId, 7);
        if(author != null)
            jceoutputstream.write(author, 8);
        if(text != null)
            jceoutputstream.write(text, 9);
        if(time != null)
            jceoutputstream.write(time, 10);
    }

    public BaseContent content;
    static BaseContent contentTemplate;
    public long blogId;
    public String headPic;
    public ArrayList newsPics;
    static ArrayList newsPicsTemplate;
    public String shortUrl;
    public String cid;
    public String authorId;
    public String author;
    public String text;
    public String time;
}
