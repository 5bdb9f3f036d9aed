/*
 * Paints one tile of a grid onto a Canvas: a main bitmap sized to an inner box, a centred caption,
 * a pill-shaped label box or a corner icon at the top right, a corner badge, outlines, a
 * placeholder strip and a progress track. Its owner drives it frame by frame. animateTo and then
 * updateAnimation move it along a decelerating path from its recorded origin, while stepScale,
 * updateSpin and stepFade advance its scale, a small rocking rotation and a caption fade.
 * captureSnapshot renders the tile once into a bitmap, and after refreshSnapshot the draw method
 * blits that bitmap instead of rebuilding the layers. Paints, several drawables and the
 * progress-track bitmap are static and shared by every instance, so each drawing step that changes
 * a paint's alpha puts it back afterwards. Layout needs setSize before setBoxSize or setMargins,
 * because the box, its centring and the track width are all derived from the item width.
 */
package com.tencent.mtt.cardflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.Random;

public class SpriteItem {
    /**
     * Created when the class loads, so it posts to the thread that first loads the class; fadeIn
     * posts its delayed RefreshTask here.
     */
    protected static final Handler handler = new Handler();
    private static final Random random = new Random();
    /**
     * With factor 3 the curve is 1 - (1 - t)^6, so motion is front-loaded: at half the travel
     * fraction (t = 0.5) the item has already covered about 98% of the distance.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(3.0f);
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. This single paint is passed to nearly every drawing step of
     * every item, so color, text size, shadow layer and alpha set by one step stay on it for the
     * next step.
     */
    protected static Paint strokePaint = new Paint(1);
    /**
     * Used for the not-clickable background, the selection outline and the label shadow overlay,
     * each drawn through drawBackground or buildLabelBitmap.
     */
    protected static Paint shadowPaint = new Paint();
    /**
     * Scratch rectangle shared by drawBackground and buildLabelBitmap; its contents are only
     * meaningful until the next call that sets it.
     */
    protected static RectF tempRect = new RectF();
    protected static final int cornerRadius = ResourceUtils.getDimension(R.dimen.sprite_item_corner_radius);
    private static final int accentColor = ResourceUtils.getColor(R.color.home_fastlink_green_shadow);
    /**
     * Five x/y pairs that getFrameOffset returns in turn while the item spins; startSpin picks a
     * random start index and updateSpin advances it by one per step.
     */
    private static final float[][] offsets = new float[][]{new float[]{-0.5f, 0.5f}, new float[]{0.5f, 0.5f}, new float[]{0.5f, 0.0f}, new float[]{0.0f, -0.5f}, new float[]{-0.5f, 0.0f}};
    private static final int offsetCount = offsets.length;
    protected static Drawable barDrawable;
    protected static Drawable bgDrawable;
    /**
     * Progress-track bitmap shared by all items. buildBarBitmap recycles it and draws a new one
     * whenever an item asks for a different inner width, and drawIcon reads the current one on
     * every draw.
     */
    private static Bitmap cachedBitmap;
    /**
     * Track height is 80% of the background drawable's intrinsic height, truncated: 10 gives 8,
     * and 11 also gives 8.
     */
    protected static int bgHeight;
    /**
     * Static, so the value loaded by the most recent setLabelText call applies to every item's
     * label text baseline in drawLabelBox.
     */
    private static int baseOffset;
    protected static int defaultWidth;
    private static final int textBaselineOffset;
    protected static final String placeholderText;
    protected static final int smallTextSize;
    protected static final int placeholderWidth;
    protected static final int placeholderHeight;
    protected static Drawable badgeDrawable;
    public static float defaultScale;
    public static float maxScale;
    /**
     * lastItemIndex is the list position and itemIndex the slot. setItemIndex sets both, while
     * moveToIndex changes only the slot, so isIndexChanged reports the difference.
     */
    private int lastItemIndex;
    private int itemIndex;
    private int sortOrder;
    /**
     * Move-animation state: the position runs from origin to target, travel accumulates step once
     * per frame, and the travel-to-distance fraction feeds the decelerate curve.
     */
    private int targetX;
    private int targetY;
    private int originX;
    private int originY;
    private int stepX;
    private int stepY;
    private int travelX;
    private int travelY;
    /**
     * Set on the first updateAnimation call after setPosition and never advanced, so frameDelay
     * acts as a one-time start delay, not a per-frame interval.
     */
    private long lastFrameTime;
    private int frameDelay;
    /**
     * Index into offsets, always kept in 0 to 4 by the modulo in startSpin and updateSpin.
     */
    private int frameIndex = 0;
    protected int width;
    protected int height;
    /**
     * The drawn background box, centred horizontally inside width by reposition, with offsetX and
     * offsetY as its top-left corner.
     */
    protected int boxWidth;
    protected int boxHeight;
    protected int offsetX;
    protected int offsetY;
    /**
     * Used both as the horizontal inset of the progress track in getInnerWidth and as the gap
     * between the track and the bottom of the box in drawIcon.
     */
    private int verticalPadding;
    protected int innerWidth;
    /**
     * Written as a side effect of hitTest and hitTestScaled: true only when the touch lands in the
     * corner-icon zone.
     */
    protected boolean hovered;
    protected Bitmap iconBitmap;
    protected String displayText;
    protected Drawable labelBackground;
    protected Bitmap labelCache;
    private int labelWidth;
    protected int labelTextSize;
    private int labelPaddingX;
    private int labelPaddingY;
    private final int textSize;
    private Bitmap normalBitmap;
    private Bitmap hoverBitmap;
    protected int textColor;
    protected Bitmap badgeBitmap;
    protected int extraValue;
    /**
     * Non-zero only while a snapshot with a margin is shown. The draw method then skips its own
     * shadow-offset translation, so drawBackground and the other helpers add these values to land
     * in the same place.
     */
    private int drawOffsetX;
    private int drawOffsetY;
    protected boolean hasIcon;
    protected float scale;
    /**
     * setTargetScale sets scaleStep to a tenth of the gap, so stepScale reaches the target in
     * about ten calls: 1.0 to 1.2 moves 0.02 per call.
     */
    private float targetScale;
    private float scaleStep;
    /**
     * Degrees for Canvas.rotate. updateSpin keeps it in [-2, 1.4] or [-1.4, 2], depending on
     * rotationDirection.
     */
    private float rotation;
    private float rotationStep;
    private byte rotationDirection;
    private boolean paused;
    private boolean spinning;
    /**
     * Together with loading and snapshotting, decides whether draw paints the progress track: it
     * needs pressed, not loading and not capturing.
     */
    protected boolean pressed;
    protected boolean iconHighlighted;
    protected boolean checked;
    protected boolean enabled;
    /**
     * Alpha for the corner icon while it is highlighted. highlightIcon resets it to 255 and each
     * dimIcon call lowers it by 51.
     */
    protected int iconAlpha;
    protected int backgroundAlpha;
    /**
     * alpha scales most layers through applyAlpha, while textAlpha replaces the paint alpha
     * outright for the caption, so the caption ignores alpha.
     */
    protected int alpha;
    protected int textAlpha;
    private boolean fadingIn;
    protected boolean shadowEnabled;
    protected int shadowColor;
    protected int shadowOffsetX;
    protected int shadowOffsetY;
    protected boolean loading;
    protected boolean focused;
    /**
     * When false, draw covers the tile with a shadowPaint rounded rectangle.
     */
    protected boolean clickable;
    protected boolean outlined;
    protected boolean selected;
    /**
     * Top-left corner of the item in host coordinates, read by the hit tests and moved by
     * updateAnimation.
     */
    protected int posX;
    protected int posY;
    private boolean visible;
    private boolean dirty;
    protected boolean iconVisible;
    private boolean labelVisible;
    private boolean hasBadge;
    protected int textWidth;
    protected int textOffsetX;
    protected int normalTextColor;
    protected int selectedTextColor;
    private String labelText;
    protected Bitmap mainBitmap;
    /**
     * When non-null and not capturing, draw blits this bitmap instead of painting the live layers.
     */
    protected Bitmap snapshot;
    /**
     * True only for the duration of captureSnapshot, forcing draw to paint live layers even if a
     * snapshot field is set and to leave out the progress track.
     */
    protected boolean snapshotting;
    private Rect drawRect;
    /**
     * Reused across buildLabelBitmap calls and reset each time, so only one Path is ever allocated
     * per item.
     */
    protected Path clipPath;
    protected PageHost listener;
    /**
     * Fill level for the progress bar in percent; setProgressPercent applies the clamping rules
     * before storing it.
     */
    private int progressPercent;
    /**
     * Alpha the main bitmap is drawn with in night mode (the 128 other home-page views use).
     */
    protected static final int NIGHT_ALPHA = 128;
    /** true in night mode: the main bitmap is dimmed to densityLevel. */
    protected boolean compactLayout;
    protected int densityLevel;
    protected boolean overlayEnabled;
    
