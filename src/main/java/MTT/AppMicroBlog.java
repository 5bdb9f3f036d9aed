/*
 * Holds one microblog record as a JCE struct and moves it to and from the tagged binary wire
 * format, using tags 0 to 6 in field order. readFrom and writeTo must give each field the same
 * tag, or peers would decode the wrong field. display prints the fields under its own labels for
 * debugging. The two strings are written only when non-null, while the five numeric fields are
 * always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppMicroBlog
		extends JceStruct
		implements Cloneable
{
	public String businessName = "";
	public int quaGroupId = 0;
	public int isExactMatch = 0;
	public String microBlog = "";
	public long startTime = 0;
	public long endTime = 0;
	public long id = 0;

	/**
	 * The setters only re-assign the initializer values, so a new instance starts with empty
	 * strings and zero numbers.
	 */
	public AppMicroBlog()
	{
		setBusinessName(this.businessName);
		setQuaGroupId(this.quaGroupId);
		setIsExactMatch(this.isExactMatch);
		setMicroBlog(this.microBlog);
		setStartTime(this.startTime);
		setEndTime(this.endTime);
		setId(this.id);
	}

	public void setBusinessName(String businessName)
	{
		this.businessName = businessName;
	}

	public void setQuaGroupId(int quaGroupId)
	{
		this.quaGroupId = quaGroupId;
	}

	public void setIsExactMatch(int isExactMatch)
	{
		this.isExactMatch = isExactMatch;
	}

	public void setMicroBlog(String microBlog)
	{
		this.microBlog = microBlog;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * Shallow copy through Object.clone; every field is a primitive or an immutable String, so the
	 * copy shares nothing mutable with the original.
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
		_ds.display(this.businessName, "iBusinessName");
		_ds.display(this.quaGroupId, "iQuaGroupId");
		_ds.display(this.isExactMatch, "iIsExactMatch");
		_ds.display(this.microBlog, "sMicroBlog");
		_ds.display(this.startTime, "lStartTime");
		_ds.display(this.endTime, "lEndTime");
		_ds.display(this.id, "id");
	}

	public boolean equals(Object o)
	{
		if (o != null)
		{
			AppMicroBlog t = (AppMicroBlog)o;
			return (JceUtil.equals(this.businessName, t.businessName)) && (JceUtil.equals(this.quaGroupId, t.quaGroupId)) && (JceUtil.equals(this.isExactMatch, t.isExactMatch)) && (JceUtil.equals(this.microBlog, t.microBlog)) && (JceUtil.equals(this.startTime, t.startTime)) && (JceUtil.equals(this.endTime, t.endTime)) && (JceUtil.equals(this.id, t.id));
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

	/**
	 * Every tag is read as optional. For the numeric reads the current field value is passed as
	 * the fallback the stream returns when the tag is absent, so a fresh instance keeps 0 for any
	 * missing number.
	 */
	public void readFrom(JceInputStream _is)
	{
		setBusinessName(_is.readString(0, false));
		setQuaGroupId(_is.read(this.quaGroupId, 1, false));
		setIsExactMatch(_is.read(this.isExactMatch, 2, false));
		setMicroBlog(_is.readString(3, false));
		setStartTime(_is.read(this.startTime, 4, false));
		setEndTime(_is.read(this.endTime, 5, false));
		setId(_is.read(this.id, 6, false));
	}

	/**
	 * A null string field is skipped, so its tag does not appear in the output at all; the numeric
	 * tags 1, 2, 4, 5 and 6 are written even when they hold 0.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (this.businessName != null) {
			_os.write(this.businessName, 0);
		}
		_os.write(this.quaGroupId, 1);
		_os.write(this.isExactMatch, 2);
		if (this.microBlog != null) {
			_os.write(this.microBlog, 3);
		}
		_os.write(this.startTime, 4);
		_os.write(this.endTime, 5);
		_os.write(this.id, 6);
	}
}
