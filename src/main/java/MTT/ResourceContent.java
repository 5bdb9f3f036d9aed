/*
 * A resource description that holds a URL list, a cookie string and a header map, and that serves
 * them through the IResourceContent getters and setters. Tags 0 to 2 are all optional: readFrom
 * reads them with required set to false, and writeTo skips any field that is null.
 */
package MTT;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.smtt.export.interfaces.wup.IResourceContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceContent extends JceStruct implements IResourceContent {
	public ArrayList urlList;
	public String cookie;
	public Map headers;

	@Override
	public String getCookie() {
		return cookie;
	}

	@Override
	public Map getHeader() {
		return headers;
	}

	@Override
	public ArrayList getUrlList()
	{
		return urlList;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// The static list holding one empty string is a prototype that tells the stream the list
		// elements are strings.
		if (defaultUrlList == null) {
			defaultUrlList = new ArrayList();
			defaultUrlList.add("");
		}
		urlList = (ArrayList) _is.read(defaultUrlList, 0, false);
		cookie = _is.read("", 1, false);
		// The single empty-string entry tells the stream that both the header keys and the header
		// values decode as strings.
		if(defaultHeaders ==null)
		{
			defaultHeaders = new HashMap();
			defaultHeaders.put("","");
		}
		headers = (HashMap) _is.read(defaultHeaders, 2, false);
	}

	@Override
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	@Override
	public void setHeaders(Map map) {
		this.headers = map;
	}

	@Override
	public void setUrlList(ArrayList list) {
		this.urlList = list;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		if (urlList != null) {
			_os.write(urlList, 0);
		}
		if (cookie != null) {
			_os.write(cookie, 1);
		}

		if (headers != null) {
			_os.write(headers, 2);
		}
	}

	/**
	 * Left empty, so a JceDisplayer dump of this struct adds no fields.
	 */
	@Override
	public void display(StringBuilder arg0, int arg1) {
	}

	static ArrayList defaultUrlList;
	static Map defaultHeaders;
}
