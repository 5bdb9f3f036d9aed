/*
 * Describes a single app as a flat JCE struct of 19 fields with tags 0 through 18: id, icons,
 * name, size, type, score, links, version data, package name and flags. writeTo emits them in tag
 * order and readFrom reads them back in the same order. Adding a field therefore means giving it
 * the next free tag in both methods, and also in display and equals. It has no nested structs or
 * lists, so readFrom needs no cached templates. Only some fields have getters, but every field has
 * a setter, and readFrom stores each decoded value through it.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppBasicInfo extends JceStruct implements Cloneable {

	/**
	 * Because field initializers run first, every call here stores the field's own default back.
	 * Strings stay "", numbers stay 0 and isForceToUpdate stays true.
	 */
	public AppBasicInfo() {
		setAppId(this.appId);
		setIcon(this.icon);
		setName(this.name);
		setSize(this.size);
		setType(this.type);
		setScore(this.score);
		setUrl(this.url);
		setSubmitTime(this.submitTime);
		setDetailSummary(this.detailSummary);
		setAppType(this.appType);
		setVersion(this.version);
		setPackageName(this.packageName);
		setVersionCode(this.versionCode);
		setAppSubType(this.appSubType);
		setRelatedAppId(this.relatedAppId);
		setStateFlag(this.stateFlag);
		setRawUrl(this.rawUrl);
		setForceToUpdate(this.isForceToUpdate);
		setAltIcon(this.altIcon);
	}

	public float getScore() {
		return this.score;
	}

	public int getAppId() {
		return this.appId;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * The setter name drops the "is" prefix of the field isForceToUpdate, which travels under tag
	 * 17.
	 */
	public void setForceToUpdate(boolean isForceToUpdate) {
		this.isForceToUpdate = isForceToUpdate;
	}

	public int getAppType() {
		return this.appType;
	}

	public String getName() {
		return this.name;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAppSubType() {
		return this.appSubType;
	}

	public String getSize() {
		return this.size;
	}

	public void setAppSubType(int appSubType) {
		this.appSubType = appSubType;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getStateFlag() {
		return this.stateFlag;
	}

	public String getUrl() {
		return this.url;
	}

	public void setRelatedAppId(int relatedAppId) {
		this.relatedAppId = relatedAppId;
	}

	public void setType(String type) {
		this.type = type;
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
	 * Labels differ from the Java field names; for example, altIcon prints as "sIconA9090" and
	 * detailSummary as "sDetailSumary". Search output by these labels.
	 */
	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.appId, "iAppId");
		_ds.display(this.icon, "sIcon");
		_ds.display(this.name, "sName");
		_ds.display(this.size, "sSize");
		_ds.display(this.type, "sType");
		_ds.display(this.score, "fScore");
		_ds.display(this.url, "sURL");
		_ds.display(this.submitTime, "sSubmitTime");
		_ds.display(this.detailSummary, "sDetailSumary");
		_ds.display(this.appType, "iAppType");
		_ds.display(this.version, "sVersion");
		_ds.display(this.packageName, "sPackageName");
		_ds.display(this.versionCode, "sVersionCode");
		_ds.display(this.appSubType, "iAppSubType");
		_ds.display(this.relatedAppId, "iRelatedAppId");
		_ds.display(this.stateFlag, "iStateFlag");
		_ds.display(this.rawUrl, "sRawUrl");
		_ds.display(this.isForceToUpdate, "bIsForceToUpdate");
		_ds.display(this.altIcon, "sIconA9090");
	}

	public String getDetailSummary() {
		return this.detailSummary;
	}

	public void setStateFlag(int stateFlag) {
		this.stateFlag = stateFlag;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {

		// Null yields false; otherwise all 19 fields must match. They are checked in tag order,
		// and the && chain stops at the first difference.
		if (o == null) {
			return false;
		}

		AppBasicInfo t = (AppBasicInfo) o;
		return (JceUtil.equals(this.appId, t.appId)
				&& JceUtil.equals(this.icon, t.icon)
				&& JceUtil.equals(this.name, t.name)
				&& JceUtil.equals(this.size, t.size)
				&& JceUtil.equals(this.type, t.type)
				&& JceUtil.equals(this.score, t.score)
				&& JceUtil.equals(this.url, t.url)
				&& JceUtil.equals(this.submitTime, t.submitTime)
				&& JceUtil.equals(this.detailSummary, t.detailSummary)
				&& JceUtil.equals(this.appType, t.appType)
				&& JceUtil.equals(this.version, t.version)
				&& JceUtil.equals(this.packageName, t.packageName)
				&& JceUtil.equals(this.versionCode, t.versionCode)
				&& JceUtil.equals(this.appSubType, t.appSubType)
				&& JceUtil.equals(this.relatedAppId, t.relatedAppId)
				&& JceUtil.equals(this.stateFlag, t.stateFlag)
				&& JceUtil.equals(this.rawUrl, t.rawUrl)
				&& JceUtil.equals(this.isForceToUpdate, t.isForceToUpdate) && JceUtil
				.equals(this.altIcon, t.altIcon));
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getVersionCode() {
		return this.versionCode;
	}

	public void setDetailSummary(String detailSummary) {
		this.detailSummary = detailSummary;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setRawUrl(String rawUrl) {
		this.rawUrl = rawUrl;
	}

	public void setAltIcon(String altIcon) {
		this.altIcon = altIcon;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Each tag is read as optional (false). The type of the current field value selects the
		// read overload (int, float or boolean), while string fields use readString.
		setAppId(_is.read(this.appId, 0, false));
		setIcon(_is.readString(1, false));
		setName(_is.readString(2, false));
		setSize(_is.readString(3, false));
		setType(_is.readString(4, false));
		// Tag 5 is the only float field, so it goes through the float overload of read.
		setScore(_is.read(this.score, 5, false));
		setUrl(_is.readString(6, false));
		setSubmitTime(_is.readString(7, false));
		setDetailSummary(_is.readString(8, false));
		setAppType(_is.read(this.appType, 9, false));
		setVersion(_is.readString(10, false));
		setPackageName(_is.readString(11, false));
		setVersionCode(_is.readString(12, false));
		setAppSubType(_is.read(this.appSubType, 13, false));
		setRelatedAppId(_is.read(this.relatedAppId, 14, false));
		setStateFlag(_is.read(this.stateFlag, 15, false));
		setRawUrl(_is.readString(16, false));
		setForceToUpdate(_is.read(this.isForceToUpdate, 17, false));
		setAltIcon(_is.readString(18, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The numeric and boolean tags 0, 5, 9, 13, 14, 15 and 17 are written unconditionally.
		// Each string tag is written only when non-null, so a null string leaves a gap in the tag
		// sequence.
		_os.write(this.appId, 0);
		if (null != this.icon) {
			_os.write(this.icon, 1);
		}
		if (null != this.name) {
			_os.write(this.name, 2);
		}
		if (null != this.size) {
			_os.write(this.size, 3);
		}
		if (null != this.type) {
			_os.write(this.type, 4);
		}
		_os.write(this.score, 5);
		if (null != this.url) {
			_os.write(this.url, 6);
		}
		if (null != this.submitTime) {
			_os.write(this.submitTime, 7);
		}
		if (null != this.detailSummary) {
			_os.write(this.detailSummary, 8);
		}
		_os.write(this.appType, 9);
		if (null != this.version) {
			_os.write(this.version, 10);
		}
		if (null != this.packageName) {
			_os.write(this.packageName, 11);
		}
		if (null != this.versionCode) {
			_os.write(this.versionCode, 12);
		}
		_os.write(this.appSubType, 13);
		_os.write(this.relatedAppId, 14);
		_os.write(this.stateFlag, 15);
		// rawUrl and altIcon get the same null check as the other strings, with the operands
		// reversed.
		if (this.rawUrl != null) {
			_os.write(this.rawUrl, 16);
		}
		_os.write(this.isForceToUpdate, 17);
		if (this.altIcon != null) {
			_os.write(this.altIcon, 18);
		}
	}

	public int appId = 0;

	public String icon = "";

	public String name = "";

	public String size = "";

	public String type = "";

	public float score = 0.0f;

	public String url = "";

	public String submitTime = "";

	public String detailSummary = "";

	public int appType = 0;

	public String version = "";

	public String packageName = "";

	public String versionCode = "";

	public int appSubType = 0;

	/**
	 * Has a setter but no getter, unlike appId; travels under tag 14.
	 */
	public int relatedAppId = 0;

	public int stateFlag = 0;

	public String rawUrl = "";

	/**
	 * Unlike the int fields, this flag starts true, and writeTo always emits it under tag 17, so a
	 * freshly built object reports true.
	 */
	public boolean isForceToUpdate = true;

	/**
	 * Written under tag 18, the highest tag in use, so a new field would take tag 19.
	 */
	public String altIcon = "";
}
