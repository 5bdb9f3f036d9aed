/*
 * Pairs a short item id with a byte payload in a two-tag structure: tag 0 for itemId and tag 1 for
 * data. Both tags are read as required and both are always written.
 */
package MTT;

/**
 * 序列化编码的数据，用来上报到服务器
 * 
 */
public final class NotifyReportInfo extends com.qq.taf.jce.JceStruct
	implements Cloneable
{
	
	public short itemId = 0;
	
	/**
	 * Null until it is set through setData or readFrom.
	 */
	public byte data[] = null;

	public NotifyReportInfo()
	{
		setItemId(this.itemId);
		setData(this.data);
	}


	public void setItemId(short itemId)
	{
		this.itemId = itemId;
	}


	public void setData(byte data[])
	{
		this.data = data;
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
		_ds.display(this.itemId, "iItemId");
		_ds.display(this.data, "vData");
	}

	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		NotifyReportInfo t = (NotifyReportInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.itemId, t.itemId)
				&& com.qq.taf.jce.JceUtil.equals(this.data, t.data));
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
		// These tags must match writeTo: 0 for itemId and 1 for data.
		this.setItemId(_is.read(this.itemId, 0, true));
		this.setData(_is.read(cache_data, 1, true));
	}

	/**
	 * A one-byte array built once when the class loads and passed to the read for tag 1.
	 */
	static byte cache_data[];

	static
	{
		cache_data = new byte[1];
		cache_data[0] = (byte)0;
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		_os.write(this.itemId, 0);
		_os.write(this.data, 1);
	}

}
