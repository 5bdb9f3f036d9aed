/*
 * A request with the same four fields and tags as the basic-info request: an AppUserInfo struct at
 * tag 0, a list of integer app ids at tag 1, an int at tag 2 and a boolean at tag 3. writeTo
 * writes the struct and list only when they are non-null, while the int and boolean are always
 * written. readImpl decodes them all as optional, in tag order, using static samples for the
 * struct and the list that are built on the first decode. display prints the fields under labels
 * that differ from the field names.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BatchAppDetailReq extends JceStruct implements Cloneable
{
    /**
     * Passing each field's initial value to its setter leaves the fields unchanged.
     */
    public BatchAppDetailReq()
    {
        setAppUserInfo(this.appUserInfo);
        setAppIds(this.appIds);
        setTransType(this.transType);
        setNeedTypeInfo(this.needTypeInfo);
    }

	/**
	 * A null default means tag 0 is left out of the output until a user info is set.
	 */
	public AppUserInfo appUserInfo = null;

    public void setAppUserInfo(AppUserInfo appUserInfo) {
        this.appUserInfo = appUserInfo;
    }

    public void setAppIds(ArrayList appIds) {
        this.appIds = appIds;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setNeedTypeInfo(boolean needTypeInfo) {
        this.needTypeInfo = needTypeInfo;
    }

	public ArrayList appIds = null;
	public int transType = 0;
	public boolean needTypeInfo = false;

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BatchAppDetailReq t = (BatchAppDetailReq) o;
		return (JceUtil.equals(this.appUserInfo, t.appUserInfo)) && (JceUtil.equals(this.appIds, t.appIds)) && (JceUtil.equals(this.transType, t.transType)) && (JceUtil.equals(this.needTypeInfo, t.needTypeInfo));
	}

    @Override
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

    @Override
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

    @Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.appUserInfo, "stAppUserInfo");
		_ds.display(this.appIds, "vAppId");
		_ds.display(this.transType, "iTransType");
		_ds.display(this.needTypeInfo, "bNeedTypeInfo");
	}

	private void readImpl(JceInputStream _is)
	{
		if (cache_appUserInfo == null)
		{
			// This static sample is shared by every instance and is created only on the first
			// decode.
			cache_appUserInfo = new AppUserInfo();
		}
		setAppUserInfo((AppUserInfo) _is.read(cache_appUserInfo, 0, false));
		// the sample element tells the stream which element type to decode
		if (cache_appIds == null)
		{
			cache_appIds = new ArrayList();
			// The Integer sample fixes the element type of the tag 1 list; the 0 itself is never
			// used as data.
			Integer appId = 0;
			cache_appIds.add(appId);
		}
		setAppIds((ArrayList) _is.read(cache_appIds, 1, false));
		// An absent tag 2 or 3 keeps the current field value, which is 0 or false by default.
		setTransType(_is.read(this.transType, 2, false));
		setNeedTypeInfo(_is.read(this.needTypeInfo, 3, false));
	}

    @Override
	public void readFrom(JceInputStream _is)
	{
		readImpl(_is);
	}

    @Override
	public void writeTo(JceOutputStream _os)
	{
		if (this.appUserInfo != null)
		{
			_os.write(this.appUserInfo, 0);
		}
		if (this.appIds != null)
		{
			_os.write(this.appIds, 1);
		}
		_os.write(this.transType, 2);
		_os.write(this.needTypeInfo, 3);
	}


	static AppUserInfo cache_appUserInfo;
	static ArrayList cache_appIds;
}
