/*
 * IP list request holding a UserBase at tag 0 and a server type byte at tag 1, both read as
 * required.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class IPListReq
  extends JceStruct
{
  public byte bServerType;
  public UserBase stUB;

  public void display(StringBuilder sb, int level)
  {
    JceDisplayer _ds = new JceDisplayer(sb, level);
    _ds.display(this.stUB, "stUB");
    _ds.display(this.bServerType, "bServerType");
  }

  public void readFrom(JceInputStream _is)
  {
    // A fresh UserBase is supplied when the field is null, so the stream has an instance of the
    // right type to decode tag 0 into.
    if (this.stUB == null) {
      this.stUB = new UserBase();
    }
    this.stUB = ((UserBase)_is.read(this.stUB, 0, true));
    this.bServerType = _is.read(this.bServerType, 1, true);
  }

  public void writeTo(JceOutputStream _os)
  {
    // The order matches readFrom: the user base first, then the server type.
    _os.write(this.stUB, 0);
    _os.write(this.bServerType, 1);
  }
}
