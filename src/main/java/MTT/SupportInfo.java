/*
 * Holds a nested UserBase, two strings and a long time value as a JCE struct under tags 0 to 3.
 * Every tag is optional on read and keeps the current value when absent. writeTo leaves out tags
 * 0, 1 and 3 when their object fields are null but always writes the long at tag 2. display prints
 * each field with a label.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SupportInfo extends JceStruct
{
    public UserBase userBase = null;
    public String desc = "";
    public long time = 0;
    public String contact = "";

    public SupportInfo()
    {
        setUserBase(userBase);
        setDesc(desc);
        setTime(time);
        setContact(contact);
    }

    public void setUserBase(UserBase userBase)
    {
        this.userBase = userBase;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public void setContact(String contact)
    {
        this.contact = contact;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (SupportInfo)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(userBase, "stUB");
        _os.display(desc, "sDesc");
        _os.display(time, "iTime");
        _os.display(contact, "sContact");
    }

    @Override
    public boolean equals(Object o)
    {
        SupportInfo t = (SupportInfo) o;
        return (JceUtil.equals(userBase, t.userBase))
                && (JceUtil.equals(desc, t.desc))
                && (JceUtil.equals(time, t.time))
                && (JceUtil.equals(contact, t.contact));
    }



    public void readFrom(JceInputStream _is)
    {
        // The static cache_UserBase prototype is built once on the first read and only tells the
        // stream to decode tag 0 as a UserBase.
        if (cache_UserBase == null) {
            cache_UserBase = new UserBase();
        }
        this.userBase = (UserBase) _is.read(cache_UserBase, 0, false);
        this.desc = _is.readString(1, false);
        this.time = _is.read(this.time, 2, false);
        this.contact = _is.readString(3, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.userBase != null) {
            _os.write(this.userBase, 0);
        }
        if (this.desc != null) {
            _os.write(this.desc, 1);
        }
        // time is a primitive long and is written even when it is 0, so the reader always finds
        // tag 2 in output from this class.
        _os.write(this.time, 2);
        if (this.contact != null) {
            _os.write(this.contact, 3);
        }
    }

    static UserBase cache_UserBase;
}
