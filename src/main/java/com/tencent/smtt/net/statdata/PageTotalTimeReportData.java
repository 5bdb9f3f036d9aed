/*
 * Carries one page total-time report: the url, the total time for one strategy computation on that
 * page, the feature switch service and the network type, each stored by the constructor exactly as
 * passed.
 */
package com.tencent.smtt.net.statdata;

import com.tencent.smtt.net.http.ISmttService;

public class PageTotalTimeReportData {
	public String url;
	public long totalTime;                    //一次策略计算解析到这个页面的总耗时
	public ISmttService smttservice;          //功能开关
	public String sAPN;                       //网络类型

	public PageTotalTimeReportData(String url, long totalTime, ISmttService smttservice, String sAPN) {
        this.url = url;
        this.totalTime = totalTime;
        this.smttservice = smttservice;
        this.sAPN = sAPN;
    }
}
