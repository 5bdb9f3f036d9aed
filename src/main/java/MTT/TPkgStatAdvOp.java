/*
 * Records one statistics event about an advertisement: its id, position id, column id, an
 * operation type byte and an integer value, carried as JCE tags 0 to 4. The three strings start
 * empty and the numbers start at zero. writeTo skips a string only when it has been set to null,
 * while the byte and int are always written, and readFrom reads every tag as optional.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgStatAdvOp extends JceStruct implements Cloneable
{
	public String advId;
	public String advPosId;
	public String columnId;
	public byte opType;
	public int value;

	public TPkgStatAdvOp()
	{
		this.advId = "";
		this.advPosId = "";
		this.columnId = "";
		this.opType = 0;
		this.value = 0;
		setAdvId(this.advId);
		setAdvPosId(this.advPosId);
		setColumnId(this.columnId);
		setOpType(this.opType);
		setValue(this.value);
	}

	public void setOpType(byte opType)
	{
		this.opType = opType;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public void setAdvId(String advId)
	{
		this.advId = advId;
	}

	public void setAdvPosId(String advPosId)
	{
		this.advPosId = advPosId;
	}

	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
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
		_ds.display(this.advId, "sAdvId");
		_ds.display(this.advPosId, "sAdvPosId");
		_ds.display(this.columnId, "sColumnId");
		// Printed under the label cAdvOpType, not opType.
		_ds.display(this.opType, "cAdvOpType");
		_ds.display(this.value, "iValue");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgStatAdvOp t = (TPkgStatAdvOp)o;
		return (JceUtil.equals(this.advId, t.advId)) && (JceUtil.equals(this.advPosId, t.advPosId)) && (JceUtil.equals(this.columnId, t.columnId)) && (JceUtil.equals(this.opType, t.opType)) && (JceUtil.equals(this.value, t.value));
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
		setAdvId(_is.readString(0, false));
		setAdvPosId(_is.readString(1, false));
		setColumnId(_is.readString(2, false));
		// The byte and int reads fall back to the current field value, so a missing tag keeps
		// whatever the instance already held, which is zero for a new instance.
		setOpType(_is.read(this.opType, 3, false));
		setValue(_is.read(this.value, 4, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.advId != null)
			_os.write(this.advId, 0);
		if (this.advPosId != null)
			_os.write(this.advPosId, 1);
		if (this.columnId != null)
			_os.write(this.columnId, 2);
		// Tags 3 and 4 need no null check because primitives always have a value to send.
		_os.write(this.opType, 3);
		_os.write(this.value, 4);
	}
}
