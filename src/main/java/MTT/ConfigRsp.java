/*
 * Bundles six nested response structs (browser, search, keyword, domain, plugin and pluginRspNew)
 * under JCE tags 0 to 5. Tags 0 through 4 are required on read, while tag 5 is optional, so a
 * payload that stops at tag 4 still decodes. writeTo mirrors this: the first five tags are always
 * written, and tag 5 only when it is present.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ConfigRsp extends JceStruct {
	/**
	 * Routes each field's null default through its setter, so a fresh response has all six parts
	 * unset.
	 */
	public ConfigRsp() {
		setBrowserRsp(browserRsp);
		setSearchRsp(searchRsp);
		setKeywordRsp(keywordRsp);
		setDomainRsp(domainRsp);
		setPluginRsp(pluginRsp);
		setPluginRspNew(pluginRspNew);
	}

	public BrowserRsp browserRsp = null;

	public void setBrowserRsp(BrowserRsp browserRsp) {
		this.browserRsp = browserRsp;
	}

	public SearchRsp searchRsp = null;

	public void setSearchRsp(SearchRsp searchRsp) {
		this.searchRsp = searchRsp;
	}

	public KeywordRsp keywordRsp = null;

	public void setKeywordRsp(KeywordRsp keywordRsp) {
		this.keywordRsp = keywordRsp;
	}

	public DomainRsp domainRsp = null;

	public void setDomainRsp(DomainRsp domainRsp) {
		this.domainRsp = domainRsp;
	}

	public PluginRsp pluginRsp = null;

	public void setPluginRsp(PluginRsp pluginRsp) {
		this.pluginRsp = pluginRsp;
	}

	public PluginRspNew pluginRspNew = null;

	public void setPluginRspNew(PluginRspNew pluginRspNew) {
		this.pluginRspNew = pluginRspNew;
	}

	public Object clone() {
		Object o = null;
		try {
			o = (ConfigRsp) super.clone();
		} catch (CloneNotSupportedException e) {
			assert (false);
		}
		return o;
	}

	/**
	 * Labels each part for the JceDisplayer dump at indent level l.
	 */
	public void display(StringBuilder sb, int l) {
		JceDisplayer _os = new JceDisplayer(sb, l);
		_os.display(browserRsp, "stBrowserRsp");
		_os.display(searchRsp, "stSearchRsp");
		_os.display(keywordRsp, "stKeywordRsp");
		_os.display(domainRsp, "stDomainRsp");
		_os.display(pluginRsp, "stPluginRsp");
		_os.display(pluginRspNew, "stPluginRspNew");
	}

	public boolean equals(Object o) {
		ConfigRsp t = (ConfigRsp) o;
		return (JceUtil.equals(browserRsp, t.browserRsp)
				&& JceUtil.equals(searchRsp, t.searchRsp)
				&& JceUtil.equals(keywordRsp, t.keywordRsp)
				&& JceUtil.equals(domainRsp, t.domainRsp)
				&& JceUtil.equals(pluginRsp, t.pluginRsp) && JceUtil.equals(
				pluginRspNew, t.pluginRspNew));
	}

	/**
	 * One decode template per nested type. Each is created on the first readFrom and shared by all
	 * ConfigRsp instances.
	 */
	static BrowserRsp browserRspTemplate = null;
	static SearchRsp searchRspTemplate = null;
	static KeywordRsp keywordRspTemplate = null;
	static DomainRsp domainRspTemplate = null;
	static PluginRsp pluginRspTemplate = null;
	static PluginRspNew pluginRspNewTemplate = null;

	/**
	 * Decodes strictly in ascending tag order from 0 to 5, matching writeTo.
	 */
	public void readFrom(JceInputStream _is) {
		if (browserRspTemplate == null) {
			browserRspTemplate = new BrowserRsp();
		}
		setBrowserRsp((BrowserRsp) _is.read(browserRspTemplate, 0, true));

		if (searchRspTemplate == null) {
			searchRspTemplate = new SearchRsp();
		}
		setSearchRsp((SearchRsp) _is.read(searchRspTemplate, 1, true));

		if (keywordRspTemplate == null) {
			keywordRspTemplate = new KeywordRsp();
		}
		setKeywordRsp((KeywordRsp) _is.read(keywordRspTemplate, 2, true));

		if (domainRspTemplate == null) {
			domainRspTemplate = new DomainRsp();
		}
		setDomainRsp((DomainRsp) _is.read(domainRspTemplate, 3, true));

		if (pluginRspTemplate == null) {
			pluginRspTemplate = new PluginRsp();
		}
		setPluginRsp((PluginRsp) _is.read(pluginRspTemplate, 4, true));

		if (pluginRspNewTemplate == null) {
			pluginRspNewTemplate = new PluginRspNew();
		}
		// Only this read passes false, which makes the tag-5 response optional.
		setPluginRspNew((PluginRspNew) _is.read(pluginRspNewTemplate, 5, false));
	}

	/**
	 * Tags 0 to 4 are written unconditionally, in the order readFrom requires them.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(browserRsp, 0);
		_os.write(searchRsp, 1);
		_os.write(keywordRsp, 2);
		_os.write(domainRsp, 3);
		_os.write(pluginRsp, 4);
		
		// Skipping tag 5 when it is null matches its optional status in readFrom.
		if(pluginRspNew != null) {
			_os.write(pluginRspNew, 5);
		}
	}
}
