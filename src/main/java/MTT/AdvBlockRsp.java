/*
 * Holds the reply to an ad block request: a return code, the ad type, a click-through URL and the
 * related-apps list, as required JCE tags 0 to 3. readFrom decodes the list at tag 3 using a
 * static one-element template list holding an AdvRelation, built on the first read and reused by
 * every later read. Unlike AdvBlock, equality here compares all four fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AdvBlockRsp extends JceStruct implements Cloneable {

	// 返回码
	public int rtnCode = 0;

	public void setRtnCode(int iRtnCode) {
		this.rtnCode = iRtnCode;
	}

	// 广告类型
	public int advType = 0;

	public void setAdvType(int iAdvType) {
		this.advType = iAdvType;
	}

	// 广告点击跳转Url
	public String directUrl = "";

	public void setDirectUrl(String sDirectUrl) {
		this.directUrl = sDirectUrl;
	}

	// 关联应用列表
	public ArrayList relations = null;

	public void setRelations(ArrayList vcAdvRelation) {
		this.relations = vcAdvRelation;
	}

	/**
	 * Feeds each declared default back through its setter, leaving relations null until a read or
	 * setRelations fills it.
	 */
	public AdvBlockRsp() {
		setRtnCode(this.rtnCode);
		setAdvType(this.advType);
		setDirectUrl(this.directUrl);
		setRelations(this.relations);
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false); // should not happen
		}

		return o;
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(rtnCode, "iRtnCode");
		_ds.display(advType, "iAdvType");
		_ds.display(directUrl, "sDirectUrl");
		_ds.display(relations, "vcAdvRelation");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		AdvBlockRsp that = (AdvBlockRsp) o;
		return (JceUtil.equals(this.rtnCode, that.rtnCode)
				&& JceUtil.equals(this.advType, that.advType)
				&& JceUtil.equals(this.directUrl, that.directUrl) && JceUtil
					.equals(this.relations, that.relations));
	}

	/**
	 * Prints the stack trace of an exception it creates and catches itself, then returns 0.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream _is) {
		this.setRtnCode(_is.read(this.rtnCode, 0, true));
		this.setAdvType(_is.read(this.advType, 1, true));
		this.setDirectUrl(_is.readString(2, true));
		// Checked before every read so the template list is created only once.
		if (null == AdvBlockRsp.cache_relations) {
			AdvBlockRsp.cache_relations = new ArrayList();
			AdvRelation t0 = new AdvRelation();
			AdvBlockRsp.cache_relations.add(t0);
		}
		this.setRelations((ArrayList) _is.read(AdvBlockRsp.cache_relations, 3,
				true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(rtnCode, 0);
		_os.write(advType, 1);
		_os.write(directUrl, 2);
		_os.write(relations, 3);
	}

	static ArrayList cache_relations;

}
