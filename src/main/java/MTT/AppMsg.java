/*
 * Carries an icon text, a parameter string and a raw byte payload as a JCE struct under tags 0, 1
 * and 2. readFrom decodes all three as optional fields, and writeTo emits only the ones that are
 * non-null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppMsg
		extends JceStruct
		implements Cloneable
{
	public String iconText = "";
	public String param4App = "";
	/**
	 * Shared one-byte prototype, created on the first readFrom and reused by every instance, that
	 * tells the stream to decode tag 2 as a byte array.
	 */
	static byte[] defaultMsgData;
	/**
	 * Starts null, so a fresh message writes no tag 2 until a payload is set.
	 */
	public byte[] msgData = null;

	public AppMsg()
	{
		setIconText(this.iconText);
		setParam4App(this.param4App);
		setMsgData(this.msgData);
	}

	public void setIconText(String iconText)
	{
		this.iconText = iconText;
	}

	public void setParam4App(String param4App)
	{
		this.param4App = param4App;
	}

	public void setMsgData(byte[] msgData)
	{
		this.msgData = msgData;
	}

	/**
	 * Shallow copy: the clone shares the same msgData array, so changing bytes inside it shows in
	 * both objects.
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
		_ds.display(this.iconText, "sIconText");
		_ds.display(this.param4App, "sParam4App");
		_ds.display(this.msgData, "vMsgData");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppMsg t = (AppMsg)o;
			return (JceUtil.equals(this.iconText, t.iconText)) && (JceUtil.equals(this.param4App, t.param4App)) && (JceUtil.equals(this.msgData, t.msgData));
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
		setIconText(_is.readString(0, false));
		setParam4App(_is.readString(1, false));
		if (defaultMsgData == null)
		{
			defaultMsgData = new byte[1];
			(defaultMsgData)[0] = 0;
		}
		setMsgData(_is.read(defaultMsgData, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		if (this.iconText != null) {
			_os.write(this.iconText, 0);
		}
		if (this.param4App != null) {
			_os.write(this.param4App, 1);
		}
		if (this.msgData != null) {
			_os.write(this.msgData, 2);
		}
	}
}
