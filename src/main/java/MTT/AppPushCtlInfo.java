/*
 * Pairs an app id with a push-control value as a two-field JCE struct on tags 0 and 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppPushCtlInfo
		extends JceStruct
		implements Cloneable
{
	public int appId = 0;
	public int pushCtl = 0;

	public AppPushCtlInfo()
	{
		setAppId(this.appId);
		setPushCtl(this.pushCtl);
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
	}

	public void setPushCtl(int pushCtl)
	{
		this.pushCtl = pushCtl;
	}

	/**
	 * Both fields are primitives, so the shallow copy from Object.clone is fully independent.
	 */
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
		_ds.display(this.appId, "iAppId");
		_ds.display(this.pushCtl, "iPushCtl");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppPushCtlInfo t = (AppPushCtlInfo)o;
			return (JceUtil.equals(this.appId, t.appId)) && (JceUtil.equals(this.pushCtl, t.pushCtl));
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

	/**
	 * Tag 0 is read as required, so a stream without an app id makes the read fail; a missing tag
	 * 1 leaves pushCtl at its current value.
	 */
	public void readFrom(JceInputStream _is)
	{
		setAppId(_is.read(this.appId, 0, true));
		setPushCtl(_is.read(this.pushCtl, 1, false));
	}

	/**
	 * Both integers are always written, so the output always holds tags 0 and 1.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.appId, 0);
		_os.write(this.pushCtl, 1);
	}
}
