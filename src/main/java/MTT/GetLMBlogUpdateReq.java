/*
 * Encodes and decodes a JCE request made of an app id, a string cid, a long summary id, a count
 * and a nested UserBase under tags 0 to 4. readFrom and writeTo walk the tags in the same order
 * and treat every field as optional, so a peer may drop cid or userBase. A static UserBase, shared
 * across all objects, is created on the first read and given to the stream as the type template
 * for tag 4.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetLMBlogUpdateReq extends JceStruct implements Cloneable {
    static UserBase userBaseCache;
    public int appId;
    public String cid;
    public long summaryId;
    public int count;
    public MTT.UserBase userBase;

    public GetLMBlogUpdateReq() {
        this.appId = 0;
        this.cid = "";
        this.summaryId = 0L;
        this.count = 0;
        this.userBase = null;
        this.setAppId(this.appId);
        this.setCid(this.cid);
        this.setSummaryId(this.summaryId);
        this.setCount(this.count);
        this.setUserBase(this.userBase);
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setSummaryId(long summaryId) {
        this.summaryId = summaryId;
    }

    public void setUserBase(MTT.UserBase userBase) {
        this.userBase = userBase;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert false;
        }

        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.display(appId, "iAppid");
        jd.display(cid, "sCid");
        jd.display(summaryId, "iSummaryId");
        jd.display(count, "iCount");
        jd.display(userBase, "stUB");
    }

    /**
     * Compares all five fields through JceUtil.equals; the cast throws ClassCastException when o
     * is a non-null object of another class.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        GetLMBlogUpdateReq other = (GetLMBlogUpdateReq) o;


        return (
                JceUtil.equals(appId, other.appId) &&
                        JceUtil.equals(cid, other.cid) &&
                        JceUtil.equals(summaryId, other.summaryId) &&
                        JceUtil.equals(count, other.count) &&
                        JceUtil.equals(userBase, other.userBase));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * cid goes through readString, which takes no fallback argument, so the empty string set by
     * the constructor is not passed as a default the way the integer fields are.
     */
    public void readFrom(JceInputStream _is) {
        this.setAppId(_is.read(this.appId, 0, false));
        this.setCid(_is.readString(1, false));
        this.setSummaryId(_is.read(this.summaryId, 2, false));
        this.setCount(_is.read(this.count, 3, false));
        if (userBaseCache == null) {
            userBaseCache = new UserBase();
        }
        this.setUserBase((MTT.UserBase) _is.read(this.userBaseCache, 4, false));
    }

    /**
     * A null cid or userBase is left out of the output; summaryId is written as a long at tag 2.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.appId, 0);
        if (this.cid != null) {
            _os.write(this.cid, 1);
        }
        _os.write(this.summaryId, 2);
        _os.write(this.count, 3);
        if (this.userBase != null) {
            _os.write(this.userBase, 4);
        }
    }
}
