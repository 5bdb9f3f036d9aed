/*
 * Wraps a single app id in a JCE struct on tag 0; it is optional on read and always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppPushInfoReq
		extends JceStruct
		implements Cloneable
{
	public int appId = 0;

	public AppPushInfoReq()
	{
		setAppId(this.appId);
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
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

	/**
	 * Writes only the app id, under the label "iAppId", into the supplied builder at the given
	 * level.
	 */
	public void display(StringBuilder sb, int level)
	{
		new JceDisplayer(sb, level).display(this.appId, "iAppId");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppPushInfoReq t = (AppPushInfoReq)o;
			return JceUtil.equals(this.appId, t.appId);
		}
		return false;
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
		// When the tag is absent, the current appId is passed back as the fallback, so a fresh
		// instance reads 0.
		setAppId(_is.read(this.appId, 0, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.appId, 0);
	}
}
