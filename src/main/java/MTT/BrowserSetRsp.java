/*
 * Carries an opaque byte payload under JCE tag 0 and a long sync time under tag 1. readFrom treats
 * both tags as optional. writeTo always writes the time and skips only a null payload.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrowserSetRsp extends JceStruct {

	public BrowserSetRsp() {
		content = null;
		lastSyncTime = 0L;
		setContent(content);
		setLastSyncTime(lastSyncTime);
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public void setContent(byte content[]) {
		this.content = content;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	public void display(StringBuilder sb, int level) {
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(content, "vContent");
		_os.display(lastSyncTime, "iLastSyncTime");
	}

	public boolean equals(Object o) {
		// Casts without a type check, so a null or foreign argument throws rather than yielding
		// false.
		BrowserSetRsp t = (BrowserSetRsp) o;
		return JceUtil.equals(content, t.content) && JceUtil.equals(lastSyncTime, t.lastSyncTime);
	}

	public void readFrom(JceInputStream _is) {
		if (defaultContent == null) {
			// Shared template that marks tag 0 as a byte array for the decoder; it is not copied
			// into content by this code.
			defaultContent = (new byte[] { 0 });
		}
		setContent(_is.read(defaultContent, 0, false));
		// Passing the current lastSyncTime as the fallback keeps it unchanged when tag 1 is
		// absent.
		setLastSyncTime(_is.read(lastSyncTime, 1, false));
	}

	public void writeTo(JceOutputStream _os) {
		if (content != null) {
			_os.write(content, 0);
		}
		// The time is written even when 0, so tag 1 is always present in output.
		_os.write(lastSyncTime, 1);
	}

	public byte content[];
	public long lastSyncTime;
	static byte defaultContent[];
}
