/*
 * Holds the status code, selected response headers, a parsed content type and the counting body
 * stream for one reply; HttpConnection fills it through the setters, and callers read the body and
 * some headers back.
 */
package com.tencent.mtt.engine.http;

public class HttpResponse2 {
    /**
     * Null when the server sent no readable body stream.
     */
    private CountingInputStream body;

    /**
     * -1 until HttpConnection sets the real status.
     */
    private Integer statusCode;

    /**
     * Type, subtype and charset parsed from Content-Type, defaulting to text/html.
     */
    private MimeType contentType;

    private String server;

    private String contentEncoding;

    private String charset;

    private String transferEncoding;

    private String lastModified;

    private String byteRanges;

    private String cacheControl;

    private String contentDisposition;

    private String connection;

    /**
     * Location header value; because HttpConnection does not follow redirects, callers read the
     * target here.
     */
    private String location;

    private String contentRange;

    private String etag;

    /**
     * Value of the Content-Length header, or 0 when the header is absent.
     */
    private long contentLength;

    /**
     * Values of the q-need, q-nkey, q-tip, QQ-S-ZIP and QQ-S-Encrypt headers, each null when
     * absent.
     */
    private String qNeed;

    private String qNkey;

    private String qTip;

    private String qqSZip;

    private String qqSEncrypt;

    public HttpResponse2() {
        statusCode = new Integer(-1);
    }

    /**
     * Counts bytes actually read so far through the body stream, after any decompression, not the
     * Content-Length; after reads of 100 and 50 bytes it returns 150, and 0 when there is no body.
     */
    public int getBodyLength() {
        return body != null ? body.getBytesRead() : 0;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * HttpConnection.release closes this stream, so it must be read before that.
     */
    public CountingInputStream getBody() {
        return body;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getLocation() {
        return location;
    }

    public void setContentLength(long length) {
        contentLength = length;
    }

    public void setContentType(MimeType mimeType) {
        contentType = mimeType;
    }

    public void setBody(CountingInputStream body) {
        this.body = body;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getContentRange() {
        return contentRange;
    }

    public void setCharset(String charSet) {
        this.charset = charSet;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public void setTransferEncoding(String transferEncoding) {
        this.transferEncoding = transferEncoding;
    }

    public String getQqSZip() {
        return qqSZip;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getQqSEncrypt() {
        return qqSEncrypt;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setByteRanges(String byteRanges) {
        this.byteRanges = byteRanges;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setContentRange(String contentRange) {
        this.contentRange = contentRange;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void setQNeed(String qNeed) {
        this.qNeed = qNeed;
    }

    public void setQNkey(String qNkey) {
        this.qNkey = qNkey;
    }

    public void setQTip(String qTip) {
        this.qTip = qTip;
    }

    public void setQqSZip(String qqSZip) {
        this.qqSZip = qqSZip;
    }

    public void setQqSEncrypt(String qqSEncrypt) {
        this.qqSEncrypt = qqSEncrypt;
    }

}
