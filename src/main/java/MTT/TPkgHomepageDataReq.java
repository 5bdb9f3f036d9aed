/*
 * Carries a single default column id string under JCE tag 0 and supports copying, printing,
 * comparing, reading and writing it.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgHomepageDataReq extends JceStruct implements Cloneable {
  
  /**
   * 		 默认栏目id
   */
  public String dftColumnId = "";
  
  public void setDftColumnId(String dftColumnId) {
    this.dftColumnId = dftColumnId;
  }
  
  public TPkgHomepageDataReq()
  {
    setDftColumnId(this.dftColumnId);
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
    _ds.display(this.dftColumnId, "sDftColumnId");
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    TPkgHomepageDataReq t = (TPkgHomepageDataReq)o;
    return JceUtil.equals(this.dftColumnId, t.dftColumnId);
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
    // Tag 0 is read as optional.
    setDftColumnId(_is.readString(0, false));
  }
  
  @Override
  public void writeTo(JceOutputStream _os) {
    // A null id writes nothing, so the receiver sees tag 0 missing; an empty string is still
    // written.
    if (this.dftColumnId != null)
      _os.write(this.dftColumnId, 0);
  }
}
