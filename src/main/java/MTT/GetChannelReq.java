/*
 * Request structure carrying a ChannelBaseReq plus a picture width and height, with JCE encoding
 * and decoding under tags 0 to 2. writeTo and readFrom must keep the same tag for each field. The
 * nested request is skipped on write when it is null, while both sizes are always written.
 */
package MTT;

public final class GetChannelReq  extends com.qq.taf.jce.JceStruct 
{

	public GetChannelReq()
	{
		// Initializers have already set these fields, so the setters only store null, 0 and 0
		// again.
		setChannel(channel);
		setPicWidth(picWidth);
		setPicHeight(picHeight);
	}



	public void setChannel(ChannelBaseReq channel)
	{
		this.channel = channel;
	}

	public void setPicWidth(long picWidth)
	{
		this.picWidth = picWidth;
	}

	public void setPicHeight(long picHeight)
	{
		this.picHeight = picHeight;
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
			assert false; // impossible
		}
		return o;
	}

	public void display(StringBuilder sb, int level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(sb, level);
		_ds.display(channel, "stChannelReq");
		_ds.display(picWidth, "iPicWidth");
		_ds.display(picHeight, "iPicHeight");
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		GetChannelReq t = (GetChannelReq) o;
		return (
			com.qq.taf.jce.JceUtil.equals(channel, t.channel)
			&& com.qq.taf.jce.JceUtil.equals(picWidth, t.picWidth)
			&& com.qq.taf.jce.JceUtil.equals(picHeight, t.picHeight)
		);
	}


	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// Created once on the first decode and shared by all instances as the type prototype for
		// tag 0.
		if(channelBaseTemplate == null)
		{
			channelBaseTemplate = new ChannelBaseReq();
		}
		setChannel((ChannelBaseReq) _is.read(channelBaseTemplate, 0, false));
		setPicWidth( _is.read(picWidth, 1, false));
		setPicHeight( _is.read(picHeight, 2, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		if(channel != null)
		{
			_os.write(channel, 0);
		}
		_os.write(picWidth, 1);
		_os.write(picHeight, 2);
	}

	static ChannelBaseReq channelBaseTemplate;

	public ChannelBaseReq channel = null;

	/**
	 *图片宽度
	 */
	public long picWidth = 0;

	/**
	 *图片高度
	 */
	public long picHeight = 0;
}
