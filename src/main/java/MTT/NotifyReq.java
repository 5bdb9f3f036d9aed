/*
 * Describes a request with an id byte array, a string, a long and an int under tags 0 to 3.
 * readFrom treats all four tags as optional. writeTo skips mbId and qua when null but always
 * writes uin and active. display labels the fields with their wire names, such as vMBId and
 * eActive.
 */
package MTT;

/**
 * 请求结构
 */
public final class NotifyReq extends com.qq.taf.jce.JceStruct
	implements Cloneable
{

	/**
	 * Null by default, so a fresh instance writes no tag 0.
	 */
	public byte mbId[] = null;
	
	public String qua = "";
	
	public long uin = 0;

	public int active = 0;

	public NotifyReq()
	{
		setMbId(this.mbId);
		setQua(this.qua);
		setUin(this.uin);
		setActive(this.active);
	}

	public void setActive(int active)
	{
		this.active = active;
	}

	public void setUin(long uin)
	{
		this.uin = uin;
	}

	public void setQua(String qua)
	{
		this.qua = qua;
	}

	public void setMbId(byte mbId[])
	{
		this.mbId = mbId;
	}


	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			assert false;
		}
		return o;
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(this.mbId, "vMBId");
		_ds.display(this.qua, "sQua");
		_ds.display(this.uin, "uin");
		_ds.display(this.active, "eActive");
	}


	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		NotifyReq t = (NotifyReq) o;
		return (com.qq.taf.jce.JceUtil.equals(this.mbId, t.mbId)
				&& com.qq.taf.jce.JceUtil.equals(this.qua, t.qua)
				&& com.qq.taf.jce.JceUtil.equals(this.uin, t.uin) && com.qq.taf.jce.JceUtil
				.equals(this.active, t.active));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// cache_mbId is filled in a static block below when the class loads, so it exists before
		// the first decode.
		this.setMbId(_is.read(cache_mbId, 0, false));
		this.setQua(_is.readString(1, false));
		this.setUin(_is.read(this.uin, 2, false));
		this.setActive(_is.read(this.active, 3, false));
	}

	static byte cache_mbId[];

	static
	{
		cache_mbId = new byte[1];
		cache_mbId[0] = (byte) 0;
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		if(this.mbId != null)
		{
			_os.write(this.mbId, 0);
		}
		if(this.qua != null)
		{
			_os.write(this.qua, 1);
		}
		// Primitive fields cannot be null, so tags 2 and 3 are always present.
		_os.write(this.uin, 2);
		_os.write(this.active, 3);
	}
}
