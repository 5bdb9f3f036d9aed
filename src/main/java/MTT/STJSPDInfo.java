/*
 * A detail record that pairs an int key at tag 0 with raw content bytes at tag 1. readFrom reads
 * both tags as required, and writeTo writes them back in the same order.
 */
package MTT;

/**
 * 各种信息的详细数据
 */
public final class STJSPDInfo extends com.qq.taf.jce.JceStruct {
	public STJSPDInfo() {
		setKey(this.key);
		setContent(this.content);
	}

	/**
	 * 类型标识
	 */
	public int key = 0;
	/**
	 * 内容
	 */
	public byte[] content = null;

	public void setKey(int key) {
		this.key = key;
	}

	public void setContent(byte[] content) {
		this.content = content;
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
		_ds.display(this.key, "iKey");
		_ds.display(this.content, "sContent");
	}

	@Override
	public boolean equals(java.lang.Object o) {
		STJSPDInfo t = (STJSPDInfo) o;
		return (com.qq.taf.jce.JceUtil.equals(this.key, t.key) && com.qq.taf.jce.JceUtil
				.equals(this.content, t.content));
	}

	@Override
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.setKey(_is.read(this.key, 0, true));
		// This one-byte static array is used only as the type prototype that makes the stream
		// decode tag 1 as a byte array.
		if (defaultContent == null) {
			defaultContent = new byte[1];
			defaultContent[0] = (byte) 0;
		}
		this.setContent(_is.read(defaultContent, 1, true));
	}

	@Override
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		// The tags here must match readFrom, where key is tag 0 and content is tag 1.
		_os.write(this.key, 0);
		_os.write(this.content, 1);
	}

	static byte[] defaultContent;
}
