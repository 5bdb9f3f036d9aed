/*
 * Batch content request combining a ContentBaseReq, an AccountInfo, a version, a screen width and
 * height, and a list of string IDs, encoded with JCE tags 0 through 5. writeTo emits the fields in
 * tag order and omits the three reference fields when they are null, while the three ints are
 * always written. readFrom decodes the same tags in the same order. It uses static templates that
 * are created on first use and shared by every instance. Any new field needs a fresh tag in both
 * methods.
 */
package MTT;

import java.util.ArrayList;

public final class GetLMBlogContentBatchReq  extends com.qq.taf.jce.JceStruct  implements Cloneable
{

	public GetLMBlogContentBatchReq()
	{
		// Each setter receives the value its field initializer already assigned, so the object
		// starts with nulls and zeros.
		setContent(content);
		setAccount(account);
		setVersion(version);
		setScreenWidth(screenWidth);
		setScreenHeight(screenHeight);
		setCids(cids);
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

	public void setCids(ArrayList cids)
	{
		this.cids = cids;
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
		_ds.display(cids, "vCid");
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		GetLMBlogContentBatchReq t = (GetLMBlogContentBatchReq)o;
		return (
			com.qq.taf.jce.JceUtil.equals(content, t.content)
			&& com.qq.taf.jce.JceUtil.equals(account, t.account)
			&& com.qq.taf.jce.JceUtil.equals(version, t.version)
			&& com.qq.taf.jce.JceUtil.equals(screenWidth, t.screenWidth)
			&& com.qq.taf.jce.JceUtil.equals(screenHeight, t.screenHeight)
			&& com.qq.taf.jce.JceUtil.equals(cids, t.cids)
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
		// Templates are built lazily and reused; they only tell the stream which type each tag
		// holds.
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
		// The template list gets one String element, so the stream decodes tag 5 as a list of
		// strings.
		if(cidsTemplate == null)
		{
			cidsTemplate = new ArrayList();
			String _t1 = "";
			cidsTemplate.add(_t1);
		}
		setCids((ArrayList) _is.read(cidsTemplate, 5, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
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
		// A null ID list writes no tag 5, while an empty list is still passed to the stream.
		if(cids != null)
		{
			_os.write(cids, 5);
		}
	}

	static ContentBaseReq contentTemplate;
	static AccountInfo accountTemplate;
	static ArrayList cidsTemplate;

	public ContentBaseReq content = null;

	public AccountInfo account = null;

	public int version = 0;

	public int screenWidth = 0;
	public int screenHeight = 0;

	/**
	 *ID列表
	 */
	public ArrayList cids = null;
}
