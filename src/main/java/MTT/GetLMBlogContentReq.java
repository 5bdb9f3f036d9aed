/*
 * Single content request bundling a ContentBaseReq, an AccountInfo, a version, and a screen width
 * and height under JCE tags 0 to 4. It uses the same tags and types as the first five fields of
 * GetLMBlogContentBatchReq but has no ID list. writeTo skips the two reference fields when they
 * are null and always writes the ints. readFrom reads the same tags in order through lazily built
 * static templates shared across instances.
 */
package MTT;

public final class GetLMBlogContentReq  extends com.qq.taf.jce.JceStruct  implements Cloneable
{

	public GetLMBlogContentReq()
	{
		// The setters just store the initializer values: null for both objects and 0 for each int.
		setContent(content);
		setAccount(account);
		setVersion(version);
		setScreenWidth(screenWidth);
		setScreenHeight(screenHeight);
	}

	public void setContent(ContentBaseReq content)
	{
		this.content = content;
	}

	public void setAccount(AccountInfo account)
	{
		this.account = account;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public void setScreenWidth(int screenWidth)
	{
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight)
	{
		this.screenHeight = screenHeight;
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
			assert false; // impossible
		}
		return o;
	}

	public void display(StringBuilder sb, int level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(sb, level);
		_ds.display(content, "stContentReq");
		_ds.display(account, "stAccount");
		_ds.display(version, "iVersion");
		_ds.display(screenWidth, "iScreenWidth");
		_ds.display(screenHeight, "iScreenHeight");
	}

	/**
	 * Compares all five fields through JceUtil.equals and returns true only if every pair matches.
	 */
	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		GetLMBlogContentReq t = (GetLMBlogContentReq)o;
		return (
			com.qq.taf.jce.JceUtil.equals(content, t.content)
			&& com.qq.taf.jce.JceUtil.equals(account, t.account)
			&& com.qq.taf.jce.JceUtil.equals(version, t.version)
			&& com.qq.taf.jce.JceUtil.equals(screenWidth, t.screenWidth)
			&& com.qq.taf.jce.JceUtil.equals(screenHeight, t.screenHeight)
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
		// Both templates are created once and then shared; each only tells the stream the type
		// behind its tag.
		if(contentTemplate == null)
		{
			contentTemplate = new ContentBaseReq();
		}
		setContent((ContentBaseReq) _is.read(contentTemplate, 0, false));
		if(accountTemplate == null)
		{
			accountTemplate = new AccountInfo();
		}
		setAccount((AccountInfo) _is.read(accountTemplate, 1, false));
		setVersion( _is.read(version, 2, false));
		setScreenWidth( _is.read(screenWidth, 3, false));
		setScreenHeight( _is.read(screenHeight, 4, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// The tag numbers here must equal those in readFrom, or a value is decoded into the wrong
		// field.
		if(content != null)
		{
			_os.write(content, 0);
		}
		if(account != null)
		{
			_os.write(account, 1);
		}
		_os.write(version, 2);
		_os.write(screenWidth, 3);
		_os.write(screenHeight, 4);
	}

	static ContentBaseReq contentTemplate;
	static AccountInfo accountTemplate;

	public ContentBaseReq content = null;

	public AccountInfo account = null;

	public int version = 0;

	/**
	 *屏幕宽度
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
}
