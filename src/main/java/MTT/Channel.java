/*
 * Describes one channel record of eight fields and maps them to JCE tags 0 through 7. readFrom
 * reads every tag as optional. writeTo always emits the four int fields and skips any null string.
 * equals compares all eight fields, while hashCode always yields 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Channel extends JceStruct implements Cloneable
{

	public Channel()
	{
		appId = 0;
		// Strings start empty rather than null, so a freshly built instance writes all eight tags.
		cid = "";
		name = "";
		order = 0;
		iconUrl = "";
		description = "";
		dataFrom = 0;
		status = 0;
		setAppId(appId);
		setCid(cid);
		setName(name);
		setOrder(order);
		setIconUrl(iconUrl);
		setDescription(description);
		setDataFrom(dataFrom);
		setStatus(status);
	}

	public void setAppId(int appId)
	{
		this.appId = appId;
	}

	public void setCid(String cid)
	{
		this.cid = cid;
	}

	public void setOrder(int order)
	{
		this.order = order;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDataFrom(int dataFrom)
	{
		this.dataFrom = dataFrom;
	}

	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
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
			assert false;
		}
		return o;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(appId, "iAppId");
		_os.display(cid, "sCid");
		_os.display(name, "sName");
		_os.display(order, "iOrder");
		_os.display(iconUrl, "sIconUrl");
		_os.display(description, "sDescritpion");
		_os.display(dataFrom, "iDataFrom");
		_os.display(status, "iStatus");
	}

	public boolean equals(Object o)
	{
		// Only null is rejected; any other non-Channel argument throws ClassCastException at the
		// cast below.
		if(o == null)
		{
			return false;
		} else
		{
			Channel t = (Channel)o;
			return JceUtil.equals(appId, t.appId) && JceUtil.equals(cid, t.cid) && JceUtil.equals(name, t.name) && JceUtil.equals(order, t.order) && JceUtil.equals(iconUrl, t.iconUrl) && JceUtil.equals(description, t.description) && JceUtil.equals(dataFrom, t.dataFrom) && JceUtil.equals(status, t.status);
		}
	}

	/**
	 * Every call prints a stack trace and returns 0. Equal objects therefore share a hash, but all
	 * instances collide in hashed collections and each lookup logs.
	 */
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream _is)
	{
		// Each int read passes the current field value as the fallback for a missing tag; on a
		// fresh instance that is 0.
		setAppId(_is.read(appId, 0, false));
		// readString takes no fallback, so each string field takes whatever the stream returns
		// when its tag is absent.
		setCid(_is.readString(1, false));
		setName(_is.readString(2, false));
		setOrder(_is.read(order, 3, false));
		setIconUrl(_is.readString(4, false));
		setDescription(_is.readString(5, false));
		setDataFrom(_is.read(dataFrom, 6, false));
		setStatus(_is.read(status, 7, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(appId, 0);
		// Null strings are skipped, leaving their tags absent on the wire, which readFrom
		// tolerates since all tags are optional.
		if(cid != null)
		{
			_os.write(cid, 1);
		}
		if(name != null)
		{
			_os.write(name, 2);
		}
		_os.write(order, 3);
		if(iconUrl != null)
		{
			_os.write(iconUrl, 4);
		}
		if(description != null)
		{
			_os.write(description, 5);
		}
		_os.write(dataFrom, 6);
		_os.write(status, 7);
	}

	public int appId;
	public String cid;
	public String name;
	public int order;
	public String iconUrl;
	public String description;
	public int dataFrom;
	public int status;
}
