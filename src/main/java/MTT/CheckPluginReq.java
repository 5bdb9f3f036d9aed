/*
 * Encodes a UserBase together with a list of PluginVersion entries as JCE tags 0 and 1. Both tags
 * are required on read. Both fields are written without null checks, matching those required
 * reads.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CheckPluginReq extends JceStruct
{

	public CheckPluginReq()
	{
		userBase = null;
		versions = null;
		setUserBase(userBase);
		setVersions(versions);
	}

	public void setUserBase(UserBase userBase)
	{
		this.userBase = userBase;
	}

	public void setVersions(ArrayList versions)
	{
		this.versions = versions;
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
		_os.display(versions, "vItems");
	}

	public boolean equals(Object o)
	{
		// Casts with no null or type check, so anything but a CheckPluginReq throws.
		CheckPluginReq t = (CheckPluginReq) o;
		return JceUtil.equals(userBase, t.userBase) && JceUtil.equals(versions, t.versions);
	}

	public void readFrom(JceInputStream _is)
	{
		if(defaultUser == null)
		{
			defaultUser = new UserBase();
		}
		// required=true means input lacking tag 0 fails the read here.
		setUserBase((UserBase)_is.read(defaultUser, 0, true));
		if(defaultVersions == null)
		{
			// Shared one-element list whose PluginVersion entry tells the stream the element type
			// for tag 1.
			defaultVersions = new ArrayList();
			PluginVersion temp_tPluginVersion = new PluginVersion();
			defaultVersions.add(temp_tPluginVersion);
		}
		// Tag 1 is also required, so a message carrying only the user part is rejected.
		setVersions((ArrayList)_is.read(defaultVersions, 1, true));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(userBase, 0);
		_os.write(versions, 1);
	}

	public UserBase userBase;
	public ArrayList versions;
	static UserBase defaultUser;
	static ArrayList defaultVersions;
}
