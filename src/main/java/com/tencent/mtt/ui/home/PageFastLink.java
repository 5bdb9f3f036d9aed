/*
 * Builds a home page that inflates a layout holding a FastLinks grid and a FrequentVisit list, and
 * keeps the list's item layout and side padding in step with the grid. The grid reports its column
 * count, item size and spacing through onItemSizeChanged, which hands them to the list.
 * Construction registers the grid's receiver, and unregisterLinks releases it. The other public
 * methods pass reload, refresh and title-text requests on to the child views.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;

public class PageFastLink extends HomePage implements FastLinks.OnItemSizeChangeListener {
	private FastLinks fastLinks;
	private FrequentVisit frequentVisit;
	
	public PageFastLink(Context context) {
		super(context);
		initViews(context);
	}

	public PageFastLink(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PageFastLink(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);		
	}
	
	private void initViews(Context context) {
		setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.home_page_links, this, true);
		fastLinks = (FastLinks)findViewById(R.id.fastLinks);
		frequentVisit = (FrequentVisit)findViewById(R.id.frequentVisitItems);
		fastLinks.setSizeChangeListener(this);
		
		// Left and right padding come from the grid, while top and bottom stay the list's own, so
		// the two children line up horizontally.
		int l = fastLinks.getPaddingLeft();
		int r = fastLinks.getPaddingRight();
		int t = frequentVisit.getPaddingTop();
		int b = frequentVisit.getPaddingBottom();
		
		frequentVisit.setPadding(l, t, r, b);
        // If registering throws, the receiver is unregistered and registered once more; an
        // exception from that second attempt leaves the constructor.
        try{
        	fastLinks.registerReceiver2();
        } catch(Exception e) {
             fastLinks.unregisterReceiver2();
             fastLinks.registerReceiver2();
        }
	}

	public void onConfigChanged(int width) {
	}

	@Override
	public void onItemSizeChanged(int cols, int w, int h, int spacing) {
		if (frequentVisit != null) {
			frequentVisit.setItemLayout(cols, w, h, spacing);
		}
	}
	public void refreshFrequentVisit() {
		if (frequentVisit != null)
			frequentVisit.refreshIfNeeded();		
	}
	public void reloadFastLinks() {
		fastLinks.reloadAll();
	}
	
	public void unregisterLinks() {
    	fastLinks.unregisterReceiver2();
	}
	
	/**
	 * Titles are looked up on each call and set from string resources, so the call can be repeated
	 * after the language changes; a missing title view is skipped.
	 */
	public void updateTitles() {
		TextView tv = (TextView)findViewById(R.id.speeddials_text);
		TextView tv2 = (TextView)findViewById(R.id.mostvisit_text);

		if(tv != null)
		  tv.setText(R.string.home_fast_link);
		
		if(tv2 != null)
		  tv2.setText(R.string.home_frequent_visit);
	}
	
}
