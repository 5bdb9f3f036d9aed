/*
 * Hot-list response: an md5 string at tag 0, a list of HotWordInfo entries at tag 1 and an
 * interval time at tag 2. readFrom fills the fields in tag order and decodes the list through a
 * static one-element template shared by all instances. Getters expose the md5 and the list, and
 * writeTo mirrors the tags, skipping a null md5 or list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class HotListRsp
extends JceStruct
implements Cloneable
{
	public String md5 = "";
	/**
	 * Built once, on the first readFrom call by any instance, and never replaced afterwards.
	 */
	static ArrayList<HotWordInfo> cache_vHotWordsList;
	public ArrayList<HotWordInfo> vHotWordsList = null;
	public int iIntervalTime = 0;
	
	
	/**
	 * Returns the md5 as last read or set; a fresh instance returns the empty string.
	 */
	public String getMd5() {
		return this.md5;
	}
	
	/**
	 * Returns the list object itself, or null if none has been read or set.
	 */
	public ArrayList<HotWordInfo> getHotWordsList() {
		return this.vHotWordsList;
	}

	public void setIntervalTime(int time) {
		this.iIntervalTime = time;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public void setHotWordsList(ArrayList<HotWordInfo> hotWordsList) {
		this.vHotWordsList = hotWordsList;
	}
	
	public HotListRsp()
	{
		setMd5(this.md5);
		setHotWordsList(this.vHotWordsList);
		setIntervalTime(this.iIntervalTime);
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _ds = new JceDisplayer(sb, level);
		_ds.display(this.md5, "sMd5");
		_ds.display(this.vHotWordsList, "vHotWordsList");
		_ds.display(this.iIntervalTime, "iIntervalTime");
	}

	public boolean equals(Object o)
	{
		if (o == null) {
			return false;
		}
		HotListRsp t = (HotListRsp)o;
		return (JceUtil.equals(this.md5, t.md5)) && 
		(JceUtil.equals(this.vHotWordsList, t.vHotWordsList)) && 
		(JceUtil.equals(this.iIntervalTime, t.iIntervalTime));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream _is)
	{
		setMd5(_is.readString(0, false));

		// the template list holds one element so the reader knows the element type
		if (cache_vHotWordsList == null)
		{
			cache_vHotWordsList = new ArrayList();
			HotWordInfo hotWordInfo = new HotWordInfo();
			cache_vHotWordsList.add(hotWordInfo);
		}
		setHotWordsList((ArrayList)_is.read(cache_vHotWordsList, 1, false));
		// If tag 2 is absent, the current iIntervalTime, initially 0, is kept.
		setIntervalTime(_is.read(this.iIntervalTime, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.md5 != null) {
			_os.write(this.md5, 0);
		}
		if (this.vHotWordsList != null) {
			_os.write(this.vHotWordsList, 1);
		}
		// Always written, even when 0, unlike the two nullable tags above it.
		_os.write(this.iIntervalTime, 2);
	}
}
