/*
 * Records one statistics event for a column: the column id, an operation type byte, a second type
 * byte and an integer value, at JCE tags 0 to 3. Only the string can be null and skipped on write;
 * the other three fields are primitives written every time. readFrom and writeTo walk the tags in
 * the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgStatColumnOp extends JceStruct implements Cloneable
{
	public String columnId;
	public byte columnOpType;
	/**
	 * Separate from columnOpType; it is carried at tag 2 and shown as cType.
	 */
	public byte type;
	public int value;

	public TPkgStatColumnOp()
	{
		this.columnId = "";
		this.columnOpType = 0;
		this.type = 0;
		this.value = 0;
		setColumnId(this.columnId);
		setColumnOpType(this.columnOpType);
		setType(this.type);
		setValue(this.value);
	}

	public void setColumnOpType(byte columnOpType)
	{
		this.columnOpType = columnOpType;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}

	public void setType(byte type)
	{
		this.type = type;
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
		_ds.display(this.columnId, "sColumnId");
		_ds.display(this.columnOpType, "cColumnOpType");
		_ds.display(this.type, "cType");
		_ds.display(this.value, "iValue");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgStatColumnOp t = (TPkgStatColumnOp)o;
		return (JceUtil.equals(this.columnId, t.columnId)) && (JceUtil.equals(this.columnOpType, t.columnOpType)) && (JceUtil.equals(this.type, t.type)) && (JceUtil.equals(this.value, t.value));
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
		// Every tag is read as optional, and the primitive reads reuse the current values as their
		// fallbacks.
		setColumnId(_is.readString(0, false));
		setColumnOpType(_is.read(this.columnOpType, 1, false));
		setType(_is.read(this.type, 2, false));
		setValue(_is.read(this.value, 3, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.columnId != null)
			_os.write(this.columnId, 0);
		// Written unconditionally, so a receiver always gets tags 1 to 3 even when they are still
		// zero.
		_os.write(this.columnOpType, 1);
		_os.write(this.type, 2);
		_os.write(this.value, 3);
	}
}
