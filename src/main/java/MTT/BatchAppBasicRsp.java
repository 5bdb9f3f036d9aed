/*
 * A response that wraps one map from integer app ids to AppBasicInfo values, written and read as
 * JCE tag 0. writeTo omits the tag when the map is null. readImpl decodes the map against a static
 * sample that is built on first use and shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class BatchAppBasicRsp extends JceStruct implements Cloneable
{

    /**
     * Returns the field's own reference, so changes made by a caller are seen by this object.
     */
    public Map getAppBasics() {
        return appBasics;
    }

    public void setAppBasics(Map appBasics) {
        this.appBasics = appBasics;
    }

    public BatchAppBasicRsp() {
        setAppBasics(this.appBasics);
    }

	public Map appBasics = null;

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BatchAppBasicRsp t = (BatchAppBasicRsp) o;
		return (JceUtil.equals(this.appBasics, t.appBasics));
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
		_ds.display(this.appBasics, "mAppBasic");
	}

	private void readImpl(JceInputStream _is)
	{
		// the sample entry tells the stream which key and value types to decode
		if (cache_appBasics == null)
		{
			// Built once; its single entry sets Integer as the key type and AppBasicInfo as the
			// value type.
			cache_appBasics = new HashMap();
			Integer appId = 0;
			AppBasicInfo basicInfo = new AppBasicInfo();
			cache_appBasics.put(appId, basicInfo);
		}
		setAppBasics((Map) _is.read(cache_appBasics, 0, false));
	}

    @Override
	public void readFrom(JceInputStream _is)
	{
		readImpl(_is);
	}

    @Override
	public void writeTo(JceOutputStream _os)
	{
		// A null map writes nothing, so a decoder sees tag 0 as absent.
		if (this.appBasics != null)
		{
			_os.write(this.appBasics, 0);
		}
	}



	static Map cache_appBasics;
}
