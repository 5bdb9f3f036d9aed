/*
 * Describes a word-association query as a JceStruct with fields at tags 0 to 6: md5, type, qua,
 * keyword, a count, guid and an item-room value. writeTo and readFrom use the same tag for each
 * field. A static one-byte array serves readFrom as the type template for the guid bytes. display,
 * equals and clone follow the same pattern as the other structs in this package.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AssociationalReq extends JceStruct implements Cloneable
{

    public String md5 = "";

    public int type = 0;

    public String qua = "";

    /**
     * 关键字
     */
    public String keyWord = "";

    public int num = 0;

    /**
     * guid
     */
    public byte[] guid = null;

    /**
     * Defaults to -1 rather than 0; writeTo always sends it, so a request left unset carries -1 at
     * tag 6.
     */
    public int itemRoom = -1;

    /**
     * Re-applies each initializer, so a new request has empty strings, zero type and num, a null
     * guid and itemRoom -1.
     */
    public AssociationalReq()
    {
        this.setMd5(this.md5);
        this.setType(this.type);
        this.setQua(this.qua);
        this.setKeyWord(this.keyWord);
        this.setNum(this.num);
        this.setGuid(this.guid);
        this.setItemRoom(this.itemRoom);
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setGuid(byte[] guid)
    {
        this.guid = guid;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public void setQua(String qua)
    {
        this.qua = qua;
    }

    public void setItemRoom(int itemRoom)
    {
        this.itemRoom = itemRoom;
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
        _os.display(this.type, "iType");
        _os.display(this.qua, "sQua");
        _os.display(this.keyWord, "sKeyWord");
        _os.display(this.num, "iNum");
        _os.display(this.guid, "sGUID");
        _os.display(this.itemRoom, "iItemRoom");
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        // The argument must be an AssociationalReq; all seven fields are compared.
        AssociationalReq other = (AssociationalReq) o;
        return (JceUtil.equals(this.md5, other.md5) && JceUtil.equals(this.type, other.type) && JceUtil.equals(this.qua, other.qua) && JceUtil.equals(this.keyWord, other.keyWord) && JceUtil.equals(this.num, other.num) && JceUtil.equals(this.guid, other.guid) && JceUtil.equals(this.itemRoom, other.itemRoom));
    }

    /**
     * Prints a stack trace and returns 0 on every call.
     */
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
        this.setType(_is.read(this.type, 1, false));
        this.setQua(_is.readString(2, false));
        this.setKeyWord(_is.readString(3, false));
        this.setNum(_is.read(this.num, 4, false));
        // The template tells the stream that tag 5 holds a byte array; it is created once on the
        // first read and then shared through the static field.
        if (null == AssociationalReq.defaultGuid)
        {
            AssociationalReq.defaultGuid = new byte[1];
            byte byteTmp = 0;
            AssociationalReq.defaultGuid[0] = byteTmp;
        }
        this.setGuid(_is.read(AssociationalReq.defaultGuid, 5, false));
        this.setItemRoom(_is.read(this.itemRoom, 6, false));
    }

    /**
     * Null strings and a null guid are skipped; type, num and itemRoom are always written.
     */
    public void writeTo(JceOutputStream _os)
    {
        if (this.md5 != null)
        {
            _os.write(this.md5, 0);
        }
        _os.write(this.type, 1);
        if (this.qua != null)
        {
            _os.write(this.qua, 2);
        }
        if (this.keyWord != null)
        {
            _os.write(this.keyWord, 3);
        }
        _os.write(this.num, 4);
        if (this.guid != null)
        {
            _os.write(this.guid, 5);
        }
        _os.write(this.itemRoom, 6);
    }

    /**
     * Shared template for the guid read in readFrom, created on the first read.
     */
    static byte[] defaultGuid;
}
