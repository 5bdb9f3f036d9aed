/*
 * Decodes the reply to an advert request: readFrom needs tag 0, takes the other tags as optional,
 * and fills contents through a shared prototype list; the getters then expose the result.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * The adverts pushed for one position, with the push time to send back next time and the display
 * type.
 */
public final class AdsRsp extends JceStruct
{
    public int position = 0;
    public int pushTime = 0;
    public int dispType = 0;
    /**
     * Null when the reply carried no list at tag 3, so callers must check it before iterating.
     */
    public ArrayList contents = null;

    /**
     * One-element prototype list shared by all instances; its AdsContent tells the stream which
     * element type to decode tag 3 into.
     */
    static ArrayList templateContents;

    public AdsRsp()
    {
    }

    public int getPosition()
    {
        return this.position;
    }

    public int getPushTime()
    {
        return this.pushTime;
    }

    public int getDispType()
    {
        return this.dispType;
    }

    public ArrayList getContents()
    {
        return this.contents;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.position, 0);
        _os.write(this.pushTime, 1);
        _os.write(this.dispType, 2);
        _os.write(this.contents, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        this.position = _is.read(this.position, 0, true);
        this.pushTime = _is.read(this.pushTime, 1, false);
        this.dispType = _is.read(this.dispType, 2, false);
        if (templateContents == null)
        {
            templateContents = new ArrayList();
            templateContents.add(new AdsContent());
        }
        // When tag 3 is absent the stream hands back the prototype itself, and the identity check
        // below turns that case into null so the shared list never leaks into contents.
        this.contents = (ArrayList)_is.read(templateContents, 3, false);
        if (this.contents == templateContents)
            this.contents = null;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.position, "position");
        _ds.display(this.pushTime, "pushTime");
        _ds.display(this.dispType, "dispType");
        _ds.display(this.contents, "contents");
    }
}
