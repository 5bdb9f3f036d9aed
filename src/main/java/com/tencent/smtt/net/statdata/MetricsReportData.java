/*
 * Holds the measurements for one metrics report of a loaded resource: its url, bytes sent and
 * received, HTTP status, MIME type, proxy flag and the feature switch service. The constructor
 * sets every public field as given and checks nothing, so null strings or negative counts pass
 * through unchanged.
 */
package com.tencent.smtt.net.statdata;

import com.tencent.smtt.net.http.ISmttService;

public class MetricsReportData {
	public String url;                   //产生故障的页面的url
	public long sentBytes;               //发送数据量
	public long receivedBytes;           //接收数据量
    public int stateCode;                //http状态码
    public String mimeType;              //document类型
    public boolean mIsProxy;      //是否代理，http.isproxy
    public ISmttService smttService;     //功能开关

    public MetricsReportData(String url, long sentBytes, long receivedBytes, 
    		int stateCode, String mimeType, boolean isProxy, ISmttService smttService) {
        this.url = url;
        this.sentBytes = sentBytes;
        this.receivedBytes = receivedBytes;
        this.stateCode = stateCode;
        this.mimeType = mimeType;
        this.mIsProxy = isProxy;
        this.smttService = smttService;
    }
  
    @Override
    public String toString(){
    	// The printed form lists every field except mIsProxy, so two reports that differ only in
    	// proxy use print the same.
    	return "MetricsReportData [url=" + url + ", sentBytes=" + sentBytes +
    	", receivedBytes=" + receivedBytes + ", stateCode=" + stateCode +
    	", mimeType=" + mimeType  + ", smttService="  + smttService + "]";
    }
}
