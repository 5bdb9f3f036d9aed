/*
 * Holds one app action report as a JCE struct. writeTo emits userInfo, appId, groupId, action and
 * needIcon under tags 0 to 4, and readFrom reads the same tags back in the same order, so the two
 * methods must change together. The nested user info is decoded through a static template that
 * every instance shares.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 上报app相关操作
 */
public final class AppActionReport extends JceStruct {

	/**
	 * Null by default, so writeTo leaves tag 0 out until a user info is set.
	 */
	public AppUserInfo userInfo = null;

	/**
	 * app应用Id
	 */
	public int appId = 0;

	public String groupId = "";

	/**
	 * 要上报的动作信息
	 */
	public int action = 0;
	/**
	 * 是否要求返回icon
	 */
	public boolean needIcon = true;

	/**
	 * Field initializers have already run, so each setter only stores the declared default back:
	 * appId 0, groupId "", action 0 and needIcon true.
	 */
	public AppActionReport() {
		setUserInfo(this.userInfo);
		setAppId(this.appId);
		setGroupId(this.groupId);
		setAction(this.action);
		setNeedIcon(this.needIcon);
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUserInfo(AppUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setNeedIcon(boolean needIcon) {
		this.needIcon = needIcon;
	}

	public void setAction(int action) {
		this.action = action;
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

	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.userInfo, "stUserInfo");
		_ds.display(this.appId, "iAppId");
		_ds.display(this.groupId, "sGroupId");
		_ds.display(this.action, "eAction");
		_ds.display(this.needIcon, "bNeedIcon");
	}

	@Override
	public boolean equals(Object o) {
		AppActionReport t = (AppActionReport) o;
		return (JceUtil.equals(this.userInfo, t.userInfo)
				&& JceUtil.equals(this.appId, t.appId)
				&& JceUtil.equals(this.groupId, t.groupId)
				&& JceUtil.equals(this.action, t.action) && JceUtil.equals(
				this.needIcon, t.needIcon));
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Lazily creates the template handed to the stream for tag 0; it is static, so all
		// instances share one.
		if (AppActionReport.userInfoCache == null) {
			AppActionReport.userInfoCache = new AppUserInfo();
		}
		setUserInfo((AppUserInfo) _is.read(AppActionReport.userInfoCache, 0,
				false));
		setAppId(_is.read(this.appId, 1, false));
		setGroupId(_is.readString(2, false));
		setAction(_is.read(this.action, 3, false));
		setNeedIcon(_is.read(this.needIcon, 4, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// Only reference fields are null-checked, and a null one is left out of the stream; the
		// int and boolean tags are always written.
		if (null != this.userInfo) {
			_os.write(this.userInfo, 0);
		}
		_os.write(this.appId, 1);
		if (null != this.groupId) {
			_os.write(this.groupId, 2);
		}
		_os.write(this.action, 3);
		_os.write(this.needIcon, 4);

	}

	static AppUserInfo userInfoCache;
}
