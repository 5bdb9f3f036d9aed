/*
 * Holds the reply to an association query: an md5, a list of suggested words and the keyword,
 * under tags 0, 1 and 2. readFrom decodes the list using a static list that holds one
 * AssociationalWordInfo as an example element, so the stream knows which struct each element is.
 * writeTo skips any null field.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AssociationalRsp extends JceStruct implements Cloneable
{
    public String md5 = "";

    /**
     * 联想词列表
     */
    public ArrayList wordsList = null;

    /**
     * 关键字
     */
    public String keyWord = "";

    /**
     * Starts with an empty md5 and keyWord and a null list.
     */
    public AssociationalRsp()
    {
        this.setMd5(this.md5);
        this.setWordsList(this.wordsList);
        this.setKeyWord(this.keyWord);
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setWordsList(ArrayList wordsList)
    {
        this.wordsList = wordsList;
    }

    public void setKeyWord(String keyWord)
    {
        this.keyWord = keyWord;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(this.md5, "sMd5");
        _os.display(this.wordsList, "vAssociationalWordsList");
        _os.display(this.keyWord, "sKeyWord");
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        // The argument must be an AssociationalRsp; the list is compared through JceUtil.equals.
        AssociationalRsp other = (AssociationalRsp) o;
        return (JceUtil.equals(this.md5, other.md5) && JceUtil.equals(this.wordsList, other.wordsList) && JceUtil.equals(this.keyWord, other.keyWord));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        this.setMd5(_is.readString(0, false));
        // On the first read, builds a one-element list whose AssociationalWordInfo shows the
        // element type; later reads reuse it through the static field.
        if (null == AssociationalRsp.defaultWordsList)
        {
            AssociationalRsp.defaultWordsList = new ArrayList();
            AssociationalWordInfo tmpAssociationalWordInfo = new AssociationalWordInfo();
            AssociationalRsp.defaultWordsList.add(tmpAssociationalWordInfo);
        }
        // The decoded value comes back as Object and is cast to the raw ArrayList.
        this.setWordsList((ArrayList) _is.read(AssociationalRsp.defaultWordsList, 1, false));
        this.setKeyWord(_is.readString(2, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.md5 != null)
        {
            _os.write(this.md5, 0);
        }
        if (this.wordsList != null)
        {
            _os.write(this.wordsList, 1);
        }
        if (this.keyWord != null)
        {
            _os.write(this.keyWord, 2);
        }
    }

    /**
     * Template list shared by all instances; it is not changed after it is filled with its single
     * element.
     */
    static ArrayList defaultWordsList;
}
