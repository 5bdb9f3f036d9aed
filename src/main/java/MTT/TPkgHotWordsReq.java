/*
 * Carries one int, the hot-word list type, and serializes it at JCE tag 1. Neither readFrom nor
 * writeTo uses tag 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgHotWordsReq extends JceStruct implements Cloneable {
  /**
   * 热词榜类型
   */
  public int hotWordsType = 0;

  public void setHotWordsType(int hotWordsType) {
    this.hotWordsType = hotWordsType;
  }

  public TPkgHotWordsReq() {
    // The setter receives the initializer, so the type starts at 0.
    setHotWordsType(this.hotWordsType);
  }

  @Override
  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
      assert (false);
    }
    return o;
  }

  @Override
  public void display(StringBuilder sb, int level) {
    JceDisplayer _ds = new JceDisplayer(sb,
        level);
    _ds.display(this.hotWordsType, "iHotWordsType");
  }

  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    TPkgHotWordsReq t = (TPkgHotWordsReq) o;
    return 
        (JceUtil.equals(this.hotWordsType, t.hotWordsType));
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
  public void readFrom(JceInputStream _is) {
    // Read at tag 1 to match writeTo, as optional, with the current value passed as the read
    // argument.
    setHotWordsType(_is.read(this.hotWordsType, 1, false));
  }

  @Override
  public void writeTo(JceOutputStream _os) {
    // Always written because it is a primitive; a value of 0 is still sent under tag 1.
    _os.write(this.hotWordsType, 1);
  }
}
