/*
 * Pairs an int app code (tag 0) with an opaque byte payload (tag 1) for JCE encoding. Both tags
 * are optional on read. writeTo always emits the app code but omits a null payload.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrowserSyncBody extends JceStruct
{

	public BrowserSyncBody()
	{
		app = 0;
		content = null;
		setApp(app);
		setContent(content);
	}

	public void setApp(int app)
	{
		this.app = app;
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
		_os.display(app, "eApp");
		_os.display(content, "vContent");
	}

	public boolean equals(Object o)
	{
		BrowserSyncBody t = (BrowserSyncBody) o;
		// The cast has no type or null check, so a mismatched argument throws.
		return JceUtil.equals(app, t.app) && JceUtil.equals(content, t.content);
	}

	public void readFrom(JceInputStream _is)
	{
		// The current app value is the fallback, so a missing tag 0 keeps the constructor's 0.
		setApp(_is.read(app, 0, false));
		if(defaultContent == null)
		{
			// A one-byte array shared by every instance, used to tell the stream to decode tag 1
			// as bytes.
			defaultContent = (new byte[] {
				0
			});
		}
		setContent(_is.read(defaultContent, 1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(app, 0);
		if(content != null)
		{
			// Skipping a null payload leaves tag 1 absent, which readFrom accepts.
			_os.write(content, 1);
		}
	}

	public int app;
	public byte content[];
	static byte defaultContent[];
}
