/*
 * Hot-list request carrying an md5 string at tag 0, a hot type code at tag 1 and a qua string at
 * tag 2. Strings start empty rather than null, so writeTo emits all three tags unless a caller
 * sets a string to null. readFrom reads each tag as optional, in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class HotListReq
extends JceStruct
implements Cloneable
{
	public String md5 = "";
	public int hotType = 0;
	public String qua = "";
	
	 
	public void setHotType(int hotType) {
		this.hotType = hotType;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setQua(String qua) {
		this.qua = qua;
	}
	public HotListReq()
	{
		setMd5(this.md5);
		setHotType(this.hotType);
		setQua(this.qua);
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
		// Display labels use prefixed names such as sMd5, iHotType and sQua, which differ from the
		// field names.
		_ds.display(this.md5, "sMd5");
		_ds.display(this.hotType, "iHotType");
		_ds.display(this.qua, "sQua");
	}

	public boolean equals(Object o)
	{
		if (o == null) {
			return false;
		}
		HotListReq t = (HotListReq)o;
		return (JceUtil.equals(this.md5, t.md5)) && 
		(JceUtil.equals(this.hotType, t.hotType)) && 
		(JceUtil.equals(this.qua, t.qua));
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
		setMd5(_is.readString(0, false));
		// The current hotType is the fallback, so a missing tag 1 leaves it unchanged; the string
		// tags use readString, which takes no fallback argument.
		setHotType(_is.read(this.hotType, 1, false));
        setQua(_is.readString(2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// Only the two strings are null-checked; the int at tag 1 is always written.
		if (this.md5 != null) {
			_os.write(this.md5, 0);
		}
		_os.write(this.hotType, 1);
		if (this.qua != null) {
			_os.write(this.qua, 2);
		}
	}
}
