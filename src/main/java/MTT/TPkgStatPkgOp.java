/*
 * Records one statistics event about a package: package id, column id, an operation type byte, an
 * entry type string, a result byte and an integer value, at JCE tags 0 to 5. Strings and
 * primitives alternate in tag order, so writeTo null-checks tags 0, 1 and 3 and writes tags 2, 4
 * and 5 unconditionally. readFrom decodes the same six tags, all optional.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgStatPkgOp extends JceStruct implements Cloneable
{
	public String pkgId;
	public String columnId;
	public byte opType;
	/**
	 * Unlike opType and result, this is a string, read with readString at tag 3.
	 */
	public String entryType;
	public byte result;
	public int value;

	public TPkgStatPkgOp()
	{
		this.pkgId = "";
		this.columnId = "";
		this.opType = 0;
		this.entryType = "";
		this.result = 0;
		this.value = 0;
		setPkgId(this.pkgId);
		setColumnId(this.columnId);
		setOpType(this.opType);
		setEntryType(this.entryType);
		setResult(this.result);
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

	public void setPkgId(String pkgId)
	{
		this.pkgId = pkgId;
	}

	public void setResult(byte result)
	{
		this.result = result;
	}

	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}

	public void setEntryType(String entryType)
	{
		this.entryType = entryType;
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
		_ds.display(this.pkgId, "sPkgId");
		_ds.display(this.columnId, "sColumnId");
		// The labels cPkgOpType and cResult are what appear in dumped output for opType and
		// result.
		_ds.display(this.opType, "cPkgOpType");
		_ds.display(this.entryType, "sEntryType");
		_ds.display(this.result, "cResult");
		_ds.display(this.value, "iValue");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgStatPkgOp t = (TPkgStatPkgOp)o;
		return (JceUtil.equals(this.pkgId, t.pkgId)) && (JceUtil.equals(this.columnId, t.columnId)) && (JceUtil.equals(this.opType, t.opType)) && (JceUtil.equals(this.entryType, t.entryType)) && (JceUtil.equals(this.result, t.result)) && (JceUtil.equals(this.value, t.value));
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
		setPkgId(_is.readString(0, false));
		setColumnId(_is.readString(1, false));
		// Byte and int reads pass the current values as fallbacks, so absent tags leave them
		// unchanged; a tag number changed here but not in writeTo would make the two disagree.
		setOpType(_is.read(this.opType, 2, false));
		setEntryType(_is.readString(3, false));
		setResult(_is.read(this.result, 4, false));
		setValue(_is.read(this.value, 5, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.pkgId != null)
			_os.write(this.pkgId, 0);
		if (this.columnId != null)
			_os.write(this.columnId, 1);
		_os.write(this.opType, 2);
		if (this.entryType != null)
			_os.write(this.entryType, 3);
		_os.write(this.result, 4);
		_os.write(this.value, 5);
	}
}
