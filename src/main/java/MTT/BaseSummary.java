/*
 * Holds a summary record of ten fields (six strings and four longs) and converts it to and from
 * the tagged JCE binary form under tags 0 to 9. writeTo writes each string only when it is
 * non-null and always writes the four longs. readFrom hands off to readImpl, which reads every tag
 * back in the same order as optional and stores each value through its setter. There are no list
 * or struct fields, so no static sample objects are needed. equals compares all ten fields, and
 * display prints each one under its field name.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BaseSummary extends JceStruct implements Cloneable
{
	/**
	 * Tag 0; it is always written, since a primitive cannot be null.
	 */
	public long iId = 0;

	public String sCid = "";

	public String sTitle = "";

	public String sDescription = "";

	public String sPublicTime = "";

	public String sFrom = "";

	public String sImageUrl = "";

	public long iOrder = 0;

	public long iNextId = 0;

	public long img_attr = 0;

	/**
	 * Each setter is given the field's own initial value, so every field stays at its declared
	 * default.
	 */
	public BaseSummary()
	{
		setIId(this.iId);
		setSCid(this.sCid);
		setSTitle(this.sTitle);
		setSDescription(this.sDescription);
		setSPublicTime(this.sPublicTime);
		setSFrom(this.sFrom);
		setSImageUrl(this.sImageUrl);
		setIOrder(this.iOrder);
		setINextId(this.iNextId);
		setImg_attr(this.img_attr);
	}

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BaseSummary t = (BaseSummary) o;
		return (JceUtil.equals(this.iId, t.iId)) && (JceUtil.equals(this.sCid, t.sCid)) && (JceUtil.equals(this.sTitle, t.sTitle)) && (JceUtil.equals(this.sDescription, t.sDescription)) && (JceUtil.equals(this.sPublicTime, t.sPublicTime)) && (JceUtil.equals(this.sFrom, t.sFrom)) && (JceUtil.equals(this.sImageUrl, t.sImageUrl)) && (JceUtil.equals(this.iOrder, t.iOrder)) && (JceUtil.equals(this.iNextId, t.iNextId)) && (JceUtil.equals(this.img_attr, t.img_attr));
	}

    @Override
	public int hashCode()
	{
		// All instances hash to 0; each call also prints a stack trace from an exception thrown
		// and caught inside this method.
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

    @Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert (false);
		}
		return o;
	}

    @Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iId, "iId");
		_ds.display(this.sCid, "sCid");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sDescription, "sDescription");
		_ds.display(this.sPublicTime, "sPublicTime");
		_ds.display(this.sFrom, "sFrom");
		_ds.display(this.sImageUrl, "sImageUrl");
		_ds.display(this.iOrder, "iOrder");
		_ds.display(this.iNextId, "iNextId");
		_ds.display(this.img_attr, "img_attr");
	}

	private void readImpl(JceInputStream _is)
	{
		// A missing long tag falls back to the value passed in, the current field; on a fresh
		// object that is 0.
		setIId(_is.read(this.iId, 0, false));
		setSCid(_is.readString(1, false));
		setSTitle(_is.readString(2, false));
		setSDescription(_is.readString(3, false));
		setSPublicTime(_is.readString(4, false));
		setSFrom(_is.readString(5, false));
		setSImageUrl(_is.readString(6, false));
		// Tags 7, 8 and 9 follow the strings; their order must match writeTo for a round trip to
		// restore the same fields.
		setIOrder(_is.read(this.iOrder, 7, false));
		setINextId(_is.read(this.iNextId, 8, false));
		setImg_attr(_is.read(this.img_attr, 9, false));
	}

    @Override
	public void readFrom(JceInputStream _is)
	{
		readImpl(_is);
	}

    @Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.iId, 0);
		// Only the six strings are null-checked; tags 7 to 9 are longs and are written on every
		// call.
		if (this.sCid != null)
		{
			_os.write(this.sCid, 1);
		}
		if (this.sTitle != null)
		{
			_os.write(this.sTitle, 2);
		}
		if (this.sDescription != null)
		{
			_os.write(this.sDescription, 3);
		}
		if (this.sPublicTime != null)
		{
			_os.write(this.sPublicTime, 4);
		}
		if (this.sFrom != null)
		{
			_os.write(this.sFrom, 5);
		}
		if (this.sImageUrl != null)
		{
			_os.write(this.sImageUrl, 6);
		}
		_os.write(this.iOrder, 7);
		_os.write(this.iNextId, 8);
		_os.write(this.img_attr, 9);
	}

    public void setIId(long iId) {
        this.iId = iId;
    }

    public void setSCid(String sCid) {
        this.sCid = sCid;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public void setSDescription(String sDescription) {
        this.sDescription = sDescription;
    }

    public void setSPublicTime(String sPublicTime) {
        this.sPublicTime = sPublicTime;
    }

    public void setSFrom(String sFrom) {
        this.sFrom = sFrom;
    }

    public void setSImageUrl(String sImageUrl) {
        this.sImageUrl = sImageUrl;
    }

    public void setIOrder(long iOrder) {
        this.iOrder = iOrder;
    }

    public void setINextId(long iNextId) {
        this.iNextId = iNextId;
    }

    public void setImg_attr(long img_attr) {
        this.img_attr = img_attr;
    }

}
