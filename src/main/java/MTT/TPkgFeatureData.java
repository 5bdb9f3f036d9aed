/*
 * Holds a local and an outer MD5 string and moves them through JCE tags 0 and 1. Both tags are
 * read as optional and written only when non-null, so either value may be absent on the wire.
 * display prints them as sLocalBodyMd5 and sOuterBodyMd5.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgFeatureData extends JceStruct implements Cloneable {
  
  /**
   * 本地包头md5 （可选）
   */
  public String localBodyMd5 = "";
  
  /**
   * 外网包头md5 （可选）
   */
  public String outerBodyMd5 = "";
  
  public void setLocalBodyMd5(String localBodyMd5) {
    this.localBodyMd5 = localBodyMd5;
  }
  
  public void setOuterBodyMd5(String outerBodyMd5) {
    this.outerBodyMd5 = outerBodyMd5;
  }
  
  /**
   * Both setters receive the empty-string initializers, so a new instance holds two empty strings,
   * not nulls.
   */
  public TPkgFeatureData()
  {
    setLocalBodyMd5(this.localBodyMd5);
    setOuterBodyMd5(this.outerBodyMd5);
  }
  
  @Override
  public Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
      assert false;
    }
    return o;
  }
  
  @Override
  public void display(StringBuilder sb, int level) {
    JceDisplayer _ds = new JceDisplayer(sb, level);
    _ds.display(this.localBodyMd5, "sLocalBodyMd5");
    _ds.display(this.outerBodyMd5, "sOuterBodyMd5");
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    TPkgFeatureData t = (TPkgFeatureData)o;
    // Equal only when both strings match under JceUtil.equals.
    return (JceUtil.equals(this.localBodyMd5, t.localBodyMd5)) && 
      (JceUtil.equals(this.outerBodyMd5, t.outerBodyMd5));
  }
  
  @Override
  public int hashCode() {
    try {
      throw new Exception("Need define key first!");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }
  
  @Override
  public void readFrom(JceInputStream _is)
  {
    // Tag 0 is read before tag 1, matching the order in writeTo.
    setLocalBodyMd5(_is.readString(0, false));
    setOuterBodyMd5(_is.readString(1, false));
  }
  
  @Override
  public void writeTo(JceOutputStream _os) {
    if (this.localBodyMd5 != null) {
      _os.write(this.localBodyMd5, 0);
    }
    if (this.outerBodyMd5 != null)
      _os.write(this.outerBodyMd5, 1);
  }
}
