/*
 * Pairs a raw ArrayList of column entries at JCE tag 0 with a default column id string at tag 1.
 * readFrom first decodes the list against a static template list, then reads the id. writeTo emits
 * the same two tags and skips either one when it is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class TPkgHomepageDataRsp extends JceStruct implements Cloneable {
  
  /**
   * 		 栏目列表
   */
  public ArrayList columnShowList = null;
  
  /**
   * 		 默认栏目id
   */
  public String dftColumnId = "";
  
  public void setDftColumnId(String dftColumnId) {
    this.dftColumnId = dftColumnId;
  }
  
  public void setColumnShowList(ArrayList columnShowList) {
    this.columnShowList = columnShowList;
  }
  
  public TPkgHomepageDataRsp()
  {
    setColumnShowList(this.columnShowList);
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
    _ds.display(this.columnShowList, "vColumnShow");
    _ds.display(this.dftColumnId, "sDftColumnId");
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    TPkgHomepageDataRsp t = (TPkgHomepageDataRsp)o;
    return (JceUtil.equals(this.columnShowList, t.columnShowList)) && 
      (JceUtil.equals(this.dftColumnId, t.dftColumnId));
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
  
  /**
   * Template list shared by all instances and built on the first readFrom. Its one
   * TPkgColumnShowData element lets the stream see what type each list element decodes to.
   */
  static ArrayList cache_columnShowList;
  
  @Override
  public void readFrom(JceInputStream _is)
  {
    if (cache_columnShowList == null) {
      cache_columnShowList = new ArrayList();
      TPkgColumnShowData tPkgColumnShowData = new TPkgColumnShowData();
      cache_columnShowList.add(tPkgColumnShowData);
    }
    // The read returns a value shaped like the template, so it is cast back to a raw ArrayList
    // before being stored.
    setColumnShowList((ArrayList)_is.read(cache_columnShowList, 0, false));
    setDftColumnId(_is.readString(1, false));
  }
  
  @Override
  public void writeTo(JceOutputStream _os) {
    // The list goes out under tag 0 and the id under tag 1, the same tags readFrom expects.
    if (this.columnShowList != null) {
      _os.write(this.columnShowList, 0);
    }
    if (this.dftColumnId != null)
      _os.write(this.dftColumnId, 1);
  }
}
