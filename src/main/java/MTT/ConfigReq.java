/*
 * Groups four nested request structs (user base, browser, search and static config) into one
 * message under JCE tags 0 to 3. readFrom decodes them in tag order and marks all four as
 * required. writeTo emits the same four tags in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ConfigReq extends JceStruct {

    public UserBase userBase = null;

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public BrowserReq browserReq = null;

    public void setBrowserReq(BrowserReq browserReq) {
        this.browserReq = browserReq;
    }

    public SearchReq searchReq = null;

    public void setSearchReq(SearchReq searchReq) {
        this.searchReq = searchReq;
    }

    public StaticConfigReq staticConfigReq = null;

    public void setStaticConfigReq(StaticConfigReq staticConfigReq) {
        this.staticConfigReq = staticConfigReq;
    }

    /**
     * Passes each field's own null default through its setter, so a new request has all four parts
     * unset until they are assigned.
     */
    public ConfigReq() {
        setUserBase(userBase);
        setBrowserReq(browserReq);
        setSearchReq(searchReq);
        setStaticConfigReq(staticConfigReq);
    }

    public Object clone() {
        Object o = null;
        try {
            o = (ConfigReq) super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(userBase, "stUserBase");
        _os.display(browserReq, "stBrowserReq");
        _os.display(searchReq, "stSearchReq");
        _os.display(staticConfigReq, "stStaticConfigReq");
    }

    public boolean equals(Object o) {
        ConfigReq t = (ConfigReq) o;
        return (JceUtil.equals(userBase, t.userBase)
                && JceUtil.equals(browserReq, t.browserReq)
                && JceUtil.equals(searchReq, t.searchReq) && JceUtil.equals(
                staticConfigReq, t.staticConfigReq));
    }

    /**
     * These templates tell the stream which struct type to decode for each tag. Each one is
     * created lazily on the first readFrom and then reused by all instances.
     */
    static UserBase userBaseTemplate = null;
    static BrowserReq browserReqTemplate = null;
    static SearchReq searchReqTemplate = null;
    static StaticConfigReq staticConfigReqTemplate = null;

    /**
     * Tags must match writeTo: 0 is the user base, 1 the browser part, 2 the search part and 3 the
     * static config. The true flag makes each of them mandatory.
     */
    public void readFrom(JceInputStream _is) {
        if (userBaseTemplate == null) {
            userBaseTemplate = new UserBase();
        }
        setUserBase((UserBase) _is.read(userBaseTemplate, 0, true));

        if (browserReqTemplate == null) {
            browserReqTemplate = new BrowserReq();
        }
        setBrowserReq((BrowserReq) _is.read(browserReqTemplate, 1, true));

        if (searchReqTemplate == null) {
            searchReqTemplate = new SearchReq();
        }
        setSearchReq((SearchReq) _is.read(searchReqTemplate, 2, true));

        if (staticConfigReqTemplate == null) {
            staticConfigReqTemplate = new StaticConfigReq();
        }
        setStaticConfigReq((StaticConfigReq) _is.read(staticConfigReqTemplate,
                3, true));
    }

    /**
     * Writes the four parts in the same ascending tag order that readFrom expects.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(userBase, 0);
        _os.write(browserReq, 1);
        _os.write(searchReq, 2);
        _os.write(staticConfigReq, 3);
    }
}
