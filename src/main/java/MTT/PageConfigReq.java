/*
 * Bundles six nested request structs into one Jce message, each under its own tag from 0 to 5:
 * user base, page browser, search, static config, search type and a page request. readFrom decodes
 * tags 0 to 3 as required and tags 4 and 5 as optional. It uses one lazily built template instance
 * per nested type to tell the stream which class to decode. writeTo emits tags 0 to 3
 * unconditionally and tags 4 and 5 only when set, so the two methods agree on which parts may be
 * missing. All six fields start null and are filled by the caller or by readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PageConfigReq extends JceStruct
{
    public UserBase userBase = null;

    public PageBrowserReq browserReq = null;

    public SearchReq searchReq = null;

    public StaticConfigReq staticConfigReq = null;

    public SearchTypeReq searchTypeReq = null;

    public LPageReq lPageReq = null;

    /**
     * Passes the null defaults back through each setter.
     */
    public PageConfigReq()
    {
        setUserBase(this.userBase);
        setBrowserReq(this.browserReq);
        setSearchReq(this.searchReq);
        setStaticConfigReq(this.staticConfigReq);
        setSearchTypeReq(this.searchTypeReq);
        setLPageReq(this.lPageReq);
    }

    /**
     * Delegates to super.clone. If the catch branch is reached, it asserts false and the method
     * returns null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Prints each nested request in tag order under an "st"-prefixed label.
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        JceDisplayer _ds2 = _ds;
        _ds2.display(this.userBase, "stUserBase");

        _ds2 = _ds;
        _ds2.display(this.browserReq, "stBrowserReq");

        _ds2 = _ds;
        _ds2.display(this.searchReq, "stSearchReq");

        _ds2 = _ds;
        _ds2.display(this.staticConfigReq, "stStaticConfigReq");

        _ds2 = _ds;
        _ds2.display(this.searchTypeReq, "stSearchTypeReq");

        _ds2 = _ds;
        _ds2.display(this.lPageReq, "stLPageReq");
    }

    /**
     * Compares the six nested requests in tag order through JceUtil.equals and stops at the first
     * mismatch.
     */
    public boolean equals(Object o) {
        PageConfigReq other = (PageConfigReq)o;
        return (JceUtil.equals(this.userBase, other.userBase)) && (JceUtil.equals(this.browserReq, other.browserReq)) && (JceUtil.equals(this.searchReq, other.searchReq)) && (JceUtil.equals(this.staticConfigReq, other.staticConfigReq)) && (JceUtil.equals(this.searchTypeReq, other.searchTypeReq)) && (JceUtil.equals(this.lPageReq, other.lPageReq));
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public void setBrowserReq(PageBrowserReq browserReq) {
        this.browserReq = browserReq;
    }

    public void setSearchReq(SearchReq searchReq) {
        this.searchReq = searchReq;
    }

    public void setStaticConfigReq(StaticConfigReq staticConfigReq) {
        this.staticConfigReq = staticConfigReq;
    }

    public void setSearchTypeReq(SearchTypeReq searchTypeReq) {
        this.searchTypeReq = searchTypeReq;
    }

    public void setLPageReq(LPageReq lPageReq) {
        this.lPageReq = lPageReq;
    }
    /**
     * One template per nested type. Each is static, shared across instances, and created on the
     * first readFrom that reaches it.
     */
    static UserBase cache_userBase;
    static PageBrowserReq cache_browserReq;
    static SearchReq cache_searchReq;
    static StaticConfigReq cache_staticConfigReq;
    static SearchTypeReq cache_searchTypeReq;
    static LPageReq cache_lPageReq;

    /**
     * Each block makes sure its template exists before its tag is read. The stream decodes the tag
     * as that template's type, and the cast gives the setter its concrete class.
     */
    public void readFrom(JceInputStream _is) {
        if (cache_userBase == null) {
            cache_userBase = new UserBase();
        }
        setUserBase((UserBase)_is.read(cache_userBase, 0, true));

        if (cache_browserReq == null) {
            cache_browserReq = new PageBrowserReq();
        }
        setBrowserReq((PageBrowserReq)_is.read(cache_browserReq, 1, true));

        if (cache_searchReq == null) {
            cache_searchReq = new SearchReq();
        }
        setSearchReq((SearchReq)_is.read(cache_searchReq, 2, true));

        if (cache_staticConfigReq == null) {
            cache_staticConfigReq = new StaticConfigReq();
        }
        setStaticConfigReq((StaticConfigReq)_is.read(cache_staticConfigReq, 3, true));

        if (cache_searchTypeReq == null) {
            cache_searchTypeReq = new SearchTypeReq();
        }
        // Tags 4 and 5 are read as optional; tags 0 to 3 above are required.
        setSearchTypeReq((SearchTypeReq)_is.read(cache_searchTypeReq, 4, false));

        if (cache_lPageReq == null) {
            cache_lPageReq = new LPageReq();
        }
        setLPageReq((LPageReq)_is.read(cache_lPageReq, 5, false));
    }

    /**
     * Tags 0 to 3 are written unconditionally, mirroring their required reads.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.userBase, 0);
        _os.write(this.browserReq, 1);
        _os.write(this.searchReq, 2);
        _os.write(this.staticConfigReq, 3);
        // A null optional part is skipped, so its tag does not appear in the stream.
        if (this.searchTypeReq != null) {
            _os.write(this.searchTypeReq, 4);
        }
        if (this.lPageReq != null)
            _os.write(this.lPageReq, 5);
    }
}
