/*
 * A response holding one map from integer app ids to AppDetail values, carried as JCE tag 0. The
 * map is written only when it is non-null. readImpl decodes it against a static sample map that is
 * created once and shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class BatchAppDetailRsp extends JceStruct implements Cloneable
{

    public void setAppDetails(Map appDetails) {
        this.appDetails = appDetails;
    }

    public BatchAppDetailRsp() {
        setAppDetails(this.appDetails);
    }

	public Map appDetails = null;

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BatchAppDetailRsp t = (BatchAppDetailRsp) o;
		return (JceUtil.equals(this.appDetails, t.appDetails));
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
		_ds.display(this.appDetails, "mAppDetail");
	}

	private void readImpl(JceInputStream _is)
	{
		// the sample entry tells the stream which key and value types to decode
		if (cache_appDetails == null)
		{
			// Built on the first decode; its one entry fixes Integer keys and AppDetail values for
			// tag 0.
			cache_appDetails = new HashMap();
			Integer appId = 0;
			AppDetail detail = new AppDetail();
			cache_appDetails.put(appId, detail);
		}
		setAppDetails((Map) _is.read(cache_appDetails, 0, false));
	}

    @Override
	public void readFrom(JceInputStream _is)
	{
		readImpl(_is);
	}

    @Override
	public void writeTo(JceOutputStream _os)
	{
		// A null map produces no output, so a decoder sees tag 0 as absent.
		if (this.appDetails != null)
		{
			_os.write(this.appDetails, 0);
		}
	}



	static Map cache_appDetails;
}
