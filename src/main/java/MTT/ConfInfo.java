/*
 * Holds one key/value string pair for JCE encoding under tags 0 and 1. Both tags are optional on
 * read, and writeTo omits whichever string is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ConfInfo extends JceStruct
{

	public ConfInfo()
	{
		// Both strings start empty, not null, so a fresh instance writes both tags.
		key = "";
		value = "";
		setKey(key);
		setValue(value);
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setValue(String value)
	{
		this.value = value;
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
		_os.display(key, "sKey");
		_os.display(value, "sValue");
	}

	public boolean equals(Object o)
	{
		// Casts without a null or type check, so any other argument throws.
		ConfInfo t = (ConfInfo) o;
		return JceUtil.equals(key, t.key) && JceUtil.equals(value, t.value);
	}

	public void readFrom(JceInputStream _is)
	{
		// readString has no fallback argument, so each field takes whatever the stream returns for
		// an absent tag.
		setKey(_is.readString(0, false));
		setValue(_is.readString(1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null key or value leaves its tag out, which readFrom tolerates since both reads are
		// optional.
		if(key != null)
		{
			_os.write(key, 0);
		}
		if(value != null)
		{
			_os.write(value, 1);
		}
	}

	public String key;
	public String value;
}
