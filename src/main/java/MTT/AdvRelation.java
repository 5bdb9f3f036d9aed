/*
 * Links an ad block id to an app id with a priority, encoded as required JCE tags 0 to 2 in the
 * same order by both readFrom and writeTo. It is the element type that AdvBlock and AdvBlockRsp
 * decode their relation lists into. compareTo, equals and hashCode all use only priority, so
 * objects that are equal also share a hash.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.Arrays;

public final class AdvRelation extends JceStruct implements Cloneable,
		Comparable {

	// 广告块Id
	public int blockId = 0;

	public void setBlockId(int iAdvBlockId) {
		this.blockId = iAdvBlockId;
	}
	
	// 应用Id
	public int appId = 0;

	public void setAppId(int iAppId) {
		this.appId = iAppId;
	}
	// 优先级
	public int priority = 0;

	public void setPriority(int iPri) {
		this.priority = iPri;
	}

	public AdvRelation() {
		setBlockId(this.blockId);
		setAppId(this.appId);
		setPriority(this.priority);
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

	public int compareTo(Object oThat) {
		return compareByPriority((AdvRelation) oThat);
	}

	/**
	 * Returns the priority comparison from the single-entry array: priorities 1 and 4 give a
	 * negative result, and 4 and 1 give a positive one.
	 */
	public int compareByPriority(AdvRelation that) {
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
		_ds.display(appId, "iAppId");
		_ds.display(priority, "iPri");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		// Relations with the same priority count as equal even when blockId or appId differ; a
		// non-AdvRelation argument throws ClassCastException.
		AdvRelation that = (AdvRelation) o;
		return JceUtil.equals(this.priority, that.priority);
	}

	public int hashCode() {
		int[] results = {

				JceUtil.hashCode(priority) };

		return Arrays.hashCode(results);
	}

	public void readFrom(JceInputStream _is) {
		this.setBlockId(_is.read(this.blockId, 0, true));
		this.setAppId(_is.read(this.appId, 1, true));
		this.setPriority(_is.read(this.priority, 2, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(blockId, 0);
		_os.write(appId, 1);
		_os.write(priority, 2);
	}

}
