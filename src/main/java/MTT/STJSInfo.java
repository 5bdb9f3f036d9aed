/*
 * A JCE struct that holds an event byte at tag 0, an int at tag 1 and, at tag 2, a list of
 * STJSPDInfo detail records. readFrom treats all three tags as required and uses a static
 * one-element prototype list to learn the list's element type. writeTo writes all three tags in
 * the same order.
 */
package MTT;

public final class STJSInfo extends com.qq.taf.jce.JceStruct {
	public STJSInfo() {
		setEvent(this.event);
		setJsQd(this.jsQd);
		setPdInfos(this.pdInfos);
	}

	/**
	 * The three fields start as event 0, jsQd 0 and a null pdInfos list until they are set or
	 * read.
	 */
	public byte event = 0;
	public int jsQd = 0;
	public java.util.ArrayList pdInfos = null;

	public void setEvent(byte event) {
		this.event = event;
	}

	public void setJsQd(int jsQd) {
		this.jsQd = jsQd;
	}

	public void setPdInfos(java.util.ArrayList pdInfos) {
		this.pdInfos = pdInfos;
	}

	@Override
	public java.lang.Object clone() {
		java.lang.Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	@Override
	public void display(java.lang.StringBuilder sb, int l) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(sb,
				l);
		// The labels printed here are the wire names, so cJSEvent stands for event and vSTPDInfo
		// stands for pdInfos.
		_ds.display(this.event, "cJSEvent");
		_ds.display(this.jsQd, "iJSQD");
		_ds.display(this.pdInfos, "vSTPDInfo");
	}

	@Override
	public boolean equals(java.lang.Object o) {
		STJSInfo t = (STJSInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.event, t.event)
				&& com.qq.taf.jce.JceUtil.equals(this.jsQd, t.jsQd) && com.qq.taf.jce.JceUtil
					.equals(this.pdInfos, t.pdInfos));
	}

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.setEvent(_is.read(this.event, 0, true));
		this.setJsQd(_is.read(this.jsQd, 1, true));
		// The prototype is built once and shared by all instances; its single STJSPDInfo element
		// gives the stream the element type for tag 2.
		if (defaultPdInfos == null) {
			defaultPdInfos = new java.util.ArrayList();
			{
				STJSPDInfo tmpSTJSPDInfo = new STJSPDInfo();
				defaultPdInfos.add((tmpSTJSPDInfo));
			}
		}
		this.setPdInfos((java.util.ArrayList) _is.read(defaultPdInfos, 2, true));
	}

	@Override
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.event, 0);
		_os.write(this.jsQd, 1);
		_os.write(this.pdInfos, 2);
	}

	static java.util.ArrayList defaultPdInfos;
}
