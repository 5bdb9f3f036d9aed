/*
 * Wraps one TPkgColumnSoftList under JCE tag 0 so it can be written, read back, compared and
 * printed. Both readFrom and writeTo use tag 0, and writeTo leaves out a null list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgColumnSoftListRsp extends JceStruct implements Cloneable {
	/**
	 * 栏目内容
	 */
	public TPkgColumnSoftList softList = null;

	public void setSoftList(TPkgColumnSoftList softList) {
		this.softList = softList;
	}

	public TPkgColumnSoftListRsp() {
		setSoftList(this.softList);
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
	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb,
				level);
		_ds.display(this.softList, "stSoftList");
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		TPkgColumnSoftListRsp t = (TPkgColumnSoftListRsp) o;
		return 
				(JceUtil.equals(this.softList, t.softList));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Static decoding template for tag 0. It is built on the first readFrom and reused by all
	 * instances rather than created per instance.
	 */
	static TPkgColumnSoftList cache_softList;

	@Override
	public void readFrom(JceInputStream _is) {
		if (cache_softList == null) {
			cache_softList = new TPkgColumnSoftList();
		}
		// Tag 0 is read as optional, per the false argument, and the result is cast back to the
		// template's type.
		setSoftList((TPkgColumnSoftList) _is.read(
				cache_softList, 0, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (this.softList != null)
			_os.write(this.softList, 0);
	}
}
