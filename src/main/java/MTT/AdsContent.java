/*
 * Holds one advert as a JCE struct whose writeTo and readFrom use the same tags, 0 to 5, in field
 * order, so the peer must keep those tag numbers for the fields to line up. On read only id is
 * required; every other tag may be missing, and the field then keeps the value it already held,
 * which is the default on a fresh object. The getters and setters give plain access to the fields,
 * and display renders them for logs.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One pushed advert: its id and type, the anchor text ("url" and title, parsed by the views), the
 * title, the banner image bytes and the position it belongs to.
 */
public final class AdsContent extends JceStruct
{
    public int id = 0;
    public int type = 0;
    public String anchor = "";
    public String title = "";
    /**
     * Null on a fresh object, and it stays null when tag 4 is absent from the data read, so
     * callers must check it before decoding an image.
     */
    public byte[] imageData = null;
    public int position = 0;

    public AdsContent()
    {
    }

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getAnchor()
    {
        return this.anchor;
    }

    public void setAnchor(String anchor)
    {
        this.anchor = anchor;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public byte[] getImageData()
    {
        return this.imageData;
    }

    public void setImageData(byte[] imageData)
    {
        this.imageData = imageData;
    }

    public int getPosition()
    {
        return this.position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.id, 0);
        _os.write(this.type, 1);
        _os.write(this.anchor, 2);
        _os.write(this.title, 3);
        _os.write(this.imageData, 4);
        _os.write(this.position, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // Required: a stream without tag 0 fails to decode here instead of yielding an advert with
        // id 0.
        this.id = _is.read(this.id, 0, true);
        this.type = _is.read(this.type, 1, false);
        this.anchor = _is.read(this.anchor, 2, false);
        this.title = _is.read(this.title, 3, false);
        this.imageData = _is.read(this.imageData, 4, false);
        this.position = _is.read(this.position, 5, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.id, "id");
        _ds.display(this.type, "type");
        _ds.display(this.anchor, "anchor");
        _ds.display(this.title, "title");
        _ds.display(this.imageData, "imageData");
        _ds.display(this.position, "position");
    }
}
