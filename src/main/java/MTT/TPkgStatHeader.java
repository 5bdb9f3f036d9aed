/*
 * Common header for statistics reports: a GUID byte array, a QUA string and a business id,
 * serialized as JCE tags 0 to 2. The GUID starts null, so a fresh header writes only the QUA and
 * the business id until a GUID is set.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgStatHeader extends JceStruct implements Cloneable
{
	/**
	 * One-byte prototype array shared by all instances; its static type selects the byte-array
	 * overload of read for tag 0.
	 */
	static byte[] cache_GUID;
	public byte[] GUID;
	public String QUA;
	public int businessId;

	public TPkgStatHeader()
	{
		this.GUID = null;
		this.QUA = "";
		this.businessId = 0;
		setGUID(this.GUID);
		setQUA(this.QUA);
		setBusinessId(this.businessId);
	}

	public void setBusinessId(int businessId)
	{
		this.businessId = businessId;
	}

	public void setQUA(String QUA)
	{
		this.QUA = QUA;
	}

	public void setGUID(byte[] GUID)
	{
		this.GUID = GUID;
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
		_ds.display(this.GUID, "vGUID");
		_ds.display(this.QUA, "sQUA");
		_ds.display(this.businessId, "iBusinessId");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgStatHeader t = (TPkgStatHeader)o;
		return (JceUtil.equals(this.GUID, t.GUID)) && (JceUtil.equals(this.QUA, t.QUA)) && (JceUtil.equals(this.businessId, t.businessId));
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
		if (cache_GUID == null)
		{
			// Created once on the first decode; its single zero byte is never sent.
			cache_GUID = new byte[1];
			cache_GUID[0] = 0;
		}
		setGUID(_is.read(cache_GUID, 0, false));
		setQUA(_is.readString(1, false));
		setBusinessId(_is.read(this.businessId, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.GUID != null)
			_os.write(this.GUID, 0);
		if (this.QUA != null)
			_os.write(this.QUA, 1);
		// businessId is always written, while GUID and QUA are omitted when null.
		_os.write(this.businessId, 2);
	}
}
