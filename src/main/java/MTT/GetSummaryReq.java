/*
 * Carries a summary request over JCE: a nested SummaryBaseReq at tag 0, then picture width and
 * height at tags 1 and 2. writeTo and readFrom use the same tag numbers, so each field written by
 * one side is restored by the other. A static template object, shared by all instances, gives the
 * type to decode tag 0 into.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetSummaryReq extends JceStruct
{
	/**
	 * Created lazily on the first readFrom call and reused by every later call on any instance, so
	 * the stream knows which struct type to build for tag 0.
	 */
	static SummaryBaseReq cache_stSummaryReq;
	public SummaryBaseReq stSummaryReq = null;
	public long iPicWidth = 0L;
	public long iPicHeight = 0L;
	
	
	public void setPicWidth(long picWidth) {
		this.iPicWidth = picWidth;
	}
	
	public void setSummaryBaseReq(SummaryBaseReq baseReqInfo) {
		this.stSummaryReq = baseReqInfo;
	}
	
	public void setPicHeight(long picHeight) {
		this.iPicHeight = picHeight;
	}
	public GetSummaryReq()
	{
		setSummaryBaseReq(this.stSummaryReq);
		setPicWidth(this.iPicWidth);
		setPicHeight(this.iPicHeight);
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
		_ds.display(this.stSummaryReq, "stSummaryReq");
		_ds.display(this.iPicWidth, "iPicWidth");
		_ds.display(this.iPicHeight, "iPicHeight");
	}

	public boolean equals(Object o)
	{
		GetSummaryReq t = (GetSummaryReq)o;
		return (JceUtil.equals(this.stSummaryReq, t.stSummaryReq)) && 
		(JceUtil.equals(this.iPicWidth, t.iPicWidth)) && 
		(JceUtil.equals(this.iPicHeight, t.iPicHeight));
	}

	public void readFrom(JceInputStream _is)
	{
		if (cache_stSummaryReq == null) {
			cache_stSummaryReq = new SummaryBaseReq();
		}
		setSummaryBaseReq((SummaryBaseReq)_is.read(cache_stSummaryReq, 0, false));
		// The current width and height go in as fallback values, so a missing tag 1 or 2 leaves
		// that field as it was, initially 0.
		setPicWidth(_is.read(this.iPicWidth, 1, false));
		setPicHeight(_is.read(this.iPicHeight, 2, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null nested request is skipped, so tag 0 is then absent from the output; readFrom
		// reads that tag as not required.
		if (this.stSummaryReq != null) {
			_os.write(this.stSummaryReq, 0);
		}
		_os.write(this.iPicWidth, 1);
		_os.write(this.iPicHeight, 2);
	}
}
