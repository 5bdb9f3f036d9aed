/*
 * Bundles up to twelve nested response structs into one Jce message, tagged 0 to 11 in declaration
 * order. readFrom treats tags 0 to 4 (browser, search, keyword, domain and plugin) as required and
 * tags 5 to 11 as optional. writeTo mirrors this: it writes tags 0 to 4 unconditionally and tags 5
 * to 11 only when non-null. Decoding relies on static template instances, one per nested type,
 * created on first use and shared by all instances. Getters exist only for the browser,
 * search-type and page responses; the other parts are reached through their public fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PageConfigRsp extends JceStruct {
    /**
     * Tag 0: required on read and always the first part written.
     */
    public PageBrowserRsp browserRsp = null;

    public SearchRsp searchRsp = null;

    public KeywordRsp keywordRsp = null;

    public DomainRsp domainRsp = null;

    public PluginRsp pluginRsp = null;

    public PicRsp picRsp = null;

    /**
     * Tag 6 sits beside the plugin response at tag 4, and tag 7 beside the domain response at tag
     * 3. Each pair has its own tags, so one message can carry both.
     */
    public PluginRspNew pluginRspNew = null;

    public DomainRspNew domainRspNew = null;

    public ConfRsp confRsp = null;

    public IconRsp iconRsp = null;

    public SearchTypeRsp searchTypeRsp = null;

    public LPageRsp lPageRsp = null;

    /**
     * Passes a null default for each of the twelve parts back through its setter. readFrom or the
     * caller fills them later.
     */
    public PageConfigRsp() {
        setBrowserRsp(this.browserRsp);
        setSearchRsp(this.searchRsp);
        setKeywordRsp(this.keywordRsp);
        setDomainRsp(this.domainRsp);
        setPluginRsp(this.pluginRsp);
        setPicRsp(this.picRsp);
        setPluginRspNew(this.pluginRspNew);
        setDomainRspNew(this.domainRspNew);
        setConfRsp(this.confRsp);
        setIconRsp(this.iconRsp);
        setSearchTypeRsp(this.searchTypeRsp);
        setLPageRsp(this.lPageRsp);
    }

    /**
     * Delegates to super.clone. If the catch branch is reached, it asserts false and the method
     * returns null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Prints every part in tag order, each under an "st"-prefixed label.
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        JceDisplayer _ds2 = _ds;
        _ds2.display(this.browserRsp, "stBrowserRsp");

        _ds2 = _ds;
        _ds2.display(this.searchRsp, "stSearchRsp");

        _ds2 = _ds;
        _ds2.display(this.keywordRsp, "stKeywordRsp");

        _ds2 = _ds;
        _ds2.display(this.domainRsp, "stDomainRsp");

        _ds2 = _ds;
        _ds2.display(this.pluginRsp, "stPluginRsp");

        _ds2 = _ds;
        _ds2.display(this.picRsp, "stPicRsp");

        _ds2 = _ds;
        _ds2.display(this.pluginRspNew, "stPluginRspNew");

        _ds2 = _ds;
        _ds2.display(this.domainRspNew, "stDomainRspNew");

        _ds2 = _ds;
        _ds2.display(this.confRsp, "stConfRsp");

        _ds2 = _ds;
        _ds2.display(this.iconRsp, "stIconRsp");

        _ds2 = _ds;
        _ds2.display(this.searchTypeRsp, "stSearchTypeRsp");

        _ds2 = _ds;
        _ds2.display(this.lPageRsp, "stLPageRsp");
    }

    /**
     * Checks the twelve parts in tag order through JceUtil.equals and stops at the first mismatch.
     */
    public boolean equals(Object o) {
        PageConfigRsp other = (PageConfigRsp) o;
        return (JceUtil.equals(this.browserRsp, other.browserRsp))
                && (JceUtil.equals(this.searchRsp, other.searchRsp))
                && (JceUtil.equals(this.keywordRsp, other.keywordRsp))
                && (JceUtil.equals(this.domainRsp, other.domainRsp))
                && (JceUtil.equals(this.pluginRsp, other.pluginRsp))
                && (JceUtil.equals(this.picRsp, other.picRsp))
                && (JceUtil.equals(this.pluginRspNew, other.pluginRspNew))
                && (JceUtil.equals(this.domainRspNew, other.domainRspNew))
                && (JceUtil.equals(this.confRsp, other.confRsp))
                && (JceUtil.equals(this.iconRsp, other.iconRsp))
                && (JceUtil.equals(this.searchTypeRsp, other.searchTypeRsp))
                && (JceUtil.equals(this.lPageRsp, other.lPageRsp));
    }

    public PageBrowserRsp getBrowserRsp() {
        return this.browserRsp;
    }

    public void setBrowserRsp(PageBrowserRsp browserRsp) {
        this.browserRsp = browserRsp;
    }

    public void setSearchRsp(SearchRsp searchRsp) {
        this.searchRsp = searchRsp;
    }

    public void setKeywordRsp(KeywordRsp keywordRsp) {
        this.keywordRsp = keywordRsp;
    }

    public void setDomainRsp(DomainRsp domainRsp) {
        this.domainRsp = domainRsp;
    }

    public void setPluginRsp(PluginRsp pluginRsp) {
        this.pluginRsp = pluginRsp;
    }

    public void setPicRsp(PicRsp picRsp) {
        this.picRsp = picRsp;
    }

    public void setPluginRspNew(PluginRspNew pluginRspNew) {
        this.pluginRspNew = pluginRspNew;
    }

    public void setDomainRspNew(DomainRspNew domainRspNew) {
        this.domainRspNew = domainRspNew;
    }

    public void setConfRsp(ConfRsp confRsp) {
        this.confRsp = confRsp;
    }

    public void setIconRsp(IconRsp iconRsp) {
        this.iconRsp = iconRsp;
    }

    public SearchTypeRsp getSearchTypeRsp() {
        return this.searchTypeRsp;
    }

    public void setSearchTypeRsp(SearchTypeRsp searchTypeRsp) {
        this.searchTypeRsp = searchTypeRsp;
    }

    public LPageRsp getLPageRsp() {
        return this.lPageRsp;
    }

    public void setLPageRsp(LPageRsp lPageRsp) {
        this.lPageRsp = lPageRsp;
    }
    /**
     * Each template is static, built at most once on the first readFrom that needs it, and reused
     * by every instance afterwards.
     */
    static PageBrowserRsp cache_browserRsp;
    static SearchRsp cache_searchRsp;
    static KeywordRsp cache_keywordRsp;
    static DomainRsp cache_domainRsp;
    static PluginRsp cache_pluginRsp;
    static PicRsp cache_picRsp;
    static PluginRspNew cache_pluginRspNew;
    static DomainRspNew cache_domainRspNew;
    static ConfRsp cache_confRsp;
    static IconRsp cache_iconRsp;
    static SearchTypeRsp cache_searchTypeRsp;
    static LPageRsp cache_lPageRsp;

    /**
     * Each block makes sure its template exists, reads its tag as that type and passes the cast
     * result to the setter. The tag order 0 to 11 matches writeTo.
     */
    public void readFrom(JceInputStream _is) {
        if (cache_browserRsp == null) {
            cache_browserRsp = new PageBrowserRsp();
        }
        setBrowserRsp((PageBrowserRsp) _is.read(cache_browserRsp, 0, true));

        if (cache_searchRsp == null) {
            cache_searchRsp = new SearchRsp();
        }
        setSearchRsp((SearchRsp) _is.read(cache_searchRsp, 1, true));

        if (cache_keywordRsp == null) {
            cache_keywordRsp = new KeywordRsp();
        }
        setKeywordRsp((KeywordRsp) _is.read(cache_keywordRsp, 2, true));

        if (cache_domainRsp == null) {
            cache_domainRsp = new DomainRsp();
        }
        setDomainRsp((DomainRsp) _is.read(cache_domainRsp, 3, true));

        if (cache_pluginRsp == null) {
            cache_pluginRsp = new PluginRsp();
        }
        setPluginRsp((PluginRsp) _is.read(cache_pluginRsp, 4, true));

        if (cache_picRsp == null) {
            cache_picRsp = new PicRsp();
        }
        // From tag 5 onward every part is read as optional.
        setPicRsp((PicRsp) _is.read(cache_picRsp, 5, false));

        if (cache_pluginRspNew == null) {
            cache_pluginRspNew = new PluginRspNew();
        }
        setPluginRspNew((PluginRspNew) _is.read(cache_pluginRspNew, 6, false));

        if (cache_domainRspNew == null) {
            cache_domainRspNew = new DomainRspNew();
        }
        setDomainRspNew((DomainRspNew) _is.read(cache_domainRspNew, 7, false));

        if (cache_confRsp == null) {
            cache_confRsp = new ConfRsp();
        }
        setConfRsp((ConfRsp) _is.read(cache_confRsp, 8, false));

        if (cache_iconRsp == null) {
            cache_iconRsp = new IconRsp();
        }
        setIconRsp((IconRsp) _is.read(cache_iconRsp, 9, false));

        if (cache_searchTypeRsp == null) {
            cache_searchTypeRsp = new SearchTypeRsp();
        }
        setSearchTypeRsp((SearchTypeRsp) _is.read(cache_searchTypeRsp, 10,
                false));

        if (cache_lPageRsp == null) {
            cache_lPageRsp = new LPageRsp();
        }
        setLPageRsp((LPageRsp) _is.read(cache_lPageRsp, 11, false));
    }

    /**
     * Example: a response with only the five required parts set writes tags 0 to 4 and nothing
     * else, because tags 5 to 11 are guarded by null checks.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.browserRsp, 0);
        _os.write(this.searchRsp, 1);
        _os.write(this.keywordRsp, 2);
        _os.write(this.domainRsp, 3);
        _os.write(this.pluginRsp, 4);
        // Each optional part is skipped when null, so its tag is absent from the stream rather
        // than present.
        if (this.picRsp != null)
            _os.write(this.picRsp, 5);
        if (this.pluginRspNew != null)
            _os.write(this.pluginRspNew, 6);
        if (this.domainRspNew != null)
            _os.write(this.domainRspNew, 7);
        if (this.confRsp != null)
            _os.write(this.confRsp, 8);
        if (this.iconRsp != null)
            _os.write(this.iconRsp, 9);
        if (this.searchTypeRsp != null)
            _os.write(this.searchTypeRsp, 10);
        if (this.lPageRsp != null)
            _os.write(this.lPageRsp, 11);
    }
}
