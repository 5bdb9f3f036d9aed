/*
 * Records timing for one request: the last request id plus the times when the first byte and when
 * all of the data arrived. The three ints travel as JCE tags 0 to 2, read as required fields.
 * readFrom and writeTo must keep the same tag numbers, and display prints the fields under their
 * wire labels.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STSpeedStatis extends JceStruct
{

	public int lastRequestId = 0;

	// 收到第一个包的时间
	public int recvFirstByteTime = 0;

	// 收到全部包的时间
	public int recvAllDataTime = 0;

	public STSpeedStatis()
	{
		setLastRequestId(this.lastRequestId);
		setRecvFirstByteTime(this.recvFirstByteTime);
		setRecvAllDataTime(this.recvAllDataTime);
	}

	public void setLastRequestId(int lastRequestId)
	{
		this.lastRequestId = lastRequestId;
	}

	public void setRecvFirstByteTime(int recvFirstByteTime)
	{
		this.recvFirstByteTime = recvFirstByteTime;
	}

	public void setRecvAllDataTime(int recvAllDataTime)
	{
		this.recvAllDataTime = recvAllDataTime;
	}

	/**
	 * Returns whatever the superclass clone gives; if that throws, the assert only trips when
	 * assertions are enabled, and otherwise null is returned.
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
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(this.lastRequestId, "iLastRequestID");
		_os.display(this.recvFirstByteTime, "iRecvFirstByteTime");
		_os.display(this.recvAllDataTime, "iRecvAllDataTime");
	}

	public boolean equals(Object o)
	{
		STSpeedStatis t = (STSpeedStatis) o;
		return (JceUtil.equals(this.lastRequestId, t.lastRequestId))
				&& (JceUtil.equals(this.recvFirstByteTime, t.recvFirstByteTime))
				&& (JceUtil.equals(this.recvAllDataTime, t.recvAllDataTime));
	}

	public void readFrom(JceInputStream _is)
	{
		// Reads tags in ascending order matching writeTo; the current field value serves as the
		// type hint for each int.
		this.setLastRequestId(_is.read(this.lastRequestId, 0, true));

		this.setRecvFirstByteTime(_is.read(this.recvFirstByteTime, 1, true));

		this.setRecvAllDataTime(_is.read(this.recvAllDataTime, 2, true));
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.lastRequestId, 0);
		_os.write(this.recvFirstByteTime, 1);
		_os.write(this.recvAllDataTime, 2);
	}
}
