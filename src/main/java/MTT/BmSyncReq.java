/*
 * Bundles a ProfileBaseReq under tag 0 and a BmSyncBody under tag 1 into a sync request. Reading
 * requires tag 0 but treats tag 1 as optional, and writeTo mirrors this by always writing the
 * profile. The static template fields are created lazily on the first read and are shared by all
 * instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BmSyncReq extends JceStruct
{

    // Template instances used by the reader to decode the structs
    static BmSyncBody cache_body;
    static ProfileBaseReq profileTemplate;

    public ProfileBaseReq profile = null;
    public BmSyncBody body = null;

    public BmSyncReq()
    {
        setProfile(profile);
        setBody(body);
    }

    public boolean equals(Object o)
    {
        BmSyncReq bmsyncreq = (BmSyncReq)o;
        return JceUtil.equals(profile, bmsyncreq.profile) && JceUtil.equals(body, bmsyncreq.body);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(profileTemplate == null)
        {
        	profileTemplate = new ProfileBaseReq();
        }
        
        // Tag 0 is read with the required flag set, so the JCE reader fails when the profile tag
        // is missing, unlike the optional body.
        this.setProfile((ProfileBaseReq)jceinputstream.read(profileTemplate, 0, true));
        
        if(cache_body == null)
        {
            cache_body = new BmSyncBody();
        }
        // The body template is created only after the profile has been read, so a failed profile
        // read leaves cache_body unset.
        setBody((BmSyncBody)jceinputstream.read(cache_body, 1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // The profile is written without a null check, matching the required read of tag 0. The
        // body is written only when it is non-null.
        jceoutputstream.write(profile, 0);
        if(body != null)
            jceoutputstream.write(body, 1);
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupported)
        {
            assert false;
        }
        return o;
    }

    public void setBody(BmSyncBody body) {
	    this.body = body;
    }

    public void setProfile(ProfileBaseReq profile) {
	    this.profile = profile;
    }

    public void display(StringBuilder sb, int i) {   
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.profile, "stPB");
	    _ds.display(this.body, "stBmBody");
    }
}
