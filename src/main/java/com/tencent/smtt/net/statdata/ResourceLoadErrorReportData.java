/*
 * Holds one resource-load report: the resource url, whether it came from a wap page, the isRes and
 * isError flags, a flow amount and the feature switch service, each stored unchanged by the
 * constructor.
 */
package com.tencent.smtt.net.statdata;

import com.tencent.smtt.net.http.ISmttService;

public class ResourceLoadErrorReportData {
	public String url;              //资源链接
	public boolean isWap;        //是否wap页
	public boolean isRes;
	public boolean isError;
	public long flow;
	public ISmttService smttservice;
	
	public ResourceLoadErrorReportData(String url, boolean isWap, boolean isRes, boolean isError, long flow,
			ISmttService smttservice) {
		this.url = url;
		this.isWap = isWap;
		this.isRes = isRes;
		this.isError = isError;
		this.flow = flow;
		this.smttservice = smttservice;
	}
}
