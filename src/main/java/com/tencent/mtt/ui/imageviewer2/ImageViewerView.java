/*
 * Zoomable image page that fetches an image by URL and shows one of three states: a loading
 * spinner, the image with a fade-in, or a broken-image layout with a retry button. setImageUrl
 * either finds the URL already in the image cache, so that drawContent pulls the image in on the
 * next draw, or starts a LoadThread. Load callbacks post runnables to handler, so view changes
 * happen on that handler's thread. needsLoad tracks whether a bitmap is still expected, container
 * holds the broken-image layout and progressView the spinner; createBackBuffer and startFling each
 * remove what the other built before adding their own.
 */
package com.tencent.mtt.ui.imageviewer2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.imageload.ImageLoadListener;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.CircularProgressView;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ZoomImageView;

public class ImageViewerView extends ZoomImageView implements ImageLoadListener {
    private final String viewName = "ImageViewerView";

    /**
     * Package-visible so ViewerClickListener can request it again; drawContent skips the cache
     * lookup while it is null.
     */
    String imageUrl = "";

    /**
     * True while a bitmap is still expected. drawContent consults the cache only once this is
     * false, and onSkinChanged re-applies the image alpha only then.
     */
    private boolean needsLoad = true;

    /**
     * Starts true; when false, setImageUrl only stores the URL and updateScrollDirection does
     * nothing.
     */
    private boolean loadEnabled = true;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view; every load result is routed through it.
     */
    Handler handler = new Handler();

    /**
     * Set by layoutBitmap; while false, onLoadProgress ignores progress updates.
     */
    private boolean progressEnabled = false;

    /**
     * Optional; when it is null, no notifications are sent.
     */
    ViewerCallback callback = null;

    /**
     * The shared image cache from AppEngine; setImageUrl checks it and updateScrollDirection reads
     * from it at the view's current size.
     */
    protected CacheHandle imageLoader = AppEngine.getInstance()
            .getImageCache();

    private ImageControl placeholder;

    private CircularProgressView progressView;

    private UiComponent container;
    
    private TextControl retryButton;
    
    private TextControl titleView;

    /**
     * When true, load callbacks post nothing and a finished load does not show the image.
     */
    private boolean destroyed;

    public ImageViewerView() {
        setSize(2147483646, 2147483646);
        setBackgroundColor(0xFF000000);
        setOrientation((byte) 1);
    }

    /**
     * Runs on the handler thread for both outcomes. The spinner is always torn down, but only a
     * successful load on a live view shows the image: updateScrollDirection pulls the bitmap from
     * the cache, then a 200 ms animation runs over the range 0 to 255, or 0 to 127 in night mode.
     */
    void onImageLoadFinished(boolean loaded) {
        if (progressView != null) {    
            progressView.stopSpin();
            removeChild(progressView);
            progressView = null;
        }
        if (!destroyed && loaded) {
            setAlpha(255);
            needsLoad = false;
            updateScrollDirection();
            
            
            Animator animator = new Animator();
            FloatAnimation fade = new FloatAnimation();
            fade.setInterpolator((byte) 0);
            if (AppEngine.getInstance().getSettings().isNightMode()) {
                fade.setRange(0, 127);
            } else {
                fade.setRange(0, 255);
            }
            animator.addAnimation(fade);
            animator.setDuration(200);
            startAnimation(animator);
            // Marks the host dirty so the new bitmap and the animation get repainted; this is
            // skipped when there is no host.
            if (getControlHost() != null) {
                getControlHost().markDirty();
            }
        }
    }

    /**
     * Each call starts a new thread; setImageUrl calls it only when the URL is not in the cache.
     */
    private void startLoadThread(String url) {
        new LoadThread(this, "ReadPicContentView-initImage", url).start();
    }

    /**
     * Builds the broken-image layout: a container with spacers on both sides of contentView, which
     * holds the placeholder icon and, when showRetry is set, a retry button. contentView is sized
     * from the icon bitmap, plus the button height and top margin when the button is shown; an 80
     * by 60 icon with a 40 high button and a 10 margin gives 80 by 110. onPrepared runs last, once
     * the layout is in place. loadFile passes false and startFling passes true.
     */
    private void buildLayout(boolean showRetry) {
        Bitmap bitmap = ResourceUtils
                .getBitmap(R.drawable.m_image_broken_icon);
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        
        container = new UiComponent();
        container.setAlpha(255);
        container.setSize(2147483646, 2147483646);
        container.setOrientation((byte) 0);
        addChild(container);

        UiComponent leftSpace = new UiComponent();
        leftSpace.setSize(2147483646, 2147483646);
        container.addChild(leftSpace);

        UiComponent contentView = new UiComponent();
        contentView.setOrientation((byte) 1);
        container.addChild(contentView);

        placeholder = new ImageControl();
        placeholder.setSize(2147483646, bitmapHeight);
        placeholder.setBackgroundDrawable(ResourceUtils
                .getDrawable(R.drawable.m_image_broken_icon));
        // The placeholder is dimmed more in night mode (100) than in day mode (192); onSkinChanged
        // re-applies the same pair.
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            placeholder.setAlpha(100);
        } else {
            placeholder.setAlpha(192);
        }
        placeholder.setClickableEnabled(false);
        contentView.addChild(placeholder);

