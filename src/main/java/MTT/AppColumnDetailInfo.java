/*
 * Describes one column with a name, icon, numeric id, a list of group details and a style code,
 * stored as JCE tags 0 to 4. writeTo writes them in tag order, skipping null strings and a null
 * list. readFrom reads the same tags back and decodes the list through a static sample shared by
 * every instance. AppAllInfoRsp uses an instance of this class as the sample element of its column
 * list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 频道详细信息
 */
public final class AppColumnDetailInfo extends JceStruct implements Cloneable {

	/**
	 * These calls reassign the defaults that field initialization already set: empty name and
	 * icon, id 0, no group list and style 0.
	 */
	public AppColumnDetailInfo() {
		setColumnName(this.columnName);
		setColumnIcon(this.columnIcon);
		setColumnId(this.columnId);
		setGroupDetails(this.groupDetails);
		setColumnStyle(this.columnStyle);
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setGroupDetails(ArrayList groupDetails) {
		this.groupDetails = groupDetails;
	}

	public void setColumnStyle(int columnStyle) {
		this.columnStyle = columnStyle;
	}

	public void setColumnIcon(String columnIcon) {
		this.columnIcon = columnIcon;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.columnName, "sColumnName");
		_ds.display(this.columnIcon, "sColumnIcon");
		_ds.display(this.columnId, "iColumnId");
		_ds.display(this.groupDetails, "vAppGroupDetaiInfo");
		_ds.display(this.columnStyle, "iColumnStyle");
	}

	@Override
	public boolean equals(Object o) {

		if (o == null) {
			return false;
		}

		AppColumnDetailInfo t = (AppColumnDetailInfo) o;
		return (JceUtil.equals(this.columnName, t.columnName)
				&& JceUtil.equals(this.columnIcon, t.columnIcon)
				&& JceUtil.equals(this.columnId, t.columnId)
				&& JceUtil.equals(this.groupDetails, t.groupDetails) && JceUtil
					.equals(this.columnStyle, t.columnStyle));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The read order follows the tag numbers, so the strings come first here because
		// columnName is tag 0.
		setColumnName(_is.readString(0, false));
		setColumnIcon(_is.readString(1, false));
		setColumnId(_is.read(this.columnId, 2, false));
		// The sample list holds one AppGroupDetaiInfo to tell the stream the element type for tag
		// 3. It is built on the first read that finds it null and then reused.
		if (AppColumnDetailInfo.detailCache == null) {
			AppColumnDetailInfo.detailCache = new ArrayList();
			AppGroupDetaiInfo tempItem1 = new AppGroupDetaiInfo();
			AppColumnDetailInfo.detailCache.add(tempItem1);
		}
		setGroupDetails((ArrayList) _is.read(AppColumnDetailInfo.detailCache, 3, false));
		setColumnStyle(_is.read(this.columnStyle, 4, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (null != this.columnName) {
			_os.write(this.columnName, 0);
		}
		if (null != this.columnIcon) {
			_os.write(this.columnIcon, 1);
		}
		_os.write(this.columnId, 2);
		if (null != this.groupDetails) {
			_os.write(this.groupDetails, 3);
		}
		// columnStyle is an int, so it is always written under tag 4, even when it is 0.
		_os.write(this.columnStyle, 4);
	}

	public String columnName = "";

	public String columnIcon = "";

	public int columnId = 0;

	public ArrayList groupDetails = null;

	public int columnStyle = 0;

	static ArrayList detailCache;
}
