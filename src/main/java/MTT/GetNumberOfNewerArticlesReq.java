/*
 * Encodes a request carrying a nested UserBase, an int from, a site id string and a long summary
 * id under JCE tags 0 to 3. readFrom marks every tag as required, so decoding a stream that lacks
 * any of them makes the stream raise an error instead of falling back to a default. writeTo
 * mirrors this by writing all four fields with no null checks.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetNumberOfNewerArticlesReq extends JceStruct implements  Cloneable {
    static UserBase userBaseCache;
    public int from;
    public long summaryId;
    public String siteId;
    public MTT.UserBase userBase;

    public GetNumberOfNewerArticlesReq() {
        this.userBase = null;
        this.from = 0;
        this.siteId = "";
        this.summaryId = 0L;
        this.setUserBase(this.userBase);
        this.setFrom(this.from);
        this.setSiteId(this.siteId);
        this.setSummaryId(this.summaryId);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSummaryId(long summaryId) {
        this.summaryId = summaryId;
    }

    public void setUserBase(MTT.UserBase userBase) {
        this.userBase = userBase;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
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
        jd.display(this.userBase, "stUB");
        jd.display(this.from, "from");
        jd.display(this.siteId, "siteId");
        jd.display(this.summaryId, "summaryId");
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        GetNumberOfNewerArticlesReq other = (GetNumberOfNewerArticlesReq) o;


        return (
                JceUtil.equals(userBase, other.userBase) &&
                        JceUtil.equals(from, other.from) &&
                        JceUtil.equals(siteId, other.siteId) &&
                        JceUtil.equals(summaryId, other.summaryId));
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
     * Each read passes true for isRequire, so a missing tag raises an error rather than returning
     * the current field value.
     */
    public void readFrom(JceInputStream _is) {
        if (userBaseCache == null) {
            userBaseCache = new UserBase();
        }
        this.setUserBase((MTT.UserBase) _is.read(this.userBaseCache, 0, true));
        this.setFrom(_is.read(this.from, 1, true));
        this.setSiteId(_is.readString(2, true));
        this.setSummaryId(_is.read(this.summaryId, 3, true));
    }

    /**
     * No null checks, unlike the optional structs in this package; the constructor's empty siteId
     * is encoded as-is, and the receiving readFrom requires all four tags.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.userBase, 0);
        _os.write(this.from, 1);
        _os.write(this.siteId, 2);
        _os.write(this.summaryId, 3);
    }
}
