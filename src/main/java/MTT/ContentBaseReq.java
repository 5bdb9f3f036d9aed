/*
 * Carries a user base, an appId, a cid string, a list of Long summaryIds, a list of strings in
 * urls and an int from value, under JCE tags 0 to 5. Every tag is optional on read. writeTo skips
 * each object field that is null while always writing the two ints, so a partly filled instance
 * still encodes and decodes.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ContentBaseReq extends JceStruct implements Cloneable {
	public ContentBaseReq() {
		setUserBase(userBase);
		setAppId(appId);
		setCid(cid);
		setSummaryIds(summaryIds);
		setUrls(urls);
		setFrom(from);
	}

	public UserBase userBase = null;

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int appId = 0;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String cid = "";

	public void setCid(String cid) {
		this.cid = cid;
	}

	public ArrayList summaryIds = null;

	public void setSummaryIds(ArrayList summaryIds) {
		this.summaryIds = summaryIds;
	}

	public ArrayList urls = null;

	public void setUrls(ArrayList urls) {
		this.urls = urls;
	}

	public int from = 0;

	public void setFrom(int from) {
		this.from = from;
	}

	public Object clone() {
		Object o = null;
		try {
			o = (ContentBaseReq) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(userBase, "stUB");
		_os.display(appId, "iAppId");
		_os.display(cid, "sCid");
		_os.display(summaryIds, "vSummaryId");
		_os.display(urls, "vUrl");
		_os.display(from, "iFrom");
	}

	/**
	 * Returns false for null. Otherwise all six fields must match via JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		ContentBaseReq t = (ContentBaseReq) o;
		return (JceUtil.equals(userBase, t.userBase)
				&& JceUtil.equals(appId, t.appId)
				&& JceUtil.equals(cid, t.cid)
				&& JceUtil.equals(summaryIds, t.summaryIds)
				&& JceUtil.equals(urls, t.urls) && JceUtil.equals(from, t.from));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	static UserBase userBaseTemplate = null;

	/**
	 * Holds one Long (0L) so that tag 3 decodes as a list of Long values.
	 */
	static ArrayList longListTemplate = null;

	/**
	 * Holds one empty string so that tag 4 decodes as a list of String.
	 */
	static ArrayList stringListTemplate = null;

	/**
	 * Reads tags 0 to 5 in order, all with the false flag. For appId and from, the current field
	 * values serve as the fallback when a tag is absent.
	 */
	public void readFrom(JceInputStream _is) {
		if (userBaseTemplate == null) {
			userBaseTemplate = new UserBase();
		}
		setUserBase((UserBase) _is.read(userBaseTemplate, 0, false));

		setAppId(_is.read(appId, 1, false));
		setCid(_is.readString(2, false));
		if (longListTemplate == null) {
			longListTemplate = new ArrayList();
			Long tmp = 0L;
			longListTemplate.add(tmp);
		}
		setSummaryIds((ArrayList) _is.read(longListTemplate, 3, false));
		if (stringListTemplate == null) {
			stringListTemplate = new ArrayList();
			stringListTemplate.add("");
		}
		setUrls((ArrayList) _is.read(stringListTemplate, 4, false));
		setFrom(_is.read(from, 5, false));
	}

	/**
	 * Null object fields are skipped tag by tag, which readFrom tolerates because none of its tags
	 * is required. appId and from are always written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (userBase != null) {
			_os.write(userBase, 0);
		}

		_os.write(appId, 1);
		if (cid != null) {
			_os.write(cid, 2);
		}
		if (summaryIds != null) {
			_os.write(summaryIds, 3);
		}
		if (urls != null) {
			_os.write(urls, 4);
		}
		_os.write(from, 5);
	}
}
