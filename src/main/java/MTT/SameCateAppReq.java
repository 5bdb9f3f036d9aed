/*
 * Builds a JCE request for apps in given sub-categories: caller info, a list of category ids, how
 * many apps are wanted, whether details are needed, a transfer type and a version MD5. Unlike the
 * structs above, every field here is optional, so writeTo omits null object fields and readFrom
 * falls back to defaults for absent tags. Tags 0 to 5 must match between the two methods.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取某个细分分类的应用请求
 */
public final class SameCateAppReq extends JceStruct implements Cloneable
{

	/**
	 * Decoding prototypes shared by all instances and built on the first readFrom call.
	 */
	static AppUserInfo defaultAppUserInfo;

	static ArrayList defaultCateList;
	public AppUserInfo appUserInfo = null;

	/**
	 * 当前应用的细分分类ID
	 */
	public ArrayList appCates = null;

	/**
	 * 需要的应用个数
	 */
	public int num = 5;

	/**
	 * 是否需要返回应用的详细信息
	 */
	public boolean needAppDetail = false;

	/**
	 * 传输内容类型
	 */
	public int transType = 0;

	/**
	 * 版本的 MD5 值
	 */
	public String versionMd5 = "";

	/**
	 * The setters receive the field initializers, so a new request asks for 5 apps without
	 * details, with transType 0.
	 */
	public SameCateAppReq()
	{
		setAppUserInfo(this.appUserInfo);
		setAppCates(this.appCates);
		setNum(this.num);
		setNeedAppDetail(this.needAppDetail);
		setTransType(this.transType);
		setVersionMd5(this.versionMd5);
	}

	public void setNum(int num)
	{
		this.num = num;
	}

	public void setAppUserInfo(AppUserInfo appUserInfo)
	{
		this.appUserInfo = appUserInfo;
	}

	public void setVersionMd5(String versionMd5)
	{
		this.versionMd5 = versionMd5;
	}

	public void setAppCates(ArrayList appCates)
	{
		this.appCates = appCates;
	}

	public void setNeedAppDetail(boolean needAppDetail)
	{
		this.needAppDetail = needAppDetail;
	}

	public void setTransType(int transType)
	{
		this.transType = transType;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert (false);
		}
		return o;
	}

	public void display(StringBuilder sb, int level)
	{
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(this.appUserInfo, "stAppUserInfo");
		_os.display(this.appCates, "vAppCates");
		_os.display(this.num, "iNum");
		_os.display(this.needAppDetail, "bNeedAppDetail");
		_os.display(this.transType, "iTransType");
		_os.display(this.versionMd5, "sVersionMD5");
	}

	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		SameCateAppReq t = (SameCateAppReq) o;
		return (JceUtil.equals(this.appUserInfo, t.appUserInfo))
				&& (JceUtil.equals(this.appCates, t.appCates))
				&& (JceUtil.equals(this.num, t.num))
				&& (JceUtil.equals(this.needAppDetail, t.needAppDetail))
				&& (JceUtil.equals(this.transType, t.transType))
				&& (JceUtil.equals(this.versionMd5, t.versionMd5));
	}

	public int hashCode()
	{
		int result = 0;
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	public void readFrom(JceInputStream _is)
	{
		if (null == defaultAppUserInfo)
		{
			defaultAppUserInfo = new AppUserInfo();
		}
		// The false flag lets the tag be absent instead of required, unlike in STOperator.
		this.setAppUserInfo((AppUserInfo) _is.read(defaultAppUserInfo,
				0, false));

		if (null == defaultCateList)
		{
			// One Integer element tells the decoder that tag 1 holds a list of integers.
			defaultCateList = new ArrayList();
			Integer cateId = 0;
			defaultCateList.add(cateId);
		}
		this.setAppCates((ArrayList) _is.read(defaultCateList, 1, false));

		// When tag 2 is absent, the non-required read returns the value passed in, so a fresh
		// request keeps num at 5, while a stream carrying 10 at tag 2 sets it to 10.
		this.setNum(_is.read(this.num, 2, false));

		this.setNeedAppDetail(_is.read(this.needAppDetail, 3, false));

		this.setTransType(_is.read(this.transType, 4, false));

		this.setVersionMd5(_is.readString(5, false));
	}

	public void writeTo(JceOutputStream _os)
	{
		// Null object fields are skipped, so the peer sees those tags as absent and applies its
		// own defaults; the primitive fields at tags 2 to 4 are always written.
		if (null != this.appUserInfo)
		{
			_os.write(this.appUserInfo, 0);
		}
		if (null != this.appCates)
		{
			_os.write(this.appCates, 1);
		}
		_os.write(this.num, 2);
		_os.write(this.needAppDetail, 3);
		_os.write(this.transType, 4);
		if (this.versionMd5 != null)
		{
			_os.write(this.versionMd5, 5);
		}
	}
}
