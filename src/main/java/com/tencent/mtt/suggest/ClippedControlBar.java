/*
 * A list bar that draws its children and its decorations under separate clip rectangles. Children
 * are clipped to the full width and to the height minus the bottom 3 pixels. Decorations get the
 * same clip, also inset by a padding on each side, and are skipped while the last visible child is
 * pressed. The suggest-list background is set as the bottom drawable at construction and again on
 * each skin change.
 */
package com.tencent.mtt.suggest;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.toolbar.SizedListView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.ControlHost;

class ClippedControlBar extends SizedListView
{
        /**
         * Shared by both draw methods, so no rectangle is allocated per frame.
         */
        private RectF clipRect2 = new RectF();
        /**
         * Horizontal inset in pixels, applied on each side of the decoration clip.
         */
        private int clipInset;      
        public ClippedControlBar(ControlHost controlhost)
        {
            super(controlhost);
            clipInset = ResourceUtils.getDimen(R.dimen.text_item_padding_editable);
            setBottomDrawable(ResourceUtils.getDrawable(R.drawable.button_suggest_list_bg));
        }
        
        @Override
        protected boolean drawChildren(Canvas canvas, Rect rect, boolean isTop)
        {
            // The save/restore pair keeps the clip from leaking into whatever is drawn after the
            // children.
            canvas.save();
            clipRect2.set(0.0F, 0.0F, width, height - 3);
            canvas.clipRect(clipRect2);
            boolean result = super.drawChildren(canvas, rect, isTop);
            canvas.restore();
            return result;
        }
        
        @Override
        protected void drawDecorations(Canvas canvas)
        {  
            canvas.save();
            clipRect2.set(clipInset, 0.0F, width - clipInset, height - 3);
            canvas.clipRect(clipRect2);
            boolean showDecorations = true;
            if(children != null && children.size() > 0 && lastVisibleIndex != -1) 
            {
                UiComponent control = children.get(lastVisibleIndex);
                if((control instanceof ClickableControl) && ((ClickableControl)control).isPressed()) 
                {
                      showDecorations = false;
                }
            }
            if(showDecorations) 
            {
            	super.drawDecorations(canvas);
            }
            
            canvas.restore();
        }
        
       
        
        @Override
        public void onSkinChanged(int value)
        {
            super.onSkinChanged(value);
            setBottomDrawable(ResourceUtils.getDrawable(R.drawable.button_suggest_list_bg));
        }
}
