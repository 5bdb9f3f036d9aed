/*
 * Proxy URL response holding seven string lists at tags 0 to 6: CSS or JS URLs, image or other
 * URLs, ad URLs, pre-body and body resource URLs, ad rules and hide rules. readFrom decodes each
 * optional list against its own static one-string template, built on first use and shared by all
 * instances. writeTo emits the same tags, skipping null lists. The IHttpProxyURLRsp methods ending
 * in List delegate to the plain getters, and the pre-body and body resource lists are reachable
 * only through their public fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import com.tencent.smtt.export.interfaces.wup.IHttpProxyURLRsp;

import java.util.ArrayList;

public final class HttpProxyURLRsp
  extends JceStruct
  implements IHttpProxyURLRsp, Cloneable
{
  /**
   * One template per field, so each tag is decoded as a list of strings; being static, the first
   * readFrom on any instance builds them for all.
   */
  static ArrayList adRulesCache;
  static ArrayList adUrlCache;
  static ArrayList bodyResUrlCache;
  static ArrayList cssOrJsUrlCache;
  static ArrayList hideRulesCache;
  static ArrayList imgOrOtherUrlCache;
  static ArrayList preBodyResUrlCache;
  /**
   * Every list defaults to null, which writeTo treats as absent by skipping its tag.
   */
  public ArrayList adRules = null;
  public ArrayList adUrl = null;
  public ArrayList bodyResUrl = null;
  public ArrayList cssOrJsUrl = null;
  public ArrayList hideRules = null;
  public ArrayList imgOrOtherUrl = null;
  public ArrayList preBodyResUrl = null;

  public ArrayList getAdRules()
  {
    return this.adRules;
  }

  public ArrayList getAdUrl()
  {
    return this.adUrl;
  }

  public ArrayList getCssOrJsUrl()
  {
    return this.cssOrJsUrl;
  }

  public ArrayList getHideRules()
  {
    return this.hideRules;
  }

  public ArrayList getImgOrOtherUrl()
  {
    return this.imgOrOtherUrl;
  }

  /**
   * The copy comes from super.clone; if that throws CloneNotSupportedException, the assert branch
   * runs and null is returned.
   */
  public Object clone()
  {
    Object o = null;
    try
    {
      o = super.clone();
      return o;
    }
    catch (CloneNotSupportedException e)
    {
      assert (false);
    }
    return o;
  }

  public void display(StringBuilder sb, int level)
  {
    JceDisplayer _ds = new JceDisplayer(sb, level);
    // Labels use m-prefixed names such as mCssOrJSUrl, which differ from the field names.
    _ds.display(this.cssOrJsUrl, "mCssOrJSUrl");
    _ds.display(this.imgOrOtherUrl, "mImgOrOtherUrl");
    _ds.display(this.adUrl, "mAdUrl");
    _ds.display(this.preBodyResUrl, "mPreBodyResUrl");
    _ds.display(this.bodyResUrl, "mBodyResUrl");
    _ds.display(this.adRules, "mAdRules");
    _ds.display(this.hideRules, "mHideRules");
  }

  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    HttpProxyURLRsp t = (HttpProxyURLRsp)o;
    // Two responses are equal only when all seven lists match under JceUtil.equals, compared in
    // tag order.
    return (JceUtil.equals(this.cssOrJsUrl, t.cssOrJsUrl)) && (JceUtil.equals(this.imgOrOtherUrl, t.imgOrOtherUrl)) && (JceUtil.equals(this.adUrl, t.adUrl)) && (JceUtil.equals(this.preBodyResUrl, t.preBodyResUrl)) && (JceUtil.equals(this.bodyResUrl, t.bodyResUrl)) && (JceUtil.equals(this.adRules, t.adRules)) && (JceUtil.equals(this.hideRules, t.hideRules));
  }

  /**
   * The List-suffixed methods serve IHttpProxyURLRsp and return the same list objects the plain
   * getters return.
   */
  public ArrayList getAdRulesList()
  {
    return getAdRules();
  }

  public ArrayList getAdUrlList()
  {
    return getAdUrl();
  }

  public ArrayList getCSSorJSUrlList()
  {
    return getCssOrJsUrl();
  }

  public ArrayList getHideRulesList()
  {
    return getHideRules();
  }

  public ArrayList getImgOrOtherUrlList()
  {
    return getImgOrOtherUrl();
  }

  public int hashCode()
  {
    try
    {
      Exception e = new Exception("Need define key first!");
      throw e;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  public void readFrom(JceInputStream _is)
  {
    // each template list holds one string so the reader knows the element type
    if (cssOrJsUrlCache == null)
    {
      cssOrJsUrlCache = new ArrayList();
      cssOrJsUrlCache.add("");
    }
    // Each assignment reads the tag that writeTo uses for that field; the mapping from tag 0 to 6
    // here must stay in step with writeTo.
    this.cssOrJsUrl = ((ArrayList)_is.read(cssOrJsUrlCache, 0, false));
    if (imgOrOtherUrlCache == null)
    {
      imgOrOtherUrlCache = new ArrayList();
      imgOrOtherUrlCache.add("");
    }
    this.imgOrOtherUrl = ((ArrayList)_is.read(imgOrOtherUrlCache, 1, false));
    if (adUrlCache == null)
    {
      adUrlCache = new ArrayList();
      adUrlCache.add("");
    }
    this.adUrl = ((ArrayList)_is.read(adUrlCache, 2, false));
    if (preBodyResUrlCache == null)
    {
      preBodyResUrlCache = new ArrayList();
      preBodyResUrlCache.add("");
    }
    this.preBodyResUrl = ((ArrayList)_is.read(preBodyResUrlCache, 3, false));
    if (bodyResUrlCache == null)
    {
      bodyResUrlCache = new ArrayList();
      bodyResUrlCache.add("");
    }
    this.bodyResUrl = ((ArrayList)_is.read(bodyResUrlCache, 4, false));
    if (adRulesCache == null)
    {
      adRulesCache = new ArrayList();
      adRulesCache.add("");
    }
    // Ad rules and hide rules use the same string template as the URL lists, so they are decoded
    // as plain strings too.
    this.adRules = ((ArrayList)_is.read(adRulesCache, 5, false));
    if (hideRulesCache == null)
    {
      hideRulesCache = new ArrayList();
      hideRulesCache.add("");
    }
    this.hideRules = ((ArrayList)_is.read(hideRulesCache, 6, false));
  }

  public void writeTo(JceOutputStream _os)
  {
    // Tags are written in ascending order from 0 to 6, the same order in which readFrom reads
    // them.
    if (this.cssOrJsUrl != null)
      _os.write(this.cssOrJsUrl, 0);
    if (this.imgOrOtherUrl != null)
      _os.write(this.imgOrOtherUrl, 1);
    if (this.adUrl != null)
      _os.write(this.adUrl, 2);
    if (this.preBodyResUrl != null)
      _os.write(this.preBodyResUrl, 3);
    if (this.bodyResUrl != null)
      _os.write(this.bodyResUrl, 4);
    if (this.adRules != null)
      _os.write(this.adRules, 5);
    if (this.hideRules != null)
      _os.write(this.hideRules, 6);
  }
}