    static {
        strokePaint.setColor(-10130316);
        shadowPaint.setColor(-16777216);
        // Alpha 90 out of 255 makes the shadow paint about 35% opaque.
        shadowPaint.setAlpha(90);
        shadowPaint.setAntiAlias(true);
        barDrawable = ResourceUtils.getDrawable(R.drawable.theme_progress_fg_normal);
        bgDrawable = ResourceUtils.getDrawable(R.drawable.theme_progress_bkg_normal);
        cachedBitmap = null;
        bgHeight = bgDrawable.getIntrinsicHeight() * 8 / 10;
        baseOffset = 0;
        defaultWidth = ResourceUtils.getDimension(R.dimen.sprite_item_default_width);
        textBaselineOffset = Math.round(ResourceUtils.getDimension(R.dimen.sprite_item_text_baseline_offset));
        placeholderText = ResourceUtils.getString(R.string.sprite_placeholder);
        smallTextSize = ResourceUtils.getDimension(R.dimen.search_item_view_right_button_text_size);
        // Measured once with smallTextSize so drawPlaceholder can centre the text without
        // measuring on each frame.
        placeholderWidth = CanvasUtils.measureTextWidth(placeholderText, strokePaint, smallTextSize);
        placeholderHeight = CanvasUtils.getFontHeight(strokePaint, smallTextSize);
        badgeDrawable = null;
        defaultScale = 1.0f;
        maxScale = 1.2f;
    }
    
    public SpriteItem(PageHost listener) {
        this.lastItemIndex = 0;
        this.itemIndex = 0;
        this.sortOrder = 0;
        this.targetX = 0;
        this.targetY = 0;
        this.originX = 0;
        this.originY = 0;
        this.travelX = 0;
        this.travelY = 0;
        this.verticalPadding = ResourceUtils.getDimension(R.dimen.sprite_item_vertical_padding);
        this.iconBitmap = ResourceUtils.getBitmap(R.drawable.theme_delete_fg_normal);
        this.labelBackground = null;
        this.labelCache = null;
        this.labelWidth = 0;
        this.labelTextSize = ResourceUtils.getDimension(R.dimen.sprite_item_label_text_size);
        this.labelPaddingX = ResourceUtils.getDimension(R.dimen.sprite_item_label_padding_x);
        this.labelPaddingY = ResourceUtils.getDimension(R.dimen.sprite_item_label_padding_y);
        this.textSize = Math.round(ResourceUtils.getDimension(R.dimen.sprite_item_text_size));
        this.normalBitmap = null;
        this.hoverBitmap = null;
        this.textColor = ResourceUtils.getColor(R.color.theme_tips_text_normal);
        this.badgeBitmap = null;
        this.extraValue = 0;
        this.drawOffsetX = 0;
        this.drawOffsetY = 0;
        this.hasIcon = false;
        this.scale = defaultScale;
        this.targetScale = defaultScale;
        this.scaleStep = 0.0f;
        this.rotation = 0.0f;
        this.rotationStep = 0.8f;
        this.rotationDirection = (byte) -1;
        this.paused = false;
        this.spinning = false;
        this.pressed = false;
        this.iconHighlighted = false;
        this.checked = false;
        this.enabled = false;
        this.iconAlpha = 255;
        this.backgroundAlpha = 255;
        this.alpha = 255;
        this.textAlpha = 255;
        this.fadingIn = false;
        this.shadowEnabled = false;
        this.shadowColor = 1996488704;
        this.loading = false;
        this.focused = false;
        this.clickable = true;
        this.outlined = false;
        this.selected = false;
        this.visible = true;
        this.dirty = false;
        this.iconVisible = true;
        this.labelVisible = true;
        this.hasBadge = false;
        this.textWidth = 0;
        this.textOffsetX = 0;
        this.normalTextColor = -10130316;
        this.selectedTextColor = -10130316;
        this.labelText = null;
        this.snapshot = null;
        this.snapshotting = false;
        this.drawRect = new Rect();
        this.clipPath = null;
        this.lastFrameTime = 0L;
        this.frameDelay = 0;
        this.progressPercent = 50;
        // Reads the night-mode setting from the application engine, so the engine must be
        // initialised before any item is built.
        this.compactLayout = AppEngine.getInstance().getSettings().isNightMode();
        this.densityLevel = NIGHT_ALPHA;
        this.overlayEnabled = false;
        this.listener = listener;
        // getDefaultBitmap loads and keeps the shared default icon; identity with it later tells
        // isMainBitmapDefault that the main bitmap is not owned by this item.
        this.mainBitmap = this.getDefaultBitmap();
        this.normalTextColor = ResourceUtils.getColor(R.color.theme_home_fastlink_item_text_normal);
        this.selectedTextColor = ResourceUtils.getColor(R.color.home_fastlink_item_text_pressed);
        if (this.iconBitmap != null) {
            // Half the delete icon's size becomes the shadow offset, which sets the corner-icon
            // hit zone and the snapshot margin. No snapshot exists yet, so the draw offsets stay
            // 0.
            this.setShadowOffset(this.iconBitmap.getWidth() / 2, this.iconBitmap.getHeight() / 2);
        }
        
    }
    
    /**
     * Must run whenever the label text or width changes, since the cached overlay is built from
     * labelWidth and the box geometry. A cache that is already recycled is left assigned.
     */
    private void clearLabelCache() {
        if (this.labelCache != null && !this.labelCache.isRecycled()) {
            this.labelCache.recycle();
            this.labelCache = null;
        }
        
    }
    
    /**
     * The snapshot holds a margin of shadowOffset around the item, so it is drawn starting at
     * minus drawOffset; with an offset of 20 it spans from (-20, -20), the margin spilling outside
     * the item bounds.
     */
    private void drawSnapshot(Canvas canvas) {
        int x = -this.drawOffsetX;
        int y = -this.drawOffsetY;
        this.drawRect.left = x;
        this.drawRect.top = y;
        this.drawRect.right = x + this.snapshot.getWidth();
        this.drawRect.bottom = y + this.snapshot.getHeight();
        canvas.drawBitmap(this.snapshot, (Rect) null, this.drawRect, strokePaint);
    }
    
