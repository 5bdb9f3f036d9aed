/*
 * Carries a ProfileBaseReq under tag 0 and a list of UsrAction under tag 1. Both tags are optional
 * on read, and both are skipped on write when null. Each field has a static template that is built
 * lazily on the first read and shared by all instances, so the decoder knows which types to build.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BookMarksActionReq extends JceStruct implements Cloneable
{
    // Template instances used by the reader to decode the fields
    static ProfileBaseReq profileTemplate;

    /**
     * One-element list holding a UsrAction, used as the element-type template for tag 1.
     */
    static ArrayList cache_actions;

    public ProfileBaseReq profile = null;
    public ArrayList actions = null;

    public BookMarksActionReq()
    {
        setProfile(profile);
        setActions(actions);
    }

    public boolean equals(Object o)
    {
        if (o == null) 
        	return false;
        BookMarksActionReq bookmarksactionreq = (BookMarksActionReq)o;
        return JceUtil.equals(profile, bookmarksactionreq.profile) && JceUtil.equals(actions, bookmarksactionreq.actions);
    }

    /**
     * Prints a stack trace each time and returns 0 for every instance.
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
        // Unlike the sync request, this request reads the profile as optional, so a missing tag 0
        // does not fail the read.
        if(profileTemplate == null)
        {
        	profileTemplate = new ProfileBaseReq();
        }
        setProfile((ProfileBaseReq)jceinputstream.read(profileTemplate, 0, false));
        // The actions template is created only after the profile read has completed.
        if(cache_actions == null)
        {
        	cache_actions = new ArrayList();
            UsrAction usraction = new UsrAction();
            cache_actions.add(usraction);
        }
        setActions((ArrayList)jceinputstream.read(cache_actions, 1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Each field is written only when non-null. A request with neither field set therefore
        // encodes to nothing.
        if(profile != null)
            jceoutputstream.write(profile, 0);
        if(actions != null)
            jceoutputstream.write(actions, 1);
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
    public void setActions(ArrayList actions) {
	    this.actions = actions;
    }

    public void setProfile(ProfileBaseReq profile) {
	    this.profile = profile;
    }

    public void display(StringBuilder sb, int i) {   
	    JceDisplayer _ds = new JceDisplayer(sb, i);
	    _ds.display(this.profile, "stPB");
	    _ds.display(this.actions, "vUsrAction");
	    
    }

}
