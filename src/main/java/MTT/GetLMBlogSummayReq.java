/*
 * Carries one request as a JCE struct: a nested SummaryBaseReq, four integers for width, height,
 * quality type and content type, and an AccountInfo, each bound to a numeric tag from 0 to 5.
 * writeTo emits the fields in tag order and readFrom decodes them by the same tags, so both
 * methods must change together when a field is added or renumbered. Every tag is optional on read,
 * and nested structs are left out of the output when null. display renders the same fields under
 * their wire labels.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetLMBlogSummayReq extends JceStruct implements  Cloneable {
    /**
     * Shared by all instances and created lazily by the first readFrom; it is handed to the stream
     * as the type template for tag 0.
     */
    static SummaryBaseReq summaryReqCache;
    static AccountInfo accountInfoCache;
    public MTT.SummaryBaseReq summaryReq;
    public int width;
    public int height;
    public int quaType;
    public int contentType;
    public MTT.AccountInfo account;

    public GetLMBlogSummayReq() {
        this.summaryReq = null;
        this.width = 0;
        this.height = 0;
        this.quaType = 0;
        this.contentType = 0;
        this.account = null;
        this.setSummaryReq(this.summaryReq);
        this.setWidth(this.width);
        this.setHeight(this.height);
        this.setQuaType(this.quaType);
        this.setContentType(this.contentType);
        this.setAccount(this.account);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAccount(MTT.AccountInfo account) {
        this.account = account;
    }

    public void setSummaryReq(MTT.SummaryBaseReq summaryReq) {
        this.summaryReq = summaryReq;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setQuaType(int quaType) {
        this.quaType = quaType;
    }

    /**
     * Delegates to super.clone(); if CloneNotSupportedException is caught, null is returned, and
     * the assert trips only when assertions are enabled.
     */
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

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.display(summaryReq, "stSummaryReq");
        jd.display(width, "iWidth");
        jd.display(height, "iHeight");
        jd.display(quaType, "iQuaType");
        jd.display(contentType, "iContentType");
        jd.display(account, "stAccount");
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        GetLMBlogSummayReq other = (GetLMBlogSummayReq) o;


        return (
                JceUtil.equals(summaryReq, other.summaryReq) &&
                        JceUtil.equals(width, other.width) &&
                        JceUtil.equals(height, other.height) &&
                        JceUtil.equals(quaType, other.quaType) &&
                        JceUtil.equals(contentType, other.contentType) &&
                        JceUtil.equals(account, other.account));
    }

    /**
     * Prints a stack trace on every call and then returns 0, so all instances share one hash
     * value.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * For the integers the current field value is what the stream returns when the tag is absent;
     * for example, a fresh object keeps width 0 if tag 1 is missing.
     */
    public void readFrom(JceInputStream _is) {
        if (summaryReqCache == null) {
            summaryReqCache = new SummaryBaseReq();
        }
        this.setSummaryReq((MTT.SummaryBaseReq) _is.read(this.summaryReqCache, 0, false));
        this.setWidth(_is.read(this.width, 1, false));
        this.setHeight(_is.read(this.height, 2, false));
        this.setQuaType(_is.read(this.quaType, 3, false));
        this.setContentType(_is.read(this.contentType, 4, false));
        if (accountInfoCache == null) {
            accountInfoCache = new AccountInfo();
        }
        this.setAccount((MTT.AccountInfo) _is.read(this.accountInfoCache, 5, false));
    }

    /**
     * The integers are always written, even when 0, while null structs are skipped; readFrom reads
     * every tag as optional, so it accepts the gaps.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.summaryReq != null) {
            _os.write(this.summaryReq, 0);
        }
        _os.write(this.width, 1);
        _os.write(this.height, 2);
        _os.write(this.quaType, 3);
        _os.write(this.contentType, 4);
        if (this.account != null) {
            _os.write(this.account, 5);
        }
    }
}
