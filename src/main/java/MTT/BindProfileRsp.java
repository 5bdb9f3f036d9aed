/*
 * A response to a binding request that pairs an optional ProfileUserKey struct at tag 0 with a
 * byte result at tag 1. The struct is written only when it is non-null and is decoded against a
 * static sample that is created on first use; the byte is always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BindProfileRsp extends JceStruct
{
    /**
     * Each setter is passed the field's own default, so the key stays null and the result stays 0.
     */
    public BindProfileRsp() {
        setProfileUserKey(this.profileUserKey);
        setResult(this.result);
    }

    public void setProfileUserKey(ProfileUserKey profileUserKey) {
        this.profileUserKey = profileUserKey;
    }

    public void setResult(byte result) {
        this.result = result;
    }

	public ProfileUserKey profileUserKey = null;
    /**
     * 绑定是否成功
     */
	public byte result = 0;

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BindProfileRsp t = (BindProfileRsp) o;
		return (JceUtil.equals(this.profileUserKey, t.profileUserKey)) && (JceUtil.equals(this.result, t.result));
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
		_ds.display(this.profileUserKey, "stUserKey");
		_ds.display(this.result, "bResult");
	}

	private void readImpl(JceInputStream _is)
	{
		if (cache_profileUserKey == null)
		{
			// A static sample, built once and shared by all instances, gives the type of tag 0.
			cache_profileUserKey = new ProfileUserKey();
		}
		setProfileUserKey((ProfileUserKey) _is.read(cache_profileUserKey, 0, false));
		// If tag 1 is absent, the current result value is kept, which is 0 on a fresh object.
		setResult(_is.read(this.result, 1, false));
	}

    @Override
	public void readFrom(JceInputStream _is)
	{
		readImpl(_is);
	}

    @Override
	public void writeTo(JceOutputStream _os)
	{
		if (this.profileUserKey != null)
		{
			_os.write(this.profileUserKey, 0);
		}
		// A primitive byte is written on every call, so tag 1 is always present in the output.
		_os.write(this.result, 1);
	}


	static ProfileUserKey cache_profileUserKey;
}
