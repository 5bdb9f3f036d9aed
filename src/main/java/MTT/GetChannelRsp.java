/*
 * Response structure holding a list of Channel entries under JCE tag 0. readFrom decodes the list
 * through a shared template, and writeTo writes it only when it is non-null.
 */
package MTT;

import java.util.ArrayList;

public final class GetChannelRsp  extends com.qq.taf.jce.JceStruct 
{

	public GetChannelRsp()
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

		GetChannelRsp t = (GetChannelRsp) o;
		return (
			com.qq.taf.jce.JceUtil.equals(channels, t.channels)
		);
	}


	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// The template list is built once with a single Channel, so the stream knows the element
		// type to decode.
		if(channelsTemplate == null)
		{
			channelsTemplate = new ArrayList();
			Channel _t1 = new Channel();
			channelsTemplate.add(_t1);
		}
		setChannels((ArrayList) _is.read(channelsTemplate, 0, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// A null list writes nothing, so a reader sees tag 0 as absent.
		if(channels != null)
		{
			_os.write(channels, 0);
		}
	}

	static ArrayList channelsTemplate;

	/**
	 *频道列表
	 */
	public ArrayList channels = null;
}
