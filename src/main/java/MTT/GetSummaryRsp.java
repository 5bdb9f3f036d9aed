/*
 * Holds a summary response: a list of Summary items at tag 0 and a site type code at tag 1.
 * readFrom decodes the list through a static one-element template shared by all instances. writeTo
 * emits the same tags in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetSummaryRsp
extends JceStruct
implements Cloneable
{
	static ArrayList<Summary> cache_vSummary;
	public ArrayList<Summary> vSummary = null;
	/**
	 * Starts as the numeric value of SiteType.ST_NEWS and is handed to the stream as the fallback
	 * on read.
	 */
	public int site_type = SiteType.ST_NEWS.getValue();
	
	
	public void setSiteType(int type) {
		this.site_type = type;
	}
	
	public void setSummaryList(ArrayList<Summary> summaryList) {
		this.vSummary = summaryList;
	}
	public GetSummaryRsp()
	{
		setSummaryList(this.vSummary);
		setSiteType(this.site_type);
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
		_ds.display(this.vSummary, "vSummary");
		_ds.display(this.site_type, "site_type");
	}

	public boolean equals(Object o)
	{
		if (o == null) {
			return false;
		}
		GetSummaryRsp t = (GetSummaryRsp)o;
		return (JceUtil.equals(this.vSummary, t.vSummary)) && 
		(JceUtil.equals(this.site_type, t.site_type));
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
		// the template list holds one element so the reader knows the element type
		if (cache_vSummary == null)
		{
			cache_vSummary = new ArrayList();
			Summary summary = new Summary();
			cache_vSummary.add(summary);
		}
		setSummaryList((ArrayList)_is.read(cache_vSummary, 0, false));
        // Because the current site_type is the fallback, a response without tag 1 keeps the
        // ST_NEWS value or whatever was set before.
        setSiteType(_is.read(this.site_type, 1, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// The list is written only when set, so tag 0 appears in the output only when a caller or
		// readFrom has assigned a list.
		if (this.vSummary != null) {
			_os.write(this.vSummary, 0);
		}
		_os.write(this.site_type, 1);
	}
}
