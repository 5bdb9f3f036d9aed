/*
 * A four-field record holding a short version, a sessionId string, a requestId and an
 * expectSequenceId, encoded as JCE tags 0 to 3. Every tag is required on read. writeTo emits all
 * four in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Confirm extends JceStruct {
	public Confirm() {
		setVersion(version);
		setSessionId(sessionId);
		setRequestId(requestId);
		setExpectSequenceId(expectSequenceId);
	}

	public short version = 0;

	public void setVersion(short version) {
		this.version = version;
	}

	public String sessionId = "";

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int requestId = 0;

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int expectSequenceId = 0;

	public void setExpectSequenceId(int expectSequenceId) {
		this.expectSequenceId = expectSequenceId;
	}

	public Object clone() {
		Object o = null;
		try {
			o = (Confirm) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * Dumps the four fields in tag order with their JceDisplayer labels.
	 */
	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(version, "wVersion");
		_os.display(sessionId, "sSessionID");
		_os.display(requestId, "iRequestID");
		_os.display(expectSequenceId, "iExpectSequenceID");
	}

	public boolean equals(Object o) {
		Confirm t = (Confirm) o;
		return (JceUtil.equals(version, t.version)
				&& JceUtil.equals(sessionId, t.sessionId)
				&& JceUtil.equals(requestId, t.requestId) && JceUtil.equals(
				expectSequenceId, t.expectSequenceId));
	}

	/**
	 * Each primitive read passes the current field only to select the value type. Because every
	 * tag is required, an absent tag cannot fall back to that value.
	 */
	public void readFrom(JceInputStream _is) {
		setVersion(_is.read(version, 0, true));
		setSessionId(_is.readString(1, true));
		setRequestId(_is.read(requestId, 2, true));
		setExpectSequenceId(_is.read(expectSequenceId, 3, true));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(version, 0);
		_os.write(sessionId, 1);
		_os.write(requestId, 2);
		_os.write(expectSequenceId, 3);
	}
}
