/*
 * Builds a footer bar of image buttons from a list of ChoiceItem entries. The constructor turns
 * the first two items, and a third in mode 0, into ImageControls separated by blank spacer
 * components, all with weight 1, and gives each button the same click listener. The list stays
 * shared with the caller and is read again by index when drawables are reloaded on a theme change
 * or when the third button is replaced. The second button can be switched off and back on; when
 * re-enabled it borrows the first button's listener.
 */
package com.tencent.mtt.ui.imageviewer2;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.m.pageflip.PageNumberView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.ArrayList;

public class ChoiceBar extends ClickableControl {

    /**
     * Read once per instance from a dimension resource and used as the bar's height in setSize.
     */
    private int barHeight = ResourceUtils.getDimension(R.dimen.m_pageflip_shadowHeight);

    private ImageControl firstItem;

    private ImageControl secondItem;

    private ImageControl thirdItem;

    private ArrayList<ChoiceItem> items;

    /**
     * 0 builds three buttons; any other value builds only the first two, and thirdItem stays null.
     */
    private int mode = 0;

    /**
     * The constructor leaves this null; onSkinChanged refreshes it only when it has been set.
     */
    private PageNumberView iconView;

    public ChoiceBar(ClickListener clickListener, ArrayList<ChoiceItem> items) {
        this(clickListener, items, 0);
    }

    /**
     * items must hold at least three entries in mode 0 and at least two otherwise, or
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    public ChoiceBar(ClickListener clickListener, ArrayList<ChoiceItem> items,
            int mode) {
        // The list is kept, not copied; setThirdItem and clearRefreshFlag read it by index later.
        this.items = items;
        this.mode = mode;
        
        
        setBackgroundBitmap(ResourceUtils.getBitmap(R.drawable.m_pageflip_footbar_icon_bg));
        setImageScaleMode((byte) 1);
        setGravity((byte) 1);
        setSize(2147483646, barHeight);
        setOrientation((byte) 0);

        firstItem = new ImageControl();
        firstItem.setWeight(1);
        firstItem.setSize(2147483646, 2147483646);
        firstItem.setStretchToBounds(false);
        firstItem.setDrawable(ResourceUtils.getDrawable(items.get(0).resId));
        firstItem.setPressedBackground(ResourceUtils
                .getDrawable(R.drawable.m_pageflip_btn_bottombar_bg));
        // Each button carries its item's color value as actionId, which the shared listener can
        // read from the clicked control.
        firstItem.actionId = items.get(0).color;
        firstItem.setClickListener(clickListener);
        addChild(firstItem);

        // A spacer between the first and second buttons, given the same weight as the buttons.
        UiComponent first = new UiComponent();
        first.setSize(2147483646, 2147483646);
        first.setWeight(1);
        addChild(first);

        secondItem = new ImageControl();
        secondItem.setSize(2147483646, 2147483646);
        secondItem.setWeight(1);
        secondItem.setDrawable(ResourceUtils.getDrawable(items.get(1).resId));
        secondItem.setStretchToBounds(false);
        secondItem.setPressedBackground(ResourceUtils
                .getDrawable(R.drawable.m_pageflip_btn_bottombar_bg));
        secondItem.actionId = items.get(1).color;
        secondItem.setClickListener(clickListener);
        addChild(secondItem);

        UiComponent second = new UiComponent();
        second.setSize(2147483646, 2147483646);
        second.setWeight(1);
        addChild(second);

        // Only mode 0 adds the third button; in any other mode the bar ends with the second
        // spacer.
        if (this.mode == 0) {
            thirdItem = new ImageControl();
            thirdItem.setSize(2147483646, 2147483646);
            thirdItem.setWeight(1);
            thirdItem.setDrawable(ResourceUtils.getDrawable(items.get(2).resId));
            thirdItem.setStretchToBounds(false);
            thirdItem.setPressedBackground(ResourceUtils
                    .getDrawable(R.drawable.m_pageflip_btn_bottombar_bg));
            thirdItem.actionId = items.get(2).color;
            thirdItem.setClickListener(clickListener);
            addChild(thirdItem);
        }
    }

    /**
     * Has no effect unless the third button exists. remove(2) followed by add appends, so the new
     * item lands at index 2 only when the list holds exactly three entries; with [a, b, c, d] the
     * list becomes [a, b, d, e] and the button shows d. The change is made in the caller's list as
     * well.
     */
    public void setThirdItem(ChoiceItem item) {
        if (this.thirdItem != null) {
            this.items.remove(2);
            this.items.add(item);
            this.thirdItem.setDrawable(ResourceUtils.getDrawable(items.get(2).resId));
            this.thirdItem.actionId = items.get(2).color;
        }
    }

    /**
     * Disabling dims the button to alpha 80 and drops its listener. Enabling restores alpha 255
     * and reuses firstItem's listener, which the constructor set to the same listener as this
     * button's.
     */
    public void setSecondItemEnabled(boolean enabled) {
        if (!enabled) {
            secondItem.setDisabledAlpha(80);
            secondItem.setClickableEnabled(false);
            secondItem.setClickListener(null);
        } else {
            secondItem.setDisabledAlpha(255);
            secondItem.setClickableEnabled(true);
            secondItem.setClickListener(firstItem.getClickListener());
        }
    }
    
    @Override
    public void onSkinChanged(int themeId) {
        super.onSkinChanged(themeId);
        // Drawables are fetched again by resource id so they follow the new theme; the third is
        // skipped when the bar was built without it.
        firstItem.setDrawable(ResourceUtils.getDrawable(items.get(0).resId));
        secondItem.setDrawable(ResourceUtils.getDrawable(items.get(1).resId));
        if (thirdItem != null) {
            thirdItem.setDrawable(ResourceUtils.getDrawable(items.get(2).resId));
        }
        // Only refreshed when iconView has been set.
        if (iconView != null) {
            iconView.setImage(ResourceUtils.getBitmap(R.drawable.read_pic_content_multiwindow));
            iconView.setTextColor(ResourceUtils.getColor(R.color.m_pageflip_indicator_text_color));
        }
    }
}
