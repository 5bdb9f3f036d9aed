/*
 * Carries one push record of six strings, a flag and an int, encoded by writeTo and decoded by
 * readFrom under tags 0 to 7. Every field is read as optional. The string fields are written only
 * when non-null, while isContent and updateTime are always written. display prints the fields
 * under their wire labels, and equals compares all eight.
 */
package MTT;

public final class MttPushInfo extends com.qq.taf.jce.JceStruct
{
	
	/**
	 * The strings start empty rather than null, so a fresh instance writes all eight tags.
	 */
	public String appId = "";
	
	public String tick = "";
	
	public String target = "";
	
	public String position = "";
	
	public String number = "";
	
	public String pushType = "";
	
	/**
	 * Defaults to true, which is what a fresh instance writes under tag 6.
	 */
	public boolean isContent = true;
	
	public int updateTime = 0;

	/**
	 * Each setter receives the field's own initial value, so construction keeps the declared
	 * defaults.
	 */
	public MttPushInfo()
	{
		setAppId(this.appId);
		setTick(this.tick);
		setTarget(this.target);
		setPosition(this.position);
		setNumber(this.number);
		setPushType(this.pushType);
		setIsContent(this.isContent);
		setUpdateTime(this.updateTime);
	}

	public String getAppId()
	{
		return this.appId;
	}

	public void setUpdateTime(int updateTime)
	{
		this.updateTime = updateTime;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setIsContent(boolean isContent)
	{
		this.isContent = isContent;
	}


	public String getTick()
	{
		return this.tick;
	}

	public void setTick(String tick)
	{
		this.tick = tick;
	}


	public String getPosition()
	{
		return this.position;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}

	public Object clone()
	{
		// Nothing here copies more than the superclass clone does. If that call throws
		// CloneNotSupportedException, the assert stops execution only when assertions are enabled;
		// otherwise null is returned.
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

	public void setPosition(String position)
	{
		this.position = position;
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(this.appId, "sAppid");
		_ds.display(this.tick, "sTick");
		_ds.display(this.target, "sTarget");
		_ds.display(this.position, "sPosition");
		_ds.display(this.number, "sNumber");
		_ds.display(this.pushType, "sPushType");
		_ds.display(this.isContent, "bIsContent");
		_ds.display(this.updateTime, "iUpdateTime");
	}


	public void setNumber(String number)
	{
		this.number = number;
	}
	
	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}
		MttPushInfo t = (MttPushInfo) o;
		// Compares the eight fields in tag order and stops at the first difference.
		return (com.qq.taf.jce.JceUtil.equals(this.appId, t.appId)
				&& com.qq.taf.jce.JceUtil.equals(this.tick, t.tick)
				&& com.qq.taf.jce.JceUtil.equals(this.target, t.target)
				&& com.qq.taf.jce.JceUtil.equals(this.position, t.position)
				&& com.qq.taf.jce.JceUtil.equals(this.number, t.number)
				&& com.qq.taf.jce.JceUtil.equals(this.pushType, t.pushType)
				&& com.qq.taf.jce.JceUtil.equals(this.isContent, t.isContent)
				&& com.qq.taf.jce.JceUtil.equals(this.updateTime,
						t.updateTime));
	}

	public void setPushType(String pushType)
	{
		this.pushType = pushType;
	}


	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// Each tag read here must equal the tag writeTo uses for the same field, 0 for appId
		// through 7 for updateTime. The strings go through readString, and the flag and int go
		// through read with their current values.
		this.setAppId(_is.readString(0, false));
		this.setTick(_is.readString(1, false));
		this.setTarget(_is.readString(2, false));
		this.setPosition(_is.readString(3, false));
		this.setNumber(_is.readString(4, false));
		this.setPushType(_is.readString(5, false));
		this.setIsContent(_is.read(this.isContent, 6, false));
		this.setUpdateTime(_is.read(this.updateTime, 7, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// A null string is skipped, leaving its tag absent from the output, while tags 6 and 7 are
		// written unconditionally.
		if(this.appId != null)
		{
			_os.write(this.appId, 0);
		}
		if(this.tick != null)
		{
			_os.write(this.tick, 1);
		}
		if(this.target != null)
		{
			_os.write(this.target, 2);
		}
		if(this.position != null)
		{
			_os.write(this.position, 3);
		}
		if(this.number != null)
		{
			_os.write(this.number, 4);
		}
		if(this.pushType != null)
		{
			_os.write(this.pushType, 5);
		}
		_os.write(this.isContent, 6);
		_os.write(this.updateTime, 7);
	}
}
