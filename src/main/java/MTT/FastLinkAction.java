/*
 * Pairs two FastLink values, a source and a target, with an int operation code, and converts them
 * to and from the JCE wire format. writeTo emits the fields under tags 0, 1 and 2. readFrom
 * decodes the same tags back through the setters, using static template objects shared by every
 * instance. display renders the three fields as labeled text, and equals compares them one by one.
 */
package MTT;

public final class FastLinkAction  extends com.qq.taf.jce.JceStruct implements Cloneable
{

	public FastLinkAction()
	{
		// Field initializers run before this body, so each setter stores the default back: null,
		// null and 0.
		setFrom(from);
		setTo(to);
		setOperation(operation);
	}

	public FastLinkAction(FastLink from, FastLink to, int operation)
	{
		setFrom(from);
		setTo(to);
		setOperation(operation);
	}
	public void setFrom(FastLink from)
	{
		this.from = from;
	}

	public void setTo(FastLink to)
	{
		this.to = to;
	}

	public void setOperation(int operation)
	{
		this.operation = operation;
	}

	/**
	 * Delegates to the superclass clone; if CloneNotSupportedException is caught, the result stays
	 * null.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			assert false; // impossible
		}
		return o;
	}

	public void display(StringBuilder sb, int level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(sb, level);
		_ds.display(from, "stFastLinkFrom");
		_ds.display(to, "stFastLinkTo");
		_ds.display(operation, "iOperation");
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		FastLinkAction t = (FastLinkAction)o;
		return (
			com.qq.taf.jce.JceUtil.equals(from, t.from)
			&& com.qq.taf.jce.JceUtil.equals(to, t.to)
			&& com.qq.taf.jce.JceUtil.equals(operation, t.operation)
		);
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// The template is created on the first read and reused afterwards; it only tells the
		// stream which type to decode for tag 0.
		if(fromTemplate == null)
		{
			fromTemplate = new FastLink();
		}
		setFrom((FastLink) _is.read(fromTemplate,0, false));

		if(toTemplate == null)
		{
			toTemplate = new FastLink();
		}
		setTo((FastLink) _is.read(toTemplate, 1, false));

		setOperation( _is.read(operation, 2, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		if(from != null)
		{
			_os.write(from, 0);
		}
		if(to != null)
		{
			_os.write(to, 1);
		}
		_os.write(operation, 2);
	}

	static FastLink fromTemplate;
	static FastLink toTemplate;

	public FastLink from = null;
	public FastLink to = null;
	/**
	 *操作
	 */
	public int operation = 0;
}
