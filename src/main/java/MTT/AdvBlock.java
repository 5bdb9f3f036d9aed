/*
 * Holds one ad block's fields and moves them to and from the JCE tagged binary format: writeTo
 * emits tags 0 to 7 in field order and readFrom reads the same tags back, all marked required. The
 * relations list at tag 7 is decoded with a shared static one-element list whose AdvRelation entry
 * tells the stream which element type to build. Ordering, equality and hashing all look only at
 * priority, so sorting a list of blocks orders them by priority alone.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdvBlock extends JceStruct implements Cloneable, Comparable {

	// 广告块Id
	public int blockId = 0;

	public void setBlockId(int iBlockId) {
		this.blockId = iBlockId;
	}

	public int getBlockId() {
		return this.blockId;
	}

	// 广告显示统计Id
	public int statsId = 0;

	public void setStatsId(int iAdvStatsId) {
		this.statsId = iAdvStatsId;
	}

	// 广告块名称
	public String blockName = "";

	public void setBlockName(String sAdvBlockName) {
		this.blockName = sAdvBlockName;
	}

	public String getBlockName() {
		return this.blockName;
	}

	// 广告类型
	public int advType = 0;

	public void setAdvType(int iAdvType) {
		this.advType = iAdvType;
	}

	// 广告图片Url
	public String imgUrl = "";

	public void setImgUrl(String sImgUrl) {
		this.imgUrl = sImgUrl;
	}

	public String getImgUrl() {
		return this.imgUrl;
	}

	// 广告点击跳转Url
	public String directUrl = "";

	public void setDirectUrl(String sDirectUrl) {
		this.directUrl = sDirectUrl;
	}

	// 优先级
	public int priority = 0;

	public void setPriority(int iPri) {
		this.priority = iPri;
	}

	// 关联应用列表
	public ArrayList relations = null;

	public void setRelations(ArrayList vcAdvRelation) {
		this.relations = vcAdvRelation;
	}

	/**
	 * Passes each field's declared initial value back through its setter, so a new block starts
	 * with zeros, empty strings and a null relations list.
	 */
	public AdvBlock() {
		setBlockId(this.blockId);
		setStatsId(this.statsId);
		setBlockName(this.blockName);
		setAdvType(this.advType);
		setImgUrl(this.imgUrl);
		setDirectUrl(this.directUrl);
		setPriority(this.priority);
		setRelations(this.relations);
	}

	/**
	 * Object.clone makes a shallow field copy, so the copy shares the same relations list; the
	 * catch cannot fire because the class implements Cloneable.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false); // should not happen
		}

		return o;
	}

	public int compareTo(Object oThat) {
		return compareByPriority((AdvBlock) oThat);
	}

	/**
	 * The one-entry results array yields its first non-zero comparison, which is just the priority
	 * comparison: priority 3 against 5 gives a negative value, and equal priorities give 0.
	 */
	public int compareByPriority(AdvBlock that) {
		int result = 0;
		int[] results = {

				JceUtil.compareTo(this.priority, that.priority) };

		for (int i = 0; i < results.length; i++) {
			if (results[i] != 0) {
				result = results[i];
				break;
			}
		}

		return result;
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(blockId, "iAdvBlockId");
		_ds.display(statsId, "iAdvStatsId");
		_ds.display(blockName, "sAdvBlockName");
		_ds.display(advType, "iAdvType");
		_ds.display(imgUrl, "sImgUrl");
		_ds.display(directUrl, "sDirectUrl");
		_ds.display(priority, "iPri");
		_ds.display(relations, "vcAdvRelation");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		// The cast means comparing with a non-AdvBlock throws ClassCastException instead of
		// returning false; blocks with the same priority are equal whatever their ids or URLs.
		AdvBlock that = (AdvBlock) o;
		return JceUtil.equals(this.priority, that.priority);
	}

	public int hashCode() {
		int[] results = {

				JceUtil.hashCode(priority) };

		return Arrays.hashCode(results);
	}

	public void readFrom(JceInputStream _is) {
		this.setBlockId(_is.read(this.blockId, 0, true));
		this.setStatsId(_is.read(this.statsId, 1, true));
		this.setBlockName(_is.readString(2, true));
		this.setAdvType(_is.read(this.advType, 3, true));
		this.setImgUrl(_is.readString(4, true));
		this.setDirectUrl(_is.readString(5, true));
		this.setPriority(_is.read(this.priority, 6, true));
		// Built once and kept in the static field; its single AdvRelation tells the stream the
		// element type for tag 7.
		if (null == AdvBlock.cache_relations) {
			AdvBlock.cache_relations = new ArrayList();
			AdvRelation t0 = new AdvRelation();
			AdvBlock.cache_relations.add(t0);
		}
		this.setRelations((ArrayList) _is.read(AdvBlock.cache_relations, 7,
				true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(blockId, 0);
		_os.write(statsId, 1);
		_os.write(blockName, 2);
		_os.write(advType, 3);
		_os.write(imgUrl, 4);
		_os.write(directUrl, 5);
		_os.write(priority, 6);
		_os.write(relations, 7);
	}

	static ArrayList cache_relations;

}
