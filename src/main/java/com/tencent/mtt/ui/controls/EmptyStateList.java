/*
 * Extends the scrolling list with an empty-state hint and with checkbox selection tracking.
 * setState picks an icon and message string for the state and measures the text. drawContent then
 * draws that hint below the last child, using drawEmptyBottom for most states and drawEmptyTop for
 * the history, favorite and message states. The selection methods walk CollapsibleItem children
 * and report checked counts to registered SelectionListeners through resetScrollbarAlpha. The
 * listener list exists only between addSelectionListener and handleTouchUp; while it is null,
 * selectAll, initScrollHandler and resetScrollbarAlpha do nothing.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EmptyStateList extends ScrollLoadList {
    /**
     * State codes passed to setState. STATE_NORMAL and STATE_NO_SEARCH_RESULT draw no hint.
     */
    public static int STATE_NORMAL = 0;
    public static int STATE_EMPTY = 1;
    public static int STATE_NO_NETWORK = 2;
    public static int STATE_NO_SEARCH_RESULT = 3;
    public static int STATE_LOGIN_REQUIRED = 4;
    public static int STATE_LOAD_FAILED = 5;
    public static int STATE_NO_FAVORITE = 6;
    public static int STATE_NO_HISTORY = 7;
    public static int STATE_NO_MESSAGE = 8;
    public static int STATE_NO_DOWNLOAD = 9;

    private boolean hintVisible = true;
    private String title = "";
    private int state = STATE_NORMAL;
    /**
     * A value of -1 means no position; drawEmptyBottom compares any other value with the child
     * count.
     */
    private int position = -1;
    private List selectionListeners;
    private Drawable icon;
    private String text;
    /**
     * Pixel width of text at textSize, used to center the text horizontally.
     */
    private short textWidth;
    private int textSize;

    public EmptyStateList(ControlHost host) {
        super(host);
    }

    private void drawEmptyTop(Canvas canvas, Paint paint, int resIcon, int resText) {
        // The hint is drawn only while the list holds fewer than six children, so it shares the
        // screen with a short list.
        boolean visible = children == null || children.size() < 6;

        if (visible && icon != null) {
            final int iconHeight = icon.getIntrinsicHeight();
            final int iconWidth = icon.getIntrinsicWidth();
            final int midScreen = width / 2;

            int contentTop = 0;
            if (children != null && children.size() > 0) {
                UiComponent item = children.get(children.size() - 1);
                contentTop = item.getTop() + item.getHeight();
            }

            // This is the space between the last child's bottom and the view's bottom, less a
            // 20-pixel gap and one line of text, and the icon is centered in what remains.
            // Example: height 800, last child ending at 200 and font height 30 give 550, so a
            // 100-pixel icon lands at 200 + 225 = 425.
            int bottomHeight = height - contentTop;

            // 留出文字的高度和间距
            bottomHeight -= 20 + ResourceUtils.getDimension(R.dimen.nf_font_height);

            int top = contentTop + (bottomHeight - icon.getIntrinsicHeight()) / 2;
            int left = midScreen - icon.getIntrinsicWidth() / 2;

            icon.setBounds(left, top, left + iconWidth, top + iconHeight);
            icon.draw(canvas);

            top += icon.getIntrinsicHeight() + 20;

            // If the text line would run past the bottom edge, it is pulled up by 10 pixels.
            if (top + ResourceUtils.getDimension(R.dimen.nf_font_height) > height)
                top -= 10;

            paint.setTextSize(textSize);
            paint.setColor(ResourceUtils.getColor(R.color.empty_text_color));
            CanvasUtils.drawTextBaseline(canvas, paint, (width - textWidth) / 2, top, text);
        }
    }

    private void drawEmptyBottom(Canvas canvas, Paint paint, int resIcon, int resText) {
        // && binds tighter than ||, so this reads: no child list, or an empty list while position
        // is -1, or a set position at or past the child count.
        boolean visible = children == null || children.size() < 1&& position == -1
                        || position != -1 && position >= children.size();

        if (visible && hintVisible && icon != null) {
            final int iconHeight = icon.getIntrinsicHeight();
            final int iconWidth = icon.getIntrinsicWidth();
            // With children, the block sits half way down the space below them; in an empty list
            // it sits a third of the way down. Example: empty list, height 900 and icon 120 give
            // top = 900/3 - 150/3 = 250.
            final int divider = children != null && children.size() > 0 ? 2 : 3;
            final int midScreen = width / 2;

            int contentTop = 0;
            if (children != null && children.size() > 0) {
                UiComponent item = children.get(children.size() - 1);
                contentTop = item.getTop() + item.getHeight();
            }

            int top = contentTop + (height + contentTop) / divider;
            int left = midScreen - icon.getIntrinsicWidth() / 2;

            top -= (icon.getIntrinsicHeight()  + 30) / divider;

            icon.setBounds(left, top, left + iconWidth, top + iconHeight);
            // Alpha is set on every draw because the same drawable is reused. In night mode it is
            // 128, otherwise it is restored to 255.
            if (AppEngine.getInstance().getSettings().isNightMode()) {
                icon.setAlpha(128);
            }
            else {
                icon.setAlpha(255);
            }
            icon.draw(canvas);

            top += icon.getIntrinsicHeight() + 35;

            // This keeps the baseline off the bottom edge: when fewer than 30 pixels remain, the
            // text moves up by 20.
            if (top + 30 > height)
                top -= 20;

            paint.setTextSize(textSize);
            paint.setColor(ResourceUtils.getColor(R.color.desk_default_text_color));
            CanvasUtils.drawTextBaseline(canvas, paint, (width - textWidth) / 2, top, text);
        }
    }

    /**
     * Loads the icon and text for a state and caches the text size and measured width, so each
     * draw only has to center the text at (width - textWidth) / 2.
     */
    private void setStateResources(int icon, int text) {
        this.icon = ResourceUtils.getDrawable(icon);
        this.text = ResourceUtils.getString(text);
        textSize = ResourceUtils.getDimension(R.dimen.nf_font_height);
        textWidth = TextUtils2.measureLength(this.text, textSize);
    }

    /**
     * The states here must match those drawn in drawContent. A state with no branch, such as
     * STATE_NO_SEARCH_RESULT, keeps whatever icon and text were loaded before.
     */
    private void updateStateResources() {
        if (state == STATE_NO_NETWORK) {
            setStateResources(R.drawable.empty_error, R.string.error_no_network);
        } else if (state == STATE_EMPTY) {
            setStateResources(R.drawable.empty_nothing, R.string.empty_prompt);
        } else if (state == STATE_NO_DOWNLOAD) {
            setStateResources(R.drawable.download_none, R.string.empty_download);
        } else if (state == STATE_LOAD_FAILED) {
            setStateResources(R.drawable.empty_nothing, R.string.empty_prompt);
        } else if (state == STATE_LOAD_FAILED) {
            setStateResources(R.drawable.empty_nothing, R.string.empty_prompt);
        } else if (state != STATE_NO_SEARCH_RESULT) {
            if (state == STATE_LOGIN_REQUIRED) {
                setStateResources(R.drawable.empty_limit, R.string.empty_limit);
            } else if (state == STATE_NO_HISTORY) {
                setStateResources(R.drawable.empty_error, R.string.error_no_network);
            } else if (state == STATE_NO_FAVORITE) {
                setStateResources(R.drawable.empty_nothing, R.string.empty_prompt);
            } else if (state == STATE_NO_MESSAGE) {
                setStateResources(R.drawable.empty_nothing, R.string.empty_msg_prompt);
            }
        }
    }

    @Override
    public UiComponent findTouchTargetAt(MotionEvent ev, int x, int y) {
        return super.findTouchTargetAt(ev, x, y);
    }

    public ArrayList<CollapsibleItem> getCheckedItems() {
        ArrayList<CollapsibleItem> selectedChildren = new ArrayList<CollapsibleItem>();
        // The tree is flattened, so checked items nested inside other children are included.
        Vector<UiComponent> allChildren = flattenChildren();
        if (allChildren != null) {
            for (UiComponent component : allChildren) {
                if (component != null && component instanceof CollapsibleItem) {
                    CollapsibleItem item = (CollapsibleItem)component;
                    if (item.isChecked())
                        selectedChildren.add(item);
                }
            }
        }

        return selectedChildren;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // The icon and text drawn are the ones setState loaded into the fields.
        if (state == STATE_NO_NETWORK) {
            drawEmptyBottom(canvas, paint, R.drawable.empty_error, R.string.error_no_network);
        } else if (state == STATE_EMPTY) {
            drawEmptyBottom(canvas, paint, R.drawable.empty_nothing, R.string.empty_prompt);
        } else if (state == STATE_LOAD_FAILED) {
            drawEmptyBottom(canvas, paint, R.drawable.empty_nothing, R.string.empty_prompt);
        } else if (state == STATE_NO_DOWNLOAD) {
            drawEmptyBottom(canvas, paint, R.drawable.download_none, R.string.empty_download);
        } else if (state != STATE_NO_SEARCH_RESULT) {
            if (state == STATE_LOGIN_REQUIRED) {
                drawEmptyBottom(canvas, paint, R.drawable.empty_limit, R.string.empty_limit);
            } else if (state == STATE_NO_HISTORY) {
                drawEmptyTop(canvas, paint, R.drawable.empty_error, R.string.error_no_network);
            } else if (state == STATE_NO_FAVORITE) {
                drawEmptyTop(canvas, paint, R.drawable.empty_nothing, R.string.empty_prompt);
            } else if (state == STATE_NO_MESSAGE) {
                drawEmptyTop(canvas, paint, R.drawable.empty_nothing, R.string.empty_msg_prompt);
            }
        }
    }

    public void addSelectionListener(SelectionListener listener) {
        if (selectionListeners == null) {
            // The list is created on first use, and a listener added twice is notified twice.
            selectionListeners = new ArrayList();
        }

        selectionListeners.add(listener);
    }

    public void setHintVisible(boolean hintVisible) {
        this.hintVisible = hintVisible;
    }

    /**
     * Stops at the first unchecked CollapsibleItem. Returns false when there are none, including
     * for an empty list.
     */
    public boolean hasUncheckedItems() {
        Vector<UiComponent> components = flattenChildren();
        boolean ret = false;
        if (components != null) {
            for (UiComponent component : components) {
                if (component != null && component instanceof CollapsibleItem
                        && !((CollapsibleItem) component).isChecked()) {
                        ret = true;
                        break;
                }
            }
        }
        return ret;
    }

    public int getCheckedCount() {
        int ret = 0;
        // Unlike the other selection methods, this counts only direct children, so nested checked
        // items are not included.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
             UiComponent child = getChildAt(i);
             if (child != null && child instanceof CollapsibleItem) {
                 if (((CollapsibleItem) child).isChecked())
                     ret++;
             }
         }
        return ret;
    }

    public int getPosition() {
        return position;
    }

    public void setState(int state) {
        this.state = state;
        // Resources are loaded here rather than when drawing, so no hint can draw until a state
        // with resources has been set.
        updateStateResources();
    }

    public void handleTouchUp() {
        if (selectionListeners != null) {
            // Drops every listener; a later addSelectionListener starts a fresh list.
            selectionListeners.clear();
            selectionListeners = null;
        }
    }

    public void resetScrollbarAlpha()
    {
        // Returns at once when there are no listeners, so counting happens only when there is
        // someone to notify.
        if (selectionListeners == null || selectionListeners.size() == 0)
            return;

        int checkedCount = 0;
        boolean isAllSelected = true;

        Vector<UiComponent> components = flattenChildren();
        if (components != null) {
            for (UiComponent component : components) {
                if (component != null && component instanceof CollapsibleItem) {
                        if (((CollapsibleItem) component).isChecked()) {
                            checkedCount++;
                        } else {
                            isAllSelected = false;
                        }
                }
            }
        }

        // If every item is checked, listeners get onAllSelected; if any item is unchecked, or
        // there are no CollapsibleItems, they get onSelectionPartial. Example: three items all
        // checked give onAllSelected(3), and an empty list gives onSelectionPartial(0).
        if (isAllSelected && checkedCount != 0) {
            for (int i = 0; i < selectionListeners.size(); i++) {
                ((SelectionListener)selectionListeners.get(i)).onAllSelected(checkedCount);
            }
        } else {
            for (int i = 0; i < selectionListeners.size(); i++) {
                ((SelectionListener)selectionListeners.get(i)).onSelectionPartial(checkedCount);
            }
        }
    }

    public void selectAll()
    {
        if (selectionListeners != null) {
            Vector<UiComponent> components = flattenChildren();
            if (components != null) {
                for (UiComponent component : components) {
                    if (component != null && component instanceof CollapsibleItem) {
                        // Only unchecked items are touched, and each gets setCheckVisible(true).
                        // Listeners are then told the new counts.
                        if (!((CollapsibleItem) component).isChecked()) {
                            ((CollapsibleItem) component).setCheckVisible(true);
                        }
                    }
                }
            }
            resetScrollbarAlpha();
            EngineManager.getInstance().getStatCollector().countBehavior(294);
        }
    }

    public void initScrollHandler() {
        if (selectionListeners != null) {
            Vector<UiComponent> components = flattenChildren();
            if (components != null) {
                for (UiComponent component : components) {
                    if (component != null && component instanceof CollapsibleItem) {
                        // Calls setCheckVisible(false) on each checked item, then refreshes the
                        // listeners with the new counts.
                        if (((CollapsibleItem) component).isChecked()) {
                            ((CollapsibleItem) component).setCheckVisible(false);
                        }
                    }
                }
            }
            resetScrollbarAlpha();
        }
    }

    @Override
    public int getAbsoluteX() {
        return super.getAbsoluteX();
    }

    public void resetItemStates() {
        // Repaints only if some child actually lost focus or selection.
        boolean dirty = false;
        int count = getChildCount();
        for (int idx = 0; idx < count; ++idx) {
            UiComponent child = getChildAt(idx);
            if (child instanceof ClickableControl) {
                ClickableControl item = (ClickableControl)child;
                if (item.isFocused()) {
                    item.setFocused(false);
                    dirty = true;
                }

                if (item.isSelected()) {
                    item.setSelected(false);
                    dirty = true;
                }
            }
        }

        if (dirty)
            invalidateFull();
    }
}
