/*
 * Carries an int icon type, icon bytes and a one-byte flag under JCE tags 0, 1 and 2. All tags are
 * optional on read. writeTo always emits the type and flag and omits null icon bytes. equals
 * compares the three fields, while hashCode always yields 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ChgIconMsg extends JceStruct implements Cloneable
{

	public ChgIconMsg()
	{
		iconType = 0;
		icon = null;
		needWaterMark = 0;
		setIconType(iconType);
		setIcon(icon);
		setNeedWaterMark(needWaterMark);
	}

	public void setNeedWaterMark(byte needWaterMark)
	{
		this.needWaterMark = needWaterMark;
	}

	public void setIconType(int iconType)
	{
		this.iconType = iconType;
	}

	public void setIcon(byte icon[])
	{
		this.icon = icon;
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
		_os.display(iconType, "eIconType");
		_os.display(icon, "vIcon");
		_os.display(needWaterMark, "cNeedWaterMark");
	}

	public boolean equals(Object o)
	{
		// Only null yields false; any other non-ChgIconMsg argument throws at the cast.
		if(o == null)
		{
			return false;
		} else
		{
			ChgIconMsg t = (ChgIconMsg)o;
			return JceUtil.equals(iconType, t.iconType) && JceUtil.equals(icon, t.icon) && JceUtil.equals(needWaterMark, t.needWaterMark);
		}
	}

	/**
	 * Each call prints a stack trace and returns 0, so all instances share one hash.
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
		setIconType(_is.read(iconType, 0, false));
		// The static defaultContent array is only a byte-array type template for the icon read and
		// is shared by all instances.
		if(defaultContent == null)
		{
			defaultContent = (new byte[] {
				0
			});
		}
		setIcon(_is.read(defaultContent, 1, false));
		// The current flag value is the fallback, so a missing tag 2 keeps the constructor's 0.
		setNeedWaterMark(_is.read(needWaterMark, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(iconType, 0);
		if(icon != null)
		{
			// Omitting null icon bytes leaves tag 1 absent, which readFrom accepts as optional.
			_os.write(icon, 1);
		}
		_os.write(needWaterMark, 2);
	}

	public int iconType;
	public byte icon[];
	public byte needWaterMark;
	static byte defaultContent[];
}
