/*
 * Carries a return code, a next-interval value and a list of PushData records under tags 0 to 2.
 * Only rtnCode is read as required, and nextInterval and msgData are read as optional. writeTo
 * still always writes the two ints and skips msgData when it is null.
 */
package MTT;

/**
 * 服务端给SDK的响应
 */
public final class NotifyRsp extends com.qq.taf.jce.JceStruct
	implements Cloneable
{
	static java.util.ArrayList<PushData> cache_msgData;
	
	public int rtnCode = 0;

	public int nextInterval = 0;

	/**
	 * Null by default, so a fresh instance writes only tags 0 and 1.
	 */
	public java.util.ArrayList<PushData> msgData = null;

	public NotifyRsp()
	{
		setRtnCode(this.rtnCode);
		setNextInterval(this.nextInterval);
		setMsgData(this.msgData);
	}


	public void setRtnCode(int rtnCode)
	{
		this.rtnCode = rtnCode;
	}

	public void setMsgData(java.util.ArrayList<PushData> msgData)
	{
		this.msgData = msgData;
	}

	public void setNextInterval(int nextInterval)
	{
		this.nextInterval = nextInterval;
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
		_ds.display(this.rtnCode, "eRtnCode");
		_ds.display(this.nextInterval, "iNextInterval");
		_ds.display(this.msgData, "vMsgData");
	}

	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}

		NotifyRsp t = (NotifyRsp) o;
		return (com.qq.taf.jce.JceUtil.equals(this.rtnCode, t.rtnCode)
				&& com.qq.taf.jce.JceUtil.equals(this.nextInterval,
						t.nextInterval) && com.qq.taf.jce.JceUtil.equals(
				this.msgData, t.msgData));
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
		this.setRtnCode(_is.read(this.rtnCode, 0, true));
		this.setNextInterval(_is.read(this.nextInterval, 1, false));
		// The PushData cache is created only after tags 0 and 1 are read, just before the list
		// read that needs it. It is static, so later decodes by any instance reuse it.
		if(cache_msgData == null)
		{
			cache_msgData = new java.util.ArrayList<PushData>();
			PushData JD_tmp_msgData = new PushData();
			cache_msgData.add(JD_tmp_msgData);
		}
		this.setMsgData((java.util.ArrayList<PushData>) _is.read(cache_msgData, 2, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		_os.write(this.rtnCode, 0);
		_os.write(this.nextInterval, 1);
		// A null list leaves tag 2 absent from the output.
		if(this.msgData != null)
		{
			_os.write(this.msgData, 2);
		}
	}

}
