/*
 * An image control that dims itself to half alpha in night mode and picks its image scale mode
 * from the screen shape while active. When a named image is in the image cache while the page
 * stack is locked, it draws that image as its background. The night alpha is reapplied on each
 * skin change, and the scale mode on each updateChildren.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.controls.ImageControl;

public class SkinIconButton extends ImageControl {

    private boolean active = false;
    private String iconName;

    public SkinIconButton() {
        applyNightAlpha();
        setImage(ResourceUtils.getBitmap(R.drawable.mttapp_start_read_default_bkg));
        setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_adv_bkg));
    }

    private void applyNightAlpha() {
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            setAlpha(128);
        } else {
            setAlpha(255);
        }
    }

    @Override
    public void layoutChildren() {
        int width = AppEngine.getInstance().getScreenWidth();
        int height = AppEngine.getInstance().getScreenHeight();
        // The scale mode changes only while active: 5 when the screen is taller than it is wide,
        // otherwise 4, so a 720 x 1280 screen gives 5.
        if (this.active) {
            if (width < height) {
                setImageScaleMode((byte) 5);
            } else {
                setImageScaleMode((byte) 4);
            }
        }
        super.layoutChildren();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        Bitmap currentBitmap;
        if (!TextUtils2.isBlank(this.iconName)) {
            ImageData imageData = AppEngine.getInstance().getImageCache().get(this.iconName);
            // The cached bitmap is installed on every draw that meets all three conditions;
            // otherwise the background set earlier stays.
            if (imageData != null && PageStackView.isPageLocked() && (currentBitmap = imageData.getBitmap()) != null) {
                setBackgroundBitmap(currentBitmap);
            }
        }
        super.drawContent(canvas);
    }

    public void setIconName(String name) {
        this.iconName = name;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
        // Activating drops the current image; deactivating does not restore it.
        if (this.active) {
            this.image = null;
        }
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public void updateChildren() {
        // Lays out again after the children update, so the scale mode follows the current screen
        // shape.
        super.updateChildren();
        layoutChildren();
    }

    @Override
    public void onSkinChanged(int refreshType) {
        super.onSkinChanged(refreshType);
        applyNightAlpha();
    }
}
