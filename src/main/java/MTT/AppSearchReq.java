/*
 * Search request with user info, query text, page number and size, and a transfer type, mapped to
 * tags 0 to 4. writeTo and readFrom use the same tag for each field, and display prints them under
 * their wire labels.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 应用搜索的请求结构定义
 */
public final class AppSearchReq extends JceStruct implements Cloneable
{
	public AppUserInfo userInfo = null;

	public String query = "";

	public int pageNum = 0;

	public int pageSize = 0;

	public int transType = 0;

	public AppSearchReq() {
		setUserInfo(userInfo);
		setQuery(query);
		setPageNum(pageNum);
		setPageSize(pageSize);
		setTransType(transType);
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setUserInfo(AppUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTransType(int transType) {
		this.transType = transType;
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
		_jd.display(userInfo, "stUserInfo");
		_jd.display(query, "sQuery");
		_jd.display(pageNum, "iPageNum");
		_jd.display(pageSize, "iPageSize");
		_jd.display(transType, "iTransType");
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		AppSearchReq t = (AppSearchReq) o;
		return (JceUtil.equals(userInfo, t.userInfo) && JceUtil.equals(query, t.query) && JceUtil.equals(pageNum, t.pageNum) && JceUtil.equals(pageSize, t.pageSize) && JceUtil.equals(transType, t.transType));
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
	 * Lazily created, shared AppUserInfo used only as the decode template for tag 0.
	 */
	static AppUserInfo __var_userInfo;

	public void readFrom(JceInputStream _is) {
		if (null == __var_userInfo) {
			__var_userInfo = new AppUserInfo();
		}
		setUserInfo((AppUserInfo) _is.read(__var_userInfo, 0, false));
		// Unlike the int reads, no current value is passed here, so the result depends solely on
		// the stream.
		setQuery(_is.readString(1, false));
		// pageNum, pageSize and transType pass their current values as the fallback for a missing
		// tag.
		setPageNum(_is.read(pageNum, 2, false));
		setPageSize(_is.read(pageSize, 3, false));
		setTransType(_is.read(transType, 4, false));
	}

	/**
	 * userInfo and query are written only when non-null; the three ints are always written, even
	 * when zero.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != userInfo) {
			_os.write(userInfo, 0);
		}
		if (null != query) {
			_os.write(query, 1);
		}
		_os.write(pageNum, 2);
		_os.write(pageSize, 3);
		_os.write(transType, 4);
	}
}
