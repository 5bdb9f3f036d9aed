/*
 * Represents one hot-word entry and serializes its three fields at JCE tags 0, 1 and 2: the word,
 * its position and a signed change value. The field comment says a positive changeNum means rising
 * and a negative one falling, but the code stores any int unchanged. display, equals, readFrom and
 * writeTo all handle the fields in that order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgHotWords extends JceStruct implements Cloneable {
  
  /**
   * 热词
   */
  public String words = "";
  
  /**
   * 大小顺序位置
   */
  public int pos = 0;
  
  /**
   * 变化值 正数为上升，负数为下降
   */
  public int changeNum = 0;
  
  public void setPos(int pos) {
    this.pos = pos;
  }
  
  public void setWords(String words) {
    this.words = words;
  }
  
  public void setChangeNum(int changeNum) {
    this.changeNum = changeNum;
  }
  
  /**
   * Each setter is passed the field's initializer, so a new entry has an empty word with position
   * and change at 0.
   */
  public TPkgHotWords()
  {
    setWords(this.words);
    setPos(this.pos);
    setChangeNum(this.changeNum);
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
    _ds.display(this.words, "sWords");
    _ds.display(this.pos, "iPos");
    _ds.display(this.changeNum, "iChangeNum");
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    TPkgHotWords t = (TPkgHotWords)o;
    return (JceUtil.equals(this.words, t.words)) && 
      (JceUtil.equals(this.pos, t.pos)) && 
      (JceUtil.equals(this.changeNum, t.changeNum));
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
    setWords(_is.readString(0, false));
    // Both ints are read as optional, with their current values passed as the read argument.
    setPos(_is.read(this.pos, 1, false));
    setChangeNum(_is.read(this.changeNum, 2, false));
  }
  
  @Override
  public void writeTo(JceOutputStream _os) {
    // Only the word can be null and skipped; pos and changeNum are always written, including 0
    // values.
    if (this.words != null) {
      _os.write(this.words, 0);
    }
    _os.write(this.pos, 1);
    _os.write(this.changeNum, 2);
  }
}
