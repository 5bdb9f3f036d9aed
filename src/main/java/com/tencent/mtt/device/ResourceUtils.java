/*
 * Gives static access to app resources and lets the skin manager override colors and drawables
 * first. resources and density are taken from the AppEngine activity when the class loads, so that
 * activity must exist before first use. On legacy SDKs, getDrawable replaces bitmap drawables with
 * density-scaled copies kept in a small cache keyed by resource id. getThemeDrawable and
 * getStateDrawable skip that scaling and the transparency filter.
 */
package com.tencent.mtt.device;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.SkinManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceUtils {

    private static ConcurrentHashMap drawableCache = new ConcurrentHashMap();
    private static Resources resources = AppEngine.getInstance().getActivity().getResources();
    private static float density = resources.getDisplayMetrics().density;

    public static float getFloatDimension(int id) {
        return resources.getDimension(id);
    }

    public static int getColor(int resId) {
        SkinManager skinManager = AppEngine.getInstance().getSkinManager();
        int nColor = skinManager.getTextColor(resId);
        // A skin result of -2 makes this fall back: it returns -100 if the skin holds a drawable
        // for the id, or else the color from resources.
        if (nColor == -2) {
            if (skinManager.hasDrawable(resId)) {
                nColor = -100;
            } else {
                nColor = resources.getColor(resId);
            }
        }
        return nColor;
    }

    public static Resources getResources() {
        return resources;
    }

    public static Bitmap getBitmap(int id) {
        return AppEngine.getInstance().getSkinManager().loadBitmapResource(id);
    }

    public static Bitmap getScaledBitmap(int id, int w, int h) {
        Bitmap bitmap = null;
        try {
            bitmap = AppEngine.getInstance().getSkinManager().loadBitmapResource(id);
            if (bitmap != null) {
                // Scales only when the size differs; an OutOfMemoryError shows a toast and returns
                // null.
                if (bitmap.getWidth() != w || bitmap.getHeight() != h)
                    bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } catch (OutOfMemoryError e) {
            ToastUtils.show(R.string.out_of_memory_toast, 0);
            bitmap = null;
        }

        return bitmap;
    }

    public static Drawable getDrawable(int id) {
        Drawable dr = null;

        SkinManager skinManager = AppEngine.getInstance().getSkinManager();
        dr = skinManager.getDrawable(id);
        // With no skin drawable, resources are used only when the skin color is -2; any other
        // color leaves the result null.
        if (dr == null) {
            int nColor = skinManager.getColor(id);
            if (nColor == -2) {
                dr = resources.getDrawable(id);
                if (DeviceInfo.isLegacySdk && dr instanceof BitmapDrawable) {
                    Drawable drawable = (Drawable) drawableCache.get(id);
                    if (drawable == null) {
                        drawable = scaleBitmapDrawable(dr, density);
                        // Drop a few entries once the cache grows too large
                        if (drawableCache.size() > 50) {
                            // Up to 5 keys are removed in ConcurrentHashMap iteration order, which
                            // is unspecified, so which ids get evicted is arbitrary.
                            int i = 5;
                            for (Iterator iterator = drawableCache.keySet().iterator(); iterator.hasNext(); ) {
                                Integer integer = (Integer) iterator.next();
                                if (i != 0) {
                                    i--;
                                    drawableCache.remove(integer);
                                } else {
                                    break;
                                }
                            }

                        }
                        drawableCache.put(id, drawable);
                    }
                    dr = drawable;
                }

                dr = filterTransparent(dr);
            }
        } else {
            dr = filterTransparent(dr);
        }

        return dr;
    }

    /**
     * A ColorDrawable with alpha 0 becomes null, so callers treat a fully transparent color as no
     * drawable.
     */
    private static Drawable filterTransparent(Drawable dr) {
        if (dr != null && dr instanceof ColorDrawable && ((ColorDrawable) dr).getAlpha() == 0)
            return null;

        return dr;
    }

    /**
     * Scales by the intrinsic size, so 48x48 at density 1.5 gives 72x72. A null or recycled bitmap
     * returns the input unchanged, and a drawable that is not a bitmap gives null.
     */
    private static Drawable scaleBitmapDrawable(Drawable dr, float scaleFactor) {
        Drawable drawable;
        if (dr != null && (dr instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                int intrinsicWidth = (int) ((float) dr.getIntrinsicWidth() * scaleFactor);
                int intrinsicHeight = (int) ((float) dr.getIntrinsicHeight() * scaleFactor);
                bitmap = Bitmap.createScaledBitmap(bitmap, intrinsicWidth, intrinsicHeight, true);
                drawable = new BitmapDrawable(bitmap);
            } else {
                drawable = dr;
            }
        } else {
            drawable = null;
        }
        return drawable;
    }

    public static StateListDrawable getStateDrawable(int normalID, int pressedID) {
        StateListDrawable sld = new StateListDrawable();

        // StateListDrawable uses the first matching state set, so pressed and focused are added
        // before the plain enabled state. Ids of 0 or below are skipped, and if both are skipped
        // the drawable has no states.
        if (pressedID > 0) {
            sld.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, getThemeDrawable(pressedID));
            sld.addState(new int[]{android.R.attr.state_focused}, getThemeDrawable(pressedID));

        }
        if (normalID > 0) {
            sld.addState(new int[]{android.R.attr.state_enabled}, getThemeDrawable(normalID));

        }

        return sld;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return resources.getDisplayMetrics();
    }

    public static CharSequence getText(int id) {
        return resources.getText(id);
    }

    public static String getString(int id) {
        return resources.getString(id);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return resources.getString(id, formatArgs);
    }

    public static int[] getIntArray(int id) {
        return resources.getIntArray(id);
    }

    public static String[] getStringArray(int id) {
        return resources.getStringArray(id);
    }

    /**
     * Returns the pixel offset, truncated; getDimen below returns the rounded pixel size instead.
     */
    public static int getDimension(int id) {
        return resources.getDimensionPixelOffset(id);
    }

    /**
     * Returns the skin drawable if present, or else the resource drawable, with no scaling,
     * caching or transparency filtering.
     */
    public static Drawable getThemeDrawable(int id) {
        Drawable dr = AppEngine.getInstance().getSkinManager().getDrawable(id);
        if (dr == null)
            dr = resources.getDrawable(id);

        return dr;
    }

    public static int getDimen(int id) {
        return resources.getDimensionPixelSize(id);
    }

    public static int getInteger(int id) {
        return resources.getInteger(id);
    }
}
