/*
 * Carries one page of comment records and the paging parameter for the next page, encoded as JCE
 * tags 0 and 1. readFrom and writeTo must use the same tags. Null fields are left out when
 * writing, and both fields start as null after construction.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TPkgSoftCommentRsp extends JceStruct implements Cloneable
{
	/**
	 * Prototype list whose single element tells the reader the element type of the comment list;
	 * it is shared by all instances.
	 */
	static ArrayList<TPkgCommentData> cache_vComments;
	static TPkgPageParam cache_stNextPageParam;
	public ArrayList<TPkgCommentData> vComments;
	public TPkgPageParam stNextPageParam;

	public TPkgSoftCommentRsp()
	{
		this.vComments = null;
		this.stNextPageParam = null;
		setVComments(this.vComments);
		setStNextPageParam(this.stNextPageParam);
	}

	public void setStNextPageParam(TPkgPageParam stNextPageParam)
	{
		this.stNextPageParam = stNextPageParam;
	}

	public void setVComments(ArrayList<TPkgCommentData> vComments)
	{
		this.vComments = vComments;
	}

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
		_ds.display(this.vComments, "vComments");
		_ds.display(this.stNextPageParam, "stNextPageParam");
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		TPkgSoftCommentRsp t = (TPkgSoftCommentRsp)o;
		return (JceUtil.equals(this.vComments, t.vComments)) && (JceUtil.equals(this.stNextPageParam, t.stNextPageParam));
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
		if (cache_vComments == null)
		{
			// Built once, on the first decode; the one placeholder element exists only so the
			// reader knows what to decode each list item as.
			cache_vComments = new ArrayList();
			TPkgCommentData tPkgCommentData = new TPkgCommentData();
			cache_vComments.add(tPkgCommentData);
		}
		setVComments((ArrayList)_is.read(cache_vComments, 0, false));
		if (cache_stNextPageParam == null)
			cache_stNextPageParam = new TPkgPageParam();
		setStNextPageParam((TPkgPageParam)_is.read(cache_stNextPageParam, 1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null list or paging struct is skipped, so the receiver sees the tag as absent rather
		// than empty.
		if (this.vComments != null)
			_os.write(this.vComments, 0);
		if (this.stNextPageParam != null)
			_os.write(this.stNextPageParam, 1);
	}
}
