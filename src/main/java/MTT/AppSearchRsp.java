/*
 * Search response holding the current page number, the total hit count and a list of AppBasicInfo
 * entries at tags 0, 1 and 2. readFrom decodes the two ints first and then the list, matching the
 * order in which writeTo emits them.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 应用搜索的回包
 */
public final class AppSearchRsp extends JceStruct implements Cloneable
{
	public int curPageNum = 0;

	public int totalCount = 0;

	public ArrayList appBasicInfos = null;

	public AppSearchRsp() {
		setCurPageNum(curPageNum);
		setTotalCount(totalCount);
		setAppBasicInfos(appBasicInfos);
	}

	public void setCurPageNum(int curPageNum) {
		this.curPageNum = curPageNum;
	}

	public void setAppBasicInfos(ArrayList appBasicInfos) {
		this.appBasicInfos = appBasicInfos;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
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

	public void display(StringBuilder sb, int level) {
		JceDisplayer _jd = new JceDisplayer(sb, level);
		_jd.display(curPageNum, "iCurPageNum");
		_jd.display(totalCount, "iTotalCount");
		_jd.display(appBasicInfos, "vAppBasicInfos");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppSearchRsp t = (AppSearchRsp) o;
		// Compares all three fields through JceUtil, with the list compared by equals, so two
		// responses match only when page, total and list agree.
		return (JceUtil.equals(curPageNum, t.curPageNum) && JceUtil.equals(totalCount, t.totalCount) && JceUtil.equals(appBasicInfos, t.appBasicInfos));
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
	 * Static template list with one empty AppBasicInfo, built on the first read and shared by all
	 * instances; it only tells the stream the element type of tag 2.
	 */
	static ArrayList __var_appBasicInfos;

	public void readFrom(JceInputStream _is) {
		setCurPageNum(_is.read(curPageNum, 0, false));
		setTotalCount(_is.read(totalCount, 1, false));
		if (null == __var_appBasicInfos) {
			__var_appBasicInfos = new ArrayList();
			AppBasicInfo __item_vAppBasicInfos = new AppBasicInfo();
			__var_appBasicInfos.add(__item_vAppBasicInfos);
		}
		setAppBasicInfos((ArrayList) _is.read(__var_appBasicInfos, 2, false));
	}

	/**
	 * Both counters are always written, even as zero; the list is omitted when null, so a reader
	 * then sees no tag 2.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(curPageNum, 0);
		_os.write(totalCount, 1);
		if (null != appBasicInfos) {
			_os.write(appBasicInfos, 2);
		}
	}
}
