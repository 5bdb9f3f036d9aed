/*
 * A request pairing a ProfileBaseReq struct at tag 0 with a list of BrowserSyncBody entries at tag
 * 1, converted to and from the tagged JCE binary form. Tag 0 is required: readImpl reads it with
 * the required flag set, and writeTo writes it with no null check, so profileBaseReq must be set
 * before writing. The list is optional in both directions and is decoded against a static sample
 * that is built on first use.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BatchSyncReq extends JceStruct
{

    /**
     * Each setter gets the field's own null default, so both fields stay null.
     */
    public BatchSyncReq()
    {
        setProfileBaseReq(this.profileBaseReq);
        setSyncBodies(this.syncBodies);
    }

    public void setProfileBaseReq(ProfileBaseReq profileBaseReq) {
        this.profileBaseReq = profileBaseReq;
    }

    public void setSyncBodies(ArrayList syncBodies) {
        this.syncBodies = syncBodies;
    }

	public ProfileBaseReq profileBaseReq = null;
	public ArrayList syncBodies = null;

    @Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		BatchSyncReq t = (BatchSyncReq) o;
		return (JceUtil.equals(this.profileBaseReq, t.profileBaseReq)) && (JceUtil.equals(this.syncBodies, t.syncBodies));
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
		_ds.display(this.profileBaseReq, "stPB");
		_ds.display(this.syncBodies, "vSyncBody");
	}

	private void readImpl(JceInputStream _is)
	{
		if (cache_profileBaseReq == null)
		{
			cache_profileBaseReq = new ProfileBaseReq();
		}
		// The required flag makes tag 0 mandatory when decoding, unlike every other tag in this
		// request.
		setProfileBaseReq((ProfileBaseReq) _is.read(cache_profileBaseReq, 0, true));
		// the sample element tells the stream which element type to decode
		if (cache_syncBodies == null)
		{
			// Created once and shared; its BrowserSyncBody element sets the list's element type.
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
		// Written without a null check, to match the required read of tag 0.
		_os.write(this.profileBaseReq, 0);
		if (this.syncBodies != null)
		{
			_os.write(this.syncBodies, 1);
		}
	}


	static ProfileBaseReq cache_profileBaseReq;
	static ArrayList cache_syncBodies;
}
