/*
 * Batch response carrying a list of LMBlogContent entries under JCE tag 0, with encoding,
 * decoding, labeled display and field-wise equality.
 */
package MTT;

import java.util.ArrayList;

public final class GetLMBlogContentBatchRsp  extends com.qq.taf.jce.JceStruct  implements Cloneable
{

	/**
	 * Initializers already left contents null, so this stores null again.
	 */
	public GetLMBlogContentBatchRsp()
	{
		setContents(contents);
	}

	public void setContents(ArrayList contents)
	{
		this.contents = contents;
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
		_ds.display(contents, "vContent");
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		GetLMBlogContentBatchRsp t = (GetLMBlogContentBatchRsp)o;
		return (
			com.qq.taf.jce.JceUtil.equals(contents, t.contents)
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
		// Created on the first decode with a single LMBlogContent prototype that names the list's
		// element type; later decodes reuse it.
		if(contentsTemplate == null)
		{
			contentsTemplate = new ArrayList();
			LMBlogContent _t1 = new LMBlogContent();
			contentsTemplate.add(_t1);
		}
		setContents((ArrayList) _is.read(contentsTemplate, 0, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// Omitting a null list means tag 0 does not appear in the encoded output.
		if(contents != null)
		{
			_os.write(contents, 0);
		}
	}

	static ArrayList contentsTemplate;

	public ArrayList contents = null;
}
