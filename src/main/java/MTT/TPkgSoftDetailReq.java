/*
 * Requests detail for one package, identified by a string id plus soft and file numbers, carried
 * as JCE tags 0 to 2. There are no nested structs, so readFrom needs no shared prototypes, and the
 * reader and writer only have to agree on tag numbers and types.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgSoftDetailReq extends JceStruct implements Cloneable
{
	public String pkgId;
	public int softId;
	public int fileId;

	/**
	 * The id starts as an empty string rather than null, so writeTo emits all three tags for a
	 * fresh instance.
	 */
	public TPkgSoftDetailReq()
	{
		this.pkgId = "";
		this.softId = 0;
		this.fileId = 0;
		setPkgId(this.pkgId);
		setSoftId(this.softId);
		setFileId(this.fileId);
	}

	public void setSoftId(int softId)
	{
		this.softId = softId;
	}

	public void setPkgId(String pkgId)
	{
		this.pkgId = pkgId;
	}

	public void setFileId(int fileId)
	{
		this.fileId = fileId;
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
		_ds.display(this.softId, "iSoftId");
		_ds.display(this.fileId, "iFileId");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgSoftDetailReq t = (TPkgSoftDetailReq)o;
		return (JceUtil.equals(this.pkgId, t.pkgId)) && (JceUtil.equals(this.softId, t.softId)) && (JceUtil.equals(this.fileId, t.fileId));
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
		// The current field values act as fallbacks, so an absent tag leaves softId or fileId as
		// they were.
		setSoftId(_is.read(this.softId, 1, false));
		setFileId(_is.read(this.fileId, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.pkgId != null)
			_os.write(this.pkgId, 0);
		_os.write(this.softId, 1);
		_os.write(this.fileId, 2);
	}
}
