/*
 * Represents one page of a grouped app listing (page number, total count, group name and id, plus
 * the app entries) as a JCE struct on tags 0 to 4. readFrom decodes each tag as optional and
 * builds a static list prototype on first use so the stream knows the element type of tag 4.
 * writeTo emits the same tags, skipping the name and the list when they are null. Getters exist
 * only for page number, group id and the entry list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppPageList
		extends JceStruct
		implements Cloneable
{
	public int curPageNum = 0;
	public int totalCount = 0;
	public String groupName = "";
	public int groupId = 0;
	/**
	 * Shared one-element list holding a blank AppBasicInfo; only its element type matters to the
	 * decoder. It is created once and reused across all instances.
	 */
	static ArrayList defaultAppInfos;
	/**
	 * Null until set or read; while null, writeTo omits tag 4.
	 */
	public ArrayList appBasicInfos = null;

	public AppPageList()
	{
		setCurPageNum(this.curPageNum);
		setTotalCount(this.totalCount);
		setGroupName(this.groupName);
		setGroupId(this.groupId);
		setAppBasicInfos(this.appBasicInfos);
	}

	public void setCurPageNum(int curPageNum)
	{
		this.curPageNum = curPageNum;
	}

	public int getCurPageNum()
	{
		return this.curPageNum;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	public int getGroupId()
	{
		return this.groupId;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public void setGroupId(int groupId)
	{
		this.groupId = groupId;
	}

	public void setAppBasicInfos(ArrayList appBasicInfos)
	{
		this.appBasicInfos = appBasicInfos;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it alter this page.
	 */
	public ArrayList getAppBasicInfos()
	{
		return this.appBasicInfos;
	}

	/**
	 * Shallow copy: the clone and the original share one appBasicInfos list.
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
		_ds.display(this.curPageNum, "iCurPageNum");
		_ds.display(this.totalCount, "iTotalCount");
		_ds.display(this.groupName, "sGroupName");
		_ds.display(this.groupId, "iGroupId");
		_ds.display(this.appBasicInfos, "vAppBasicInfos");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppPageList t = (AppPageList)o;
			return (JceUtil.equals(this.curPageNum, t.curPageNum)) && (JceUtil.equals(this.totalCount, t.totalCount)) && (JceUtil.equals(this.groupName, t.groupName)) && (JceUtil.equals(this.groupId, t.groupId)) && (JceUtil.equals(this.appBasicInfos, t.appBasicInfos));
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
		setCurPageNum(_is.read(this.curPageNum, 0, false));
		setTotalCount(_is.read(this.totalCount, 1, false));
		setGroupName(_is.readString(2, false));
		setGroupId(_is.read(this.groupId, 3, false));
		if (defaultAppInfos == null)
		{
			defaultAppInfos = new ArrayList();
			AppBasicInfo appBasicInfo = new AppBasicInfo();
			defaultAppInfos.add(appBasicInfo);
		}
		// The generic read returns Object, hence the cast back to ArrayList.
		setAppBasicInfos((ArrayList)_is.read(defaultAppInfos, 4, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.curPageNum, 0);
		_os.write(this.totalCount, 1);
		if (this.groupName != null) {
			_os.write(this.groupName, 2);
		}
		_os.write(this.groupId, 3);
		if (this.appBasicInfos != null) {
			_os.write(this.appBasicInfos, 4);
		}
	}

}
