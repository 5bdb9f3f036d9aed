/*
 * Carries a column id string, a column type int and an optional nested TPkgPageParam, and converts
 * them to and from the JCE tagged binary format. writeTo emits tags 0, 1 and 2 in field order, and
 * readFrom reads the same three tags, so the two methods must stay in step. The nested page
 * parameters are decoded through a static template object that every instance shares.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgColumnSoftListReq extends JceStruct implements Cloneable {
  
  /**
   * 		 栏目id
   */
  public String columnId = "";
  
  public void setColumnType(int columnType) {
    this.columnType = columnType;
  }
  
  public void setPageParam(TPkgPageParam pageParam) {
    this.pageParam = pageParam;
  }
  
  public void setColumnId(String columnId) {
    this.columnId = columnId;
  }
  
  /**
   * 		 需要显示的列表类型
   */
  public int columnType = EPkgColumnType.UNKNOWN.getValue();
  
  /**
   * 		 页码
   */
  public TPkgPageParam pageParam = null;
  
  /**
   * Each setter receives the field's own initializer, so a new instance keeps "", the UNKNOWN
   * column type value and a null pageParam.
   */
  public TPkgColumnSoftListReq()
  {
    setColumnId(this.columnId);
    setColumnType(this.columnType);
    setPageParam(this.pageParam);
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
    _ds.display(this.columnId, "sColumnId");
    _ds.display(this.columnType, "eColumnType");
    _ds.display(this.pageParam, "stPageParam");
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    TPkgColumnSoftListReq t = (TPkgColumnSoftListReq)o;
    return (JceUtil.equals(this.columnId, t.columnId)) && 
      (JceUtil.equals(this.columnType, t.columnType)) && 
      (JceUtil.equals(this.pageParam, t.pageParam));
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
   * Template handed to the stream so it knows which struct type to decode at tag 2. It is created
   * on the first readFrom and then shared by every instance.
   */
  static TPkgPageParam cache_pageParam;
  
  @Override
  public void readFrom(JceInputStream _is)
  {
    setColumnId(_is.readString(0, false));
    // All three tags are read as optional, as the false argument shows. The current columnType is
    // passed in as the value to read against, which also fixes the wire type as int.
    setColumnType(_is.read(this.columnType, 1, false));
    if (cache_pageParam == null) {
      cache_pageParam = new TPkgPageParam();
    }
    setPageParam((TPkgPageParam)_is.read(cache_pageParam, 2, false));
  }
  
  @Override
  public void writeTo(JceOutputStream _os) {
    // Null references are skipped, which leaves their tag absent on the wire. columnType is a
    // primitive int and is always written.
    if (this.columnId != null) {
      _os.write(this.columnId, 0);
    }
    _os.write(this.columnType, 1);
    if (this.pageParam != null)
      _os.write(this.pageParam, 2);
  }
}
