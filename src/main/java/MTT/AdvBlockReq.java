/*
 * Carries a request for one ad block, the qua string and the block id, encoded as required JCE
 * tags 0 and 1 by writeTo and read back in the same order by readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AdvBlockReq extends JceStruct implements Cloneable {

	// qua信息
	public String qua = "";

	public void setQua(String sQUA) {
		this.qua = sQUA;
	}

	// 广告块Id
	public int blockId = 0;

	public void setBlockId(int iAdvBlockId) {
		this.blockId = iAdvBlockId;
	}

	public AdvBlockReq() {
		setQua(this.qua);
		setBlockId(this.blockId);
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
		_ds.display(qua, "sQUA");
		_ds.display(blockId, "iAdvBlockId");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		// Equality needs both qua and blockId to match.
		AdvBlockReq that = (AdvBlockReq) o;
		return (JceUtil.equals(this.qua, that.qua) && JceUtil.equals(
				this.blockId, that.blockId));
	}

	/**
	 * Creates and catches an exception only to print its stack trace to standard error, then
	 * returns 0 for every instance.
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
		this.setQua(_is.readString(0, true));
		this.setBlockId(_is.read(this.blockId, 1, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(qua, 0);
		_os.write(blockId, 1);
	}

}
