/*
 * Frames a command in JCE form as a short id (tag 0), an opaque byte body (tag 1) and a one-byte
 * request id (tag 2). The body stays as raw bytes; getBody and setBody hand the same array in and
 * out. All tags are optional on read, and only a null body is omitted on write.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Command extends JceStruct implements Cloneable
{

	public Command()
	{
		cmdId = 0;
		body = null;
		reqId = 0;
		setCmdId(cmdId);
		setBody(body);
		setReqId(reqId);
	}

	public void setReqId(byte reqId)
	{
		this.reqId = reqId;
	}

	public void setCmdId(short cmdId)
	{
		this.cmdId = cmdId;
	}

	public void setBody(byte body[])
	{
		this.body = body;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it also change this Command.
	 */
	public byte[] getBody()
	{
		return body;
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
		_os.display(cmdId, "shCmdId");
		_os.display(body, "vCmdBody");
		_os.display(reqId, "cReqId");
	}

	public boolean equals(Object o)
	{
		// Only null is rejected; a non-Command argument throws at the cast.
		if(o == null)
		{
			return false;
		} else
		{
			Command t = (Command)o;
			return JceUtil.equals(cmdId, t.cmdId) && JceUtil.equals(body, t.body) && JceUtil.equals(reqId, t.reqId);
		}
	}

	/**
	 * Prints a stack trace on each call and returns 0 for every instance.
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
		// The current cmdId is the fallback, so a missing tag 0 keeps the constructor's 0.
		setCmdId(_is.read(cmdId, 0, false));
		if(defaultBody == null)
		{
			// One-byte array shared by all instances, used only to type tag 1 as bytes for the
			// decoder.
			defaultBody = (new byte[] {
				0
			});
		}
		setBody(_is.read(defaultBody, 1, false));
		setReqId(_is.read(reqId, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(cmdId, 0);
		if(body != null)
		{
			_os.write(body, 1);
		}
		// reqId is written even when 0, so tag 2 is always present in output.
		_os.write(reqId, 2);
	}

	public short cmdId;
	public byte body[];
	public byte reqId;
	static byte defaultBody[];
}
