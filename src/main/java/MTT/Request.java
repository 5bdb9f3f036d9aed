/*
 * A request header that carries a version, the session, tab and request identifiers, a fragment
 * sequence number with a finish flag, the content and accepted encodings, and a maximum response
 * packet size. readFrom decodes tags 0 to 8 in order, marks every one of them as required, and
 * sends each value through its setter. writeTo writes the same nine tags in the same order, so any
 * tag number changed in one method has to be changed in the other. sequenceId starts at 1, while
 * the other numeric fields start at 0 and sessionId starts empty.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 请求包，含会话、分片与编码信息.
 */
public final class Request extends JceStruct {
	/**
	 * Passes each field's initializer through its setter, so a fresh Request holds sequenceId 1,
	 * an empty sessionId and 0 for every other field.
	 */
	public Request() {
		setVersion(this.version);
		setSessionId(this.sessionId);
		setTabId(this.tabId);
		setRequestId(this.requestId);
		setSequenceId(this.sequenceId);
		setFinishFlag(this.finishFlag);
		setContentEncoding(this.contentEncoding);
		setAcceptEncoding(this.acceptEncoding);
		setRspMaxPacketSize(this.rspMaxPacketSize);
	}

	/**
	 * 版本类型.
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
	 * 请求分片标识
	 */
	public int sequenceId = 1;

	/**
	 * 请求分片结束标志
	 */
	public byte finishFlag = 0;

	/**
	 * 请求包内容编码类型
	 */
	public int contentEncoding = 0;

	/**
	 * 响应内容所能接受的编码类型
	 */
	public int acceptEncoding = 0;

	/**
	 * 响应包的最大长度
	 */
	public int rspMaxPacketSize = 0;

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

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setFinishFlag(byte finishFlag) {
		this.finishFlag = finishFlag;
	}

	public void setContentEncoding(int contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public void setAcceptEncoding(int acceptEncoding) {
		this.acceptEncoding = acceptEncoding;
	}

	public void setRspMaxPacketSize(int rspMaxPacketSize) {
		this.rspMaxPacketSize = rspMaxPacketSize;
	}

	/**
	 * Relies on the Cloneable contract of the JceStruct superclass; the catch block only asserts.
	 */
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
	 * The labels printed here, such as wVersion or iRspMaxPacketSize, follow the wire naming and
	 * not the Java field names.
	 */
	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.version, "wVersion");
		_ds.display(this.sessionId, "sSessionID");
		_ds.display(this.tabId, "wTabID");
		_ds.display(this.requestId, "iRequestID");
		_ds.display(this.sequenceId, "iSequenceID");
		_ds.display(this.finishFlag, "cFinishFlag");
		_ds.display(this.contentEncoding, "eContentEncoding");
		_ds.display(this.acceptEncoding, "eAcceptEncoding");
		_ds.display(this.rspMaxPacketSize, "iRspMaxPacketSize");
	}

	/**
	 * Equality covers all nine fields, compared pairwise through JceUtil.equals.
	 */
	@Override
	public boolean equals(Object o) {
		Request t = (Request) o;
		return (JceUtil.equals(this.version, t.version)
				&& JceUtil.equals(this.sessionId, t.sessionId)
				&& JceUtil.equals(this.tabId, t.tabId)
				&& JceUtil.equals(this.requestId, t.requestId)
				&& JceUtil.equals(this.sequenceId, t.sequenceId)
				&& JceUtil.equals(this.finishFlag, t.finishFlag)
				&& JceUtil.equals(this.contentEncoding, t.contentEncoding)
				&& JceUtil.equals(this.acceptEncoding, t.acceptEncoding) && JceUtil
					.equals(this.rspMaxPacketSize, t.rspMaxPacketSize));
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The current field value passed in acts as the type hint, so version is decoded as a
		// short.
		this.setVersion(_is.read(this.version, 0, true));
		// sessionId is read through readString and not through a typed hint, but it is still
		// required like the other tags.
		this.setSessionId(_is.readString(1, true));
		this.setTabId(_is.read(this.tabId, 2, true));
		this.setRequestId(_is.read(this.requestId, 3, true));
		this.setSequenceId(_is.read(this.sequenceId, 4, true));
		this.setFinishFlag(_is.read(this.finishFlag, 5, true));
		this.setContentEncoding(_is.read(this.contentEncoding, 6, true));
		this.setAcceptEncoding(_is.read(this.acceptEncoding, 7, true));
		// All nine reads pass true, so each tag from 0 to 8 must be present in the stream.
		this.setRspMaxPacketSize(_is.read(this.rspMaxPacketSize, 8, true));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The tags are written in ascending order from 0 to 8, the same order in which readFrom
		// reads them.
		_os.write(this.version, 0);
		_os.write(this.sessionId, 1);
		_os.write(this.tabId, 2);
		_os.write(this.requestId, 3);
		_os.write(this.sequenceId, 4);
		_os.write(this.finishFlag, 5);
		_os.write(this.contentEncoding, 6);
		_os.write(this.acceptEncoding, 7);
		_os.write(this.rspMaxPacketSize, 8);
	}

}
