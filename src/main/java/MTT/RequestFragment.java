/*
 * A fragment request that names a session, tab and request the way Request does, and also names
 * the expected fragment sequence number, the expected byte offset and a maximum response size.
 * readFrom decodes tags 0 to 6 in order, marks all of them as required, and stores each value
 * through its setter. writeTo writes the same seven tags in the same order. Every numeric field
 * starts at 0 and sessionId starts empty.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 请求的分片包.
 */
public final class RequestFragment extends JceStruct {
	/**
	 * Each setter gets the field's initializer, so a new instance holds 0 for every number and an
	 * empty sessionId.
	 */
	public RequestFragment() {
		setVersion(this.version);
		setSessionId(this.sessionId);
		setTabId(this.tabId);
		setRequestId(this.requestId);
		setExpectSequenceId(this.expectSequenceId);
		setExpectOffset(this.expectOffset);
		setRspMaxSize(this.rspMaxSize);
	}
	
	/**
	 * 版本标识.
	 */
	public short version = 0;
	/**
	 * 会话标识.
	 */
	public String sessionId = "";
	/**
	 * 标签页标识.
	 */
	public short tabId = 0;
	/**
	 * 请求标识.
	 */
	public int requestId = 0;
	/**
	 * 期望请求分片标识.
	 */
	public int expectSequenceId = 0;
	/**
	 * 期望的偏移量.
	 */
	public int expectOffset = 0;
	/**
	 * 响应的最大大小.
	 */
	public int rspMaxSize = 0;

	public void setVersion(short version) {
		this.version = version;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTabId(short tabId) {
		this.tabId = tabId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public void setExpectSequenceId(int expectSequenceId) {
		this.expectSequenceId = expectSequenceId;
	}

	public void setExpectOffset(int expectOffset) {
		this.expectOffset = expectOffset;
	}

	public void setRspMaxSize(int rspMaxSize) {
		this.rspMaxSize = rspMaxSize;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * The printed labels, such as iExpectOffset, follow the wire names and not the Java field
	 * names.
	 */
	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.version, "wVersion");
		_ds.display(this.sessionId, "sSessionID");
		_ds.display(this.tabId, "wTabID");
		_ds.display(this.requestId, "iRequestID");
		_ds.display(this.expectSequenceId, "iExpectSequenceID");
		_ds.display(this.expectOffset, "iExpectOffset");
		_ds.display(this.rspMaxSize, "iRspMaxSize");
	}

	/**
	 * Compares all seven fields pairwise through JceUtil.equals.
	 */
	@Override
	public boolean equals(Object o) {
		RequestFragment t = (RequestFragment) o;
		return (JceUtil.equals(this.version, t.version)
				&& JceUtil.equals(this.sessionId, t.sessionId)
				&& JceUtil.equals(this.tabId, t.tabId)
				&& JceUtil.equals(this.requestId, t.requestId)
				&& JceUtil.equals(this.expectSequenceId, t.expectSequenceId)
				&& JceUtil.equals(this.expectOffset, t.expectOffset) && JceUtil
					.equals(this.rspMaxSize, t.rspMaxSize));
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tags 0 to 6 are all read as required; the current field values serve only as type hints.
		this.setVersion(_is.read(this.version, 0, true));
		this.setSessionId(_is.readString(1, true));
		this.setTabId(_is.read(this.tabId, 2, true));
		this.setRequestId(_is.read(this.requestId, 3, true));
		this.setExpectSequenceId(_is.read(this.expectSequenceId, 4, true));
		this.setExpectOffset(_is.read(this.expectOffset, 5, true));
		this.setRspMaxSize(_is.read(this.rspMaxSize, 6, true));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The tag numbers must match readFrom exactly for a round trip to restore each field.
		_os.write(this.version, 0);
		_os.write(this.sessionId, 1);
		_os.write(this.tabId, 2);
		_os.write(this.requestId, 3);
		_os.write(this.expectSequenceId, 4);
		_os.write(this.expectOffset, 5);
		_os.write(this.rspMaxSize, 6);
	}
}
