/*
 * Sends a ProfileBaseReq under tag 0 and a version string under tag 1. Both fields are optional on
 * read and skipped on write when null. The static profileTemplate, declared after readFrom, is
 * created on the first read and tells the decoder which struct to build for tag 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BookMarksReq extends JceStruct implements Cloneable
{
    public ProfileBaseReq profile = null;
    /**
     * Initialized to an empty string. An empty string is not null, so writeTo still emits tag 1
     * for it.
     */
    public String versionMd5 = "";

    public BookMarksReq()
    {
        setProfile(profile);
        setVersionMd5(versionMd5);
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        BookMarksReq bookmarksreq = (BookMarksReq)o;
        return JceUtil.equals(profile, bookmarksreq.profile) && JceUtil.equals(versionMd5, bookmarksreq.versionMd5);
    }

    /**
     * Prints a stack trace and returns 0 for every instance.
     */
    public int hashCode()
    {
        try
        {
        	throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
	        ex.printStackTrace();
	        return 0;
        }
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The static field is shared with every BookMarksReq and is created only once.
        if(profileTemplate == null)
        {
        	profileTemplate = new ProfileBaseReq();
        }
        setProfile((ProfileBaseReq)jceinputstream.read(profileTemplate, 0, false));
        // Optional tag 1. Unlike the primitive reads elsewhere, readString takes no default value.
        setVersionMd5(jceinputstream.readString(1, false));
    }
    // Template instance used by the reader to decode the struct
    static ProfileBaseReq profileTemplate;
    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Each tag is emitted only when its field is non-null.
        if(profile != null)
            jceoutputstream.write(profile, 0);
        if(versionMd5 != null)
            jceoutputstream.write(versionMd5, 1);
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
    public void setProfile(ProfileBaseReq profile) {
	    this.profile = profile;
    }

    public void setVersionMd5(String versionMd5) {
	    this.versionMd5 = versionMd5;
    }

    public void display(StringBuilder sb, int i) {   
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.profile, "stPB");
	    _ds.display(this.versionMd5, "sVersionMD5");
    }

}
