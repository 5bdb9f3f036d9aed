/*
 * Carries a request for one application's detail as a JCE struct: a nested AppUserInfo struct, the
 * app id, a versionMD5 string, a transType int and a needTypeInfo flag. readFrom and writeTo both
 * use tags 0 to 4 in this order, with the nested struct on tag 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppDetailReq extends JceStruct implements Cloneable
{

	/**
	 * userInfo starts null, so writeTo omits tag 0 until one is set; needTypeInfo starts true.
	 */
	public AppDetailReq()
	{
		userInfo = null;

		appId = 0;

		versionMD5 = "";

		transType = 0;

		needTypeInfo = true;
		this.setUserInfo(userInfo);
		this.setAppId(appId);
		this.setVersionMD5(versionMD5);
		this.setTransType(transType);
		this.setNeedTypeInfo(needTypeInfo);
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
	}

	public void setUserInfo(AppUserInfo userInfo)
	{
		this.userInfo = userInfo;
	}

	public void setVersionMD5(String versionMD5)
	{
		this.versionMD5 = versionMD5;
	}

	public void setNeedTypeInfo(boolean needTypeInfo)
	{
		this.needTypeInfo = needTypeInfo;
	}

	public void setTransType(int transType)
	{
		this.transType = transType;
	}

	/**
	 * The copy is shallow, so a clone shares the same AppUserInfo object with its source.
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
			assert false; // impossible
		}
		return o;
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(userInfo, "stAppUserInfo");
		_ds.display(appId, "iAppId");
		_ds.display(versionMD5, "sVersionMD5");
		_ds.display(transType, "iTransType");
		_ds.display(needTypeInfo, "bNeedTypeInfo");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		AppDetailReq t = (AppDetailReq) o;
		return (JceUtil.equals(userInfo, t.userInfo))
				&& (JceUtil.equals(appId, t.appId))
				&& (JceUtil.equals(versionMD5, t.versionMD5))
				&& (JceUtil.equals(transType, t.transType))
				&& (JceUtil.equals(needTypeInfo, t.needTypeInfo));
	}

	/**
	 * Always returns 0 after printing a stack trace; no field affects the result.
	 */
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
		// An AppUserInfo prototype is built on the first decode and shared by all instances. It
		// tells the reader which struct type to decode on tag 0.
		if (defaultUserInfo == null)
		{
			defaultUserInfo = new AppUserInfo();
		}
		this.setUserInfo((AppUserInfo) _is.read(defaultUserInfo, 0, false));
		this.setAppId(_is.read(appId, 1, false));
		this.setVersionMD5(_is.readString(2, false));
		this.setTransType(_is.read(transType, 3, false));
		this.setNeedTypeInfo(_is.read(needTypeInfo, 4, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if(userInfo!=null)_os.write(userInfo, 0);
		_os.write(appId, 1);
		if(versionMD5!=null)_os.write(versionMD5, 2);
		_os.write(transType, 3);
		_os.write(needTypeInfo, 4);
	}

	public AppUserInfo userInfo;

	public int appId;

	public String versionMD5;

	public int transType;

	public boolean needTypeInfo;

	static AppUserInfo defaultUserInfo;
}
