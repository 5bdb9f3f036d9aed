/*
 * Bundles the timing and traffic figures of one request for a performance report, together with
 * proxy details, the site IP, the network type and the feature switch service. The constructor
 * copies its seventeen arguments into the public fields and validates nothing. Callers must keep
 * to the parameter order, because several long timings sit side by side and a swap would not be
 * caught.
 */
package com.tencent.smtt.net.statdata;

import com.tencent.smtt.net.http.ISmttService;

public class PerformanceReportData {
	public String url;                   //产生故障的页面的url
	public String refererUrl;		      //父页面url，如果是主文档类型是url的值
	public String proxyIp;               //使用代理页，主文档的ip地址
	public boolean isMainResource;       //主文档类型
	public long iRecordTime;             //节点时间
	public long dnsTime;                 //dns解析时间
	public long connectTime;             //链接时间
	public long iSendingTime;            //发送时间
	public long waitRspTime;             //app收到服务器返回的第一个字节，会话开始到等待反馈的时间间隔
	public long iRecvRspTime;            //app收到服务器返回的最后一个字节，会话开始到收到反馈的时间间隔，等于上面两者之和		
	public long totalBytes;              //app和服务器的所有交换字节数
    public int statusCode;               //http状态码
    public int proxyType;                //判断是否使用代理页，1：点击wap页链接       2：点击wap页链接后，wap页居然没有重定向，也就是说本次是noproxy的请求
    public ISmttService smttService;     //功能开关
    public String sWebSiteIP;            //网站ip 
    public String sProxyData;            //wap页返回的代理数据
    public String sAPN;                  //网络类型

    /**
     * The parameter order differs from the field order: sWebSiteIP and sProxyData come before
     * smttService here, while the fields declare smttService first.
     */
    public PerformanceReportData(String url, String refereurl, String proxyIp, boolean isMainResource
    		, long iRecordTime, long dnstime, long connectTime, long iSendingTime, long waitRspTime
    		, long iRecvRspTime, long totalBytes, int statusCode, int proxyType, String sWebSiteIP, String sProxyData
    		, ISmttService smttService, String sAPN) {
        this.url = url;
        this.refererUrl = refereurl;
    	this.proxyIp = proxyIp;
    	this.isMainResource = isMainResource;
        this.iRecordTime = iRecordTime;
        this.dnsTime = dnstime;
        this.connectTime = connectTime;
        this.iSendingTime = iSendingTime;
        this.waitRspTime = waitRspTime;
        this.iRecvRspTime = iRecvRspTime;
        this.totalBytes = totalBytes;
        this.statusCode = statusCode;
        this.proxyType = proxyType;
        this.smttService = smttService;
        this.sWebSiteIP = sWebSiteIP;
        this.sProxyData = sProxyData;
        this.sAPN = sAPN;
    }
}
