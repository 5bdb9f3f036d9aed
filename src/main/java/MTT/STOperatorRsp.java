/*
 * Holds three int fields, a report time, a report trigger and a send-user-id value, exchanged
 * through JCE. writeTo and readFrom both use tags 0, 1 and 2 in the same order, and each field is
 * required when read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STOperatorRsp extends JceStruct
{

	/**
	 * 上报时间
	 */
	public int reportTime = 0;

	public int reportTrigger = 0;

	public int sendUserId = 0;

	/**
	 * Each setter receives the field's own initial value, so a new instance keeps all three fields
	 * at 0.
	 */
	public STOperatorRsp()
	{
		setReportTime(this.reportTime);
		setReportTrigger(this.reportTrigger);
		setSendUserId(this.sendUserId);
	}

	public void setReportTime(int reportTime)
	{
		this.reportTime = reportTime;
	}

	public void setReportTrigger(int reportTrigger)
	{
		this.reportTrigger = reportTrigger;
	}

	public void setSendUserId(int sendUserId)
	{
		this.sendUserId = sendUserId;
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
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(this.reportTime, "iReportTime");
		_os.display(this.reportTrigger, "iReportTrigger");
		_os.display(this.sendUserId, "iSendUserID");
	}

	public boolean equals(Object o)
	{
		STOperatorRsp t = (STOperatorRsp) o;
		return (JceUtil.equals(this.reportTime, t.reportTime))
				&& (JceUtil.equals(this.reportTrigger, t.reportTrigger))
				&& (JceUtil.equals(this.sendUserId, t.sendUserId));
	}

	public void readFrom(JceInputStream _is)
	{
		// Each read passes the current field value as the type hint, and the true flag requires
		// the tag to be present in the stream.
		this.setReportTime(_is.read(this.reportTime, 0, true));

		this.setReportTrigger(_is.read(this.reportTrigger, 1, true));

		this.setSendUserId(_is.read(this.sendUserId, 2, true));
	}

	public void writeTo(JceOutputStream _os)
	{
		// Tag order and numbers here must mirror readFrom so that both sides agree on the layout.
		_os.write(this.reportTime, 0);
		_os.write(this.reportTrigger, 1);
		_os.write(this.sendUserId, 2);
	}
}
