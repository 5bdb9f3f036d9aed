/*
 * Image control for the toolbar icon, swapping its bitmap according to a marked flag. setMarked
 * and onSkinChanged both choose the added image when marked and the plain one otherwise, each
 * scaled to 24dp square. The disabled image is always the plain one.
 */
package com.tencent.mtt.toolbar;

import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ImageControl;

public class ToggleIcon extends ImageControl {
    /**
     * Kept so that onSkinChanged reloads the image that matches the current state.
     */
    private boolean marked = false;
    private int iconSize = ResourceUtils.getDimen(R.dimen.dp_24);
    private Paint paint;
    
    public ToggleIcon() {
        setImage(ResourceUtils.getScaledBitmap(R.drawable.toolbar_menubtn_unpressed, iconSize, iconSize));
        setDisabledImage(ResourceUtils.getScaledBitmap(R.drawable.toolbar_menubtn_unpressed, iconSize, iconSize));
        paint = new Paint();
        paint.setColor(-11752980);
    }
    
    public void setMarked(boolean selected)
    {
        marked = selected;
        if (selected) {
            setImage(ResourceUtils.getScaledBitmap(R.drawable.theme_adrbar_btn_left_added_fg_normal, iconSize, iconSize));
        } else {
            setImage(ResourceUtils.getScaledBitmap(R.drawable.toolbar_menubtn_unpressed, iconSize, iconSize));
        }
    }

    public boolean isMarked() {
        return marked;
    }
    
    @Override
    public void onSkinChanged(int value)
    {
        super.onSkinChanged(value);
        if (marked) {
            setImage(ResourceUtils.getScaledBitmap(R.drawable.theme_adrbar_btn_left_added_fg_normal, iconSize, iconSize));
        } else {
            setImage(ResourceUtils.getScaledBitmap(R.drawable.toolbar_menubtn_unpressed, iconSize, iconSize));
        }
        setDisabledImage(ResourceUtils.getScaledBitmap(R.drawable.toolbar_menubtn_unpressed, iconSize, iconSize));
    }
}
