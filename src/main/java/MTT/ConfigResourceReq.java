/*
 * Builds a request from a user base, an int type and a list of LocalResource entries, serialized
 * under tags 0, 1 and 2. On read, the user base and type are required and the list is optional.
 * writeTo emits all three in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public class ConfigResourceReq extends JceStruct {
	public UserBase userBase = null;

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public int type = 0;

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList resourceList = null;

	public void setResourceList(ArrayList resourceList) {
		this.resourceList = resourceList;
	}

	public ConfigResourceReq() {
		setUserBase(userBase);
		setType(type);
		setResourceList(resourceList);
	}

	public Object clone() {
		Object o = null;
		try {
			o = (ConfigResourceReq) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(userBase, "stUserBase");
		_os.display(type, "getType");
		_os.display(resourceList, "vResourceList");
	}

	public boolean equals(Object o) {
		ConfigResourceReq t = (ConfigResourceReq) o;
		return (JceUtil.equals(userBase, t.userBase) && JceUtil.equals(type,
				t.type) && JceUtil.equals(resourceList, t.resourceList));
	}

	/**
	 * Static templates created lazily on the first readFrom: one UserBase, and a list holding one
	 * LocalResource so that tag 2 decodes into LocalResource elements.
	 */
	static UserBase userBaseTemplate = null;
	static ArrayList resourceTemplate = null;

	public void readFrom(JceInputStream _is) {
		if (userBaseTemplate == null) {
			userBaseTemplate = new UserBase();
		}
		setUserBase((UserBase) _is.read(userBaseTemplate, 0, true));

		// The true flag marks tag 1 as mandatory, so the passed-in type value only tells the
		// stream which value type to read.
		setType(_is.read(type, 1, true));
		if (resourceTemplate == null) {
			resourceTemplate = new ArrayList();
			LocalResource tmp = new LocalResource();
			resourceTemplate.add(tmp);
		}
		setResourceList((ArrayList) _is.read(resourceTemplate, 2, false));
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(userBase, 0);
		_os.write(type, 1);
		_os.write(resourceList, 2);
	}
}