        if (showRetry) {
            retryButton = new TextControl();

            String text = ResourceUtils.getString(R.string.m_pageflip_retry);
            int retryTextSize = ResourceUtils.getDimension(R.dimen.m_pageflip_thumbTitleHeight);
            int retryWidth = ResourceUtils.getDimen(R.dimen.m_pageflip_menu_width);
            int retryHeight = ResourceUtils.getDimen(R.dimen.m_pageflip_retry_btn_size);
            int retryMargin = ResourceUtils.getDimen(R.dimen.m_pageflip_retry_btn_marginTop);
            
            retryButton.setMargins(0, retryMargin, 0, 0);
            retryButton.setSize(retryWidth, retryHeight);
            retryButton.setText(text);
            retryButton.setTextSize(retryTextSize);
            retryButton.setBackgroundColor(ResourceUtils.getColor(R.color.summary_btn_bkg));
            retryButton.setPressedColor(ResourceUtils.getColor(R.color.summary_btn_pressed));
            retryButton.setTextColor(ResourceUtils.getColor(R.color.summary_btn_color));
            contentView.addChild(retryButton);

            // The retry listener requests imageUrl again and then rebuilds the spinner.
            retryButton.setClickListener(new ViewerClickListener(this));

            contentView.setSize(bitmapWidth, bitmapHeight + retryHeight + retryMargin);
        } else {
            contentView.setSize(bitmapWidth, bitmapHeight);
        }

