/*
 * Holds the column, group and page number for an app-list request, all zero by default.
 */
package com.tencent.mtt.app.data;

/**
 * 小应用列表请求参数类
 * 
 */
public class PageListArg {

	public int columnId;
	public int groupId;
	public int pageNum;

	public PageListArg() {
		columnId = 0;
		groupId = 0;
		pageNum = 0;
	}

	@Override
	public String toString() {
		return "PageListReqArg [mColumnId=" + columnId + ", mGroupId=" + groupId + ", mPageNum=" + pageNum + "]";
	}
}
