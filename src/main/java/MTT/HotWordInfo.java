/*
 * One hot word entry: a name at tag 0, a URL at tag 1 and a type code at tag 2. It is the element
 * type of the list in HotListRsp. readFrom assigns the fields directly instead of through the
 * setters, and writeTo writes the same tags in the same order, skipping either string when it is
 * null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HotWordInfo
extends JceStruct
implements Cloneable
{
	/**
	 * Both strings default to empty, so a freshly built entry writes all three tags.
	 */
	public String sHotWordName = "";
	public String sHotWordUrl = "";
	public int iHotType = 0;

	public int getHotType() {
		return this.iHotType;
	}

	public String getHotWordName() {
		return this.sHotWordName;
	}
	public void setHotType(int hotType) {
		this.iHotType = hotType;
	}
	
	public void setHotWordName(String hotWordName) {
		this.sHotWordName = hotWordName;
	}
	public String getHotWordUrl() {
		return this.sHotWordUrl;
	}
	public void setHotWordUrl(String hotWordUrl) {
		this.sHotWordUrl = hotWordUrl;
	}
	public HotWordInfo()
	{
		setHotWordName(this.sHotWordName);
		setHotWordUrl(this.sHotWordUrl);
		setHotType(this.iHotType);
	}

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

	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(this.sHotWordName, "sHotWordName");
		_ds.display(this.sHotWordUrl, "sHotWordUrl");
		_ds.display(this.iHotType, "iHotType");
	}

	public boolean equals(Object o)
	{
		if (o == null) {
			return false;
		}
		HotWordInfo t = (HotWordInfo)o;
		return (JceUtil.equals(this.sHotWordName, t.sHotWordName)) && 
		(JceUtil.equals(this.sHotWordUrl, t.sHotWordUrl)) && 
		(JceUtil.equals(this.iHotType, t.iHotType));
	}

	public int hashCode()
	{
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

	public void readFrom(JceInputStream _is)
	{
		// The string results go straight into the fields; the integer read below passes the
		// current iHotType as its fallback, so a missing tag 2 keeps the old value.
		this.sHotWordName = _is.readString(0, false);
		this.sHotWordUrl = _is.readString(1, false);
		this.iHotType = _is.read(this.iHotType, 2, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.sHotWordName != null) {
			_os.write(this.sHotWordName, 0);
		}
		if (this.sHotWordUrl != null) {
			_os.write(this.sHotWordUrl, 1);
		}
		_os.write(this.iHotType, 2);
	}
}
