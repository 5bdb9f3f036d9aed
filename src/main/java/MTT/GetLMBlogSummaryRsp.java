/*
 * Response holding a list of LMBlogSummary entries under JCE tag 0, with encoding, decoding,
 * labeled display and field-wise equality.
 */
package MTT;

import java.util.ArrayList;

public final class GetLMBlogSummaryRsp  extends com.qq.taf.jce.JceStruct  implements Cloneable
{

	public GetLMBlogSummaryRsp()
	{
		setSummaries(summaries);
	}

	public void setSummaries(ArrayList summaries)
	{
		this.summaries = summaries;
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
		// Shown under the label vSummary in the text dump.
		_ds.display(summaries, "vSummary");
	}

	public boolean equals(Object o)
	{
		if(o == null) {
			return false;
		}

		GetLMBlogSummaryRsp t = (GetLMBlogSummaryRsp)o;
		return (
			com.qq.taf.jce.JceUtil.equals(summaries, t.summaries)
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
		if(summariesTemplate == null)
		{
			// Built on the first decode with a single LMBlogSummary prototype that fixes the
			// element type, then reused by every instance.
			summariesTemplate = new ArrayList();
			LMBlogSummary _t1 = new LMBlogSummary();
			summariesTemplate.add(_t1);
		}
		setSummaries((ArrayList) _is.read(summariesTemplate, 0, false));
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// A null summary list is left out, so tag 0 is absent from the output.
		if(summaries != null)
		{
			_os.write(summaries, 0);
		}
	}

	static ArrayList summariesTemplate;

	public ArrayList summaries = null;
}
