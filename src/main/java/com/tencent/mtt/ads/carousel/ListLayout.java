/*
 * A start-page group view holding one AdBannerView, sized to the shorter screen side minus
 * horizontal padding on each side. It starts hidden and can become visible only when the banner
 * reports a title bar. refreshContent shows and advances the banner only if loadAds succeeds, and
 * resetContent re-syncs visibility to the banner before advancing it.
 */
package com.tencent.mtt.ads.carousel;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;

/**
 * Site group view showing an ad banner.
 */
public class ListLayout extends SiteGroupView {

    private AdBannerView content;
    private int maxWidth = 0;

    /**
     * Create ListLayout
     * @param context
     * @param group
     */
    public ListLayout(Context context, SiteGroupInfo group) {
        super(context, null);

        final Resources res = context.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.last_group_padding_horizontal);
        final AppEngine engine = AppEngine.getInstance();
        maxWidth = Math.min(engine.getScreenWidth(), engine.getScreenHeight()) - padding - padding;
        setOrientation((byte) 0);
        setStretchMode((byte) 0);

        AdBannerView aow = new AdBannerView(maxWidth);
        final int WELL_KNOWN = Integer.MAX_VALUE - 1;
        aow.setSize(WELL_KNOWN, WELL_KNOWN);
        addChild(aow);

        // The view's height is taken from the group height resource and stored in paddingTop
        // before setSize uses it.
        paddingTop = res.getDimensionPixelSize(R.dimen.last_group_size_height);
        setSize(maxWidth, paddingTop);
        setVisible(false);
        content = aow;
    }

    @Override
    public void setVisible(boolean visible) {
        // The banner is read only when showing, which lets the constructor hide the view before
        // content is assigned.
        super.setVisible(visible ? content.getTitleBar() : false);
    }

    @Override
    public void refreshContent() {
        boolean success = content.loadAds(maxWidth);

        if (success && content.getTitleBar()) {
            setVisible(true);
            content.advance();
        } else {
            setVisible(false);
        }
    }

    @Override
    public void resetContent() {
        setVisible(content.getTitleBar());
        content.advance();
    }

}
