/*
 * Builds a paged app-list request: user info as a nested struct on tag 0, then column id, group
 * id, page number, page size, a version digest string and a transfer type on tags 1 to 6. readFrom
 * and writeTo share this tag layout. The nested AppUserInfo is decoded against a static prototype
 * made on the first read. Nothing here checks page number or page size, so values such as zero or
 * negatives pass through unchanged.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppPageListReq
		extends JceStruct
		implements Cloneable
{
	/**
	 * Shared blank AppUserInfo that tells the decoder which struct type sits on tag 0; it is built
	 * lazily once and reused by every instance.
	 */
	static AppUserInfo defaultUserInfo;
	/**
	 * Null by default, so a request sent without setting it carries no tag 0.
	 */
	public AppUserInfo userInfo = null;
	public int columnId = 0;
	public int groupId = 0;
	public int pageNum = 0;
	public int pageSize = 0;
	public String versionMd5 = "";
	public int transType = 0;

	public AppPageListReq()
	{
		setUserInfo(this.userInfo);
		setColumnId(this.columnId);
		setGroupId(this.groupId);
		setPageNum(this.pageNum);
		setPageSize(this.pageSize);
		setVersionMd5(this.versionMd5);
		setTransType(this.transType);
	}

	public void setUserInfo(AppUserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	public void setColumnId(int columnId)
	{
		this.columnId = columnId;
	}

	public void setGroupId(int groupId)
	{
		this.groupId = groupId;
	}

	public void setPageNum(int pageNum)
	{
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setVersionMd5(String versionMd5)
	{
		this.versionMd5 = versionMd5;
	}

	public void setTransType(int transType)
	{
		this.transType = transType;
	}

	/**
	 * Shallow copy: the clone points at the same AppUserInfo object as the original.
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
		_ds.display(this.userInfo, "stAppUserInfo");
		_ds.display(this.columnId, "iColumnId");
		_ds.display(this.groupId, "iGroupId");
		_ds.display(this.pageNum, "iPageNum");
		_ds.display(this.pageSize, "iPageSize");
		_ds.display(this.versionMd5, "sVersionMD5");
		_ds.display(this.transType, "iTransType");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppPageListReq t = (AppPageListReq)o;
			return (JceUtil.equals(this.userInfo, t.userInfo)) && (JceUtil.equals(this.columnId, t.columnId)) && (JceUtil.equals(this.groupId, t.groupId)) && (JceUtil.equals(this.pageNum, t.pageNum)) && (JceUtil.equals(this.pageSize, t.pageSize)) && (JceUtil.equals(this.versionMd5, t.versionMd5)) && (JceUtil.equals(this.transType, t.transType));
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
		if (defaultUserInfo == null) {
			defaultUserInfo = new AppUserInfo();
		}
		// The read returns Object, so the result is cast back to AppUserInfo before being stored.
		setUserInfo((AppUserInfo)_is.read(defaultUserInfo, 0, false));
		setColumnId(_is.read(this.columnId, 1, false));
		setGroupId(_is.read(this.groupId, 2, false));
		setPageNum(_is.read(this.pageNum, 3, false));
		setPageSize(_is.read(this.pageSize, 4, false));
		setVersionMd5(_is.readString(5, false));
		setTransType(_is.read(this.transType, 6, false));
	}

	/**
	 * Integer fields are always written, even when still 0, while userInfo and versionMd5 are
	 * skipped when null.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (this.userInfo != null) {
			_os.write(this.userInfo, 0);
		}
		_os.write(this.columnId, 1);
		_os.write(this.groupId, 2);
		_os.write(this.pageNum, 3);
		_os.write(this.pageSize, 4);
		if (this.versionMd5 != null) {
			_os.write(this.versionMd5, 5);
		}
		_os.write(this.transType, 6);
	}
}
