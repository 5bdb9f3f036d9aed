/*
 * Shows a rotating image banner built from ads that the push cache picks at random, with a
 * cross-fade between images and a close button. loadAds fills items with AdItem records that carry
 * image bytes. Each advance call then moves to the next item, decodes its image and scales it to
 * the view width, resizes the parent to match and starts a fade from the previous image.
 * drawContent runs the fade frame by frame. onClick either opens the current ad's URL or closes
 * the banner and removes the shown ad from the cache. The static outOfMemory flag, once set by a
 * scaling failure or by the close button, makes getTitleBar false for every instance, so advance
 * stops doing anything.
 */
package com.tencent.mtt.ads.carousel;

import MTT.AdsContent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.push.cache.PushCacheDb;
import com.tencent.mtt.engine.push.cache.PushManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;

public class AdBannerView extends ImageControl implements ClickListener {
    /**
     * URL of the ad whose image was last set; a tap opens it only when it is not blank.
     */
    private String adUrl = "";
    /**
     * Target width in pixels: decoded images are scaled to it and the parent is sized to it.
     */
    private int width = 0;
    /**
     * With a single item, this lets showNextAd display it only once, until loadAds sets it again.
     */
    private boolean firstShow = true;
    private RectF clipRect = new RectF();
    /**
     * Static, so every banner shares it; once true, getTitleBar returns false and advance does
     * nothing, and nothing in this class clears it.
     */
    private static boolean outOfMemory = false;
    /**
     * Opacity of the outgoing image during a cross-fade, counting down by 20 per drawn frame from
     * 255.
     */
    protected int fadeAlpha = 255;
    /**
     * True while a cross-fade is running.
     */
    private boolean showing = false;
    /**
     * Outgoing image of a fade; hide recycles it when the fade ends.
     */
    private Bitmap currentBitmap = null;
    /**
     * Newly set image, which fades in over currentBitmap.
     */
    private Bitmap nextBitmap = null;
    private boolean nightMode = false;
    /** Reused rectangle for the banner clip; created on first draw. */
    private RectF clipRectF;
    /**
     * In night mode the fade alphas are scaled as value * nightAlpha / 255.
     */
    private int nightAlpha = 255;
    private static int cornerRadius = ResourceUtils.getDimension(R.dimen.ad_banner_view_corner_radius);
    /**
     * Time of the last accepted banner tap, used for a one-second debounce.
     */
    private long lastClickTime = 0;

    private ImageControl closeButton;

    private Paint maskPaint;

    /**
     * AdItem records built by loadAds; currentIndex points at the one on screen.
     */
    private ArrayList items = new ArrayList();
    private int currentIndex = 0;

    /**
     * The banner and its close button share this object as click listener and are told apart by
     * actionId.
     */
    public AdBannerView(int i) {
        setClickListener(this);
        actionId = 0;
        width = i;

        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        // Mask drawn over the banner while it is pressed: black at alpha 0x5a, about 35% opacity.
        maskPaint.setAlpha(0x5a);
        maskPaint.setAntiAlias(true);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.home_nav_push_barnner_close);
        // The close button draws its image at double size, scaled about its centre, while pressed.
        ImageControl setImageSizeImgControl = new AdScaleView(this);
        setImageSizeImgControl.setSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setImageSizeImgControl.setDrawable(drawable);
        setImageSizeImgControl.actionId = 1;
        setImageSizeImgControl.setClickListener(this);
        closeButton = setImageSizeImgControl;
        setGravity((byte) 3);
        addChild(closeButton);

