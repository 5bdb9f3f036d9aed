/*
 * Draws up to four drawables around a single-line TextView's text, keeping them in its own lazily
 * created CompoundDrawableState rather than in TextView's. The setters fill that state, cache each
 * drawable's bound size and register the view as the drawable callback. The getCompoundPadding
 * overrides add those sizes plus the shared gap to the plain padding, so the text area shrinks by
 * that much. onDraw places each drawable, with the left and right ones set next to the measured
 * text as if it were horizontally centred. invalidateDrawable repeats onDraw's placement to find
 * the dirty area, and drawableStateChanged keeps the drawables' states in step with the view.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {
    /**
     * Null until a drawable or a non-zero gap is set, and reset to null when all drawables are
     * cleared while the gap is zero; every reader treats null as no drawables and no extra
     * padding.
     */
    private CompoundDrawableState compoundState; // lazily initialized

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);

        // Single-line mode matters because the side drawables are positioned from measureText of
        // the whole text, which matches the drawn width only while the text stays on one line.
        setSingleLine();
    }

    /**
     * Pushes the view's current drawable state to each stateful compound drawable so that
     * state-dependent images change with the view; drawables that are not stateful are left alone.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        CompoundDrawableState dr = compoundState;
        if (dr != null) {
            final int[] state = getDrawableState();

            if (dr.topDrawable != null && dr.topDrawable.isStateful()) {
                dr.topDrawable.setState(state);
            }
            if (dr.bottomDrawable != null && dr.bottomDrawable.isStateful()) {
                dr.bottomDrawable.setState(state);
            }
            if (dr.leftDrawable != null && dr.leftDrawable.isStateful()) {
                dr.leftDrawable.setState(state);
            }
            if (dr.rightDrawable != null && dr.rightDrawable.isStateful()) {
                dr.rightDrawable.setState(state);
            }

        }
    }

    /**
     * A non-zero gap is never stored without a state object, so a null state maps to 0.
     */
    public int getCompoundDrawablePadding() {
        CompoundDrawableState dr = compoundState;
        return dr != null ? dr.drawablePadding : 0;
    }

    /**
     * Returns a fresh array in left, top, right, bottom order; with no state all four slots are
     * null.
     */
    public Drawable[] getCompoundDrawables() {
        CompoundDrawableState dr = compoundState;
        return (dr != null) ?
            new Drawable[]{dr.leftDrawable, dr.topDrawable, dr.rightDrawable, dr.bottomDrawable} :
            new Drawable[]{null, null, null, null};
    }

    /**
     * Each side adds the gap and the cached drawable size only when a drawable sits on that side,
     * e.g. paddingBottom 8, gap 4 and bottomHeight 24 give 36; a gap with no drawable on that side
     * adds nothing.
     */
    public int getCompoundPaddingBottom() {
        int bottom = super.getPaddingBottom();
        CompoundDrawableState dr = compoundState;
        return (dr == null || dr.bottomDrawable == null) ?
            bottom : bottom + dr.drawablePadding + dr.bottomHeight;
    }

    /**
     * The left and right sides add the cached width, not the height, because side drawables take
     * horizontal room.
     */
    public int getCompoundPaddingLeft() {
        int left = super.getPaddingLeft();
        CompoundDrawableState dr = compoundState;
        return (dr == null || dr.leftDrawable == null) ?
            left : left + dr.drawablePadding + dr.leftWidth;
    }

    public int getCompoundPaddingRight() {
        int right = super.getPaddingRight();
        CompoundDrawableState dr = compoundState;
        return (dr == null || dr.rightDrawable == null) ?
            right : right + dr.drawablePadding + dr.rightWidth;
    }

    public int getCompoundPaddingTop() {
        int top = super.getPaddingTop();
        CompoundDrawableState dr = compoundState;
        return (dr == null || dr.topDrawable == null) ? top : (top + dr.drawablePadding + dr.topHeight);
    }

    /**
     * Turns a compound drawable's invalidation, given in its own bounds, into a view-space
     * rectangle by adding the scroll and the same origin onDraw translates to; drawables rejected
     * by verifyDrawable stop after the super call.
     */
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);

        if (!verifyDrawable(drawable)) {
            return;
        }

        // These are the drawable's local bounds, starting at 0,0 when they were set through the
        // intrinsic-bounds setter.
        final Rect dirty = drawable.getBounds();
        int scrollX = getScrollX();
        int scrollY = getScrollY();

        // IMPORTANT: The coordinates below are based on the coordinates computed
        // for each compound drawable in onDraw(). Make sure to update each section
        // accordingly.
        final CompoundDrawableState dr = compoundState;
        // A drawable matching none of the four slots is offset by the scroll only.
        if (dr != null) {
            if (drawable == dr.leftDrawable) {
                int compoundPaddingTop = getCompoundPaddingTop();
                int compoundPaddingBottom = getCompoundPaddingBottom();
                int vspace = getBottom() - getTop() - compoundPaddingBottom - compoundPaddingTop;
                int compoundPaddingLeft = getCompoundPaddingLeft();
                int hspace = getRight() - getLeft() - getCompoundPaddingRight() - compoundPaddingLeft;
                // Mirrors onDraw's left placement: the centred text's left edge minus the drawable
                // width and the gap.
                scrollX += (int) (compoundPaddingLeft
                    + (hspace - getPaint().measureText(getText().toString())) / 2.0f)
                    - dr.leftWidth - dr.drawablePadding;
                scrollY += compoundPaddingTop + (vspace - dr.leftHeight) / 2;
            } else if (drawable == dr.rightDrawable) {
                int compoundPaddingTop = getCompoundPaddingTop();
                int compoundPaddingBottom = getCompoundPaddingBottom();
                int vspace = getBottom() - getTop() - compoundPaddingBottom - compoundPaddingTop;
                int compoundPaddingLeft = getCompoundPaddingLeft();
                int hspace = getRight() - getLeft() - getCompoundPaddingRight() - compoundPaddingLeft;
                // The right drawable starts one gap past the centred text's right edge.
                scrollX += (int) (compoundPaddingLeft
                    + (hspace + getPaint().measureText(getText().toString())) / 2.0f)
                    + dr.drawablePadding;
                scrollY += compoundPaddingTop + (vspace - dr.rightHeight) / 2;
            } else if (drawable == dr.topDrawable) {
                int compoundPaddingLeft = getCompoundPaddingLeft();
                int compoundPaddingRight = getCompoundPaddingRight();
                int hspace = getRight() - getLeft() - compoundPaddingRight - compoundPaddingLeft;
                // Top and bottom drawables are centred horizontally in the text area.
                scrollX += compoundPaddingLeft + (hspace - dr.topWidth) / 2;
                scrollY += getPaddingTop();
            } else if (drawable == dr.bottomDrawable) {
                int compoundPaddingLeft = getCompoundPaddingLeft();
                int compoundPaddingRight = getCompoundPaddingRight();
                int hspace = getRight() - getLeft() - compoundPaddingRight - compoundPaddingLeft;
                scrollX += compoundPaddingLeft + (hspace - dr.bottomWidth) / 2;
                scrollY += getBottom() - getTop() - getPaddingBottom() - dr.bottomHeight;
            }
        }

        // The same offset goes on both corners, so the rectangle keeps the drawable's bound size.
        invalidate(dirty.left + scrollX, dirty.top + scrollY,
            dirty.right + scrollX, dirty.bottom + scrollY);
    }

    /**
     * Draws the text through super first, then each present drawable by translating the canvas to
     * its origin and drawing in its local bounds; save and restore undo each translation so one
     * slot does not shift the next.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final CompoundDrawableState dr = compoundState;
        if (dr != null) {
            final int compoundPaddingLeft = getCompoundPaddingLeft();
            final int compoundPaddingTop = getCompoundPaddingTop();
            final int compoundPaddingRight = getCompoundPaddingRight();
            final int compoundPaddingBottom = getCompoundPaddingBottom();

            // The scroll is added because the view's content is drawn in scrolled coordinates,
            // which keeps the drawables fixed relative to the view.
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            // Only differences of these are used, so right - left and bottom - top are the view's
            // width and height.
            final int right = getRight();
            final int left = getLeft();
            final int bottom = getBottom();
            final int top = getTop();
            // IMPORTANT: The coordinates computed are also used in invalidateDrawable()
            // Make sure to update invalidateDrawable() when changing this code.
            if (null != dr.leftDrawable) {
                final int drawablePadding = dr.drawablePadding;
                // vspace and hspace are the text area left after the compound paddings on each
                // side.
                final int vspace =
                    bottom - top - compoundPaddingBottom - compoundPaddingTop;
                final int hspace =
                    right - left - compoundPaddingRight - compoundPaddingLeft;

                canvas.save();
                // getText() is measured as plain characters here and below; styling is not taken
                // into account.
                final float textDrawPos =
                    scrollX + compoundPaddingLeft + (hspace - getPaint().measureText(this.getText().toString())) / 2.0f
                        - dr.leftWidth - drawablePadding;
                // Example: paddingLeft 10, gap 4 and leftWidth 20 give compoundPaddingLeft 34;
                // with width 200, paddingRight 10 and no right drawable, hspace is 156. Text 56
                // wide then starts at 34 + 50 = 84, so the drawable goes at 84 - 20 - 4 = 60 and
                // ends 4 pixels before the text. It is centred vertically by (vspace - leftHeight)
                // / 2, where integer division drops an odd pixel.
                canvas.translate(textDrawPos,
                    scrollY + compoundPaddingTop + (vspace - dr.leftHeight) / 2);
                dr.leftDrawable.draw(canvas);
                canvas.restore();
            }

            if (null != dr.rightDrawable) {
                final int drawablePadding = dr.drawablePadding;
                final int vspace =
                    bottom - top - compoundPaddingBottom - compoundPaddingTop;
                final int hspace =
                    right - left - compoundPaddingRight - compoundPaddingLeft;

                canvas.save();
                // With hspace 156 and text 56 wide this is compoundPaddingLeft + 106, the text's
                // right edge; the gap is added next.
                final float textDrawPos =
                    scrollX + compoundPaddingLeft + (hspace + getPaint().measureText(this.getText().toString())) / 2.0f;
                canvas.translate(textDrawPos + drawablePadding, scrollY + compoundPaddingTop
                    + (vspace - dr.rightHeight) / 2);
                dr.rightDrawable.draw(canvas);
                canvas.restore();
            }

            if (null != dr.topDrawable) {
                final int drawablePadding = dr.drawablePadding;
                final int hspace =
                    right - left - compoundPaddingRight - compoundPaddingLeft;

                canvas.save();
                // With paddingTop 6, gap 4 and topHeight 24, compoundPaddingTop is 34, so when the
                // total top padding equals it the drawable lands at 34 - 24 - 4 = 6, exactly on
                // the plain padding above the text.
                canvas.translate(
                    scrollX + compoundPaddingLeft
                        + (hspace - dr.topWidth) / 2,
                    scrollY + getTotalPaddingTop() + (-dr.topHeight)
                        - drawablePadding);
                dr.topDrawable.draw(canvas);
                canvas.restore();
            }

            if (null != dr.bottomDrawable) {
                final int drawablePadding = dr.drawablePadding;
                final int hspace =
                    right - left - compoundPaddingRight - compoundPaddingLeft;

                canvas.save();
                // Mirrors the top drawable: it starts one gap below the point where the total
                // bottom padding begins.
                canvas.translate(
                    scrollX + compoundPaddingLeft
                        + (hspace - dr.bottomWidth) / 2,
                    scrollY
                        + bottom
                        - top
                        - getTotalPaddingBottom()
                        + drawablePadding);
                dr.bottomDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Sets the padding between the compound drawables and the text.
     */
    public void setCompoundDrawablePadding(int pad) {
        final CompoundDrawableState dr = compoundState;
        // A zero gap never creates state, so setting 0 before any drawable keeps compoundState
        // null; any other value allocates the state so the gap is kept for drawables set later.
        if (pad == 0) {
            if (dr != null) {
                dr.drawablePadding = pad;
            }
        } else {
            if (dr == null) {
                compoundState = new CompoundDrawableState(this);
            }
            compoundState.drawablePadding = pad;
        }
        // Both calls are needed because the gap changes the drawing and also the compound paddings
        // used for measuring.
        this.invalidate();
        requestLayout();
    }

    /**
     * Sets the Drawables (if any) to appear to the left of, above, to the right
     * of, and below the text. Use null if you do not want a Drawable there. The
     * Drawables must already have had {@link Drawable#setBounds} called.
     * </p>
     * Calling this method will overwrite any Drawables previously set using
     * {@link #setCompoundDrawablesWithIntrinsicBounds} or related methods.
     */
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        CompoundDrawableState dr = compoundState;

        // True when at least one side gets a drawable.
        boolean compoundRect = left != null || top != null ||
            right != null || bottom != null;

        if (!compoundRect) {
            if (dr != null) {
                // With no gap to keep, the whole state is dropped and every getter falls back to
                // plain padding; otherwise the state survives only to hold the gap, and its
                // drawables are detached and their sizes zeroed.
                if (dr.drawablePadding == 0) {
                    compoundState = null;
                } else {
                    if (dr.leftDrawable != null) {
                        // Clearing the callback stops a removed drawable from invalidating this
                        // view.
                        dr.leftDrawable.setCallback(null);
                    }
                    dr.leftDrawable = null;
                    if (dr.topDrawable != null) {
                        dr.topDrawable.setCallback(null);
                    }
                    dr.topDrawable = null;
                    if (dr.rightDrawable != null) {
                        dr.rightDrawable.setCallback(null);
                    }
                    dr.rightDrawable = null;
                    if (dr.bottomDrawable != null) {
                        dr.bottomDrawable.setCallback(null);
                    }
                    dr.bottomDrawable = null;
                    dr.leftHeight = 0;
                    dr.leftWidth = 0;
                    dr.rightHeight = 0;
                    dr.rightWidth = 0;
                    dr.topWidth = 0;
                    dr.topHeight = 0;
                    dr.bottomWidth = 0;
                    dr.bottomHeight = 0;
                }
            }
        } else {
            if (dr == null) {
                compoundState = new CompoundDrawableState(this);
                dr = compoundState;
            } else {
                // Only drawables being replaced are detached; a drawable passed again keeps its
                // slot and is registered again below.
                if (dr.leftDrawable != left && dr.leftDrawable != null) {
                    dr.leftDrawable.setCallback(null);
                }
                if (dr.topDrawable != top && dr.topDrawable != null) {
                    dr.topDrawable.setCallback(null);
                }
                if (dr.rightDrawable != right && dr.rightDrawable != null) {
                    dr.rightDrawable.setCallback(null);
                }
                if (dr.bottomDrawable != bottom && dr.bottomDrawable != null) {
                    dr.bottomDrawable.setCallback(null);
                }
            }

            dr.leftDrawable = left;
            dr.topDrawable = top;
            dr.rightDrawable = right;
            dr.bottomDrawable = bottom;

            // tempRect is reused as scratch for each copyBounds, so its contents hold only the
            // most recently copied side.
            final Rect compoundRect2 = dr.tempRect;

            // New drawables take the view's current state at once instead of waiting for the next
            // drawableStateChanged.
            final int[] state = getDrawableState();

            if (left != null) {
                left.setState(state);
                // Sizes are cached from the bounds now, so a later setBounds on the drawable
                // changes neither the padding nor the placement until this method runs again.
                left.copyBounds(compoundRect2);
                left.setCallback(this);
                dr.leftWidth = compoundRect2.width();
                dr.leftHeight = compoundRect2.height();
            } else {
                dr.leftHeight = 0;
                dr.leftWidth = 0;
            }
            if (right != null) {
                right.setState(state);
                right.copyBounds(compoundRect2);
                right.setCallback(this);
                dr.rightWidth = compoundRect2.width();
                dr.rightHeight = compoundRect2.height();
            } else {
                dr.rightHeight = 0;
                dr.rightWidth = 0;
            }
            if (top != null) {
                top.setState(state);
                top.copyBounds(compoundRect2);
                top.setCallback(this);
                dr.topHeight = compoundRect2.height();
                dr.topWidth = compoundRect2.width();
            } else {
                dr.topWidth = 0;
                dr.topHeight = 0;
            }
            if (bottom != null) {
                bottom.setState(state);
                bottom.copyBounds(compoundRect2);
                bottom.setCallback(this);
                dr.bottomHeight = compoundRect2.height();
                dr.bottomWidth = compoundRect2.width();
            } else {
                dr.bottomWidth = 0;
                dr.bottomHeight = 0;
            }

        }

        // Layout is requested because the compound paddings feed into measurement.
        this.invalidate();
        requestLayout();
    }

    /**
     * Sets the Drawables (if any) to appear to the left of, above, to the right
     * of, and below the text. Use 0 if you do not want a Drawable there. The
     * Drawables' bounds will be set to their intrinsic bounds.
     * </p>
     * Calling this method will overwrite any Drawables previously set using
     * {@link #setCompoundDrawables} or related methods.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // A resource id of 0 means no drawable on that side; the others are loaded and passed to
        // the Drawable overload.
        final Resources resources = getContext().getResources();
        setCompoundDrawablesWithIntrinsicBounds(
            left != 0 ? resources.getDrawable(left) : null,
            top != 0 ? resources.getDrawable(top) : null,
            right != 0 ? resources.getDrawable(right) : null,
            bottom != 0 ? resources.getDrawable(bottom) : null);
    }

    /**
     * Sets the Drawables (if any) to appear to the left of, above, to the right
     * of, and below the text. Use null if you do not want a Drawable there. The
     * Drawables' bounds will be set to their intrinsic bounds.
     * </p>
     * Calling this method will overwrite any Drawables previously set using
     * {@link #setCompoundDrawables} or related methods.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(
        Drawable left, Drawable top, Drawable right, Drawable bottom) {

        // Bounds start at 0,0 with the intrinsic size, e.g. a 24 by 24 icon gets (0, 0, 24, 24),
        // which setCompoundDrawables then caches as its width and height; a drawable reporting -1
        // for an intrinsic size ends up with a width or height of -1.
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        if (right != null) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        if (top != null) {
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
        }
        setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * The superclass answer is tried first, then the four compound drawables are accepted as well,
     * so invalidateDrawable does not drop their invalidations.
     */
    protected boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);
        if (!verified && compoundState != null) {
            verified = (who == compoundState.leftDrawable) ||
                (who == compoundState.topDrawable) ||
                (who == compoundState.rightDrawable) ||
                (who == compoundState.bottomDrawable);
        }
        return verified;
    }
}
