/*
 * Wraps a response as a JCE struct holding one nested AppDetail on tag 0 and a versionMD5 string
 * on tag 1, with readFrom and writeTo using the same two tags.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppDetailRsp extends JceStruct implements Cloneable
{

	public AppDetailRsp()
	{
		detail = null;

		versionMD5 = "";
		this.setDetail(detail);
		this.setVersionMD5(versionMD5);
	}

	public void setDetail(AppDetail detail)
	{
		this.detail = detail;
	}

	public void setVersionMD5(String versionMD5)
	{
		this.versionMD5 = versionMD5;
	}

	/**
	 * The copy is shallow, so a clone shares the same AppDetail object with its source.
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
		_ds.display(detail, "stAppDetail");
		_ds.display(versionMD5, "sVersionMD5");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		AppDetailRsp t = (AppDetailRsp) o;
		return (JceUtil.equals(detail, t.detail))
				&& (JceUtil.equals(versionMD5, t.versionMD5));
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
		// A fresh AppDetail is created on the first decode and shared by every later call. It
		// serves as the type prototype for the nested struct on tag 0.
		if (defaultDetail == null)
		{
			defaultDetail = new AppDetail();
		}
		this.setDetail((AppDetail) _is.read(defaultDetail, 0, false));
		this.setVersionMD5(_is.readString(1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// detail starts null, so a new response writes only tag 1 until a detail is set.
		if(detail!=null)_os.write(detail, 0);
		if(versionMD5!=null)_os.write(versionMD5, 1);
	}

	public AppDetail detail;

	public String versionMD5;

	static AppDetail defaultDetail;
}
