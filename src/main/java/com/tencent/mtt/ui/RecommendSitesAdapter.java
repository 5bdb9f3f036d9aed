/*
 * Backs a list of recommended sites with the sites held by the SiteStore from AppEngine. refresh
 * reloads the store and takes its site list, and releaseSites drops that list. getCount, getItem
 * and getView read the list and treat null as empty. Each row shows the same web icon, the site
 * title or a no-title placeholder, and the URL cut to 256 characters.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.utils.StringUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.site.Site;
import com.tencent.mtt.engine.site.SiteStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendSitesAdapter extends BaseAdapter implements Filterable
{
	List<Site> sites;
	ArrayList<Site> backupSites;
	final Object lock = new Object();
	private SitesFilter filter;
	private Context context = null;

	public RecommendSitesAdapter(Context c)
	{
		this.context = c;
	}

	/**
	 * Gives an untitled site the no-title placeholder, which changes the Site itself. The site is
	 * then added only if no listed site has an equal URL, so a second site with the same URL is
	 * dropped.
	 */
	final void addUniqueSite(List<Site> nis, Site i)
	{
		if ((i.getTitle() == null) || (i.getTitle().length() == 0)) {
			i.setTitle(StringUtils.getString(R.string.no_title));
		}

		Iterator<Site> it = nis.iterator();
		while (it.hasNext()) {
			Site ui = it.next();
			if (ui.getUrl().equals(i.getUrl())) {
				return;
			}
		}

		nis.add(i);
	}

	public void refresh()
	{
		SiteStore sm=AppEngine.getInstance().getSiteStore();
		sm.load();
		this.sites=sm.getSites();
		notifyDataSetChanged();
	}
	
	public void releaseSites() {
		if (sites != null)
		{
			// The store is released before the list is cleared. The list is then set to null, so
			// getCount returns 0 and the refreshed view is empty.
			AppEngine.getInstance().getSiteStore().release();
			sites.clear();
			sites = null;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount()
	{
		return this.sites == null ? 0 : this.sites.size();
	}

	@Override
	public Filter getFilter()
	{
		if (this.filter == null) {
			this.filter = new SitesFilter(this);
		}
		return this.filter;
	}

	@Override
	public Object getItem(int i)
	{
		// Negative or out-of-range positions, and a released list, give null.
		if ((this.sites != null) && (i < this.sites.size()) && (i >= 0)) {
			return this.sites.get(i);
		}
		return null;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent)
	{
		Site item = (Site) getItem(i);

		View v = null;
		if (item != null) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				v = inflater.inflate(R.layout.recommend_item, null);
			} else {
				v = convertView;
			}
			TextView titleView = (TextView) v.findViewById(R.id.recommendName);
			TextView urlView = (TextView) v.findViewById(R.id.recommendURL);
			ImageView iconView = (ImageView) v.findViewById(R.id.recommendItemIcon);
			iconView.setImageDrawable(AppEngine.getInstance().getDrawable(R.drawable.www_icon));

			if (item.getTitle() != null) {
				titleView.setText(item.getTitle());

			}
			else {
				titleView.setText(StringUtils.getString(R.string.no_title));
			}

			if (item.getUrl() != null) {
				String url = item.getUrl();
				// A 300-character URL is shown as its first 256 characters.
				if (url.length() > 256) {
					url = item.getUrl().substring(0, 256);
				}
				urlView.setText(url);
			}
			v.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.favorite_item_height));

			TypedValue historySelector = new TypedValue();
			// The row background comes from the theme's history_selector attribute, resolved again
			// on each call.
			context.getTheme().resolveAttribute(R.attr.history_selector, historySelector, true);
			v.setBackgroundResource(historySelector.resourceId);
		} else {
			// For a position with no site, convertView is returned as given, without binding.
			v = convertView;
		}
		return v;
	}
}
