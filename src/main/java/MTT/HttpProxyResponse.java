/*
 * Decodes an HTTP proxy response that carries only a content length, at tag 0, read as required
 * and exposed through getRspContentLen.
 */
package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.smtt.export.interfaces.wup.IHttpProxyResponse;

public class HttpProxyResponse
  extends JceStruct
  implements IHttpProxyResponse
{
  public int rspContentLen;

  public void display(StringBuilder sb, int level)
  {
  }

  public int getRspContentLen()
  {
    return this.rspContentLen;
  }

  public void readFrom(JceInputStream _is)
  {
    // The current rspContentLen, 0 on a fresh object, is passed as the value to read into.
    this.rspContentLen = _is.read(this.rspContentLen, 0, true);
  }

  public void writeTo(JceOutputStream _os)
  {
    _os.write(this.rspContentLen, 0);
  }
}