    /**
     * Builds the selected-state overlay for the label box. It fills the label's rounded rectangle
     * with the shadow paint, but a DIFFERENCE clip removes the item box, so shadow shows only
     * where the label sticks out beyond the tile.
     */
    private Bitmap buildLabelBitmap() {
        this.clearLabelCache();
        int bw = this.labelWidth;
        int bh = this.labelBackground.getIntrinsicHeight();
        int pb = this.labelPaddingY;
        // Same placement as drawLabelBox: the label overhangs the right edge by a fifth of the
        // background's intrinsic width and rises a third of its height above the top. Width 100,
        // label 40 and intrinsic width 30 give x = 66.
        int bx = this.width - bw + this.labelBackground.getIntrinsicWidth() / 5;
        int by = -bh / 3;
        // Bitmap size is the label size minus the vertical padding, so labelWidth and the
        // background height must both exceed labelPaddingY; createBitmap rejects non-positive
        // sizes.
        int cw = bw - pb;
        int ch = bh - pb;
        Bitmap labelBitmap = null;
        try {
            labelBitmap = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On out-of-memory the cache stays null, so drawLabelBox skips the overlay and tries
            // again on the next selected draw.
            return null;
        }

        Canvas canvas = new Canvas(labelBitmap);
        // Shifting by the label's own corner lets the following coordinates use the same item
        // space as drawLabelBox.
        canvas.translate((float) (-bx), (float) (-by));
        int x = this.drawOffsetX;
        int y = this.drawOffsetY;
        tempRect.set((float) (this.offsetX + 1 + x), (float) (this.offsetY + 1 + y), (float) (x + this.offsetX + this.boxWidth - 1), (float) (y + this.offsetY + this.boxHeight - 2));
        if (this.clipPath == null) {
            this.clipPath = new Path();
        }

        this.clipPath.reset();
        this.clipPath.addRoundRect(tempRect, (float) cornerRadius, (float) cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(this.clipPath, Region.Op.DIFFERENCE);
        tempRect.set((float) (bx + pb), (float) (by + pb), (float) (bx + bw - pb), (float) (by + bh - pb));
        // Corner radius just under half the height keeps the shadow pill-shaped but slightly
        // tighter than the background.
        canvas.drawRoundRect(tempRect, (float) (bh / 2 - 3), (float) (bh / 2 - 3), shadowPaint);
        return labelBitmap;
    }

    public void resetHoverState() {
        this.selected = false;
        this.hovered = false;
    }
    
    public void press() {
        if (!this.pressed) {
            this.pressed = true;
            // Pressing clears loading, which lets draw show the progress track on the next frame.
            this.setLoading(false);
        }
        
    }
    
    public void release() {
        this.pressed = false;
    }
    
    public void startSpin() {
        this.spinning = true;
        int r = random.nextInt();
        // The int is converted to float before the remainder, giving a start angle in (-2, 2) with
        // r's sign: r = 7 gives 1.0 and direction 1, r = -5 gives -1.0, and r = 0 gives 0 and
        // direction -1.
        this.rotation = r % 2.0F;
        this.rotationDirection = (byte) (this.rotation > 0.0F ? 1 : -1);
        // Math.abs of the remainder keeps the index in 0 to 4 even for negative r;
        // Integer.MIN_VALUE % 5 is -3, giving 3.
        this.frameIndex = Math.abs(r % offsetCount);
    }

    public void stopSpin() {
        this.setRotation(0.0F);
        this.spinning = false;
    }

    /**
     * Rocks the rotation by rotationStep and reverses at the bounds, which are asymmetric by
     * direction. For direction 1, rotation 1.5 with step 0.8 reaches 2.3, clamps to 2.0 and the
     * step becomes -0.8. The step keeps its sign between spins.
     */
    public void updateSpin() {
        if (this.spinning) {
            this.rotation += this.rotationStep;
            if (this.rotationDirection == -1) {
                if (this.rotation < -2.0F) {
                    this.rotation = -2.0F;
                    this.rotationStep = Math.abs(this.rotationStep);
                } else if (this.rotation > 1.4F) {
                    this.rotation = 1.4F;
                    this.rotationStep = -Math.abs(this.rotationStep);
                }
            } else if (this.rotation > 2.0F) {
                this.rotation = 2.0F;
                this.rotationStep = -Math.abs(this.rotationStep);
            } else if (this.rotation < -1.4F) {
                this.rotation = -1.4F;
                this.rotationStep = Math.abs(this.rotationStep);
            }

            this.frameIndex = (this.frameIndex + 1) % offsetCount;
        }
    }

    public void unhighlightIcon() {
        this.iconHighlighted = false;
    }

    public void fadeIn() {
        // The caption drops to alpha 100, and stepFade then raises it by 30 per step: 130, 160,
        // 190, 220, 250, then 280, which ends the fade on the sixth step.
        this.textAlpha = 100;
        this.fadingIn = true;
        if (this.listener != null) {
            // Flag 64 is passed to the host's startAnimations here and to stopAnimations in
            // fadeOut, so each fade start has one matching stop.
            this.listener.startAnimations(64);
            RefreshTask task = new RefreshTask(this);
            handler.postDelayed(task, 300L);
        }
    }

    public void fadeOut() {
        // Guarded so stopAnimations is sent only for a fade that was actually started.
        if (this.fadingIn) {
            this.textAlpha = 255;
            this.fadingIn = false;
            if (this.listener != null) {
                this.listener.stopAnimations(64);
            }
        }

    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Multiplies the paint's current alpha by alpha/255 in integer arithmetic and returns the old
     * value for the caller to restore. Old 200 and alpha 128 give 25600/255 = 100. Nested calls
     * compound: draw's 128 followed by another 128 in a helper leaves 64.
     */
    protected int applyAlpha(Paint paint, int alpha) {
        int prevAlpha = paint.getAlpha();
        if (alpha > 255) {
            alpha = 255;
        }
        alpha = Math.round(prevAlpha * alpha / 255);
        paint.setAlpha(alpha > 255 ? 255 : alpha);
        return prevAlpha;
    }

    public Bitmap getDefaultBitmap() {
        if (this.normalBitmap == null || this.normalBitmap.isRecycled()) {
            this.normalBitmap = ResourceUtils.getBitmap(R.drawable.home_fastlink_default_icon);
        }
        return this.normalBitmap;
    }

    public String getDisplayText() {
        return this.displayText;
    }

    public void setTargetScale(float s) {
        this.targetScale = s;
        // A tenth of the gap per stepScale call, so the change finishes in about ten frames
        // whatever its size.
        this.scaleStep = (this.targetScale - this.scale) / 10.0F;
    }

    void setAlphaLevel(int alpha) {
        // Scales the shared stroke paint and does not keep the old alpha, so the change lasts for
        // every item that draws with it until something sets the alpha again.
        this.applyAlpha(strokePaint, alpha);
    }

    public void setShadowOffset(int sx, int sy) {
        this.shadowOffsetX = sx;
        this.shadowOffsetY = sy;
        // Draw offsets only apply while a snapshot is shown, so without one they stay 0.
        if (this.snapshot != null) {
            this.drawOffsetX = sx;
            this.drawOffsetY = sy;
        }
    }

    /**
     * Moves only the target. updateAnimation interpolates from originX and originY, so the start
     * must already be recorded by setPosition or saveOrigin, and the start delay is measured from
     * lastFrameTime, which only setPosition clears.
     */
    public void animateTo(int nx, int ny, int duration) {
        this.targetX = nx;
        this.targetY = ny;
        if (nx != this.posX || ny != this.posY) {
            // Base step is a thirtieth of the distance, and half the item size over 30 is added in
            // the direction of travel. 0 to 300 with width 90 gives 10 + 1 = 11; a 20 px move
            // gives 0 + 1, so short moves still advance.
            this.stepX = (this.targetX - this.posX) / 30;
            this.stepY = (this.targetY - this.posY) / 30;
            this.stepX += nx - this.posX > 0 ? this.width / 2 / 30 : -this.width / 2 / 30;
            this.stepY += ny - this.posY > 0 ? this.height / 2 / 30 : -this.height / 2 / 30;
            this.travelX = 0;
            this.travelY = 0;
            this.frameDelay = duration;
        } else {
            this.stepX = 0;
            this.stepY = 0;
            this.frameDelay = 0;
        }

    }

    public void setBitmap(Bitmap bitmap) {
        if (this.mainBitmap != bitmap) {
            this.mainBitmap = bitmap;
            this.layoutMainBitmap();
        }
    }

    /**
     * Paints live layers, or the snapshot, then the outlines, the progress track, the corner icon
     * and the foreground hook on top. The alpha and canvas state saved at the start are restored
     * at the end.
     */
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        int prevAlpha = this.applyAlpha(strokePaint, this.alpha);
        boolean drawIcon = this.hasIcon;
        Bitmap buffer = this.snapshot;
        if (drawIcon) {
            // The snapshot already contains the shadow margin, so the live translation applies
            // only when no snapshot is used or one is being captured.
            if (buffer == null || this.snapshotting) {
                canvas.translate((float) this.shadowOffsetX, (float) this.shadowOffsetY);
            }

            if (this.spinning) {
                if (buffer == null) {
                    // Rotation pivots on the item centre when live and on the snapshot centre
                    // otherwise, which includes the margin.
                    canvas.rotate(this.rotation, (float) (this.width / 2), (float) (this.height / 2));
                } else {
                    canvas.rotate(this.rotation, (float) (buffer.getWidth() / 2), (float) (buffer.getHeight() / 2));
                }
            }
        }

        if (this.scale != defaultScale) {
            // Scaling is about the canvas origin, the item's top-left corner, not its centre.
            canvas.scale(this.scale, this.scale);
        }

        if (buffer == null || this.snapshotting) {
            if (this.mainBitmap != null) {
                this.drawMainBitmap(canvas, strokePaint);
            }

            this.drawLabel(canvas, strokePaint);
            if (this.hasBadge) {
                this.drawBadge(canvas, strokePaint);
            }

            this.drawOverlay(canvas, strokePaint);
            // The label box is drawn only when there is no corner icon to show; the corner-icon
            // call below requires the opposite, so the two never appear together in live drawing.
            if (!this.hasIcon() || !this.iconVisible) {
                this.drawLabelBox(canvas, strokePaint);
            }

            if (!this.clickable) {
                this.drawRoundBackground(canvas, shadowPaint);
            }

            if (this.focused && !this.pressed) {
                this.drawPlaceholder(canvas, strokePaint);
            }
        } else {
            this.drawSnapshot(canvas);
        }

        if (this.selected) {
            this.drawOutline(canvas, shadowPaint);
        }

        if (this.outlined) {
            this.drawSelectedOutline(canvas, shadowPaint);
        }

        // Excluded while capturing so the progress track is never baked into a snapshot.
        if (!this.loading && !this.snapshotting && this.pressed) {
            this.drawIcon(canvas, strokePaint);
        }

        // refreshSnapshot clears the snapshot before capturing, so this runs during capture too
        // and the corner icon ends up inside the snapshot.
        if (buffer == null && this.hasIcon && this.iconVisible) {
            this.drawIconBadge(canvas, strokePaint);
        }

        if (this.overlayEnabled) {
            this.drawForeground(canvas, strokePaint);
        }

        strokePaint.setAlpha(prevAlpha);
        canvas.restoreToCount(saveCount);
    }

    protected void drawMainBitmap(Canvas canvas, Paint paint) {
        // Drawn at its own size from the box corner; layoutMainBitmap is what makes that size
        // match the box for owned bitmaps.
        this.drawRect.left = this.offsetX;
        this.drawRect.top = this.offsetY;
        this.drawRect.right = this.offsetX + this.mainBitmap.getWidth();
        this.drawRect.bottom = this.offsetY + this.mainBitmap.getHeight();
        canvas.drawBitmap(this.mainBitmap, (Rect) null, this.drawRect, paint);
    }

    /**
     * Tests two zones. The first is the corner icon, a square reaching 1.5 times the shadow offset
     * around the top-right corner: offset 20 accepts x within 30 of posX + width. The second is
     * the tile widened by half of alphaX and alphaY on each side, with left and top exclusive and
     * right and bottom inclusive.
     */
    public boolean hitTest(int x, int y, int alphaX, int alphaY) {
        int dx;
        int dy;
        boolean result;
        if (this.hasIcon()) {
            dx = this.shadowOffsetX + this.shadowOffsetX / 2;
            dy = this.shadowOffsetY + this.shadowOffsetY / 2;
            // hovered is left true only for the icon zone, so callers can tell an icon touch from
            // a tile touch after a true result.
            this.hovered = x > this.posX + this.width - dx && x < this.posX + this.width + dx && y > this.posY - dy && y < this.posY + dy;
        } else {
            this.hovered = false;
        }

        dx = alphaX / 2;
        dy = alphaY / 2;
        result = this.hovered;
        if (!result && x > this.posX - dx && x <= this.posX + this.width + dx && y > this.posY - dy && y <= this.posY + this.height + dy) {
            result = true;
        }

        return result;
    }

    /**
     * Same zones as hitTest, but the tile's corner comes from x and y instead of posX and posY,
     * and the icon zone also requires the icon to be visible.
     */
    public boolean hitTestScaled(int sx, int sy, int x, int y, int alphaX, int alphaY) {
        int dx;
        int dy;
        boolean result;
        if (this.hasIcon() && this.isIconVisible()) {
            dx = this.shadowOffsetX + this.shadowOffsetX / 2;
            dy = this.shadowOffsetY + this.shadowOffsetY / 2;
            this.hovered = sx > this.width + x - dx && sx < this.width + x + dx && sy > y - dy && sy < y + dy;
        } else {
            this.hovered = false;
        }

        dx = alphaX / 2;
        dy = alphaY / 2;
        result = this.hovered;
        if (!result && sx > x - dx && sx <= this.width + x + dx && sy > y - dy && sy <= this.height + y + dy) {
            result = true;
        }

        return result;
    }

    // Advances the move animation one step; returns true once the target position is reached.
    public boolean updateAnimation(long now) {
        boolean arrived = true;
        if (this.stepX == 0 && this.stepY == 0) {
            return arrived;
        } else if (this.posX == this.targetX && this.posY == this.targetY) {
            return arrived;
        } else {
            // The first call after setPosition starts the delay clock.
            if (this.lastFrameTime == 0L) {
                this.lastFrameTime = now;
            }

            if (now - this.lastFrameTime < (long) this.frameDelay) {
                return false;
            } else {
                int dx = this.targetX - this.originX;
                int dy;
                if (dx != 0) {
                    this.travelX += this.stepX;
                    if (Math.abs(this.travelX) <= Math.abs(dx)) {
                        // t = travel/distance goes through the 1 - (1 - t)^6 curve. Origin 0,
                        // target 300 and step 11 give t ≈ 0.037, curve ≈ 0.20 and posX 60 after
                        // one frame. Once travel passes the distance, the position is no longer
                        // updated.
                        dy = (int) ((float) dx * decelerateInterpolator.getInterpolation((float) this.travelX / (float) dx));
                        this.posX = dy + this.originX;
                    }
                }

                dy = this.targetY - this.originY;
                if (dy != 0) {
                    this.travelY += this.stepY;
                    if (Math.abs(this.travelY) <= Math.abs(dy)) {
                        int dyfp = (int) ((float) dy * decelerateInterpolator.getInterpolation((float) this.travelY / (float) dy));
                        this.posY = dyfp + this.originY;
                    }
                }

                // Snaps each axis onto its target once the position reaches or passes it in the
                // step's direction, so the arrival test below can succeed exactly.
                if (this.stepX > 0 && this.posX >= this.targetX || this.stepX < 0 && this.posX <= this.targetX) {
                    this.posX = this.targetX;
                }

                if (this.stepY > 0 && this.posY >= this.targetY || this.stepY < 0 && this.posY <= this.targetY) {
                    this.posY = this.targetY;
                }

                arrived = this.posX == this.targetX && this.posY == this.targetY;
                return arrived;
            }
        }
    }

    public float[] getFrameOffset() {
        // Returns the shared static pair itself; writing into it would change the offset for every
        // item.
        return offsets[this.frameIndex];
    }

    public int getTargetX() {
        return this.targetX;
    }

    public int getTargetY() {
        return this.targetY;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    /** True while the item is drawn larger than normal (lifted for a drag). */
    public boolean isScaled() {
        return this.scale != defaultScale;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    protected Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    public String getLabelText() {
        return this.labelText;
    }

    public void resetMainBitmap() {
        // Only a bitmap owned by this item is freed: the shared default and hover bitmaps are
        // never recycled here.
        if (this.mainBitmap != null && !this.isMainBitmapDefault()) {
            if (!this.isHoverBitmapShown()) {
                if (!this.mainBitmap.isRecycled()) {
                    this.mainBitmap.recycle();
                }

                this.mainBitmap = null;
                // setBitmap with the default bitmap skips rescaling, and the label cache is
                // dropped because its overlay depends on the tile's look.
                this.setBitmap(this.getDefaultBitmap());
                this.clearLabelCache();
            }
        }
    }

    /** Frees the item's own bitmaps: the main bitmap (default and hover ones are shared) and the snapshot. */
    protected void recycleBitmap() {
        this.resetMainBitmap();
        this.recycleSnapshot();
    }

    /** The item leaves its grid: its animations stop and its snapshot is freed. */
    public void onRemoved() {
        // stopSpin resets the rotation to 0 as well, so a reused item starts upright.
        this.stopSpin();
        this.recycleSnapshot();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void reloadResources(int resourceType) {
        barDrawable = ResourceUtils.getDrawable(R.drawable.theme_progress_fg_normal);
        bgDrawable = ResourceUtils.getDrawable(R.drawable.theme_progress_bkg_normal);
        // Reloading changes the icon's size, so the shadow offset, which sets the hit zone and
        // snapshot margin, is recomputed from it.
        this.iconBitmap = ResourceUtils.getBitmap(R.drawable.theme_delete_fg_normal);
        if (this.iconBitmap != null) {
            this.setShadowOffset(this.iconBitmap.getWidth() / 2, this.iconBitmap.getHeight() / 2);
        }

        this.normalTextColor = ResourceUtils.getColor(R.color.theme_home_fastlink_item_text_normal);
        this.selectedTextColor = ResourceUtils.getColor(R.color.home_fastlink_item_text_pressed);
        if (this.labelBackground != null) {
            this.labelBackground = ResourceUtils.getDrawable(R.drawable.theme_icon_new_bkg_normal);
            // Re-running setLabelText re-measures the label against the new background's intrinsic
            // width.
            this.setLabelText(this.labelText);
        }

        if (this.badgeBitmap != null) {
            this.badgeBitmap = ResourceUtils.getBitmap(R.drawable.home_fastlink_new);
        }

        this.textColor = ResourceUtils.getColor(R.color.theme_tips_text_normal);
        // Both identity checks must run before the shared bitmaps are replaced, since comparisons
        // against the new objects would be false. isHoverBitmapShown also loads the hover bitmap
        // if it was missing, so the reload below normally runs.
        boolean mainDefault = this.isMainBitmapDefault();
        boolean hoverShown = this.isHoverBitmapShown();
        if (this.normalBitmap != null) {
            this.normalBitmap = ResourceUtils.getBitmap(R.drawable.home_fastlink_default_icon);
        }

        if (this.hoverBitmap != null) {
            this.hoverBitmap = ResourceUtils.getBitmap(R.drawable.theme_home_fastlink_btn_add_fg_normal);
        }

        if (mainDefault) {
            this.setBitmap(this.getDefaultBitmap());
        }

        if (hoverShown) {
            this.setBitmap(this.hoverBitmap);
        }

        this.compactLayout = AppEngine.getInstance().getSettings().isNightMode();
        this.densityLevel = NIGHT_ALPHA;
    }

    /**
     * Jumps without animation: origin, target and current position coincide and all steps are
     * zero, so updateAnimation reports arrival at once.
     */
    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.originX = x;
        this.originY = y;
        this.targetX = x;
        this.targetY = y;
        this.stepX = 0;
        this.stepY = 0;
        this.travelX = 0;
        this.travelY = 0;
        this.lastFrameTime = 0L;
        this.frameDelay = 0;
    }

    protected void setCachedBitmap(Bitmap bitmap) {
        cachedBitmap = bitmap;
    }

    protected void drawRoundBackground(Canvas canvas, Paint paint) {
        this.drawBackground(canvas, paint);
    }

    public void setDisplayText(String text) {
        if (TextUtils2.isBlank(text)) {
            this.displayText = null;
            this.textWidth = 0;
        } else {
            // Sets the text size on the shared paint so the trim and measurement use the caption's
            // size; the trimmed text and textWidth reflect the width at call time and are not
            // redone on resize.
            strokePaint.setTextSize((float) this.getTextSize());
            this.displayText = TextUtils2.trimToWidth(text, strokePaint, this.width);
            this.textWidth = (int) strokePaint.measureText(this.displayText);
        }

    }

    /**
     * Same corner-icon zone as hitTest, but with a caller-supplied tile corner and without
     * changing hovered.
     */
    public boolean hitTestLabel(int x, int y, int left, int top) {
        int dx = this.shadowOffsetX + this.shadowOffsetX / 2;
        int dy = this.shadowOffsetY + this.shadowOffsetY / 2;
        return this.hasIcon() && x > this.width + left - dx && x < this.width + left + dx && y > top - dy && y < top + dy;
    }

    public int getItemIndex() {
        return this.itemIndex;
    }

    public Bitmap captureSnapshot() {
        Bitmap buffer = null;
        // Returns null for an item without size or when allocation fails; both kinds of failure
        // are caught and only printed.
        if (this.width >= 1 && this.height >= 1) {
            this.snapshotting = true;
            // Offsets are zeroed so helpers draw at plain item coordinates into the new bitmap.
            this.drawOffsetX = 0;
            this.drawOffsetY = 0;

            try {
                if (!this.hasIcon && !this.hasLabel()) {
                    buffer = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                    Canvas bufferCanvas = new Canvas(buffer);
                    this.draw(bufferCanvas);
                } else {
                    // The corner icon and label box stick out above and to the right, so the
                    // bitmap gets a margin of shadowOffset on every side: a 100x120 item with
                    // offset 20 becomes 140x160.
                    buffer = Bitmap.createBitmap(this.width + this.shadowOffsetX * 2, this.height + this.shadowOffsetY * 2, Bitmap.Config.ARGB_8888);
                    Canvas bufferCanvas = new Canvas(buffer);
                    bufferCanvas.translate((float) this.shadowOffsetX, (float) this.shadowOffsetY);
                    this.draw(bufferCanvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            this.snapshotting = false;
        }

        return buffer;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void offsetPosition(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
    }

    protected void drawOutline(Canvas canvas, Paint paint) {
        this.drawBackground(canvas, paint);
    }

    public void setLabelText(String text) {
        // The cached overlay was sized for the old label, so it is dropped first.
        this.clearLabelCache();
        this.labelText = text;
        if (TextUtils2.isBlank(this.labelText)) {
            this.labelText = null;
        } else {
            int bw;
            int maxLabelWidth;
            if (this.labelBackground == null) {
                this.labelBackground = ResourceUtils.getDrawable(R.drawable.theme_icon_new_bkg_normal);
            }

            bw = this.labelBackground.getIntrinsicWidth();
            maxLabelWidth = CanvasUtils.measureTextWidth(this.labelText, strokePaint, this.labelTextSize);
            if (this.width > 0) {
                int availableWidth = this.width - this.labelPaddingX * 2;
                if (maxLabelWidth > availableWidth) {
                    // Trimmed to the width minus padding on both sides; if that leaves more than
                    // three characters, the last three become "...", so "Download" trimmed to
                    // "Downlo" becomes "Dow...".
                    this.labelText = TextUtils2.trimToWidth(this.labelText, strokePaint, availableWidth);
                    if (TextUtils2.isBlank(this.labelText)) {
                        this.labelText = null;
                        return;
                    }

                    if (this.labelText.length() > 3) {
                        this.labelText = this.labelText.substring(0, this.labelText.length() - 3);
                        this.labelText = this.labelText + "...";
                    }

                    maxLabelWidth = CanvasUtils.measureTextWidth(this.labelText, strokePaint, this.labelTextSize);
                }
            }

            // The label is never narrower than its background's intrinsic width: intrinsic 40,
            // text 20 and padding 8 give 40, while text 30 gives 46.
            if (bw >= this.labelPaddingX + maxLabelWidth + this.labelPaddingX) {
                this.labelWidth = bw;
            } else {
                this.labelWidth = maxLabelWidth + this.labelPaddingX + this.labelPaddingX;
            }

            Rect padding = new Rect();
            this.labelBackground.getPadding(padding);
            baseOffset = ResourceUtils.getDimension(R.dimen.sprite_item_base_offset);
        }
    }

    public int getLastItemIndex() {
        return this.lastItemIndex;
    }

    public Bitmap getMainBitmap() {
        return this.mainBitmap;
    }

    public void setItemIndex(int itemIndex) {
        // Setting both indexes marks the item as already in place, so isIndexChanged returns
        // false.
        this.lastItemIndex = itemIndex;
        this.itemIndex = itemIndex;
    }

    /**
     * A drag moved this item to another slot: only the slot index changes, the list index
     * (lastItemIndex) stays, so isIndexChanged reports the pending move until the grid's sort puts
     * the item at that list position.
     */
    public void moveToIndex(int slot) {
        this.itemIndex = slot;
    }

    /**
     * Shifts the whole move path, so an animation in progress continues with the same shape.
     * offsetPosition moves only posX and posY, which the next updateAnimation frame overwrites
     * from the origin.
     */
    public void offsetAll(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
        this.originX += dx;
        this.originY += dy;
        this.targetX += dx;
        this.targetY += dy;
    }

    protected void drawSelectedOutline(Canvas canvas, Paint paint) {
        // The color is put back because the paint passed in is shared by every item.
        int color = paint.getColor();
        paint.setColor(accentColor);
        this.drawBackground(canvas, paint);
        paint.setColor(color);
    }

    public int getPosX() {
        return this.posX;
    }

    public Bitmap getHoverBitmap() {
        // Loaded lazily and reloaded if recycled; isHoverBitmapShown relies on this to compare by
        // identity.
        if (this.hoverBitmap == null || this.hoverBitmap.isRecycled()) {
            this.hoverBitmap = ResourceUtils.getBitmap(R.drawable.theme_home_fastlink_btn_add_fg_normal);
        }

        return this.hoverBitmap;
    }

    /**
     * Restores the display flags and alphas; the label goes through setLabelText so its cache is
     * freed too. Position, scale, selection and the snapshot are left as they are.
     */
    public void reset() {
        this.clickable = true;
        this.visible = true;
        this.labelVisible = true;
        this.hasBadge = false;
        this.iconVisible = true;
        this.dirty = false;
        this.focused = false;
        this.loading = false;
        this.pressed = false;
        this.outlined = false;
        this.alpha = 255;
        this.textAlpha = 255;
        this.setLabelText((String) null);
    }

    public void setLastItemIndex(int index) {
        this.lastItemIndex = index;
    }

    /** Keeps the box (the drawn background) mx, my inside the item on each side. */
    public void setMargins(int mx, int my) {
        // Needs width set first: width 100 with mx 10 gives a box 80 wide.
        this.setBoxSize(this.width - 2 * mx, this.height - 2 * my);
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        // The box keeps its size but is re-centred within the new width.
        this.reposition();
    }

    protected void drawPlaceholder(Canvas canvas, Paint paint) {
        int alpha = this.alpha;
        if (alpha > 0) {
            String text = placeholderText;
            // Text baseline sits at the box bottom minus half the font height, so the text lies
            // inside the strip drawn along the bottom of the box.
            int tx = this.offsetY + this.boxHeight - placeholderHeight / 2;

            if (badgeDrawable == null) {
                badgeDrawable = ResourceUtils.getDrawable(R.drawable.home_fastlink_install_text_bkg);
            }

            // The strip is inset 2 px on the left, right and bottom of the box and is as tall as
            // its drawable.
            int left = this.drawOffsetX + 2 + this.offsetX;
            int top = this.drawOffsetY + this.offsetY + this.boxHeight - badgeDrawable.getIntrinsicHeight() - 2;
            int right = this.drawOffsetX + this.offsetX + this.boxWidth - 2;
            int bottom = top + badgeDrawable.getIntrinsicHeight();
            badgeDrawable.setAlpha(alpha);
            badgeDrawable.setBounds(left, top, right, bottom);
            badgeDrawable.draw(canvas);
            // The drawable is static and shared, so its alpha goes back to 255 after use.
            badgeDrawable.setAlpha(255);
            paint.setColor(this.textColor);
            int prevAlpha = this.applyAlpha(paint, alpha);
            paint.setTextSize((float) smallTextSize);
            paint.setAntiAlias(true);
            int tx1 = (this.width - placeholderWidth) / 2;
            canvas.drawText(text, (float) tx1, (float) tx, paint);
            paint.setAlpha(prevAlpha);
        }

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getRight() {
        return this.posX + this.width;
    }

    public void onClick() {

    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Order matters: innerWidth must be set before buildBarBitmap uses it, the main bitmap is then
     * rescaled to the new box, and reposition centres the box. The box must be wider than twice
     * verticalPadding, since the track bitmap needs a positive width.
     */
    public void setBoxSize(int w, int h) {
        this.boxWidth = w;
        this.boxHeight = h;
        this.innerWidth = this.getInnerWidth();
        this.buildBarBitmap();
        this.layoutMainBitmap();
        this.reposition();
    }

    protected void drawBackground(Canvas canvas, Paint paint) {
        int x = this.drawOffsetX;
        int y = this.drawOffsetY;
        int prevAlpha = paint.getAlpha();
        if (this.alpha != 255) {
            this.applyAlpha(paint, this.alpha);
        }

        // The rounded rectangle is inset 1 px on the left, top and right and 2 px at the bottom,
        // and includes the draw offsets used while a snapshot is shown.
        tempRect.set((float) (this.offsetX + 1 + x), (float) (this.offsetY + 1 + y), (float) (x + this.offsetX + this.boxWidth - 1), (float) (y + this.offsetY + this.boxHeight - 2));
        canvas.drawRoundRect(tempRect, (float) cornerRadius, (float) cornerRadius, paint);
        paint.setAlpha(prevAlpha);
    }

    public void setHasIcon(boolean hasIcon) {
        this.hasIcon = hasIcon;
    }

    public int getPosY() {
        return this.posY;
    }

    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
    }

    protected void drawIcon(Canvas canvas, Paint paint) {
        // The track is centred horizontally and sits verticalPadding above the bottom of the box.
        int x = (this.width - this.innerWidth) / 2 + this.drawOffsetX;
        int y = this.boxHeight - bgHeight - this.verticalPadding + this.drawOffsetY;
        Bitmap buffer = this.getCachedBitmap();
        if (buffer != null) {
            int prevAlpha = paint.getAlpha();
            if (this.alpha != 255) {
                this.applyAlpha(paint, this.alpha);
            }

            this.drawRect.left = x;
            this.drawRect.top = y;
            this.drawRect.right = x + buffer.getWidth();
            this.drawRect.bottom = y + buffer.getHeight();
            canvas.drawBitmap(buffer, (Rect) null, this.drawRect, paint);
            paint.setAlpha(prevAlpha);
        } else {
            bgDrawable.setAlpha(this.alpha);
            bgDrawable.setBounds(x, y, x + this.innerWidth, y + bgHeight);
            bgDrawable.draw(canvas);
            bgDrawable.setAlpha(255);
        }

        if (this.progressPercent > 0) {
            barDrawable.setAlpha(this.alpha);
            // Bar width is the inner width times the percentage: inner 80 at 50% fills 40 px.
            barDrawable.setBounds(x, y, x + this.innerWidth * this.progressPercent / 100, y + bgHeight);
            barDrawable.draw(canvas);
            barDrawable.setAlpha(255);
        }

    }

    public void setShadowEnabled(boolean enabled) {
        this.shadowEnabled = enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getBottom() {
        return this.posY + this.height;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    protected void drawLabel(Canvas canvas, Paint paint) {
        if (this.displayText != null) {
            // Anti-aliasing is read from the shared stroke paint, which is the paint draw passes
            // in, and restored after the text.
            boolean wasShader = strokePaint.isAntiAlias();
            paint.setAntiAlias(true);
            if (this.selected) {
                paint.setColor(this.selectedTextColor);
            } else {
                paint.setColor(this.normalTextColor);
            }

            int prevAlpha = paint.getAlpha();
            // Sets, not multiplies, the alpha, so the caption follows textAlpha alone.
            paint.setAlpha(this.textAlpha);
            paint.setTextSize((float) this.textSize);
            if (this.shadowEnabled) {
                paint.setShadowLayer(0.5F, 1.0F, 1.0F, this.shadowColor);
            }

            // Centred on the item width using the textWidth measured by setDisplayText, with the
            // baseline textBaselineOffset above the item's bottom edge.
            canvas.drawText(this.displayText, (float) ((this.width - this.textWidth) / 2), (float) (this.height - textBaselineOffset), paint);
            if (this.shadowEnabled) {
                paint.clearShadowLayer();
            }

            paint.setAlpha(prevAlpha);
            paint.setAntiAlias(wasShader);
        }

    }

    public void setIconVisible(boolean visible) {
        this.iconVisible = visible;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public int getWidth() {
        return this.width;
    }

    public void setProgressPercent(int percent) {
        // A 50 arriving while the value is 0 or 1 is ignored, keeping the current value.
        if ((this.progressPercent == 0 || this.progressPercent == 1) && percent == 50) {
            percent = this.progressPercent;
        }

        // Non-zero values below the bar drawable's intrinsic width are raised to it (intrinsic 6
        // turns 3 into 6), values above 100 are capped, and 0 is kept so drawIcon draws no bar.
        if (percent < barDrawable.getIntrinsicWidth() && percent != 0) {
            percent = barDrawable.getIntrinsicWidth();
        } else if (percent > 100) {
            percent = 100;
        }

        this.progressPercent = percent;
    }

    /**
     * Empty hook that draw calls among the live layers, after the badge.
     */
    protected void drawOverlay(Canvas canvas, Paint paint) {
    }

    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
    }

    public boolean hasIcon() {
        return this.hasIcon;
    }

    public int getHeight() {
        return this.height;
    }

    public void setTextColors(int normalColor) {
        this.normalTextColor = normalColor;
        this.selectedTextColor = normalColor;
    }

    /**
     * Empty hook that draw calls last, only while overlayEnabled is true.
     */
    protected void drawForeground(Canvas canvas, Paint paint) {
    }

    public void setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;
        if (!hasBadge && this.badgeBitmap != null) {
            // The bitmap is dropped when the badge is turned off; drawBadge reloads it when
            // needed.
            this.badgeBitmap = null;
        }

    }

    public boolean isHovered() {
        return this.hovered;
    }

    public int getShadowOffsetX() {
        return this.shadowOffsetX;
    }

    // Scales the main bitmap to the box size unless it is one of the shared default bitmaps.
    protected void layoutMainBitmap() {
        if (this.mainBitmap != null && !this.mainBitmap.isRecycled() && this.boxWidth > 0 && this.boxHeight > 0
                && !this.isMainBitmapDefault() && !this.isHoverBitmapShown()
                && (this.mainBitmap.getWidth() != this.boxWidth || this.mainBitmap.getHeight() != this.boxHeight)) {
            // The scaled copy replaces a bitmap owned by this item, so a bitmap passed to
            // setBitmap may be recycled here and must not be used by the caller afterwards.
            Bitmap scaled = Bitmap.createScaledBitmap(this.mainBitmap, this.boxWidth, this.boxHeight, true);
            if (scaled != this.mainBitmap) {
                // resetMainBitmap recycles the old bitmap and briefly installs the default one,
                // which it does not rescale; the next line then puts the scaled copy in place.
                this.resetMainBitmap();
            }
            this.mainBitmap = scaled;
        }
    }

    protected void drawLabelBox(Canvas canvas, Paint paint) {
        int alpha = this.alpha;
        if (!TextUtils2.isBlank(this.labelText) && this.labelBackground != null) {
            if (alpha > 0) {
                int bw = this.labelWidth;
                int bh = this.labelBackground.getIntrinsicHeight();
                int bx = this.width - bw + this.labelBackground.getIntrinsicWidth() / 5;
                // The pill overhangs the top-right corner: it reaches a fifth of its background's
                // intrinsic width past the right edge and a third of its height above the top.
                int by = -bh / 3;
                this.labelBackground.setAlpha(alpha);
                this.labelBackground.setBounds(bx, by, bx + bw, by + bh);
                this.labelBackground.setFilterBitmap(false);
                this.labelBackground.setDither(false);
                this.labelBackground.draw(canvas);
                this.labelBackground.setAlpha(255);
                Paint.Align prevAlign = paint.getTextAlign();
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(this.textColor);
                paint.setTextSize((float) this.labelTextSize);
                int prevAlpha = this.applyAlpha(paint, alpha);
                // Baseline centring: by -10, height 30, text 16 and baseOffset 2 give -10 + 15 + 8
                // - 2 = 11.
                int tx = by + bh / 2 + this.labelTextSize / 2 - baseOffset;
                paint.setFakeBoldText(true);
                int xCenter = bx + bw / 2;
                canvas.drawText(this.labelText, (float) xCenter, (float) tx, paint);
                paint.setFakeBoldText(false);
                if (this.selected) {
                    // Built on the first selected draw and reused until clearLabelCache drops it.
                    if (this.labelCache == null) {
                        this.labelCache = this.buildLabelBitmap();
                    }

                    if (this.labelCache != null) {
                        canvas.drawBitmap(this.labelCache, (float) bx, (float) by, paint);
                    }
                }

                paint.setAlpha(prevAlpha);
                paint.setTextAlign(prevAlign);
            }

        }
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isIconVisible() {
        return this.iconVisible;
    }

    public int getShadowOffsetY() {
        return this.shadowOffsetY;
    }

    protected void drawIconBadge(Canvas canvas, Paint paint) {
        if (this.iconBitmap == null || this.iconBitmap.isRecycled()) {
            this.iconBitmap = ResourceUtils.getBitmap(R.drawable.theme_delete_fg_normal);
        }

        // The icon overhangs the top-right corner, rising two thirds of the shadow offset and
        // reaching a third of its width past the right edge: width 100 and icon 30 give x 80.
        int by = -this.shadowOffsetY * 2 / 3;
        int bw = this.iconBitmap.getWidth();
        int bx = this.width - bw + bw / 3;
        Rect dst = this.drawRect;
        int prevAlpha;
        // A highlighted icon uses its own fading iconAlpha; otherwise it follows the item alpha.
        if (this.iconHighlighted) {
            prevAlpha = this.applyAlpha(paint, this.iconAlpha);
            dst.left = bx;
            dst.top = by;
            dst.right = bx + this.iconBitmap.getWidth();
            dst.bottom = by + this.iconBitmap.getHeight();
            canvas.drawBitmap(this.iconBitmap, (Rect) null, dst, paint);
            paint.setAlpha(prevAlpha);
        } else {
            prevAlpha = this.applyAlpha(paint, this.alpha);
            dst.left = bx;
            dst.top = by;
            dst.right = bx + this.iconBitmap.getWidth();
            dst.bottom = by + this.iconBitmap.getHeight();
            if (!this.iconBitmap.isRecycled()) {
                canvas.drawBitmap(this.iconBitmap, (Rect) null, dst, paint);
            }

            paint.setAlpha(prevAlpha);
        }

    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isLabelVisible() {
        return this.labelVisible;
    }

    public int getDrawOffsetX() {
        return this.drawOffsetX;
    }

    protected void drawBadge(Canvas canvas, Paint paint) {
        int alpha = this.alpha;
        if (alpha > 0) {
            if (this.badgeBitmap == null || this.badgeBitmap.isRecycled()) {
                this.badgeBitmap = ResourceUtils.getBitmap(R.drawable.home_fastlink_new);
            }

            if (this.badgeBitmap != null && this.mainBitmap != null) {
                int bw = this.mainBitmap.getWidth();
                int bh = this.mainBitmap.getHeight();
                int width = this.badgeBitmap.getWidth();
                int height = this.badgeBitmap.getHeight();
                // Anchored to the bottom-right corner of the main bitmap, using that bitmap's size
                // rather than the box size.
                int tx = this.offsetX + bw - width;
                int ty = this.offsetY + bh - height;
                int prevAlpha = this.applyAlpha(paint, alpha);
                this.drawRect.left = tx;
                this.drawRect.top = ty;
                this.drawRect.right = tx + width;
                this.drawRect.bottom = ty + height;
                canvas.drawBitmap(this.badgeBitmap, (Rect) null, this.drawRect, paint);
                paint.setAlpha(prevAlpha);
            }

        }
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public boolean hasBadge() {
        return this.hasBadge;
    }

    public int getDrawOffsetY() {
        return this.drawOffsetY;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasLabel() {
        return !TextUtils2.isBlank(this.labelText);
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void highlightIcon() {
        this.iconAlpha = 255;
        this.iconHighlighted = true;
    }

    public boolean isHoverBitmapShown() {
        // Compares by identity, and getHoverBitmap loads the hover bitmap if it is missing.
        return this.mainBitmap == this.getHoverBitmap();
    }

    public int getTextAlpha() {
        return this.textAlpha;
    }

    public void dimIcon() {
        // Five calls take it from 255 to 0 (204, 153, 102, 51, 0); the clamp keeps it from going
        // negative.
        this.iconAlpha -= 51;
        if (this.iconAlpha < 0) {
            this.iconAlpha = 0;
        }

    }

    public boolean isMainBitmapDefault() {
        return this.getMainBitmap() == this.getDefaultBitmap();
    }

    protected int getInnerWidth() {
        // The track is inset verticalPadding on both sides of the box.
        return this.boxWidth - this.verticalPadding * 2;
    }

    public boolean isFocused() {
        return this.focused;
    }

    protected int getTextSize() {
        return this.textSize;
    }

    public void resetScale() {
        this.scale = defaultScale;
        this.targetScale = defaultScale;
        this.scaleStep = 0.0F;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public int getProgressPercent() {
        return this.progressPercent;
    }

    protected void reposition() {
        this.offsetX = (this.width - this.boxWidth) / 2;
        // The box always sits at the top of the item; only its horizontal position depends on the
        // sizes.
        this.offsetY = 0;
    }

    public boolean isLoading() {
        return this.loading;
    }

    protected void buildBarBitmap() {
        Bitmap buffer = this.getCachedBitmap();
        // Rebuilt only when the shared bitmap is missing or has a different width; the previous
        // one is recycled first.
        if (buffer == null || buffer.getWidth() != this.innerWidth) {
            if (buffer != null) {
                buffer.recycle();
            }

            buffer = Bitmap.createBitmap(this.innerWidth, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(buffer);
            bgDrawable.setBounds(0, 0, this.innerWidth, bgHeight);
            bgDrawable.draw(canvas);
            this.setCachedBitmap(buffer);
        }

    }

    public boolean isFadingIn() {
        return this.fadingIn;
    }

    public void saveOrigin() {
        // Records the current position as the start of the next animateTo path.
        this.originX = this.posX;
        this.originY = this.posY;
    }

    public boolean stepFade() {
        boolean active = false;
        if (this.fadingIn) {
            // Returns true while the fade is still rising; the step that reaches 255 calls fadeOut
            // and returns false.
            this.textAlpha += 30;
            if (this.textAlpha >= 255) {
                this.fadeOut();
            } else {
                active = true;
            }
        }

        return active;
    }

    public void stepScale() {
        if (this.scale != this.targetScale) {
            this.scale += this.scaleStep;
            // Floating-point steps can pass the target, so the value is clamped onto it once
            // passed in either direction.
            if (this.scaleStep > 0.0F && this.scale > this.targetScale || this.scaleStep < 0.0F && this.scale < this.targetScale) {
                this.scale = this.targetScale;
            }
        }

    }

    public boolean isIndexChanged() {
        return this.itemIndex != this.lastItemIndex;
    }

    public void refreshSnapshot() {
        // Cleared first so draw captures the live layers, including the corner icon, which is
        // drawn only when no snapshot is set.
        this.recycleSnapshot();
        this.snapshot = this.captureSnapshot();
        // A snapshot with a margin is drawn from minus drawOffset, so the offsets take the shadow
        // offset; a margin-free snapshot needs none.
        if (this.snapshot != null && (this.hasIcon || this.hasLabel())) {
            this.drawOffsetX = this.shadowOffsetX;
            this.drawOffsetY = this.shadowOffsetY;
        } else {
            this.drawOffsetX = 0;
            this.drawOffsetY = 0;
        }

    }

    public void recycleSnapshot() {
        if (this.snapshot != null && !this.snapshot.isRecycled()) {
            this.snapshot.recycle();
        }

        // Without a snapshot, the draw method's own translation handles the shadow offset, so the
        // helper offsets return to 0.
        this.drawOffsetX = 0;
        this.drawOffsetY = 0;
        this.snapshot = null;
    }

    public void clearLabel() {
        // Only the text is cleared; textWidth keeps its old value until the next setDisplayText.
        this.displayText = null;
    }

    public void select() {
        this.selected = true;
    }
}
