/*
 * Builds an HTTP proxy request for the IHttpProxyRequest interface. Callers set a resource type, a
 * list of resource URLs and a referer through the setters, and writeTo encodes them as tags 0, 1
 * and 2.
 */
package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.smtt.export.interfaces.wup.IHttpProxyRequest;

import java.util.ArrayList;

public class HttpProxyRequest
extends JceStruct
implements IHttpProxyRequest
{
	  public String referer;
	  public byte resourceType;
	  public ArrayList resourceUrlList;

	  public void display(StringBuilder sb, int level)
	  {
	  }

	  public void readFrom(JceInputStream _is)
	  {
	  }

	  public void setReferer(String referer)
	  {
	    this.referer = referer;
	  }

	  public void setResourceType(byte resourceType)
	  {
	    this.resourceType = resourceType;
	  }

	  public void setResourceUrlList(ArrayList resourceUrlList)
	  {
	    this.resourceUrlList = resourceUrlList;
	  }

	  public void writeTo(JceOutputStream _os)
	  {
	    // The resource type is a primitive and is always written; the URL list and referer are
	    // written only when set, so tags 1 and 2 may be absent.
	    _os.write(this.resourceType, 0);
	    if (this.resourceUrlList != null)
	      _os.write(this.resourceUrlList, 1);
	    if (this.referer != null)
	      _os.write(this.referer, 2);
	  }
}
