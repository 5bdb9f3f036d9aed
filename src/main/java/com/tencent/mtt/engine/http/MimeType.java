/*
 * Holds a MIME type, subtype and charset, which HttpFetcher fills from the Content-Type header.
 */
package com.tencent.mtt.engine.http;

/**
 * Structure class for MIME Type.
 */

public class MimeType {

	private String type;
	private String subtype;
	private String charset;

	public MimeType() {}

	public MimeType(String type, String subtype, String charset) {
		this.type = type;
		this.subtype = subtype;
		this.charset = charset;
	}

	public void setType(String type) {
		this.type = type;
	}
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public String toString() {
		// The charset is left out: type "text" with subtype "html" gives "text/html", and a null
		// type gives null.
		return this.type != null ? this.type.concat("/").concat(this.subtype) : null;
	}
}
