package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.smtt.export.interfaces.wup.IHttpProxyContentInfo;

/**
 * Read-only view of proxied content; display writes nothing, and tags 0 to 4 are all optional on
 * read.
 */
public class HttpProxyContentInfo
extends JceStruct
implements IHttpProxyContentInfo
{
	  public byte contentByte;
	  public int contentDataLen;
	  public String httpHeader;
	  public short statusCode;
	  public String url;

	public void display(StringBuilder paramStringBuilder, int paramInt) {}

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

	public void readFrom(JceInputStream paramJceInputStream)
	{
		// Absent tags fall back to literal zero or "" here rather than to the current field
		// values.
		this.contentByte = paramJceInputStream.read((byte)0, 0, false);
		this.statusCode = paramJceInputStream.read((short)0, 1, false);
		this.url = paramJceInputStream.read("", 2, false);
		this.httpHeader = paramJceInputStream.read("", 3, false);
		this.contentDataLen = paramJceInputStream.read(0, 4, false);
	}

	public void writeTo(JceOutputStream paramJceOutputStream)
	{
		// url and httpHeader are written with no null check, and both start out null until
		// readFrom sets them.
		paramJceOutputStream.write(this.contentByte, 0);
		paramJceOutputStream.write(this.statusCode, 1);
	    paramJceOutputStream.write(this.url, 2);
	    paramJceOutputStream.write(this.httpHeader, 3);
	    paramJceOutputStream.write(this.contentDataLen, 4);
	}
}