        updateTheme();
    }

    /**
     * Starts a cross-fade. It first ends any fade still running, which recycles that fade's old
     * bitmap, then resets fadeAlpha to full and requests a redraw.
     */
    private void isBookmarked() {
        if (showing) {
            hide();
        }
        fadeAlpha = 0xff;
        showing = true;
        postInvalidate();
    }

    /**
     * Ends a cross-fade and recycles the outgoing bitmap; with no fade running it does nothing, so
     * currentBitmap stays alive until then.
     */
    private void hide() {
        if (showing) {
            fadeAlpha = 0xff;
            showing = false;
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
        }
    }

    private void showNextAd() {
        int size;
        AdItem item;
        Bitmap bitmap;
        // Nothing to show before loadAds has added an item.
        if (items == null || items.size() <= 0) {
            return;
        }
        size = items.size();

        // Example: with one item the first call shows it and later calls return early; with three
        // items and currentIndex 2, the index wraps to 0.
        if (size == 1) {
            if (!firstShow) {
                return;
            }
            firstShow = false;
            currentIndex = 0;
        } else {
            currentIndex = currentIndex + 1;
            if (currentIndex > size - 1) {
                currentIndex = 0;
            }
        }

        item = (AdItem) items.get(currentIndex);

        if (item == null) {
            return;
        }
        if (item.isDisabled()) {
            // Skips a disabled ad by recursing, but only while some ad could still stop the
            // recursion.
            if (size > 1 && hasShowableItem()) {
                showNextAd();
            }
            return;
        }

        byte[] data = item.getImageData();
        if (data != null && data.length > 0) {
            bitmap = BitmapUtils.decodeBytes(data);
        } else {
            bitmap = null;
        }

        if (bitmap != null) {
            // Ends any running fade, then keeps the image now on screen as the outgoing bitmap for
            // the new fade.
            hide();
            currentBitmap = getImage();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Scales to the view width and keeps the aspect ratio: a 360x100 image at width 720
            // gives h = 100 * 720 / 360 = 200. Corners are rounded only on this path.
            if (this.width != w) {
                h = (int) ((float) h * this.width / w);
                int i = this.width;
                try {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, i, h, true);
                    Bitmap croppedBitmap = BitmapUtils.roundCorners(scaledBitmap, cornerRadius);
                    // The decoded bitmap is recycled once a separate scaled and rounded copy
                    // exists.
                    if (croppedBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = croppedBitmap;
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    outOfMemory = true;
                    setVisible(false);
                    UiComponent parent = getParent();
                    ControlHost host = getControlHost();
                    parent.setVisible(false);
                    nextBitmap = null;
                    release();
                    if (host != null) {
                        host.layoutControls();
                        host.drawNow();
                    }
                    return;
                }
            }
            // Shows the new image and records it as the incoming bitmap; the parent takes the
            // scaled height.
            setImage(bitmap);
            nextBitmap = bitmap;
            getParent().setSize(width, h);
            adUrl = item.getUrl();
            // A fade runs only when an earlier image exists; the first image appears without one.
            if (currentBitmap != null) {
                isBookmarked();
            }
        }
    }

    /**
     * True if any item is null or enabled. A null item counts because showNextAd returns on
     * reaching it, which also ends the recursion.
     */
    private boolean hasShowableItem() {
        for (int j = 0; j < items.size(); j++) {
            AdItem it = (AdItem) items.get(j);
            if (it == null || !it.isDisabled()) {
                return true;
            }
        }
        return false;
    }

    private void updateTheme() {
        // The setting is read again on each call, so onSkinChanged calls this to follow theme
        // switches.
        nightMode = AppEngine.getInstance().getSettings().isNightMode();
        // (No separate night alpha setting exists; the view itself is dimmed to 128 below.)
        if (nightMode) {
            setAlpha(128);
        } else {
            setAlpha(255);
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Saves the paint alpha, since the fade changes it; it is restored at the end.
        int drawAlpha = paint.getAlpha();
        if (showing && currentBitmap != null) {
            // Frames with fadeAlpha 255, 235, ..., 15 draw both images, 13 frames in all; the next
            // value, -5, ends the fade.
            if (fadeAlpha > 0) {

                if (clipRectF == null) {
                    clipRectF = new RectF();
                }
                clipRectF.set(0, 0, width, height);

                // cross-fade from the previous image to the new one
                paint.setAlpha(nightMode ? (fadeAlpha * nightAlpha) / 255 : fadeAlpha);

                CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, currentBitmap);

                if (nextBitmap != null) {
                    // The two opacities add up to 255: with fadeAlpha 155 the old image draws at
                    // 155 and the new one at 100.
                    paint.setAlpha(nightMode ? ((255 - fadeAlpha) * nightAlpha) / 255 : 255 - fadeAlpha);
                    CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, nextBitmap);
                }
            } else {
                // Fade finished: draw normally and recycle the outgoing image. The decrement below
                // still runs, but isBookmarked resets fadeAlpha before the next fade.
                super.drawContent(canvas);
                hide();
            }
            fadeAlpha -= 20;
            // Requests another frame so the fade keeps advancing.
            postInvalidate();
        } else {
            super.drawContent(canvas);
        }
        paint.setAlpha(drawAlpha);
    }

    public boolean getTitleBar() {
        // True only when items are loaded and the shared stop flag is clear.
        if (!outOfMemory && items != null && items.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds items from the cache's random pick and keeps only ads that carry image bytes;
     * returns whether any did. Example: three ads with one lacking an image give two items and
     * true. With a null or empty pick, items stays as it was, but firstShow and currentIndex are
     * still reset.
     */
    public boolean loadAds(int i) {
        PushManager pushManager = AppEngine.getInstance().getPushManager();
        boolean imageExist = false;
        PushCacheDb pushCache = pushManager.getPushCache();
        ArrayList pickRandomAd = pushCache.pickRandomAd();
        if (pickRandomAd != null && pickRandomAd.size() > 0) {
            if (items == null) {
                items = new ArrayList();
            } else {
                items.clear();
            }
            int length = pickRandomAd.size();
            for (int index = 0; index < length; index++) {
                byte[] imageData = ((AdsContent) pickRandomAd.get(index)).getImageData();
                if (imageData != null && imageData.length > 0) {
                    imageExist = true;
                    AdItem oneItem = new AdItem(this);
                    oneItem.setTitle(((AdsContent) pickRandomAd.get(index)).getTitle());
                    String parseAnchor[] = TextUtils2.parseAnchor(((AdsContent) pickRandomAd.get(index)).getAnchor());
                    // The URL is the first anchor part, set only when the anchor splits into at
                    // least two parts.
                    if (parseAnchor != null && parseAnchor.length >= 2) {
                        oneItem.setUrl(parseAnchor[0]);
                    }
                    oneItem.setImageData(imageData);
                    oneItem.setId(((AdsContent) pickRandomAd.get(index)).getId());
                    items.add(oneItem);
                }
            }
        }
        // firstShow true lets showNextAd show a single loaded item once.
        firstShow = imageExist;
        currentIndex = 0;
        return imageExist;
    }

    @Override
    protected boolean drawChildren(Canvas canvas, Rect parentClip, boolean isTop) {
        boolean drawChildren = super.drawChildren(canvas, parentClip, isTop);
        // While pressed, the rounded mask is drawn after the children, so it darkens the close
        // button too.
        if (pressed) {
            clipRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, maskPaint);
        }
        return drawChildren;
    }

    public void advance() {
        // Rotation does nothing once the shared flag is set or when no items are loaded.
        if (getTitleBar()) {
            showNextAd();
        }
    }

    @Override
    public void onSkinChanged(int i) {
        super.onSkinChanged(i);
        updateTheme();
    }

    // action 0: the banner was tapped, action 1: the close button was tapped
    @Override
    public void onClick(ClickableControl clickableControl) {
        int actionId = clickableControl.actionId;
        if (actionId != 0) {
            if (actionId == 1) {
                // Closing sets the shared static flag, so no banner in the process rotates after
                // this.
                outOfMemory = true;
                setVisible(false);
                UiComponent parent = getParent();
                ControlHost host = getControlHost();
                parent.setVisible(false);
                nextBitmap = null;
                release();
                if (host != null) {
                    host.layoutControls();
                    host.drawNow();
                }

                // Removes the ad on screen from the push cache by its id and title; the index
                // check covers a list shorter than currentIndex.
                if (currentIndex < items.size()) {
                    AdItem item = (AdItem) items.get(currentIndex);
                    PushManager pushManager = AppEngine.getInstance().getPushManager();
                    PushCacheDb pushCache = pushManager.getPushCache();
                    int position = pushCache.getPositionForContent(item.getId());
                    pushCache.removeImage(position, item.getId(), item.getTitle());
                }
                EngineManager.getInstance().getStatCollector()
                        .countBehavior(186);
            }
        } else if (Math.abs(System.currentTimeMillis() - lastClickTime) > 1000
                && !TextUtils2.isBlank(adUrl)) {
            lastClickTime = System.currentTimeMillis();
            AppEngine.getInstance().openUrl(adUrl, (byte) 22, 33);
            EngineManager.getInstance().getStatCollector()
                    .countBehavior(187);
        }
    }
}
