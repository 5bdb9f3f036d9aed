/*
 * Holds a JCE request that names a package by a string id plus soft and file numbers, with an
 * optional paging parameter, and converts it to and from the tagged JCE wire format. writeTo emits
 * tags 0 to 3 and readFrom decodes the same tags, so the two must stay in step when a field is
 * added. The paging struct is decoded against a prototype shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgSoftCommentReq extends JceStruct implements Cloneable
{
	/**
	 * Shared prototype that tells readFrom which struct type to decode at tag 3; it is created on
	 * the first read and is never itself written to the wire.
	 */
	static TPkgPageParam defaultPageParam;
	public String pkgId;
	public int softId;
	public int fileId;
	public TPkgPageParam pageParam;

	public TPkgSoftCommentReq()
	{
		this.pkgId = "";
		this.softId = 0;
		this.fileId = 0;
		this.pageParam = null;
		setPkgId(this.pkgId);
		setSoftId(this.softId);
		setFileId(this.fileId);
		setPageParam(this.pageParam);
	}

	public void setSoftId(int softId)
	{
		this.softId = softId;
	}

	public void setPageParam(TPkgPageParam pageParam)
	{
		this.pageParam = pageParam;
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
		_ds.display(this.pageParam, "stPageParam");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgSoftCommentReq t = (TPkgSoftCommentReq)o;
		return (JceUtil.equals(this.pkgId, t.pkgId)) && (JceUtil.equals(this.softId, t.softId)) && (JceUtil.equals(this.fileId, t.fileId)) && (JceUtil.equals(this.pageParam, t.pageParam));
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
		// Passing the current value as the fallback keeps softId and fileId unchanged when their
		// tag is absent, since none of these reads is required.
		setSoftId(_is.read(this.softId, 1, false));
		setFileId(_is.read(this.fileId, 2, false));
		if (defaultPageParam == null)
			defaultPageParam = new TPkgPageParam();
		setPageParam((TPkgPageParam)_is.read(defaultPageParam, 3, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.pkgId != null)
			_os.write(this.pkgId, 0);
		_os.write(this.softId, 1);
		_os.write(this.fileId, 2);
		if (this.pageParam != null)
			_os.write(this.pageParam, 3);
	}
}
