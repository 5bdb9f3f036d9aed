/*
 * Maps a device type id and a qua group id, together with an exact-match flag, to an ad plan id
 * and a priority, carried as required JCE tags 0 to 4. readFrom and writeTo use the same tag
 * order, and since the class holds no lists, no template cache is needed. As in the other
 * priority-ordered types, compareTo, equals and hashCode consider priority alone, so sorting a
 * list of these orders them by priority.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.Arrays;

public final class AdvStatsRelation extends JceStruct implements Cloneable,
		Comparable {

	// 设备类型id
	public int typeId = 0;

	public void setTypeId(int iTypeId) {
		this.typeId = iTypeId;
	}

	// Qua所属组id
	public int quaGroupId = 0;

	public void setQuaGroupId(int iQuaGroupId) {
		this.quaGroupId = iQuaGroupId;
	}

	// 精准匹配
	public int exactMatch = 0;

	public void setExactMatch(int isExactMatch) {
		this.exactMatch = isExactMatch;
	}

	// 广告显示统计Id
	public int statsId = 0;

	public void setStatsId(int iAdvStatsId) {
		this.statsId = iAdvStatsId;
	}

	// 优先级
	public int priority = 0;

	public void setPriority(int iPri) {
		this.priority = iPri;
	}

	public AdvStatsRelation() {
		setTypeId(this.typeId);
		setQuaGroupId(this.quaGroupId);
		setExactMatch(this.exactMatch);
		setStatsId(this.statsId);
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
		return compareByPriority((AdvStatsRelation) oThat);
	}

	/**
	 * Walks a one-element array and returns its first non-zero entry, so the result is simply the
	 * priority comparison: 7 against 2 gives a positive value, and 2 against 2 gives 0.
	 */
	public int compareByPriority(AdvStatsRelation that) {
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
		_ds.display(typeId, "iTypeId");
		_ds.display(quaGroupId, "iQuaGroupId");
		_ds.display(exactMatch, "isExactMatch");
		_ds.display(statsId, "iAdvStatsId");
		_ds.display(priority, "iPri");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		// Only priority is compared; rows with different typeId or statsId but the same priority
		// are equal.
		AdvStatsRelation that = (AdvStatsRelation) o;
		return JceUtil.equals(this.priority, that.priority);
	}

	public int hashCode() {
		int[] results = {

				JceUtil.hashCode(priority) };

		return Arrays.hashCode(results);
	}

	public void readFrom(JceInputStream _is) {
		this.setTypeId(_is.read(this.typeId, 0, true));
		this.setQuaGroupId(_is.read(this.quaGroupId, 1, true));
		this.setExactMatch(_is.read(this.exactMatch, 2, true));
		this.setStatsId(_is.read(this.statsId, 3, true));
		this.setPriority(_is.read(this.priority, 4, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(typeId, 0);
		_os.write(quaGroupId, 1);
		_os.write(exactMatch, 2);
		_os.write(statsId, 3);
		_os.write(priority, 4);
	}

}
