/*
 * Describes one ad plan: its id, its name, a start and end time, a block count, the list of
 * AdvBlock entries and an always-show flag, mapped to required JCE tags 0 to 6. readFrom decodes
 * the tags in that order, using a static template list whose single AdvBlock tells the stream how
 * to build list elements at tag 5. blockNum travels as its own tag and is neither derived from nor
 * checked against the size of blocks. equals compares every field, including the block lists.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AdvStats extends JceStruct implements Cloneable {

	// 广告显示统计Id
	public int statsId = 0;

	public void setStatsId(int iAdvStatsId) {
		this.statsId = iAdvStatsId;
	}

	//方案名称
	public String statsName = "";

	public void setStatsName(String sAdvStatsName) {
		this.statsName = sAdvStatsName;
	}
	
	// 生效时间
	public int startTime = 0;

	public void setStartTime(int iStartTime) {
		this.startTime = iStartTime;
	}

	// 失效时间
	public int endTime = 0;

	public void setEndTime(int iEndTime) {
		this.endTime = iEndTime;
	}

	// 广告块数目
	public int blockNum = 0;

	public void setBlockNum(int iBlockNum) {
		this.blockNum = iBlockNum;
	}
	//广告块列表
	public ArrayList blocks = null;
	
	/**
	 * Returns the list itself, not a copy, so changes made by the caller show up in the next
	 * writeTo.
	 */
	public ArrayList getBlocks(){
		return this.blocks;
	}
	public void setBlocks(ArrayList vcAdv){
		this.blocks = vcAdv;
	}
	//是否始终显示
	public int alwaysShow=0;
	public void setAlwaysShow(int isAlwaysShow){
		this.alwaysShow = isAlwaysShow;
	}
	/**
	 * Runs every declared default through its setter, so blocks stays null and the numeric fields
	 * stay 0.
	 */
	public AdvStats() {
		setStatsId(this.statsId);
		setStatsName(this.statsName);
		setStartTime(this.startTime);
		setEndTime(this.endTime);
		setBlockNum(this.blockNum);
		setBlocks(this.blocks);
		setAlwaysShow(this.alwaysShow);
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
		_ds.display(statsId, "iAdvStatsId");
		_ds.display(statsName, "sAdvStatsName");
		_ds.display(startTime, "iStartTime");
		_ds.display(endTime, "iEndTime");
		_ds.display(blockNum, "iBlockNum");
		_ds.display(blocks, "vcAdvBlock");
		_ds.display(alwaysShow, "isAlwaysShow");
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		AdvStats that = (AdvStats) o;
		return (JceUtil.equals(this.statsId, that.statsId)
				&& JceUtil.equals(this.statsName, that.statsName)
				&& JceUtil.equals(this.startTime, that.startTime)
				&& JceUtil.equals(this.endTime, that.endTime)
				&& JceUtil.equals(this.blockNum, that.blockNum) && JceUtil
					.equals(this.blocks, that.blocks))&& JceUtil
					.equals(this.alwaysShow, that.alwaysShow);
	}

	/**
	 * Returns 0 for every instance after printing a stack trace for an exception thrown and caught
	 * in place.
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
		this.setStatsId(_is.read(this.statsId, 0, true));
		this.setStatsName(_is.readString(1, true));
		this.setStartTime(_is.read(this.startTime, 2, true));
		this.setEndTime(_is.read(this.endTime, 3, true));
		this.setBlockNum(_is.read(this.blockNum, 4, true));
		// Builds the shared template list lazily on the first read; later reads reuse it.
		if (null == AdvStats.cache_blocks) {
			AdvStats.cache_blocks = new ArrayList();
			AdvBlock t0 = new AdvBlock();
			AdvStats.cache_blocks.add(t0);
		}
		this.setBlocks((ArrayList) _is.read(AdvStats.cache_blocks, 5, true));
		// alwaysShow is read last, at tag 6, after the block list, matching the order writeTo
		// uses.
		this.setAlwaysShow(_is.read(this.alwaysShow, 6, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(statsId, 0);
		_os.write(statsName, 1);
		_os.write(startTime, 2);
		_os.write(endTime, 3);
		_os.write(blockNum, 4);
		_os.write(blocks, 5);
		_os.write(alwaysShow, 6);
	}

	static ArrayList cache_blocks;

}
