/*
 * Holds a current page index, a status code that starts at 1000 and a list of AbnormalPageData;
 * getPages returns the list itself, so callers add to it in place.
 */
package com.tencent.mtt.engine.abnormalrecovery;

import java.util.ArrayList;

public final class RecoveryState 
{
	private int currentIndex = 0;
	private int status = 1000;
	private ArrayList pages = new ArrayList();
	public int getCurrentIndex()
	{
		return currentIndex;
	}
	public ArrayList getPages()
	{
		return pages;
	}
	public void setCurrentIndex(int index)
	{
		currentIndex = index;
	}
	public int getStatus()
	{
			return status;
	}
	public void setStatus(int st)
	{
		status = st;
	}
	
}
