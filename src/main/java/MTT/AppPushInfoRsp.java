/*
 * Holds a one-byte flag, a group id string, a list of strings, a version number and a list of
 * integers as a JCE struct on tags 0 to 4. readFrom treats every tag as optional and decodes the
 * two lists through static prototypes built on the first read. writeTo always emits the byte and
 * the version but skips null string and list fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppPushInfoRsp
		extends JceStruct
		implements Cloneable
{
	public byte gpcOnOff = 0;
	public String groupId = "";
	/**
	 * One-element list holding an empty string; it tells the decoder that tag 2 is a list of
	 * strings.
	 */
	static ArrayList defaultUrls;
	public ArrayList urls = null;
	public int gpushVer = 0;
	/**
	 * One-element list holding Integer 0, marking tag 4 as a list of integers for the decoder.
	 */
	static ArrayList defaultMsgTypes;
	public ArrayList validMsgTypes = null;

	public AppPushInfoRsp()
	{
		setGpcOnOff(this.gpcOnOff);
		setGroupId(this.groupId);
		setUrls(this.urls);
		setGpushVer(this.gpushVer);
		setValidMsgTypes(this.validMsgTypes);
	}

	public void setGpcOnOff(byte gpcOnOff)
	{
		this.gpcOnOff = gpcOnOff;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public void setUrls(ArrayList urls)
	{
		this.urls = urls;
	}

	public void setGpushVer(int gpushVer)
	{
		this.gpushVer = gpushVer;
	}

	public void setValidMsgTypes(ArrayList validMsgTypes)
	{
		this.validMsgTypes = validMsgTypes;
	}

	/**
	 * Shallow copy: the urls and validMsgTypes lists are shared with the clone.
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
		_ds.display(this.gpcOnOff, "bGPCOnOff");
		_ds.display(this.groupId, "sGroupId");
		_ds.display(this.urls, "vUrls");
		_ds.display(this.gpushVer, "iGpushVer");
		_ds.display(this.validMsgTypes, "vValidMsgType");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppPushInfoRsp t = (AppPushInfoRsp)o;
			return (JceUtil.equals(this.gpcOnOff, t.gpcOnOff)) && (JceUtil.equals(this.groupId, t.groupId)) && (JceUtil.equals(this.urls, t.urls)) && (JceUtil.equals(this.gpushVer, t.gpushVer)) && (JceUtil.equals(this.validMsgTypes, t.validMsgTypes));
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
		// A missing tag 0 leaves gpcOnOff at the value passed in, which is 0 on a fresh instance.
		setGpcOnOff(_is.read(this.gpcOnOff, 0, false));
		setGroupId(_is.readString(1, false));
		if (defaultUrls == null)
		{
			defaultUrls = new ArrayList();
			defaultUrls.add("");
		}
		setUrls((ArrayList)_is.read(defaultUrls, 2, false));
		setGpushVer(_is.read(this.gpushVer, 3, false));
		if (defaultMsgTypes == null)
		{
			defaultMsgTypes = new ArrayList();
			Integer msgType = Integer.valueOf(0);
			defaultMsgTypes.add(msgType);
		}
		setValidMsgTypes((ArrayList)_is.read(defaultMsgTypes, 4, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.gpcOnOff, 0);
		if (this.groupId != null) {
			_os.write(this.groupId, 1);
		}
		if (this.urls != null) {
			_os.write(this.urls, 2);
		}
		_os.write(this.gpushVer, 3);
		if (this.validMsgTypes != null) {
			_os.write(this.validMsgTypes, 4);
		}
	}
}
