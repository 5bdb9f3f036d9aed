/*
 * Builds the body of a fold view as a single LinkTextView that holds every link of every line in
 * order. A line break goes between lines but not after the last one, and one trailing space
 * follows before the buffer is applied.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mtt.ui.Folder;
import com.tencent.mtt.ui.Link;
import com.tencent.mtt.ui.LinkLine;
import com.tencent.mtt.ui.window.MttWindow;

import java.util.Iterator;
import java.util.List;

public class HomeFoldView extends FoldView
{

	public HomeFoldView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public HomeFoldView(Context context, Folder folder, MttWindow window)
	{
		super(context, folder, window);
	}
	
	public HomeFoldView(Context context, AttributeSet attrs, Folder folder, MttWindow window)
	{
		super(context, attrs, folder, window);
	}

	@Override
	public View createContent(List lines)
	{
		// A null list gives no content view at all; an empty list still yields a view holding only
		// the trailing space.
		if (lines == null)
		{
			return null;
		}
		
        LinkTextView linkView = new LinkTextView(getContext());
        
        int lineCount = lines.size();
        for (int i=0;i<lineCount;i++)
        {
        	LinkLine linkLine = (LinkLine)lines.get(i);
        	List links = linkLine.getLinks();
        	for (Iterator it=links.iterator();it.hasNext();)
        	{
        		Link link = (Link)it.next();
        		linkView.appendLink(link);
        	}
        	//换行
        	if (i!=lineCount-1)
        	{
        		linkView.appendLineBreak();
        	}
        }
        linkView.appendSpace();//增加一个空位
        linkView.applyBuffer();
        return linkView;
	}
}
