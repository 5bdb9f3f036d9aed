/*
 * Bundles the detailed and the base description of one package into a JCE response, at tags 0 and
 * 1 respectively. Both fields start null and are filled by readFrom, which decodes each nested
 * struct against a static prototype created on first use and shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgSoftDetailRsp extends JceStruct implements Cloneable
{
	static TPkgSoftBaseInfo cache_baseInfo;
	static TPkgSoftDeailInfo cache_deailInfo;
	public TPkgSoftDeailInfo deailInfo;
	public TPkgSoftBaseInfo baseInfo;

	public TPkgSoftDetailRsp()
	{
		this.deailInfo = null;
		this.baseInfo = null;
		setDeailInfo(this.deailInfo);
		setBaseInfo(this.baseInfo);
	}

	public void setBaseInfo(TPkgSoftBaseInfo baseInfo)
	{
		this.baseInfo = baseInfo;
	}

	public void setDeailInfo(TPkgSoftDeailInfo deailInfo)
	{
		this.deailInfo = deailInfo;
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
		// The display labels differ from the field names, so look for stDeailInfo and stBaseInfo
		// in dumped output.
		_ds.display(this.deailInfo, "stDeailInfo");
		_ds.display(this.baseInfo, "stBaseInfo");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgSoftDetailRsp t = (TPkgSoftDetailRsp)o;
		return (JceUtil.equals(this.deailInfo, t.deailInfo)) && (JceUtil.equals(this.baseInfo, t.baseInfo));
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
		// Tag 0 holds the detailed info and tag 1 the base info; the reads follow the same tag
		// order that writeTo uses.
		if (cache_deailInfo == null)
			cache_deailInfo = new TPkgSoftDeailInfo();
		setDeailInfo((TPkgSoftDeailInfo)_is.read(cache_deailInfo, 0, false));
		if (cache_baseInfo == null)
			cache_baseInfo = new TPkgSoftBaseInfo();
		setBaseInfo((TPkgSoftBaseInfo)_is.read(cache_baseInfo, 1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.deailInfo != null)
			_os.write(this.deailInfo, 0);
		if (this.baseInfo != null)
			_os.write(this.baseInfo, 1);
	}
}
