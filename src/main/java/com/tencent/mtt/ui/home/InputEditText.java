/*
 * Single-line edit field that shows the current search engine's icon, with a drop-down arrow, on
 * the left and a clear button on the right. The clear button appears only while there is text.
 * onTouchEvent hit-tests down and move events against the left and right drawable areas and
 * records the result in two flags. On up it calls performClick, which runs either
 * handleEngineClick or clearText. handleEngineClick offers the tap to engineClickListener first;
 * otherwise it hides the keyboard and shows a lazily created SearchEngineDialog. The dialog
 * reports the choice back through onEngineChanged. Every left icon passes through the overridden
 * setCompoundDrawables, which adds the arrow in engine mode and drops the icon otherwise.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.CustomEditText;
import com.tencent.mtt.ui.SearchEngineItem;
import com.tencent.mtt.ui.input.SearchEngineDialog;
import com.tencent.mtt.ui.input.SearchEngineDialog$OnEngineChangedListener;

import java.lang.reflect.Method;

public class InputEditText extends CustomEditText implements SearchEngineDialog$OnEngineChangedListener {

    // 4dp gap between the engine icon and the drop-down arrow
    private final int arrowMargin = (int) (4.0f * this.getContext().getResources().getDisplayMetrics().density + 0.5f);
    /**
     * When false, the overridden setCompoundDrawables discards any left drawable and setLeftIcon
     * does nothing.
     */
    private boolean engineMode = false;
    private Drawable leftDrawable;
    private Drawable clearDrawable;
    /**
     * The arrow-composited left drawable. onTextChanged reuses it when it calls
     * super.setCompoundDrawables directly, so the arrow is not composited again on each keystroke.
     */
    private Drawable scaledLeftDrawable;
    /**
     * Set by the hit test on down and move, read by performClick, and reset on up.
     */
    private boolean clearTouched;
    private boolean engineTouched;
    private SearchEngineDialog engineDialog;
    /**
     * Reused by every hit test so touch events allocate no Rect.
     */
    private Rect touchRect;
    private InputEditText$OnClickEngineListener engineClickListener;

    public void setLeftIcon(Drawable icon) {
        if (!engineMode) return;
        // Keeps the current right (clear) drawable. Top and bottom are passed along, but the
        // override discards them.
        Drawable[] oldDrawables = getCompoundDrawables();
        setCompoundDrawables(icon, oldDrawables[1], oldDrawables[2], oldDrawables[3]);
    }

    private Rect computeRightBounds(Rect rect) {
        int right = getWidth();
        int offset = 0;
        if (clearDrawable != null) {
            // Widens the clear-button zone two-thirds of the icon width past the right padding.
            // Example: width 300, paddingRight 10 and a 30px icon give offset 20, so the zone
            // spans x 270 to 300.
            offset = clearDrawable.getIntrinsicWidth() * 2 / 3;
        }
        // Uses the view's own width and height, so the rectangle is in view coordinates like the
        // touch points.
        rect.set(right - getPaddingRight() - offset, 0, right, getHeight());
        return rect;
    }

    private Rect computeLeftBounds(Rect rect) {
        // getTotalPaddingLeft includes the left drawable and its padding, so the whole icon column
        // counts as the engine zone at full view height.
        rect.set(0, 0, getTotalPaddingLeft(), getHeight());
        return rect;
    }

    @Override
    public void onEngineChanged(SearchEngineItem item) {
        // A null item is ignored. setLeftIcon runs the icon through the override, so in engine
        // mode the arrow is added. The engine's URL is what gets saved as the setting.
        if (item != null) {
            setLeftIcon(item.getIcon());
            leftDrawable = item.getIcon();
            AppEngine.getInstance().getSettings().setSearchEngine(item.getUrl());
        }
    }

    public void setEngineMode(boolean mode, boolean now) {
        engineMode = mode;
        Drawable[] drawables = getCompoundDrawables();
        // engineMode is already false here, so super is called directly to keep only the right
        // drawable. scaledLeftDrawable is cleared so onTextChanged stops restoring the old icon.
        if (!mode) {
            scaledLeftDrawable = null;
            if (drawables[0] != null) {
                super.setCompoundDrawables(null, null, drawables[2], null);
            }
            return;
        }
        // The dialog is created once and reused. It reports choices back to onEngineChanged.
        if (engineDialog == null) {
            engineDialog = new SearchEngineDialog(this.getContext(), this);
            engineDialog.setOnEngineChangedListener(this);
        }
        // With now set, the saved engine's icon is shown; otherwise a generic hint icon is shown.
        // Either way the override adds the arrow if the drawable is a BitmapDrawable.
        if (now) {
            int defEngineIndex = AppEngine.getInstance().getSettings().getSearchEngineIndex();
            Drawable engineIcon = engineDialog.getItemIcon(defEngineIndex);
            setCompoundDrawables(engineIcon, null, drawables[2], null);
            return;
        }
        Resources resource = this.getResources();
        Drawable icon = resource.getDrawable(R.drawable.search_hint_icon);
        setCompoundDrawables(icon, null, drawables[2], null);
    }

    protected boolean handleEngineClick() {
        // Returns the listener's answer. It stays false even when the dialog was shown here.
        boolean consumed = false;
        if (engineClickListener != null) {
            consumed = engineClickListener.onEngineClick();
        }
        if (!consumed) {
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
            // "input_method" is Context.INPUT_METHOD_SERVICE. The keyboard is hidden before the
            // engine list opens.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            if (engineDialog == null) {
                engineDialog = new SearchEngineDialog(this.getContext(), this);
                engineDialog.setOnEngineChangedListener(this);
            }
            int defaultEngine = AppEngine.getInstance().getSettings().getSearchEngineIndex();
            // Preselects the saved engine so the list opens at the current choice.
            engineDialog.selectItem(defaultEngine);
            engineDialog.showEngineList();
        }
        return consumed;
    }

    protected void clearText() {
        // Emptying the text triggers onTextChanged, which removes the clear button.
        setText(null);
    }

    protected void onDetachedFromWindow() {
        // A still-showing engine dialog is dismissed when the field leaves its window.
        if (engineDialog != null && engineDialog.isShowing()) {
            engineDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    // Draws the engine icon with the drop-down arrow to its right into a new bitmap
    private BitmapDrawable addDropDownArrow(BitmapDrawable drawable) {
        int width1;
        int height1;
        int width2;
        int height2;
        Bitmap newCache;
        Canvas canvas;
        Paint paint;
        BitmapDrawable newDrawable;
        Resources resources;
        Bitmap oldCache;
        Bitmap dropDownCache;
        // width1 is the arrow margin. Below, height2 is the icon's width, width2 its height and
        // height1 the new total width.
        width1 = this.arrowMargin;

        try {
            oldCache = drawable.getBitmap();
            resources = getResources();
            dropDownCache = BitmapFactory.decodeResource(resources, R.drawable.select_engine_nav);
            height2 = oldCache.getWidth();
            int width3 = dropDownCache.getWidth();
            // New width is the icon width plus the arrow width plus two margins; the height stays
            // the icon height. Example: a 32x32 icon, a 10px arrow and a margin of 4 give a 50x32
            // bitmap.
            height1 = width3 + width1 * 2 + height2;
            width2 = oldCache.getHeight();
            newCache = Bitmap.createBitmap(height1, width2, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(newCache);
            paint = new Paint();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            AppEngine.getInstance().showToast(R.string.oom_tip);
            return null;
        }
        paint.setAntiAlias(true);
        paint.setDither(true);

        // The arrow sits one margin right of the icon, vertically centred, and nudged down by a
        // third of the margin. Example: a 32px icon, a 12px arrow and margin 4 give x 36 and y 10
        // + 1 = 11.
        int height3 = oldCache.getHeight() - dropDownCache.getHeight();
        int h3 = height3 / 2;
        canvas.drawBitmap(oldCache, (float) 0, 0.0f, paint);
        int width4 = oldCache.getWidth();
        canvas.drawBitmap(dropDownCache, (float) (width4 + width1), (float) (h3 + width1 / 3), paint);
        newDrawable = new BitmapDrawable(newCache);

        try {
            // Copies the source bitmap's density onto the new drawable via setTargetDensity so
            // both scale alike. Any reflection failure is swallowed and leaves the default
            // density.
            Method getDensity = oldCache.getClass().getMethod("getDensity", new Class[0]);
            Object defDensity = getDensity.invoke(oldCache, new Object[0]);
            Class ddClass = newDrawable.getClass();
            Method setTargetDensity = ddClass.getMethod("setTargetDensity", new Class[]{Integer.TYPE});
            setTargetDensity.setAccessible(true);
            setTargetDensity.invoke(newDrawable, new Object[]{defDensity});
        } catch (Exception e) {
        }
        // setCompoundDrawables uses each drawable's existing bounds, so bounds must be set here or
        // nothing is drawn.
        newDrawable.setBounds(0, 0, newDrawable.getIntrinsicWidth(), newDrawable.getIntrinsicHeight());
        // Only the decoded arrow is recycled. The icon bitmap still belongs to the caller's
        // drawable.
        dropDownCache.recycle();
        return newDrawable;
    }

    protected void onFocusChanged(boolean focused, int direction, Rect prevRect) {
        super.onFocusChanged(focused, direction, prevRect);
    }

    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        Drawable[] ds = getCompoundDrawables();
        // Empty text removes the clear button; otherwise clearDrawable is installed once. super is
        // used to skip the arrow compositing in the override.
        if (TextUtils.isEmpty(getText())) {
            if (ds[2] != null) {
                super.setCompoundDrawables(scaledLeftDrawable, null, null, null);
            }
        } else if (ds[2] != clearDrawable) {
            super.setCompoundDrawables(scaledLeftDrawable, null, clearDrawable, null);
        }
    }

    private void initDrawables(Context context) {
        setSingleLine();
        // Bounds are set to the intrinsic size because setCompoundDrawables draws with existing
        // bounds.
        clearDrawable = context.getResources().getDrawable(R.drawable.icon_clear_text);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
    }

    public InputEditText(Context context) {
        super(context);
        // All three constructors repeat this setup. The hit-test rectangle is made once and
        // reused.
        engineClickListener = null;
        engineTouched = false;
        touchRect = new Rect();
        initDrawables(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        engineClickListener = null;
        engineTouched = false;
        touchRect = new Rect();
        initDrawables(context);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        engineClickListener = null;
        engineTouched = false;
        touchRect = new Rect();
        initDrawables(context);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean result = true;

        // Without a movement method, icons are not hit-tested and every touch goes to the plain
        // EditText handling.
        if (getMovementMethod() == null) {
            result = super.onTouchEvent(motionEvent);
        } else {
            MotionEvent motion = motionEvent;
            int action = motion.getAction();
            // Actions 0 and 2 are ACTION_DOWN and ACTION_MOVE. The test is redone on each move, so
            // sliding off an icon clears its flag. If the zones overlapped, both flags could be
            // set, and performClick prefers the engine.
            if (action == 0 || action == 2) {
                engineTouched = false;
                clearTouched = false;
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                Drawable[] drawablesX = getCompoundDrawables();
                Rect mRect = touchRect;
                if (drawablesX[0] != null) {
                    computeLeftBounds(mRect);
                    if (mRect.contains(x, y)) {
                        engineTouched = true;
                    }
                }
                if (drawablesX[2] != null) {
                    computeRightBounds(mRect);
                    if (mRect.contains(x, y)) {
                        clearTouched = true;
                    }
                }
                boolean noIconTouched = !engineTouched && !clearTouched;
                // A touch on an icon is consumed and never reaches the EditText, so the cursor
                // does not move.
                result = !noIconTouched ? true : super.onTouchEvent(motionEvent);
            } else if (action == 1) {
                performClick();
                if (engineTouched || clearTouched) {
                    engineTouched = false;
                    clearTouched = false;
                    return true;
                }

                result = super.onTouchEvent(motionEvent);
            } else {
                // Other actions, such as cancel, are swallowed while an icon flag is set.
                result = engineTouched || clearTouched ? true : super.onTouchEvent(motionEvent);
            }
        }
        return result;
    }

    public boolean performClick() {
        boolean result = true;

        // An icon click returns true whatever the engine listener decided.
        if (engineTouched) {
            handleEngineClick();
        } else if (clearTouched) {
            clearText();
        } else {
            result = super.performClick();
        }

        return result;
    }

    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The raw icon is recorded; the drawn icon may differ. In engine mode only BitmapDrawables
        // get the arrow and update scaledLeftDrawable, and other drawables pass through unchanged.
        // Top and bottom drawables are always dropped.
        leftDrawable = left;
        Drawable realLeft = left;
        if (engineMode) {
            if (left instanceof BitmapDrawable) {
                realLeft = addDropDownArrow((BitmapDrawable) left);
                scaledLeftDrawable = realLeft;
            }
        } else {
            realLeft = null;
        }
        super.setCompoundDrawables(realLeft, null, right, null);
    }
}
