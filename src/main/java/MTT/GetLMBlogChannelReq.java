/*
 * Request structure wrapping one ChannelBaseReq under JCE tag 0, with encoding, decoding, text
 * display and field-wise equality.
 */
package MTT;

public final class GetLMBlogChannelReq  extends com.qq.taf.jce.JceStruct  implements Cloneable
{

	public GetLMBlogChannelReq()
	{
		setChannel(channel);
	}

	public void setChannel(ChannelBaseReq channel)
	{
		this.channel = channel;
	}

	/**
	 * Delegates to the superclass clone; after a caught CloneNotSupportedException it returns
	 * null.
	 */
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
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		GetLMBlogChannelReq t = (GetLMBlogChannelReq)o;
		return (
			com.qq.taf.jce.JceUtil.equals(channel, t.channel)
		);
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// The shared template is created lazily on the first decode and only names the type to
		// read for tag 0.
		if(channelBaseTemplate == null)
		{
			channelBaseTemplate = new ChannelBaseReq();
		}
		setChannel((ChannelBaseReq) _is.read(channelBaseTemplate, 0, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// When channel is null nothing is written, so the tag is missing from the output.
		if(channel != null)
		{
			_os.write(channel, 0);
		}
	}

	static ChannelBaseReq channelBaseTemplate;

	public ChannelBaseReq channel = null;
}
