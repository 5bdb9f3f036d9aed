/*
 * A response pairing a ProfileUserKey struct at tag 0 with a list of BrowserSyncBody entries at
 * tag 1, converted to and from the tagged JCE binary form. Both tags are optional: writeTo skips a
 * null field, and readImpl reads each tag as not required. Static samples for the struct and the
 * list are created on the first decode and then reused by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BatchSyncRsp extends JceStruct
{

    /**
     * The setters receive the current null defaults, so construction leaves both fields null.
     */
    public BatchSyncRsp()
    {
        setProfileUserKey(this.profileUserKey);
        setSyncBodies(this.syncBodies);
    }

    public void setProfileUserKey(ProfileUserKey profileUserKey) {
        this.profileUserKey = profileUserKey;
    }

    public void setSyncBodies(ArrayList syncBodies) {
        this.syncBodies = syncBodies;
    }

	public ProfileUserKey profileUserKey = null;
	public ArrayList syncBodies = null;

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BatchSyncRsp t = (BatchSyncRsp) o;
		return (JceUtil.equals(this.profileUserKey, t.profileUserKey)) && (JceUtil.equals(this.syncBodies, t.syncBodies));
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
		_ds.display(this.syncBodies, "vSyncBody");
	}

	private void readImpl(JceInputStream _is)
	{
		if (cache_profileUserKey == null)
		{
			cache_profileUserKey = new ProfileUserKey();
		}
		// Read as optional, unlike tag 0 of the sync request, which is required.
		setProfileUserKey((ProfileUserKey) _is.read(cache_profileUserKey, 0, false));
		// the sample element tells the stream which element type to decode
		if (cache_syncBodies == null)
		{
			// Built once; the BrowserSyncBody element tells the stream how to decode each list
			// entry.
			cache_syncBodies = new ArrayList();
			BrowserSyncBody body = new BrowserSyncBody();
			cache_syncBodies.add(body);
		}
		setSyncBodies((ArrayList) _is.read(cache_syncBodies, 1, false));
	}

    @Override
	public void readFrom(JceInputStream _is)
	{
		readImpl(_is);
	}

    @Override
	public void writeTo(JceOutputStream _os)
	{
		// Each field is written only when it is non-null, so an empty response encodes no tags.
		if (this.profileUserKey != null)
		{
			_os.write(this.profileUserKey, 0);
		}
		if (this.syncBodies != null)
		{
			_os.write(this.syncBodies, 1);
		}
	}


	static ProfileUserKey cache_profileUserKey;
	static ArrayList cache_syncBodies;
}
