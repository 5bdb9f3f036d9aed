/*
 * Exposes an HTTP proxy content record through IHttpProxyContentInfo getters: a content byte,
 * status code, URL, header text and content length at tags 0 to 4. readFrom gives each optional
 * tag a literal default of zero or an empty string, and writeTo writes the five tags in the same
 * order.
 */
package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.smtt.export.interfaces.wup.IHttpProxyContentInfo;

public class HttpProxyContentInfo
extends JceStruct
implements IHttpProxyContentInfo
{
	  public byte contentByte;
	  public int contentDataLen;
	  public String httpHeader;
	  public short statusCode;
	  public String url;

	public void display(StringBuilder sb, int level) {}

	public byte getContentByte()
	{
	  return this.contentByte;
	}

	public int getContentDataLen()
	{
	    return this.contentDataLen;
	}

	public String getHttpHeader()
	{
	    return this.httpHeader;
	}

	public short getStatusCode()
	{
	    return this.statusCode;
	}

	public String getUrl()
	{
	    return this.url;
	}

	public void readFrom(JceInputStream _is)
	{
		// The fallbacks are literals rather than the current field values, so a missing tag resets
		// that field to zero or empty instead of keeping it.
		this.contentByte = _is.read((byte)0, 0, false);
		this.statusCode = _is.read((short)0, 1, false);
		this.url = _is.read("", 2, false);
		this.httpHeader = _is.read("", 3, false);
		this.contentDataLen = _is.read(0, 4, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.contentByte, 0);
		_os.write(this.statusCode, 1);
	    _os.write(this.url, 2);
	    _os.write(this.httpHeader, 3);
	    _os.write(this.contentDataLen, 4);
	}
}
