/*
 * Pairs an int fieldCode with a string value, encoded as optional JCE tags 0 and 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class CoolReadContentFieldStruct extends JceStruct {
	public CoolReadContentFieldStruct() {
		setFieldCode(fieldCode);
		setValue(value);
	}

	public int fieldCode = 0;

	public void setFieldCode(int fieldCode) {
		this.fieldCode = fieldCode;
	}

	public String value = "";

	public void setValue(String value) {
		this.value = value;
	}

	public Object clone() {
		Object o = null;
		try {
			o = (CoolReadContentFieldStruct) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * Labels the two fields for the JceDisplayer dump at indent level l.
	 */
	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(fieldCode, "eCff");
		_os.display(value, "sVal");
	}

	public boolean equals(Object o) {
		CoolReadContentFieldStruct t = (CoolReadContentFieldStruct) o;
		return (JceUtil.equals(fieldCode, t.fieldCode) && JceUtil.equals(value,
				t.value));
	}

	/**
	 * Both tags are optional, and a missing tag 0 leaves fieldCode at its current value, which is
	 * passed as the fallback.
	 */
	public void readFrom(JceInputStream _is) {
		setFieldCode(_is.read(fieldCode, 0, false));
		setValue(_is.readString(1, false));
	}

	/**
	 * fieldCode is always written, while a null value is skipped. readFrom accepts this because
	 * tag 1 is optional.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(fieldCode, 0);
		if (value != null) {
			_os.write(value, 1);
		}
	}
}
