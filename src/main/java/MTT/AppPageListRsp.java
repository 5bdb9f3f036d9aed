/*
 * Pairs one AppPageList on tag 0 with a version digest string on tag 1, both optional in the JCE
 * encoding. readFrom decodes the nested page through a shared prototype, and writeTo skips
 * whichever field is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppPageListRsp
		extends JceStruct
		implements Cloneable
{
	/**
	 * Blank AppPageList built on the first readFrom and shared by all instances; the decoder uses
	 * it only for the struct type of tag 0.
	 */
	static AppPageList defaultPageList;
	public AppPageList pageList = null;
	public String versionMd5 = "";

	public AppPageListRsp()
	{
		setPageList(this.pageList);
		setVersionMd5(this.versionMd5);
	}

	public void setPageList(AppPageList pageList)
	{
		this.pageList = pageList;
	}

	public void setVersionMd5(String versionMd5)
	{
		this.versionMd5 = versionMd5;
	}

	/**
	 * Shallow copy: the nested pageList object is shared with the clone.
	 */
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
		_ds.display(this.pageList, "stAppPageList");
		_ds.display(this.versionMd5, "sVersionMD5");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppPageListRsp t = (AppPageListRsp)o;
			return (JceUtil.equals(this.pageList, t.pageList)) && (JceUtil.equals(this.versionMd5, t.versionMd5));
		}
		return false;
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
		if (defaultPageList == null) {
			defaultPageList = new AppPageList();
		}
		// The cast is needed because the generic read returns Object.
		setPageList((AppPageList)_is.read(defaultPageList, 0, false));
		setVersionMd5(_is.readString(1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.pageList != null) {
			_os.write(this.pageList, 0);
		}
		if (this.versionMd5 != null) {
			_os.write(this.versionMd5, 1);
		}
	}
}
