/*
 * One column of a start page: name, icon, numeric id, an AppPageList, a list of AppGroupBasicInfo
 * entries and a style code, stored under tags 0 to 5. writeTo emits the fields in tag order and
 * skips nulls; readFrom reads them in the same order. Shared static templates are used to decode
 * the nested struct and the list. Getters for columnId and pageList sit alongside the setters.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 业务栏目首页结构定义
 */
public final class AppStartPageInfo extends JceStruct implements Cloneable
{
	public String columnName = "";

	public String columnIcon = "";

	public int columnId = 0;

	public AppPageList pageList = null;

	public ArrayList groupBasicInfos = null;

	public int columnStyle = 0;

	public AppStartPageInfo() {
		setColumnName(columnName);
		setColumnIcon(columnIcon);
		setColumnId(columnId);
		setPageList(pageList);
		setGroupBasicInfos(groupBasicInfos);
		setColumnStyle(columnStyle);
	}

	public int getColumnId() {
		return columnId;
	}

	public AppPageList getPageList() {
		return pageList;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setPageList(AppPageList pageList) {
		this.pageList = pageList;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setGroupBasicInfos(ArrayList groupBasicInfos) {
		this.groupBasicInfos = groupBasicInfos;
	}

	public void setColumnStyle(int columnStyle) {
		this.columnStyle = columnStyle;
	}

	public void setColumnIcon(String columnIcon) {
		this.columnIcon = columnIcon;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			assert false; // impossible
		}
		return o;
	}

	/**
	 * Prints each field under its wire label, nested struct and list included, at the given
	 * indentation level.
	 */
	public void display(StringBuilder sb, int level) {
		JceDisplayer _jd = new JceDisplayer(sb, level);
		_jd.display(columnName, "sColumnName");
		_jd.display(columnIcon, "sColumnIcon");
		_jd.display(columnId, "iColumnId");
		_jd.display(pageList, "stAppPageList");
		_jd.display(groupBasicInfos, "vAppGroupBasicInfo");
		_jd.display(columnStyle, "iColumnStyle");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppStartPageInfo t = (AppStartPageInfo) o;
		return (JceUtil.equals(columnName, t.columnName) && JceUtil.equals(columnIcon, t.columnIcon) && JceUtil.equals(columnId, t.columnId) && JceUtil.equals(pageList, t.pageList)
			&& JceUtil.equals(groupBasicInfos, t.groupBasicInfos) && JceUtil.equals(columnStyle, t.columnStyle));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shared decode template for tag 3, created on the first readFrom call by any instance.
	 */
	static AppPageList __var_pageList;

	/**
	 * Template list with a single empty AppGroupBasicInfo; the element tells the stream what each
	 * entry of tag 4 should decode to.
	 */
	static ArrayList __var_groupBasicInfos;

	public void readFrom(JceInputStream _is) {
		setColumnName(_is.readString(0, false));
		setColumnIcon(_is.readString(1, false));
		// columnId and columnStyle pass their current values, so missing tags leave them
		// unchanged.
		setColumnId(_is.read(columnId, 2, false));
		if (null == __var_pageList) {
			__var_pageList = new AppPageList();
		}
		setPageList((AppPageList) _is.read(__var_pageList, 3, false));
		if (null == __var_groupBasicInfos) {
			__var_groupBasicInfos = new ArrayList();
			AppGroupBasicInfo __item_vAppGroupBasicInfo = new AppGroupBasicInfo();
			__var_groupBasicInfos.add(__item_vAppGroupBasicInfo);
		}
		setGroupBasicInfos((ArrayList) _is.read(__var_groupBasicInfos, 4, false));
		setColumnStyle(_is.read(columnStyle, 5, false));
	}

	/**
	 * Only columnId and columnStyle are written unconditionally; the two strings, pageList and
	 * groupBasicInfos are dropped when null.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != columnName) {
			_os.write(columnName, 0);
		}
		if (null != columnIcon) {
			_os.write(columnIcon, 1);
		}
		_os.write(columnId, 2);
		if (null != pageList) {
			_os.write(pageList, 3);
		}
		if (null != groupBasicInfos) {
			_os.write(groupBasicInfos, 4);
		}
		_os.write(columnStyle, 5);
	}
}
