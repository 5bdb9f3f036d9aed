/*
 * Carries an operator report made of a nested UserBase record, a list of STTotal records, the mcc
 * and mnc shorts, a user id string and a report time, all serialized with the JCE library. writeTo
 * emits the six fields under tags 0 to 5, and readFrom reads the same tags back in the same order,
 * each marked required. display and equals walk the same six fields in tag order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class STOperator extends JceStruct
{
	/**
	 * Decoding prototypes shared by every instance and created lazily on the first readFrom call;
	 * the stream uses them to know what type to build for tags 0 and 1.
	 */
	static UserBase defaultUserBase;

	static ArrayList defaultTotalList;

	public UserBase userBase = null;

	/**
	 * STTotal 统计记录列表
	 */
	public ArrayList totals = null;

	public short mcc = 0;

	public short mnc = 0;

	public String userId = "";

	/**
	 * 上报时间
	 */
	public int reportTime = 0;

	public STOperator()
	{
		setUserBase(this.userBase);
		setTotals(this.totals);
		setMcc(this.mcc);
		setMnc(this.mnc);
		setUserId(this.userId);
		setReportTime(this.reportTime);
	}

	public void setReportTime(int reportTime)
	{
		this.reportTime = reportTime;
	}

	public void setUserBase(UserBase userBase)
	{
		this.userBase = userBase;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setTotals(ArrayList totals)
	{
		this.totals = totals;
	}

	public void setMcc(short mcc)
	{
		this.mcc = mcc;
	}

	public void setMnc(short mnc)
	{
		this.mnc = mnc;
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
		_os.display(this.userBase, "stUB");
		_os.display(this.totals, "stTotal");
		_os.display(this.mcc, "iMCC");
		_os.display(this.mnc, "iMNC");
		_os.display(this.userId, "sOpUserID");
		_os.display(this.reportTime, "iReportTime");
	}

	public boolean equals(Object o)
	{
		STOperator t = (STOperator) o;
		return (JceUtil.equals(this.userBase, t.userBase))
				&& (JceUtil.equals(this.totals, t.totals))
				&& (JceUtil.equals(this.mcc, t.mcc))
				&& (JceUtil.equals(this.mnc, t.mnc))
				&& (JceUtil.equals(this.userId, t.userId))
				&& (JceUtil.equals(this.reportTime, t.reportTime));
	}

	public void readFrom(JceInputStream _is)
	{
		if (null == defaultUserBase)
		{
			defaultUserBase = new UserBase();
		}
		// The tag numbers here must match writeTo, and the true argument marks every field of this
		// struct as required.
		this.setUserBase((UserBase) _is.read(defaultUserBase, 0, true));

		if (null == defaultTotalList)
		{
			// The single STTotal element gives the decoder the element type of the list stored at
			// tag 1.
			defaultTotalList = new ArrayList();
			STTotal stTemp = new STTotal();
			defaultTotalList.add(stTemp);
		}
		this.setTotals((ArrayList) _is.read(defaultTotalList, 1, true));

		this.setMcc(_is.read(this.mcc, 2, true));

		this.setMnc(_is.read(this.mnc, 3, true));

		this.setUserId(_is.readString(4, true));

		this.setReportTime(_is.read(this.reportTime, 5, true));
	}

	public void writeTo(JceOutputStream _os)
	{
		// These tags must stay equal to those in readFrom, or a peer decoding this struct places
		// fields in the wrong slots.
		_os.write(this.userBase, 0);
		_os.write(this.totals, 1);
		_os.write(this.mcc, 2);
		_os.write(this.mnc, 3);
		_os.write(this.userId, 4);
		_os.write(this.reportTime, 5);
	}
}
