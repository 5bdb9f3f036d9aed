/*
 * Wraps a ProfileBaseReq header and an optional BrowserSetBody under JCE tags 0 and 1. readFrom
 * requires tag 0 and accepts a missing tag 1. Each nested struct is decoded through its own
 * readFrom, so BrowserSetBody and BrowserSetItem carry the payload below this level.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrowserSetReq extends JceStruct
{

	public BrowserSetReq()
	{
		profileBase = null;
		body = null;
		setProfileBase(profileBase);
		setBody(body);
	}

	public void setBody(BrowserSetBody body)
	{
		this.body = body;
	}

	public void setProfileBase(ProfileBaseReq profileBase)
	{
		this.profileBase = profileBase;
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
		_os.display(profileBase, "stPB");
		_os.display(body, "stSetBody");
	}

	public boolean equals(Object o)
	{
		BrowserSetReq t = (BrowserSetReq) o;
		return JceUtil.equals(profileBase, t.profileBase) && JceUtil.equals(body, t.body);
	}

	public void readFrom(JceInputStream _is)
	{
		if(defaultProfileBase == null)
		{
			// Template instances are created on first read and shared; the stream uses them only
			// to pick the struct type to decode.
			defaultProfileBase = new ProfileBaseReq();
		}
		setProfileBase((ProfileBaseReq)_is.read(defaultProfileBase, 0, true));
		if(defaultBody == null)
		{
			defaultBody = new BrowserSetBody();
		}
		// Tag 1 is optional here, unlike tag 0 above.
		setBody((BrowserSetBody)_is.read(defaultBody, 1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// profileBase has no null guard here, matching readFrom, which requires tag 0; set it
		// before writing.
		_os.write(profileBase, 0);
		if(body != null)
		{
			_os.write(body, 1);
		}
	}

	public ProfileBaseReq profileBase;
	public BrowserSetBody body;
	static BrowserSetBody defaultBody;
	static ProfileBaseReq defaultProfileBase;
}
