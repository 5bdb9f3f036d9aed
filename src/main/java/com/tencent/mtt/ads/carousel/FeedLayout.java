/*
 * A start-page group view that wraps one AdSlotView, built from the group's position, and shows
 * itself only while that slot reports a title bar. The constructor starts it hidden.
 * refreshContent fills the slot's text to the width limit and then either shows and advances it or
 * hides both. resetContent only advances the slot.
 */
package com.tencent.mtt.ads.carousel;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;

/**
 * Site group view showing a single ad slot.
 */
public class FeedLayout extends SiteGroupView {

    private AdSlotView content = null;
    private int maxWidth = 0;

    /*
     * Create a FeedLayout
     * @param context
     * @param group
     */
    public FeedLayout(Context context, SiteGroupInfo group) {
        super(context, null);

        final Resources res = context.getResources();
        int padding = res.getDimensionPixelSize(R.dimen.last_group_padding_horizontal);
        final AppEngine engine = AppEngine.getInstance();
        // The width limit is the shorter screen side minus padding on both sides, so it does not
        // depend on orientation; e.g. 720×1280 with padding 24 gives 720 - 48 = 672.
        maxWidth = Math.min(engine.getScreenWidth(), engine.getScreenHeight()) - padding - padding;

        int id = group.getPosition();
        AdSlot group2 = new AdSlot();
        group2.setId(id);

        AdSlotView aow = new AdSlotView();
        aow.setGroup(group2);
        aow.setClickableEnabled(false);
        aow.setLongPressEnabled(false);
        final int WELL_KNOWN = Integer.MAX_VALUE - 1;
        aow.setSize(WELL_KNOWN, paddingTop * 2 / 3);
        aow.setMargins(padding, 0, padding, 0);
        addChild(aow);

        setSize(WELL_KNOWN, paddingTop);
        // Hiding before content is assigned works because the false branch of setVisible never
        // reads content.
        setVisible(false);
        content = aow;
        onStateChanged(0);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            super.setVisible(content.getTitleBar());
        } else {
            super.setVisible(visible);
        }
    }

    @Override
    public void refreshContent() {
        content.fillText(maxWidth);

        if (content.getTitleBar()) {
            content.setVisible(true);
            setVisible(true);
            content.advance();
        } else {
            content.setVisible(false);
            setVisible(false);
        }
    }

    @Override
    public void resetContent() {
        content.advance();
    }

}
