/*
 * Carries an id string, an app id and a push-control value as a JCE struct on tags 0 to 2, and all
 * three are mandatory when decoded.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppPushCtlReq
		extends JceStruct
		implements Cloneable
{
	public String mbId = "";
	public int appId = 0;
	public int pushCtl = 0;

	public AppPushCtlReq()
	{
		setMbId(this.mbId);
		setAppId(this.appId);
		setPushCtl(this.pushCtl);
	}

	public void setMbId(String mbId)
	{
		this.mbId = mbId;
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
	 * Shallow copy; all fields are primitives or Strings, so the clone is independent.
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
		_ds.display(this.mbId, "sMBId");
		_ds.display(this.appId, "iAppId");
		_ds.display(this.pushCtl, "iPushCtl");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppPushCtlReq t = (AppPushCtlReq)o;
			return (JceUtil.equals(this.mbId, t.mbId)) && (JceUtil.equals(this.appId, t.appId)) && (JceUtil.equals(this.pushCtl, t.pushCtl));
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
	 * Each read passes true for required, so a stream lacking any of the three tags fails to
	 * decode instead of falling back to defaults.
	 */
	public void readFrom(JceInputStream _is)
	{
		setMbId(_is.readString(0, true));
		setAppId(_is.read(this.appId, 1, true));
		setPushCtl(_is.read(this.pushCtl, 2, true));
	}

	/**
	 * mbId is written without a null check, so keep it non-null before calling writeTo.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.mbId, 0);
		_os.write(this.appId, 1);
		_os.write(this.pushCtl, 2);
	}
}
