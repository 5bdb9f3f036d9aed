/*
 * Encodes one typed entry under JCE tags 0, 1 and 2: an int type, an opaque byte payload and a
 * long sync time. readFrom treats only tag 0 as required and fills the other two when present.
 * writeTo writes the same three tags and skips only a null payload.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrowserSetItem extends JceStruct
{

	public BrowserSetItem()
	{
		type = 0;
		content = null;
		lastSyncTime = 0L;
		setType(type);
		setContent(content);
		setLastSyncTime(lastSyncTime);
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setLastSyncTime(long lastSyncTime)
	{
		this.lastSyncTime = lastSyncTime;
	}

	public void setContent(byte content[])
	{
		this.content = content;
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
		_os.display(type, "eType");
		_os.display(content, "vContent");
		_os.display(lastSyncTime, "iLastSyncTime");
	}

	public boolean equals(Object o)
	{
		BrowserSetItem t = (BrowserSetItem) o;
		return JceUtil.equals(type, t.type) && JceUtil.equals(content, t.content) && JceUtil.equals(lastSyncTime, t.lastSyncTime);
	}

	public void readFrom(JceInputStream _is)
	{
		// Tag 0 is read as required, so input lacking it fails here before the other fields are
		// read.
		setType(_is.read(type, 0, true));
		if(defaultContent == null)
		{
			// A one-byte array shared by all instances, passed only so the stream knows to decode
			// tag 1 as a byte array.
			defaultContent = (new byte[] {
				0
			});
		}
		setContent(_is.read(defaultContent, 1, false));
		// The current lastSyncTime is passed as the fallback, so input without tag 2 leaves the
		// value as it was (0 on a fresh instance).
		setLastSyncTime(_is.read(lastSyncTime, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(type, 0);
		// Tag 1 is omitted for a null payload, which matches readFrom treating it as optional.
		if(content != null)
		{
			_os.write(content, 1);
		}
		_os.write(lastSyncTime, 2);
	}

	public int type;
	public byte content[];
	public long lastSyncTime;
	static byte defaultContent[];
}
