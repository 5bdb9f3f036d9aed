/*
 * Response structure holding a list of LMBlogChannel entries under JCE tag 0. The list is decoded
 * through a shared template list and written only when it is non-null.
 */
package MTT;

import java.util.ArrayList;

public final class GetLMBlogChannelRsp  extends com.qq.taf.jce.JceStruct  implements Cloneable
{

	/**
	 * Because field initializers run first, this just stores null back into channels.
	 */
	public GetLMBlogChannelRsp()
	{
		setChannels(channels);
	}

	public void setChannels(ArrayList channels)
	{
		this.channels = channels;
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
		_ds.display(channels, "vChannel");
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		GetLMBlogChannelRsp t = (GetLMBlogChannelRsp)o;
		return (
			com.qq.taf.jce.JceUtil.equals(channels, t.channels)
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
		// Built once with one LMBlogChannel element, which serves as the element prototype when
		// decoding the list.
		if(channelsTemplate == null)
		{
			channelsTemplate = new ArrayList();
			LMBlogChannel _t1 = new LMBlogChannel();
			channelsTemplate.add(_t1);
		}
		setChannels((ArrayList) _is.read(channelsTemplate, 0, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// Skipping a null list leaves tag 0 out of the encoded output.
		if(channels != null)
		{
			_os.write(channels, 0);
		}
	}

	static ArrayList channelsTemplate;

	public ArrayList channels = null;
}
