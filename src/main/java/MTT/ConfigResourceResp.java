/*
 * Holds a response list of ConfigResource entries under JCE tag 0, which readFrom treats as
 * optional.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public class ConfigResourceResp extends JceStruct {
	public ArrayList resList = null;

	public void setResList(ArrayList resList) {
		this.resList = resList;
	}

	public ArrayList getResList() {
		return resList;
	}

	public ConfigResourceResp() {
		setResList(resList);
	}

	public Object clone() {
		Object o = null;
		try {
			o = (ConfigResourceResp) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(resList, "vResList");
	}

	public boolean equals(Object o) {
		ConfigResourceResp t = (ConfigResourceResp) o;
		return (JceUtil.equals(resList, t.resList));
	}

	/**
	 * A one-element list whose ConfigResource tells the stream to decode each tag-0 element as
	 * ConfigResource. It is built on the first readFrom and kept for all later reads.
	 */
	static ArrayList resourceTemplate = null;

	public void readFrom(JceInputStream _is) {
		if (resourceTemplate == null) {
			resourceTemplate = new ArrayList();
			ConfigResource tmp = new ConfigResource();
			resourceTemplate.add(tmp);
		}
		setResList((ArrayList) _is.read(resourceTemplate, 0, false));
	}

	/**
	 * Writes the list at the same tag 0 that readFrom decodes.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(resList, 0);
	}
}
