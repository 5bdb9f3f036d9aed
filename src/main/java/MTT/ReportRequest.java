/*
 * A report request that carries a source code, a user profile struct and four lists of report
 * records, and that the JCE streams encode and decode by numeric tag. readFrom decodes tags 0 to 5
 * in ascending order and treats tags 0 to 2 as required and tags 3 to 5 as optional. writeTo emits
 * tags 0 to 2 unconditionally and emits tags 3 to 5 only when their list is non-null, which
 * matches the optional reads. Static prototype objects are built once, on the first readFrom, and
 * tell the input stream which element type each list and the struct hold.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 数据上报请求包（用来上报PV，操作，文章，离线等数据）
 */
public final class ReportRequest extends JceStruct
		implements Cloneable {

	/**
	 * 来源
	 */
	public int from = 0;

	/**
	 * 用户基本信息
	 */
	public UserBase userBase = null;

	/**
	 * PV上报信息列表
	 */
	public java.util.ArrayList pvInfos = null;

	/**
	 * 用户操作信息列表
	 */
	public java.util.ArrayList opInfos = null;

	/**
	 * 文章PV上报信息列表
	 */
	public java.util.ArrayList articlePvInfos = null;

	/**
	 * 离线信息列表
	 */
	public java.util.ArrayList offlineInfos = null;

	/**
	 * Each setter receives the field's own initializer value, so a new instance has from 0 and
	 * null for the struct and all four lists.
	 */
	public ReportRequest() {
		setFrom(this.from);
		setUserBase(this.userBase);
		setPvInfos(this.pvInfos);
		setOpInfos(this.opInfos);
		setArticlePvInfos(this.articlePvInfos);
		setOfflineInfos(this.offlineInfos);

	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public void setPvInfos(java.util.ArrayList pvInfos) {
		this.pvInfos = pvInfos;
	}

	public void setOpInfos(java.util.ArrayList opInfos) {
		this.opInfos = opInfos;
	}

	public void setArticlePvInfos(java.util.ArrayList articlePvInfos) {
		this.articlePvInfos = articlePvInfos;
	}

	/**
	 * The class declares Cloneable, so super.clone() is expected to succeed; the catch only
	 * matters if that contract is broken.
	 */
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

	public void setOfflineInfos(java.util.ArrayList offlineInfos) {
		this.offlineInfos = offlineInfos;
	}

	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.from, "iFrom");
		_ds.display(this.userBase, "stUB");
		_ds.display(this.pvInfos, "vPvInfo");
		_ds.display(this.opInfos, "vOpInfo");
		_ds.display(this.articlePvInfos, "vArticlePvInfo");
		_ds.display(this.offlineInfos, "vOfflineInfo");
	}

	/**
	 * Compares all six fields pairwise through JceUtil.equals; a null argument returns false
	 * before the cast.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		ReportRequest t = (ReportRequest) o;
		return (JceUtil.equals(this.from, t.from)
				&& JceUtil.equals(this.userBase, t.userBase)
				&& JceUtil.equals(this.pvInfos, t.pvInfos)
				&& JceUtil.equals(this.opInfos, t.opInfos)
				&& JceUtil.equals(this.articlePvInfos, t.articlePvInfos) && JceUtil
					.equals(this.offlineInfos, t.offlineInfos));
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
		// Tag 0 is required; passing the current from value tells the stream to decode an int.
		this.setFrom(_is.read(this.from, 0, true));
		// The prototypes are static, so every instance shares them and they are created only when
		// the first readFrom call finds them null.
		if (defaultUserBase == null) {
			defaultUserBase = new UserBase();
		}
		this.setUserBase((UserBase) _is.read(defaultUserBase, 1, true));
		// The one ReadPvInfo element in the prototype list gives the stream the element type to
		// decode each entry of tag 2.
		if (defaultPvInfos == null) {
			defaultPvInfos = new java.util.ArrayList();
			{
				ReadPvInfo tmpReadPvInfo = new ReadPvInfo();
				defaultPvInfos.add((tmpReadPvInfo));
			}
		}
		// Tag 2 is required, like tags 0 and 1, while tags 3 to 5 below pass false and may be
		// absent from the stream.
		this.setPvInfos((java.util.ArrayList) _is.read(defaultPvInfos, 2, true));
		if (defaultOpInfos == null) {
			defaultOpInfos = new java.util.ArrayList();
			{
				ReadOpInfo tmpReadOpInfo = new ReadOpInfo();
				defaultOpInfos.add((tmpReadOpInfo));
			}
		}
		this.setOpInfos((java.util.ArrayList) _is.read(defaultOpInfos, 3, false));
		if (defaultArticlePvInfos == null) {
			defaultArticlePvInfos = new java.util.ArrayList();
			{
				ArticlePvInfo tmpArticlePvInfo = new ArticlePvInfo();
				defaultArticlePvInfos.add((tmpArticlePvInfo));
			}
		}
		this.setArticlePvInfos((java.util.ArrayList) _is.read(
				defaultArticlePvInfos, 4, false));
		if (defaultOfflineInfos == null) {
			defaultOfflineInfos = new java.util.ArrayList();
			{
				OfflineInfo tmpOfflineInfo = new OfflineInfo();
				defaultOfflineInfos.add((tmpOfflineInfo));
			}
		}
		this.setOfflineInfos((java.util.ArrayList) _is.read(defaultOfflineInfos,
				5, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The tag numbers here must stay identical to those in readFrom, or a round trip puts
		// values into the wrong fields.
		_os.write(this.from, 0);
		_os.write(this.userBase, 1);
		_os.write(this.pvInfos, 2);
		// A null optional list is left out of the output entirely, and readFrom accepts its
		// absence because it reads tags 3 to 5 as optional.
		if (this.opInfos != null) {
			_os.write(this.opInfos, 3);
		}
		if (this.articlePvInfos != null) {
			_os.write(this.articlePvInfos, 4);
		}
		if (this.offlineInfos != null) {
			_os.write(this.offlineInfos, 5);
		}
	}

	/**
	 * Type prototypes for readFrom only; writeTo and equals never use them.
	 */
	static UserBase defaultUserBase;

	static java.util.ArrayList defaultPvInfos;

	static java.util.ArrayList defaultOpInfos;

	static java.util.ArrayList defaultArticlePvInfos;

	static java.util.ArrayList defaultOfflineInfos;
}
