package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Both fields are required on read; stUB starts out null and is written without a check.
 */
public class IPListReq
  extends JceStruct
{
  public byte bServerType;
  public UserBase stUB;

  public void display(StringBuilder paramStringBuilder, int paramInt)
  {
    JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
    localJceDisplayer.display(this.stUB, "stUB");
    localJceDisplayer.display(this.bServerType, "bServerType");
  }

  public void readFrom(JceInputStream paramJceInputStream)
  {
    // The current stUB is passed as the template, so it has to be non-null before a read so the
    // decoder knows which struct type to produce.
    if (this.stUB == null) {
      this.stUB = new UserBase();
    }
    this.stUB = ((UserBase)paramJceInputStream.read(this.stUB, 0, true));
    this.bServerType = paramJceInputStream.read(this.bServerType, 1, true);
  }

  public void writeTo(JceOutputStream paramJceOutputStream)
  {
    // A null stUB here reaches the stream write unchecked.
    paramJceOutputStream.write(this.stUB, 0);
    paramJceOutputStream.write(this.bServerType, 1);
  }
}
