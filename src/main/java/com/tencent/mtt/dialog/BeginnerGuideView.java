/*
 * Shows a full-screen paged beginner guide of five images followed by one blank page. A tap on any
 * image advances one page. Reaching the blank page closes the guide through onRangeEnd. It then
 * checks whether the current tab plays video and dismisses the home popup if so. The pager is a
 * GuideDotsView, which draws page-indicator dots over the pages.
 */
package com.tencent.mtt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.RangeListener;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class BeginnerGuideView extends MttCtrlNormalView implements ClickListener, RangeListener {
    private Dialog dialog;
    private Bundle arguments;
    private PagedContainer pager;
    private ImageControl[] guideItems;
    int[] guideImages = {
            R.drawable.beginner_page_01, R.drawable.beginner_page_02, R.drawable.beginner_page_03, R.drawable.beginner_page_04, R.drawable.beginner_page_05
    };

    /**
     * A null dialog leaves the field null. In that case onRangeEnd closes the guide through the
     * page manager instead of dismissing a dialog.
     */
    public BeginnerGuideView(Context context, Dialog dialog) {
        super(context);
        if (dialog != null) {
            this.dialog = dialog;
        }

        setViewSize(2147483646, 2147483646);

        pager = new GuideDotsView(this);
        pager.setLeftEdgeBounce(false);
        pager.setSize(2147483646, 2147483646);
        pager.setPageChangeListener(BeginnerGuideView.this);
        pager.setImageScaleMode((byte) 5);

        // Every image page is clickable but not touchable, and each routes its click to onClick.
        guideItems = new ImageControl[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            guideItems[i] = new ImageControl();
            guideItems[i].setSize(2147483646, 2147483646);
            guideItems[i].setDrawableResource(guideImages[i]);
            guideItems[i].setClickableEnabled(true);
            guideItems[i].setClickListener(this);
            guideItems[i].setTouchable(false);
            pager.appendItem(guideItems[i]);
        }

        // 末尾的空白页：滑到此页时关闭引导（见onRangeEnd）
        ImageControl blank = new ImageControl();
        blank.setSize(2147483646, 2147483646);
        blank.setClickableEnabled(false);
        blank.setTouchable(false);
        pager.appendItem(blank);

        ControlGroup contentGroup = new ControlGroup();
        contentGroup
                .setSize(2147483646, 2147483646);
        this.addControl(contentGroup);
        contentGroup.addChild(pager);
    }

    /**
     * Missing arguments count as the beginner-guide case. It runs only after the guide has been
     * closed.
     */
    private void relayoutIfSizeChanged() {
        boolean isBeginnerGuide = (arguments != null) ? arguments.getBoolean("home_beginner")
                : true;
        if (isBeginnerGuide) {
            // The current tab's browser core is cast to TabPageView to ask whether it has video.
            if (((TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore()).hasVideo()){
                if (HomePage.hasInstance()) {
                    HomePage.getInstance().dismissPopup();
                }
            }
        }
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void onPageSelected(int index, int end) {
    }

    @Override
    public void onRangeEnd(int index, int end) {
        // The blank page's index equals the image count. With five images, the guide closes when
        // index is 5 and end is 4, that is, when the last image scrolls on to the blank page.
        if (index == guideImages.length && end == guideImages.length - 1) {
            if (dialog != null) {
                dialog.dismiss();
            } else {
                AppEngine.getInstance().getPageManager().closePageById(152);
            }
            relayoutIfSizeChanged();
        }
    }

    @Override
    public void onClick(ClickableControl control) {
        // From the last image, nextPage moves to the blank page, which triggers the close in
        // onRangeEnd.
        pager.nextPage();
    }
}