        UiComponent rightSpace = new UiComponent();
        rightSpace.setSize(2147483646, 2147483646);
        container.addChild(rightSpace);
        if (this.callback != null) {
            this.callback.onPrepared();
        }
    }

    /**
     * Switches to the loading state: it drops any broken-image layout, adds a spinner styled from
     * resources, starts it, and sets needsLoad so drawContent skips the cache until a load
     * finishes. ShowLoadingRunnable and RetryRunnable call it on the handler thread.
     */
    final void createBackBuffer() {
        setAlpha(255);
        if (container != null) {
            removeChild(container);
            container = null;
        }
        progressView = new CircularProgressView();
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            progressView.setAlpha(127);
        } else {
            progressView.setAlpha(255);
        }
        progressView.setSize(2147483646, 2147483646);
        progressView.setVisible(!(true));
        progressView.setTitle(ResourceUtils
                .getString(R.string.image_loading));
        progressView.setTitleColor(ResourceUtils
                .getColor(R.color.circular_progress_view_title));
        progressView.setPercentColor(ResourceUtils
                .getColor(R.color.circular_progress_view_title));
        // The title gap is four title-bar heights.
        progressView.setTitleGap(ResourceUtils
                .getDimension(R.dimen.m_pageflip_title_bar_height) * 4);
        progressView.setIcon(ResourceUtils
                .getDrawable(R.drawable.m_pageflip_wait_icon));
        progressView.setTitleSize(ResourceUtils
                .getDimen(R.dimen.m_pageflip_download_progress_titlesize));
        addChild(progressView);
        layoutChildren();
        progressView.startSpin();
        needsLoad = true;
    }

    /**
     * Does nothing when loading is off or a bitmap that has not been recycled is already set.
     * Otherwise it asks the cache for imageUrl at the view's current width and height and installs
     * the result through setLoadedBitmap; on a cache miss the view is left unchanged.
     */
    private void updateScrollDirection() {
        if (!loadEnabled) {
            return;
        }
        Bitmap bitmap = getBitmap();
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            return;
        }
        ImageData imageData = imageLoader.get(imageUrl, width, height,
                false);
        if (imageData != null) {
            setLoadedBitmap(imageData.getBitmap());
        }
    }

    /**
     * Switches to the failure state: it removes the spinner and any earlier error layout, builds
     * the broken-image layout with a retry button and requests a redraw. LoadFailedRunnable calls
     * it after onImageLoadFinished(false).
     */
    final void startFling() {
        setAlpha(255);
        if (progressView != null) {
            removeChild(progressView);
            progressView = null;
        }
        if (container != null) {
            removeChild(container);
            container = null;
        }
        buildLayout(true);
        layoutChildren();
        postInvalidate();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // While a load is pending or no URL is set, the current contents are drawn as they are.
        // Otherwise a missing or recycled bitmap is first refilled from the cache; this is how a
        // URL that setImageUrl found in the cache first appears.
        if ((needsLoad) || (imageUrl == null)) {
            super.drawContent(canvas);
            return;
        }
        updateScrollDirection();
        super.drawContent(canvas);
    }

    public void setCallback(ViewerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadFailed(String imageUrl) {
        // The work is posted to handler instead of being done here, so the view changes run on the
        // handler's thread whatever thread reports the result; the imageUrl argument is not read.
        if (!destroyed) {
            handler.post(new LoadFailedRunnable(this));
        }
    }

    @Override
    public void onLoadCompleted(String imageUrl, int flags) {
        // Success takes the same route through handler; imageUrl and flags are not read.
        if (!destroyed) {
            handler.post(new ImageLoadedRunnable(this));
        }
    }

    /**
     * Only toggles whether onLoadProgress updates the spinner's percent.
     */
    public void layoutBitmap(boolean enabled) {
        this.progressEnabled = enabled;
    }

    /**
     * Clears needsLoad before setting the bitmap and sets alpha to 127 in night mode or 255
     * otherwise, so every caller gets the same dimming.
     */
    public void setLoadedBitmap(Bitmap btimap) {
        this.needsLoad = false;
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            setAlpha(127, false);
        } else {
            setAlpha(255, false);
        }
        setBitmap(btimap);
    }

    /**
     * Stores the URL even when loading is off. A cache hit does not set the bitmap here: it sets
     * the alpha and clears needsLoad, and the next drawContent pulls the image in. A miss starts a
     * LoadThread, whose posted runnable shows the spinner.
     */
    public void setImageUrl(String url) {
        this.imageUrl = url;
        if (!this.loadEnabled) {
            return;
        }
        if (!this.imageLoader.contains(this.imageUrl)) {
            startLoadThread(imageUrl);
        } else {
            if (AppEngine.getInstance().getSettings().isNightMode()) {
                setAlpha(127);
            } else {
                setAlpha(255);
            }
            this.needsLoad = false;
        }
    }

    @Override
    public void onLoadProgress(String imageUrl, int progress) {
        if (!this.progressEnabled) {
            return;
        }
        if (progressView == null) {
            return;
        }
        // Values of 0 or below are ignored, leaving the spinner's percent unchanged.
        if (progress > 0) {
            progressView.setPercent(progress);
        }
    }

    /**
     * Decodes a local file path synchronously with the shared decode options. An OutOfMemoryError
     * is caught and handled like any failed decode: bitmap stays null and the broken-image layout
     * is built without a retry button. On success, onImageLoaded runs directly on the calling
     * thread instead of through handler.
     */
    public void loadFile(String url) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = BitmapUtils.createDecodeOptions();
            bitmap = BitmapFactory.decodeFile(url, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            setLoadedBitmap(bitmap);
            needsLoad = false;
            if (callback != null) {
                callback.onImageLoaded();
            }
        } else {
            buildLayout(false);
        }
    }
    

    @Override
    public void onSkinChanged(int themeId) {
        super.onSkinChanged(themeId);
        
        if (progressView != null) {
            if (AppEngine.getInstance().getSettings().isNightMode()) {
                progressView.setAlpha(127);
            } else {
                progressView.setAlpha(255);
            }
        }
        
        if (titleView != null) {
            titleView.setTextColor(ResourceUtils
                    .getColor(R.color.error_title));
        }
        
        // The image alpha is re-applied only when no bitmap is still pending.
        if (!needsLoad) {
            if (AppEngine.getInstance().getSettings().isNightMode()) {
                setAlpha(127);
            } else {
                setAlpha(255);
            }
        }
        
        // While the broken-image layout is shown, the view stays fully opaque, overriding the
        // night value set just above.
        if (container != null) {
            setAlpha(255);
        }
        
        if (placeholder != null) {
            if (AppEngine.getInstance().getSettings().isNightMode()) {
                placeholder.setAlpha(100);
            } else {
                placeholder.setAlpha(192);
            }
        }
        
        if (retryButton != null) {
            retryButton.setBackgroundColor(ResourceUtils.getColor(R.color.summary_btn_bkg));
            retryButton.setPressedColor(ResourceUtils.getColor(R.color.summary_btn_pressed));
            retryButton.setTextColor(ResourceUtils.getColor(R.color.summary_btn_color));
        }
    }
}
