/*
 * Records an installed package and maps its eight fields to JCE tags 0 through 7: id, install flag
 * byte, package name, version code string, app name, version name, signature MD5 and software type
 * byte. readFrom and writeTo follow the same tag order, display prints each field under a prefixed
 * label, and equals requires all eight fields to match. The setters are spread among the other
 * methods, but each one only assigns its field.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgInstallInfo extends JceStruct implements Cloneable {

	/**
	 * 包ID
	 */
	public String pkgId = "";
	/**
	 * 安装状态
	 */
	public byte installFlag = 0;
	/**
	 * 包名
	 */
	public String packageName = "";
	/**
	 * 安装包版本号
	 */
	public String versionCode = "";
	/**
	 * 应用名
	 */
	public String appName = "";
	/**
	 * 版本名称
	 */
	public String versionName = "";
	/**
	 * 签名的MD5
	 */
	public String signMd5 = "";
	/**
	 * 包类型
	 */
	public byte softwareType = 0;

	public void setInstallFlag(byte installFlag) {
		this.installFlag = installFlag;
	}

	public void setPkgId(String pkgId) {
		this.pkgId = pkgId;
	}

	public void setSoftwareType(byte softwareType) {
		this.softwareType = softwareType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Every setter receives the field's own initializer, so a new object has empty strings and
	 * zero bytes.
	 */
	public TPkgInstallInfo() {
		setPkgId(this.pkgId);
		setInstallFlag(this.installFlag);
		setPackageName(this.packageName);
		setVersionCode(this.versionCode);
		setAppName(this.appName);
		setVersionName(this.versionName);
		setSignMd5(this.signMd5);
		setSoftwareType(this.softwareType);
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

	public void setAppName(String appName) {
		this.appName = appName;
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer _ds = new JceDisplayer(sb,
				level);
		_ds.display(this.pkgId, "sPkgId");
		_ds.display(this.installFlag, "cInstallFlag");
		_ds.display(this.packageName, "sPackageName");
		_ds.display(this.versionCode, "sVersionCode");
		// The label for appName is spelled sAppname, with a lowercase n, unlike the field name.
		_ds.display(this.appName, "sAppname");
		_ds.display(this.versionName, "sVersionName");
		_ds.display(this.signMd5, "sSignMd5");
		_ds.display(this.softwareType, "cSoftwareType");
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		TPkgInstallInfo t = (TPkgInstallInfo) o;
		// All eight fields are compared through JceUtil in declaration order, and the chain stops
		// at the first difference.
		return (JceUtil.equals(this.pkgId, t.pkgId))
				&& (JceUtil.equals(this.installFlag, t.installFlag))
				&& (JceUtil.equals(this.packageName, t.packageName))
				&& (JceUtil.equals(this.versionCode, t.versionCode))
				&& (JceUtil.equals(this.appName, t.appName))
				&& (JceUtil.equals(this.versionName, t.versionName))
				&& (JceUtil.equals(this.signMd5, t.signMd5))
				&& (JceUtil.equals(this.softwareType, t.softwareType));
	}

	public void setSignMd5(String signMd5) {
		this.signMd5 = signMd5;
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		setPkgId(_is.readString(0, false));
		// Byte fields pass their current value to the read, which sets the wire type to byte; each
		// tag is read as optional.
		setInstallFlag(_is.read(this.installFlag, 1, false));
		setPackageName(_is.readString(2, false));
		setVersionCode(_is.readString(3, false));
		setAppName(_is.readString(4, false));
		setVersionName(_is.readString(5, false));
		setSignMd5(_is.readString(6, false));
		setSoftwareType(_is.read(this.softwareType, 7, false));
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The six strings are written only when non-null, so a null leaves its tag absent.
		// installFlag at tag 1 and softwareType at tag 7 are always written.
		if (this.pkgId != null) {
			_os.write(this.pkgId, 0);
		}
		_os.write(this.installFlag, 1);
		if (this.packageName != null) {
			_os.write(this.packageName, 2);
		}
		if (this.versionCode != null) {
			_os.write(this.versionCode, 3);
		}
		if (this.appName != null) {
			_os.write(this.appName, 4);
		}
		if (this.versionName != null) {
			_os.write(this.versionName, 5);
		}
		if (this.signMd5 != null) {
			_os.write(this.signMd5, 6);
		}
		_os.write(this.softwareType, 7);
	}
}
