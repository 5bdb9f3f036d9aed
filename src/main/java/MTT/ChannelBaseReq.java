/*
 * Bundles a UserBase, a list of AppInfo entries and an int origin code into JCE tags 0, 1 and 2.
 * All three tags are optional on read. readFrom uses shared templates, a UserBase and a
 * one-element AppInfo list, to tell the stream which types to decode. writeTo skips the two
 * reference fields when they are null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ChannelBaseReq extends JceStruct implements Cloneable
{

	public ChannelBaseReq()
	{
		userBase = null;
		apps = null;
		from = 0;
		setUserBase(userBase);
		setApps(apps);
		setFrom(from);
	}

	public void setFrom(int from)
	{
		this.from = from;
	}

	public void setUserBase(UserBase userBase)
	{
		this.userBase = userBase;
	}

	public void setApps(ArrayList apps)
	{
		this.apps = apps;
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

	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(userBase, "stUB");
		_os.display(apps, "vApp");
		_os.display(from, "iFrom");
	}

	public boolean equals(Object o)
	{
		// Only null returns false; any other non-ChannelBaseReq argument throws at the cast.
		if(o == null)
		{
			return false;
		} else
		{
			ChannelBaseReq t = (ChannelBaseReq)o;
			return JceUtil.equals(userBase, t.userBase) && JceUtil.equals(apps, t.apps) && JceUtil.equals(from, t.from);
		}
	}

	/**
	 * Always prints a stack trace and returns 0, so every instance hashes alike.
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
		// Templates are created on first read and kept in static fields shared by all instances.
		if(defaultUser == null)
		{
			defaultUser = new UserBase();
		}
		setUserBase((UserBase)_is.read(defaultUser, 0, false));
		if(defaultApps == null)
		{
			// The single AppInfo element tells the decoder the element type of the tag 1 list.
			defaultApps = new ArrayList();
			AppInfo temp_tAppInfo = new AppInfo();
			defaultApps.add(temp_tAppInfo);
		}
		setApps((ArrayList)_is.read(defaultApps, 1, false));
		// The current from value is the fallback, so a missing tag 2 leaves it at its prior value.
		setFrom(_is.read(from, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if(userBase != null)
		{
			_os.write(userBase, 0);
		}
		if(apps != null)
		{
			_os.write(apps, 1);
		}
		// from is always written, even when 0, so tag 2 is present in every output.
		_os.write(from, 2);
	}

	public UserBase userBase;
	public ArrayList apps;
	public int from;
	static UserBase defaultUser;
	static ArrayList defaultApps;
}
