/*
 * Builds the request for one advert position: the caller sets the position and the push time it
 * last received, and writeTo sends them as tags 0 and 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks for the adverts of one position, giving the push time the client holds.
 */
public final class AdsReq extends JceStruct
{
    public int position = 0;
    public int pushTime = 0;

    public AdsReq()
    {
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setPushTime(int pushTime)
    {
        this.pushTime = pushTime;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.position, 0);
        _os.write(this.pushTime, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        // Both tags are optional, so a missing one leaves the field at its current value.
        this.position = _is.read(this.position, 0, false);
        this.pushTime = _is.read(this.pushTime, 1, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.position, "position");
        _ds.display(this.pushTime, "pushTime");
    }
}
