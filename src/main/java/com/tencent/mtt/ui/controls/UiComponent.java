/*
 * Builds a tree of lightweight controls that paint themselves onto an Android Canvas. Each node
 * keeps its position relative to its parent, its size, a scroll offset, background settings, a
 * list of children, and a list of layer children that are drawn on top. Drawing enters at draw,
 * which runs drawInternal; that picks a bitmap cache, a recorded Picture, or direct painting
 * through drawContent, drawChildren and drawOverlay, translating the canvas by each child's
 * position plus this node's scroll. layoutChildren sizes and places children along one axis,
 * sharing leftover space by weight through the stretch-step and remainder helpers. Redraw requests
 * go to the nearest ViewHost or to the shared ControlHost, and stepAnimations advances animators
 * once per frame. Scratch objects such as tempRect and paint are reused by drawing, layout and
 * invalidation, so their contents hold only right after they are set.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.MttCtrlView;

import java.util.Iterator;
import java.util.Vector;

/**
 * Only the cache bitmap work is guarded by a lock: drawInternal and updateCacheBitmap(true) hold
 * cacheLock, and setOverlayDrawable locks on the instance itself.
 */
public class UiComponent {

    /**
     * Matched by findViewById; it starts at 0, so a search for id 0 returns the first node whose
     * actionId was never changed.
     */
    public int actionId;
    /**
     * drawChildren translates the canvas by scrollX + left of the child, and contains and
     * findTouchTargetAt compare points against left/top in the parent's child coordinate space.
     */
    public int left; /// 相对父节点的左上角坐标
    public int top;
    /**
     * These are the margins layoutChildren and the stretch helpers read; they are added around a
     * child when it is placed and subtracted from a stretched size.
     */
    public int layoutMarginLeft; /// 布局时的外边距
    public int layoutMarginTop;
    public int layoutMarginRight;
    public int layoutMarginBottom;
    /**
     * Stored by setMargins and read by the getters; the layout code in this class reads only the
     * layoutMargin fields.
     */
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    /**
     * Wraps cacheBitmap and is replaced whenever updateCacheBitmap allocates a new bitmap, so it
     * always draws into the current one or is null.
     */
    private Canvas cacheCanvas; // 绘制出来的缓存图像的画布
    /**
     * Built on first use in drawContent from the first background image height and
     * backgroundColor, and dropped only by the color setters or release.
     */
    protected LinearGradient fadeGradient;
    /**
     * Recorded by recordPicture and replayed by drawInternal when drawCacheEnabled is set and no
     * descendant blocks the cache.
     */
    protected Picture cachedPicture; // 保存绘制操作的Picture
    /**
     * Painted last by drawContent, and only while the skin manager reports mode 2.
     */
    private Drawable overlayDrawable;
    /**
     * When set, findViewHost stops at this node, invalidate routes requests to it, offsetToHost
     * stops summing at it, and setVisible forwards to it instead of touching children.
     */
    protected ViewHost viewHost;
    /**
     * Shared with the whole subtree through setControlHost, which addChild calls before linking a
     * node in.
     */
    private ControlHost controlHost; /// 作用域
    protected Object tag;
    /**
     * Rebuilt from cornerRadii on each applyClip call.
     */
    protected Path roundRectPath; // 圆角矩形的路径
    /**
     * Scratch rectangle shared by applyClip and saveForDraw; each fills it before use.
     */
    protected RectF tempRectF; // 圆角矩形或透明图层的范围
    protected ImageData backgroundImage; /// 背景图
    /**
     * Painted in index order (so later children end up on top) while touch, key and input lookups
     * walk it from the end, giving the topmost child first chance.
     */
    protected Vector<UiComponent> children; /// 子节点数组
    protected Bitmap backgroundBitmap; /// 背景图
    protected Animator animator; // 当前动画
    /**
     * Nodes listed here are skipped by the normal child loops through isLayerChild and handled
     * separately: drawn after all children and hit-tested before them.
     */
    protected Vector<UiComponent> layerChildren; /// 画层上的子节点数组
    protected Bitmap cacheBitmap; // 绘制出来的缓存图像
    protected UiComponent parent; /// 父窗口
    /**
     * FIFO queue; stepAnimations takes the head when the current animator finishes, and
     * startNextAnimation takes it on demand.
     */
    protected Vector pendingAnimators; // 动画缓存
    /**
     * A one-pixel-wide column with one color per row, stretched to the full width at draw time;
     * the color setters clear it so it is rebuilt.
     */
    protected Bitmap gradientBitmap; // 渐变背景的缓存位图
    protected Drawable backgroundDrawable; /// 要求拉伸的Drawable
    protected Drawable focusedBackground;
    /**
     * Starts at -1, so drawInternal and layoutChildren do nothing until a positive size is set.
     */
    public int width = -1; /// 窗口的数据(可视区)
    public int height = -1;
    protected int scrollX = 0; /// 当前滚动的位置
    protected int scrollY = 0;
    /**
     * Integer.MAX_VALUE marks a fixed size that the stretch helpers add to the used space;
     * 2147483646 marks a child whose size layoutChildren assigns from the leftover space. setWidth
     * and setHeight store these values here and leave width and height untouched.
     */
    public int widthSpec = Integer.MAX_VALUE;
    public int heightSpec = Integer.MAX_VALUE;
    /**
     * Multiplies the per-weight share of leftover space; a weight of 2 gets twice the size of a
     * weight of 1.
     */
    protected int weight = 1; /// 拉伸权重值
    // 颜色值为 -100 时表示未设置
    protected int backgroundColor = -100; /// 背景颜色
    protected int gradientEndColor = -100; /// 渐变背景终止颜色
    protected int selectedColor = -100;
    protected int bottomLineColor = -100; /// 底边线颜色
    protected int secondLineColor = -100; /// 底边线次线颜色
    /**
     * Values used by drawContent: 1 stretches, 4 fits the whole image, 5 fills and crops, 2 and 3
     * draw at an offset or tile, 6 centers; any other value draws at imageOffsetX/imageOffsetY.
     */
    protected byte imageScaleMode = -1; /// 绘制拉伸模式（仅当存在背景图时有用）
    /**
     * Used by modes 4 and 5: 0 centers vertically, 2 aligns to the bottom, any other value aligns
     * to the top.
     */
    protected byte imageAlign = 0; /// 等比缩放时位图的纵向对齐方式
    protected boolean stretchHorizontal = true; /// 全图拉伸时是否横向拉伸
    protected boolean stretchVertical = true; /// 全图拉伸时是否纵向拉伸
    /**
     * Set by setImageOffset or derived by scrollImage; modes 2 and 3 draw at this offset only when
     * it is non-zero and the image is wider than the node.
     */
    protected int imageOffsetX = 0; /// 画背景图位图时的x偏移值
    protected int imageOffsetY = 0;
    /**
     * Besides steering the cache branches, a true value makes intersects report an overlap, so an
     * animating node is drawn and hit-tested even when it lies outside its parent.
     */
    protected boolean animating = false; // 是否正在执行动画
    protected boolean enabled = true;
    /**
     * isVisible reads only this flag; visibleInParent is the value pushed down from ancestors and
     * is checked by drawImmediately, invalidate and postInvalidate.
     */
    protected boolean visible = true; // true:该控件将可显示,false:控件显示为被隐藏状态
    protected boolean visibleInParent = true; // 是否约束控件显示为被隐藏状态.默认为true
    protected boolean focused = false; // 是否有焦点
    protected boolean selected = false; // 是否被选中
    /**
     * 0 lays children out along x and 1 along y, as layoutChildren and the stretch helpers show.
     */
    protected byte orientation = 0; /// 布局分布方式
    /**
     * Picks which end the layout cursor starts from; setOrientation rewrites it when it does not
     * suit the new orientation.
     */
    protected byte gravity = 2; /// 节点对齐方式
    protected boolean layoutDirty = false; // 布局是否是脏的
    /**
     * Cross-axis alignment of this node inside its parent's layout: 0 aligns to the start, 2 to
     * the end, any other value centers, unless a non-zero layout margin overrides it.
     */
    protected byte stretchMode = 1; // 拉伸方向
    protected boolean drawCacheEnabled = false; // 是否允许绘图cache
    /**
     * Counts animating descendants; while above zero drawInternal and stepAnimations neither
     * record nor replay cachedPicture.
     */
    private int cacheBlockCount = 0; // 阻止绘图缓存
    /**
     * Set when content changes or the block count returns to zero; drawInternal re-records the
     * picture only when this is set and nothing is animating.
     */
    protected boolean pictureDirty = false; // 表明需要重新计算并缓存绘制过程的结果
    protected boolean bitmapCacheEnabled = false; // 是否使用位图缓存绘制
    protected boolean bitmapCacheDirty = false; // 需要刷新位图缓存
    protected float scaleX = 1.0F; /// 横向放大系数
    protected float scaleY = 1.0F; /// 纵向放大系数
    /**
     * -1 means unset; applyClip, applyScale and saveForDraw replace it with the center of the
     * current size the first time they need it, and it keeps that value afterwards.
     */
    protected int scaleCenterX = -1; // 放大的参考x点
    protected int scaleCenterY = -1; // 放大的参考y点
    /**
     * Clamped to 0..255 by setAlpha; values below 255 make saveForDraw or the bitmap cache draw
     * this subtree translucent.
     */
    protected int alpha = 255; // 动画透明度
    /**
     * Raised by setAlpha and consumed by the next drawInternal, which switches the bitmap cache on
     * or off to match.
     */
    protected boolean alphaChanged = false;
    private float rotation = 0.0F; // 旋转角度
    /**
     * Guards cacheBitmap and cacheCanvas; the lock is reentrant, so updateCacheBitmap(true) can
     * call drawInternal, which takes it again.
     */
    private final Object cacheLock = new Object(); // 用于同步操作绘制出来的缓存图像
    /**
     * Radii in the form Path.addRoundRect expects, eight values for four corners; non-null selects
     * the rounded branch of applyClip.
     */
    private float[] cornerRadii = null; // 圆角矩形的圆角尺寸
    /**
     * Holds the last value computed by getAbsoluteX; the starting value is overwritten on the
     * first call.
     */
    private int absoluteX = -10000; // 实际X坐标
    private int absoluteY = -10000; // 实际Y坐标
    /**
     * Scratch rectangle reused by drawing, hit testing, invalidation and hasVisibleClip, so never
     * rely on its contents across calls.
     */
    protected Rect tempRect = new Rect(); // 裁剪区域
    protected Rect srcRect = new Rect(); // 作为比例缩放时使用
    protected Rect dstRect = new Rect(); // 比例缩放后使用
    protected byte invalidateMode = 0; // 0：交给宿主刷新 1：连同父节点背景直接绘制 2：直接绘制
    /**
     * Such a child is sized to fill this node minus its layout margins, is left where it is, and
     * does not move the layout cursor.
     */
    protected boolean outOfFlow = false; // 不参与顺序布局，占满父节点
    /**
     * Shared by all drawing in this node; code that changes alpha, shader or color puts back a
     * neutral value afterwards.
     */
    protected Paint paint = new Paint();
    protected boolean touchable = true;
    protected boolean highlighted = false;
    /**
     * 0 disables the dim; any other value paints a black rectangle of that alpha over the node
     * after children are drawn.
     */
    protected int dimAlpha = 0; // 遮罩的透明度
    private boolean fadingDraw = false; // 是否需要渐隐绘制
    /**
     * -1 until drawContent first loads the dimension resource.
     */
    private int fadeHeight = -1; // 渐隐区域的高度
    /**
     * True makes applyClip replace the inherited clip instead of intersecting with it, so the node
     * can paint outside its ancestors' bounds.
     */
    private boolean replaceClip = false;
    /**
     * With scaling active, true clips to the scaled box around the scale center; false keeps the
     * unscaled bounds.
     */
    private boolean scaleClipCentered = true;
    protected boolean layoutChanged = false;
    /**
     * markCacheDirty and refreshCache climb to the parent only while this is set, so it must be
     * true on every node between a change and the caching ancestor.
     */
    protected boolean underBitmapCache = false; // 自身或祖先节点使用了位图缓存
    private boolean layoutLocked = false; // 锁定layout，不会重新做layout
    public boolean needsRefresh = false; // content must be reloaded before the next draw

    /** 获取输入 */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (children == null || children.size() <= 0) {
            return null;
        }

        for (int i = children.size() - 1; i >= 0; i--) {
            UiComponent currentRect = children.get(i);
            if (currentRect.isVisible()) {
                InputConnection sub = currentRect.onCreateInputConnection(outAttrs);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    /**
     * Returns false, so drawInternal calls drawContent without timing it.
     */
    private boolean isProfilingDraw() {
        return false;
    }

    /**
     * 添加子组件
     *
     * @param node 要添加的子组件
     */
    public void addChild(UiComponent node) {
        // The order matters: parent must be assigned before updateCacheState, which reads the
        // parent's cache flags. A node already in the list gets its host, parent and flags
        // refreshed but is not added twice.
        if (node != null) {
            if (children == null)
                children = new Vector();
            node.setControlHost(getControlHost());
            node.parent = this;
            node.updateCacheState();

            // Copies this node's visibility down as the child's visibleInParent so the whole new
            // subtree agrees with its ancestor.
            if (this.visible != node.visibleInParent) {
                node.setVisibleInParent(this.visible);
            }

            if (!children.contains(node))
                children.add(node);
        }
    }

    /**
     * An index outside 0..size leaves the node wholly unattached; visibility flags are left as the
     * node has them.
     */
    public void addChild(UiComponent node, int index) {
        if (node != null) {
            if (children == null)
                children = new Vector();
            if (index >= 0 && index <= children.size()) {
                node.setControlHost(getControlHost());
                node.parent = this;
                node.updateCacheState();

                if (!children.contains(node))
                    children.insertElementAt(node, index);
            }
        }
    }

    /**
     * Puts newNode in the slot oldNode occupied. oldNode is detached whether or not it was a
     * child; if it was not found, index is -1 and newNode is not inserted.
     */
    public void replaceChild(UiComponent oldNode, UiComponent newNode) {
        if (oldNode != null && newNode != null) {
            // The index must be read before the removal below, or it would no longer point at
            // oldNode's slot.
            int index = indexOfChild(oldNode);
            if (children != null)
                children.remove(oldNode);
            if (layerChildren != null) {
                layerChildren.remove(oldNode);
            }
            if (oldNode != null) {
                oldNode.onRemoved();
                oldNode.setParent((UiComponent) null);
                oldNode.setControlHost((ControlHost) null);
            }

            if (children == null)
                children = new Vector();
            if (index >= 0 && index <= children.size()) {
                newNode.setControlHost(getControlHost());
                newNode.parent = this;
                newNode.updateCacheState();

                if (!children.contains(newNode))
                    children.insertElementAt(newNode, index);
            }
        }
    }

    /**
     * 返回子组件的索引
     *
     * @param node 子组件
     * @return 索引
     */
    public int indexOfChild(UiComponent node) {
        return children != null && node != null ? children.indexOf(node) : -1;
    }

    /**
     * 删除子节点
     *
     * @param index
     * @return 被删除的子节点
     */
    public UiComponent removeChildAt(int index) {
        // Returns null for an index outside the list; otherwise the removed node, already
        // detached.
        UiComponent removedChild = null;
        if (children != null && index >= 0 && index < children.size()) {
            UiComponent target = children
                    .remove(index);
            if (layerChildren != null) {
                layerChildren.remove(target);
            }
            removedChild = target;
            if (target != null) {
                // onRemoved runs before the host is cleared because it compares the host's context
                // control with the node being removed.
                target.onRemoved();
                target.setParent((UiComponent) null);
                target.setControlHost((ControlHost) null);
            }
        }

        return removedChild;
    }

    /**
     * The teardown runs even when rect is not in either list, and rect may be null.
     */
    public void removeChild(UiComponent rect) {
        if (children != null)
            children.remove(rect);
        if (layerChildren != null) {
            layerChildren.remove(rect);
        }
        if (rect != null) {
            rect.onRemoved();
            rect.setParent((UiComponent) null);
            rect.setControlHost((ControlHost) null);
        }
    }

    /**
     * Tears down every child before emptying the list; layerChildren keeps its entries.
     */
    public void removeAllChildren() {
        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                UiComponent child = children.get(i);
                child.onRemoved();
                child.setParent((UiComponent) null);
                child.setControlHost((ControlHost) null);
            }
            children.removeAllElements();
        }
    }

    /**
     * 获取子节点
     *
     * @param index
     * @return 子节点
     */
    public UiComponent getChildAt(int index) {
        // Returns null instead of throwing for a bad index or an empty node.
        return children != null && index >= 0 && index < children.size()
                ? children.get(index)
                : null;
    }

    /**
     * 子节点数量
     *
     * @return 数量
     */
    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    /**
     * 遍历子节点
     *
     * @return 子节点数组
     */
    public Vector flattenChildren() {
        // Pre-order depth-first list of all descendants; for A with children B (which has child C)
        // and D it returns B, C, D. Returns null when there are no children.
        Vector mChilds = null;
        if (children != null && children.size() > 0) {
            mChilds = new Vector();

            for (int index = 0; index < children.size(); index++) {
                UiComponent child = children.get(index);
                mChilds.add(child);
                appendAll(mChilds, child.flattenChildren());
            }
        }

        return mChilds;
    }

    /**
     * Skips silently when either list is null, which is how leaves returning null from
     * flattenChildren are handled.
     */
    private void appendAll(Vector vct, Vector itemVct) {
        if (vct == null || itemVct == null)
            return;
        for (int i = 0; i < itemVct.size(); i++) {
            vct.add(itemVct.get(i));
        }
    }

    /**
     * Passes the node down to every child, last to first; clearLayerChildren calls it with null.
     */
    public void setLayerChild(UiComponent node) {
        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                (children.get(i)).setLayerChild(node);
            }
        }
    }

    /**
     * 解除一次绘图缓存的阻止，计数归零时需要重新缓存
     */
    public void unblockCache(boolean add) {
        // add true decrements this node's counter; false leaves it, which is how the animating
        // node itself calls it. Each ancestor then decrements once. Example: node N under P under
        // G starts animating, so P and G go to 1; when it finishes both return to 0 and their
        // pictures are marked for re-recording.
        if (add)
            cacheBlockCount--;
        if (cacheBlockCount == 0)
            pictureDirty = true;

        if (parent != null) {
            parent.unblockCache(true);
        }
    }

    /**
     * 阻止一次绘图缓存，并通知父节点
     */
    public void blockCache(boolean block) {
        // blockCache(false) from an animating node skips its own counter but raises every
        // ancestor's by one, matching unblockCache(false) in finishAnimation.
        if (block) {
            cacheBlockCount++;
        }
        if (parent != null) {
            parent.blockCache(true);
        }
    }

    /**
     * Walks to the root; in this class the root does nothing further.
     */
    public void notifyRoot() {
        if (getParent() != null)
            getParent().notifyRoot();
    }

    public void onStateChanged(int coord) {
    }

    /**
     * 绘制之前处理裁剪
     * @param canvas
     */
    private void applyClip(Canvas canvas) {
        // Runs after applyRotation and before applyScale, so the clip is expressed in this node's
        // unscaled coordinates.
        if (cornerRadii != null) {
            if (roundRectPath == null) {
                roundRectPath = new Path();
            }
            roundRectPath.reset();

            if (tempRectF == null) {
                tempRectF = new RectF();
            }
            tempRectF.set(0, 0, width, height);
            roundRectPath.addRoundRect(tempRectF, cornerRadii,
                    Path.Direction.CW);
            // REPLACE discards the clip inherited from ancestors; INTERSECT keeps it.
            if (replaceClip) {
                canvas.clipRect(tempRectF, Region.Op.REPLACE);
            } else {
                canvas.clipRect(tempRectF,
                        Region.Op.INTERSECT);
            }
        } else {
            tempRect.set(0, 0, width,
                    height);
            if (scaleX == 1 && scaleY == 1) {
                if (replaceClip) {
                    canvas.clipRect(tempRect,
                            Region.Op.REPLACE);
                } else {
                    canvas.clipRect(tempRect,
                            Region.Op.INTERSECT);
                }
            } else {
                // Computes the box the scaled content covers so the clip matches what canvas.scale
                // will produce. Example: width 100, scaleX 0.5, center 50 gives cWidth 50 and left
                // 50*(100-50)/100 = 25, so x is clipped to 25..75. Dividing by width is safe
                // because drawInternal returns early unless width and height are positive.
                if (scaleClipCentered) {
                    if (scaleCenterX == -1) {
                        scaleCenterX = width / 2;
                    }
                    int centerX = scaleCenterX + 0;
                    if (scaleCenterY == -1) {
                        scaleCenterY = height / 2;
                    }
                    int centerY = scaleCenterY + 0;
                    int cWidth = (int) (scaleX * width);
                    int cHeight = (int) (scaleY * height);
                    int left = centerX * (width - cWidth) / width;
                    int top = centerY * (height - cHeight) / height;
                    tempRect.set(left, top, left + cWidth,
                            top + cHeight);
                    // The scaled clip always replaces the inherited clip, whatever replaceClip
                    // says.
                    canvas.clipRect(tempRect, Region.Op.REPLACE);
                } else {
                    canvas.clipRect(tempRect,
                            Region.Op.INTERSECT);
                }
            }
        }
    }

    /**
     * 绘制之前处理缩放
     *
     * @param canvas
     */
    private void applyScale(Canvas canvas) {
        // Scales about scaleCenterX/Y, filling each with the current half size if still -1; the
        // first filled value stays until setScale with a center resets it.
        if (scaleX == 1 && scaleY == 1) {
        } else {
            if (scaleCenterX == -1) {
                scaleCenterX = width / 2;
            }
            int centerX = scaleCenterX + 0;
            if (scaleCenterY == -1) {
                scaleCenterY = height / 2;
            }
            int centerY = scaleCenterY + 0;
            canvas.scale(scaleX, scaleY, centerX, centerY);
        }
    }

    /** 当前裁剪区域是否非空 */
    private boolean hasVisibleClip(Canvas canvas) {
        // Writes the clip bounds into tempRect, overwriting whatever was there.
        canvas.getClipBounds(tempRect);
        boolean drawFlag = ((tempRect.bottom - tempRect.top) > 0)
                && ((tempRect.right - tempRect.left) > 0);
        return drawFlag;
    }

    /**
     * isTop true lets the node use its bitmap or picture cache.
     */
    public boolean draw(Canvas canvas, Rect clipRect) {
        return drawRecursive(canvas, clipRect, true);
    }

    /**
     * isLocalCanvas false means rotation, clip and scale are applied before painting.
     */
    public boolean drawRecursive(Canvas canvas, Rect clipRect, boolean isTop) {
        return drawInternal(canvas, clipRect, false, isTop);
    }

    /**
     * 绘制 this的背景、子组件
     *
     * @param canvas
     * @param clipRect
     * @return 是否仍有动画需要继续绘制
     */
    protected boolean drawInternal(Canvas canvas, Rect clipRect,
            boolean isLocalCanvas, boolean isTop) {
        boolean ret = false;
        // A size of -1 (unset) or 0 draws nothing and reports no animation.
        if (!(width > 0 && height > 0)) {
            return ret;
        }

        // Holding cacheLock keeps updateCacheBitmap(true) from rebuilding cacheBitmap while it is
        // drawn.
        synchronized (cacheLock) {
            // When the host has a cached bitmap, opacity 255 drops the bitmap cache and lower
            // opacity turns it on, so translucency is applied by drawing the cached bitmap with a
            // paint alpha.
            if (alphaChanged) {
                ControlHost model = getControlHost();
                if (model != null) {
                    if (model.getCachedBitmap() != null) {
                        if (alpha == 255) {
                            if (bitmapCacheEnabled)
                                disableBitmapCache();
                        } else {
                            if (!bitmapCacheEnabled)
                                enableBitmapCache();
                        }
                    }
                }
                alphaChanged = false;
            }

            // Only a top-level draw uses the bitmap; rebuilding calls drawInternal with isTop
            // false, so the rebuild paints directly. updateCacheBitmap(false) is used because this
            // thread already holds cacheLock.
            if (bitmapCacheEnabled && isTop) {
                if (cacheBitmap == null || bitmapCacheDirty) {
                    updateCacheBitmap(false);
                    bitmapCacheDirty = false;
                }

                if (animating && animator != null)
                    ret = true;

                saveForDraw(canvas);
                applyRotation(canvas);
                applyClip(canvas);
                applyScale(canvas);
                // The node's alpha is applied to the whole cached image here, then the shared
                // paint goes back to opaque.
                paint.setAlpha(alpha);
                if (hasVisibleClip(canvas)) {
                    CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, cacheBitmap);
                }

                canvas.restore();
                paint.setAlpha(255);
            } else if (drawCacheEnabled && cacheBlockCount == 0 && isTop) {
                if (pictureDirty && !animating) {
                    if (cachedPicture == null)
                        cachedPicture = new Picture();
                    recordPicture(cachedPicture);
                    pictureDirty = false;
                }

                saveForDraw(canvas);
                if (animating && animator != null)
                    ret = true;

                applyRotation(canvas);
                applyClip(canvas);
                applyScale(canvas);
                if (hasVisibleClip(canvas))
                    cachedPicture.draw(canvas);

                canvas.restore();
            } else {
                saveForDraw(canvas);

                if (!isLocalCanvas) {
                    applyRotation(canvas);
                    applyClip(canvas);
                    applyScale(canvas);
                }

                if (hasVisibleClip(canvas)) {
                    if (this.isProfilingDraw()) {
                        long startTime = System.currentTimeMillis();
                        drawContent(canvas);
                        if (System.currentTimeMillis() - startTime > 1L) {
                        }
                    } else {
                        drawContent(canvas);
                    }

                    // While this node animates it reports true regardless of its children so
                    // frames keep coming.
                    if (animating && animator != null) {
                        drawChildren(canvas, clipRect, isTop);
                        ret = true;
                    } else {
                        ret = drawChildren(canvas, clipRect, isTop);
                    }

                    drawOverlay(canvas);
                } else if (animating && animator != null) {
                    ret = true;
                }
                canvas.restore();
            }
        }

        return ret;
    }

    /**
     * Returns true if any drawn child reported animation. Children are tested against this node's
     * visible area in child coordinates, (-scrollX, -scrollY, width, height). Example: scrollX
     * -50, width 100 and a child at left 120 falls inside -50..50? No: it is tested against x from
     * 50 to 150 (since -scrollX is 50) and is drawn at 70.
     */
    protected boolean drawChildren(Canvas canvas, Rect clipRect, boolean isTop) {
        boolean ret = false;
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                UiComponent child = children.get(i);
                if (child.isVisible() && !isLayerChild(child)
                        && child.intersects(-scrollX, -scrollY, width, height)) {
                    canvas.save();
                    // Adding scrollX shifts the content; a negative scroll moves children toward
                    // the left or top edge.
                    canvas.translate(scrollX + child.left, scrollY + child.top);
                    if (child.drawRecursive(canvas, clipRect, isTop)) {
                        ret = true;
                    }
                    canvas.restore();
                }
            }
        }
        // 画层上的子节点最后绘制
        if (layerChildren != null && layerChildren.size() > 0) {
            // Layer children are painted after all normal children, so they cover them.
            for (int i = 0; i < layerChildren.size(); i++) {
                UiComponent child = layerChildren.get(i);
                if (child.isVisible() && child.intersects(-scrollX, -scrollY, width, height)) {
                    canvas.save();
                    canvas.translate(scrollX + child.left, scrollY + child.top);
                    if (child.drawRecursive(canvas, clipRect, isTop)) {
                        ret = true;
                    }
                    canvas.restore();
                }
            }
        }
        return ret;
    }

    /**
     * Layers are painted in this order, later ones over earlier ones: color or gradient,
     * background drawable, background bitmap, background ImageData, bottom lines, skin overlay.
     */
    protected void drawContent(Canvas canvas) {
        // 绘制颜色背景
        if (backgroundColor != -100) {
            // A gradient needs at least two rows; it is built once as one premultiplied,
            // interpolated color per row and stretched across the width on each draw.
            if (gradientEndColor != -100 && height > 1) {
                if (gradientBitmap == null) {
                    int[] colors = new int[height];
                    CanvasUtils.interpolateColors(CanvasUtils.premultiplyColor(backgroundColor),
                            CanvasUtils.premultiplyColor(gradientEndColor),
                            height, colors);
                    gradientBitmap = Bitmap.createBitmap(1, height, Bitmap.Config.ARGB_8888);
                    gradientBitmap.copyPixelsFromBuffer(CanvasUtils.createColorBuffer(colors, height));
                }
                srcRect.set(0, 0, 1, height);
                dstRect.set(0, 0, width, height);
                canvas.drawBitmap(gradientBitmap, srcRect, dstRect, paint);
            } else {
                paint.setColor(backgroundColor);
                tempRect.set(0, 0, width,
                        height);
                CanvasUtils.fillRectWithColor(canvas, paint, backgroundColor,
                        tempRect);
            }
        }
        // 绘制背景Drawable
        if (backgroundDrawable != null) {
            // Mode 1 stretches along the axes whose flags are set and keeps the drawable's
            // intrinsic size on the others.
            if (imageScaleMode == 1) {// 全屏拉伸
                if (stretchHorizontal && stretchVertical) {
                    tempRect.set(0, 0, width, height);
                } else if (stretchHorizontal) {
                    tempRect.set(0, 0, width, backgroundDrawable.getIntrinsicHeight());
                } else if (stretchVertical) {
                    tempRect.set(0, 0, backgroundDrawable.getIntrinsicWidth(), height);
                }
                backgroundDrawable.setBounds(tempRect);
                backgroundDrawable.draw(canvas);
            } else {
                // Every other mode stretches the drawable to the full bounds.
                backgroundDrawable.setBounds(0, 0, width, height);
                backgroundDrawable.draw(canvas);
            }
        }
        // 绘制背景图片
        if (backgroundBitmap != null) {
            if (imageScaleMode == 1) {// 全屏拉伸

                updateImageBounds();
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundBitmap);
            } else if (imageScaleMode == 4) {// 等比缩放，完整显示
                updateImageBounds();

                // Fit: the smaller ratio keeps the whole image visible. Example: node 200x100,
                // bitmap 100x100 gives scale min(2, 1) = 1, a 100x100 image at left 50, top 0.
                float scale = Math.min((float) width / backgroundBitmap.getWidth(), (float) height / backgroundBitmap.getHeight());

                int rwidth = (int) (backgroundBitmap.getWidth() * scale);
                int rheight = (int) (scale * backgroundBitmap.getHeight());
                int left = (width - rwidth) / 2;
                int top;
                if (imageAlign == 0) {
                    top = (height - rheight) / 2;
                } else if (imageAlign == 2) {
                    top = height - rheight;
                } else {
                    top = 0;
                }
                tempRect.set(left, top,
                        left + rwidth, top + rheight);
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundBitmap);

            } else if (imageScaleMode == 5) {// 等比缩放，铺满
                updateImageBounds();

                // Fill: the larger ratio covers the node and the clip crops the overflow. Same
                // example: scale 2 gives 200x200 at left 0, and with imageAlign 0 top is
                // (100-200)/2 = -50.
                float scale = Math.max((float) width / backgroundBitmap.getWidth(), (float) height / backgroundBitmap.getHeight());

                int rwidth = (int) (backgroundBitmap.getWidth() * scale);
                int rheight = (int) (scale * backgroundBitmap.getHeight());
                int left = (width - rwidth) / 2;
                int top;
                if (imageAlign == 0) {
                    top = (height - rheight) / 2;
                } else if (imageAlign == 2) {
                    top = height - rheight;
                } else {
                    top = 0;
                }
                tempRect.set(left, top,
                        left + rwidth, top + rheight);
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundBitmap);
            } else if (imageScaleMode == 2) {// 可以横向滚动
                // The offset is used only when the bitmap is wider than the node; it is clamped so
                // the right edge never leaves the node. Example: width 100, bitmap 300, offset
                // -250 gives -250+300 = 50 < 100, so left becomes -200.
                if (backgroundBitmap.getWidth() > width && imageOffsetX != 0) {
                    int left = imageOffsetX;
                    if (left + backgroundBitmap.getWidth() < width) {
                        left = width
                                - backgroundBitmap.getWidth();
                    }
                    CanvasUtils.drawBitmapAt(canvas, paint, left, imageOffsetY,
                            backgroundBitmap);
                } else {
                    updateImageBounds();
                    CanvasUtils
                            .drawBitmapTiled(canvas, paint, tempRect, backgroundBitmap);
                }
            } else if (imageScaleMode == 3) {// 纵向滚动
                if (backgroundBitmap.getWidth() > width && imageOffsetX != 0) {
                    CanvasUtils.drawBitmapAt(canvas, paint,
                            imageOffsetX, imageOffsetY, backgroundBitmap);
                } else {
                    updateImageBounds();
                    // The negative offset makes the tiled row start shifted by imageOffsetY.
                    CanvasUtils.drawTiledBitmapRow(-imageOffsetY, canvas,
                            paint, tempRect, backgroundBitmap);
                }
            } else if (imageScaleMode == 6) {// 居中
                // Centers the bitmap and then shifts it by the offsets; a bitmap larger than the
                // node gets a negative position and is cropped.
                CanvasUtils.drawBitmapAt(canvas, paint, imageOffsetX
                        + (width - backgroundBitmap.getWidth()) / 2, imageOffsetY
                        + (height - backgroundBitmap.getHeight()) / 2, backgroundBitmap);
            } else {
                CanvasUtils.drawBitmapAt(canvas, paint, imageOffsetX, imageOffsetY, backgroundBitmap);
            }

            // When the bitmap is shorter than the node, a fadeHeight-tall band ending at the
            // bitmap's bottom goes from backgroundColor with its alpha byte cleared to
            // backgroundColor itself, blending the bitmap into the background below it.
            if (fadingDraw && backgroundBitmap != null) {
                if (backgroundBitmap.getHeight() < height) {
                    if (fadeHeight == -1) {
                        fadeHeight = ResourceUtils
                                .getDimen(R.dimen.ui_component_fade_height);
                    }

                    if (fadeGradient == null) {
                        fadeGradient = new LinearGradient(0,
                                backgroundBitmap.getHeight() - fadeHeight, 0,
                                backgroundBitmap.getHeight(), backgroundColor
                                        & 0xFFFFFF, backgroundColor,
                                Shader.TileMode.CLAMP);
                    }

                    paint.setShader(fadeGradient);

                    tempRect.set(0, backgroundBitmap.getHeight() - fadeHeight, width,
                            backgroundBitmap.getHeight());
                    CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
                    paint.setShader(null);
                }
            }
        }
        // 绘制背景图片
        if (backgroundImage != null) {
            // Same mode handling for ImageData, except mode 2 draws at the raw offset without the
            // clamp used for backgroundBitmap. backgroundBitmap and backgroundImage share
            // fadeGradient, so the first one to build it fixes its position.
            if (imageScaleMode == 1) {// 全屏拉伸
                updateImageBounds();
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundImage);
            } else if (imageScaleMode == 4) {// 等比缩放，完整显示
                updateImageBounds();

                float scale = Math.min((float) width / backgroundImage.getWidth(), (float) height / backgroundImage.getHeight());

                int rwidth = (int) (backgroundImage.getWidth() * scale);
                int rheight = (int) (scale * backgroundImage.getHeight());
                int left = (width - rwidth) / 2;
                int top;
                if (imageAlign == 0) {
                    top = (height - rheight) / 2;
                } else if (imageAlign == 2) {
                    top = height - rheight;
                } else {
                    top = 0;
                }
                tempRect.set(left, top,
                        left + rwidth, top + rheight);
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundImage);

            } else if (imageScaleMode == 5) {// 等比缩放，铺满
                updateImageBounds();

                float scale = Math.max((float) width / backgroundImage.getWidth(), (float) height / backgroundImage.getHeight());

                int rwidth = (int) (backgroundImage.getWidth() * scale);
                int rheight = (int) (scale * backgroundImage.getHeight());
                int left = (width - rwidth) / 2;
                int top;
                if (imageAlign == 0) {
                    top = (height - rheight) / 2;
                } else if (imageAlign == 2) {
                    top = height - rheight;
                } else {
                    top = 0;
                }
                tempRect.set(left, top,
                        left + rwidth, top + rheight);
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundImage);
            } else if (imageScaleMode == 2) {// 可以横向滚动
                if (backgroundImage.getWidth() > width && imageOffsetX != 0) {
                    CanvasUtils.drawBitmapAt(canvas, paint, imageOffsetX, imageOffsetY,
                            backgroundImage);
                } else {
                    updateImageBounds();
                    CanvasUtils
                            .drawBitmapTiled(canvas, paint, tempRect, backgroundImage);
                }
            } else if (imageScaleMode == 3) {// 纵向滚动
                if (backgroundImage.getWidth() > width && imageOffsetX != 0) {
                    CanvasUtils.drawBitmapAt(canvas, paint, imageOffsetX, imageOffsetY,
                            backgroundImage);
                } else {
                    updateImageBounds();
                    CanvasUtils.drawTiledBitmapRow(-imageOffsetY, canvas,
                            paint, tempRect, backgroundImage);
                }
            } else if (imageScaleMode == 6) {// 居中
                CanvasUtils.drawBitmapAt(canvas, paint, imageOffsetX
                        + (width - backgroundImage.getWidth()) / 2, imageOffsetY
                        + (height - backgroundImage.getHeight()) / 2, backgroundImage);
            } else {
                CanvasUtils.drawBitmapAt(canvas, paint, imageOffsetX, imageOffsetY, backgroundImage);
            }

            if (fadingDraw && backgroundImage != null) {
                if (backgroundImage.getHeight() < height) {
                    if (fadeHeight == -1) {
                        fadeHeight = ResourceUtils
                                .getDimen(R.dimen.ui_component_fade_height);
                    }

                    if (fadeGradient == null) {
                        fadeGradient = new LinearGradient(0,
                                backgroundImage.getHeight() - fadeHeight, 0,
                                backgroundImage.getHeight(), backgroundColor
                                        & 0xFFFFFF, backgroundColor,
                                Shader.TileMode.CLAMP);
                    }

                    paint.setShader(fadeGradient);

                    tempRect.set(0,
                            backgroundImage.getHeight() - fadeHeight, width,
                            backgroundImage.getHeight());
                    CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
                    paint.setShader(null);
                }
            }
        }
        // 绘制底层边线
        if (bottomLineColor != -100) {
            // The bottom line is the last pixel row and the second line the row above it; the
            // stroke style stays on the paint afterwards.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(bottomLineColor);
            canvas.drawLine(0, height - 1, width, height - 1, paint);
        }

        if (secondLineColor != -100) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(secondLineColor);
            canvas.drawLine(0, height - 2, width, height - 2, paint);
        }

        // The overlay follows the skin: it is stretched to the bounds and drawn only in skin mode
        // 2.
        if (overlayDrawable != null) {
            if ((AppEngine.getInstance().getSkinManager()
                    .getMode()) == 2) {
                overlayDrawable.setBounds(0, 0, width, height);
                overlayDrawable.draw(canvas);
            }
        }

        // Puts the shared paint back to a fixed color so the next user does not inherit a
        // background or line color.
        paint.setColor(-1);
    }

    /**
     * Fills tempRect with the target area for stretched images. The unstretched axes use the size
     * of backgroundBitmap, or of backgroundImage when there is no backgroundBitmap.
     */
    private void updateImageBounds() {
        // Either backgroundBitmap or backgroundImage must be non-null when only one axis
        // stretches; with neither flag set tempRect keeps its earlier contents.
        if (stretchHorizontal && stretchVertical) {
            tempRect.set(0, 0, width, height);
        } else if (stretchHorizontal) {
            tempRect.set(0, 0, width, backgroundBitmap != null ? backgroundBitmap.getHeight() : backgroundImage.getHeight());
        } else if (stretchVertical) {
            tempRect.set(0, 0, backgroundBitmap != null ? backgroundBitmap.getWidth() : backgroundImage.getWidth(), height);
        }
    }

    protected void drawOverlay(Canvas canvas) {
        if (dimAlpha != 0) {
            // setARGB overwrites the paint color, so the dim is plain black at dimAlpha over the
            // whole node.
            paint.setARGB(dimAlpha, 0, 0, 0);
            tempRect.set(0, 0, width, height);
            CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
        }
    }

    /**
     * Records content, children and overlay at 0,0 without rotation, clip or scale, since
     * drawInternal applies those when the picture is replayed. Alpha below 255 is recorded into
     * the picture as a layer. Children are drawn with isTop true, so their own caches may be
     * replayed into the recording.
     */
    protected void recordPicture(Picture picture) {
        Canvas picCanvas = picture.beginRecording(width, height);
        if (alpha < 0 || alpha >= 255) {
            picCanvas.save();
        } else {
            picCanvas.saveLayerAlpha(0, 0, width, height, alpha,
                    Canvas.ALL_SAVE_FLAG);
        }

        drawContent(picCanvas);
        tempRect.set(0, 0, width, height);
        drawChildren(picCanvas, tempRect, true);
        drawOverlay(picCanvas);
        picCanvas.restore();
        picture.endRecording();
    }

    /**
     * Every branch pushes exactly one save, which drawInternal pops with canvas.restore. For alpha
     * below 255 an offscreen layer is used unless the host has a cached bitmap, in which case the
     * bitmap cache supplies the alpha instead.
     */
    protected void saveForDraw(Canvas canvas) {
        if (alpha < 0 || alpha >= 255) {
            canvas.save();
        } else {
            ControlHost model = getControlHost();
            if (model == null || model.getCachedBitmap() == null) {
                if (tempRectF == null) {
                    tempRectF = new RectF();
                }
                tempRectF.set(0, 0, width, height);
                // The layer is shrunk to the scaled box using the same formula as applyClip, so
                // offscreen memory matches what is actually visible.
                if (scaleX != 1 || scaleY != 1) {
                    if (scaleCenterX == -1) {
                        scaleCenterX = width / 2;
                    }
                    int centerX = scaleCenterX + 0;
                    if (scaleCenterY == -1) {
                        scaleCenterY = height / 2;
                    }
                    int centerY = scaleCenterY + 0;
                    int cWidth = (int) (scaleX * width);
                    int cHeight = (int) (scaleY * height);
                    int left = centerX * (width - cWidth) / width;
                    int top = centerY * (height - cHeight) / height;
                    tempRectF.set(left, top, left + cWidth,
                            top + cHeight);
                }
                canvas.saveLayerAlpha(tempRectF, alpha, Canvas.ALL_SAVE_FLAG);
            } else {
                canvas.save();
            }
        }
    }

    protected void applyRotation(Canvas canvas) {
        // Multiples of 360 are skipped to avoid a needless matrix change; rotation is about the
        // node center.
        if (rotation % 360 != 0) {
            canvas.rotate(rotation, width / 2, height / 2);
        }
    }

    /**
     * 直接绘制到宿主视图上
     *
     * @return 是否仍有动画需要继续绘制
     */
    public boolean drawImmediately() {
        boolean ret;
        if (visible && visibleInParent) {
            ControlHost model = getControlHost();
            if (model != null && model instanceof MttCtrlView) {
                MttCtrlView view = (MttCtrlView) model;
                // With a host cached bitmap, the node is first drawn into the host canvas; then
                // the region is locked and the host bitmap is copied in, shifted by the node's
                // absolute position.
                if (model.getCachedBitmap() != null) {
                    ret = draw(model.getCanvas(), null);
                    int x = getAbsoluteX();
                    int y = getAbsoluteY();
                    tempRect.set(x, y, width + x, height + y);
                    Canvas canvas = view.lockCanvas(tempRect);
                    if (canvas != null) {
                        canvas.save();
                        canvas.translate(getAbsoluteX(), getAbsoluteY());
                        CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, model.getCachedBitmap());
                        canvas.restore();
                        view.postCanvas(canvas);
                    }
                    return ret;
                }
                int x = getAbsoluteX();
                int y = getAbsoluteY();
                // Without a host bitmap, the node's absolute rectangle is locked and the node is
                // painted into it directly.
                tempRect.set(x, y, width + x, height + y);
                Canvas canvas = view.lockCanvas(tempRect);
                if (canvas != null) {
                    canvas.save();
                    canvas.translate(getAbsoluteX(), getAbsoluteY());
                    ret = draw(canvas, tempRect);
                    canvas.restore();
                    view.postCanvas(canvas);
                    return ret;
                }
            }
            ret = false;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 返回子节点集合
     *
     * @return
     */
    public Vector getChildren() {
        return children;
    }

    /**
     * 添加动画对象
     */
    public void startAnimation(Animator animator) {
        // Replaces the animator field; the animator runs from the next stepAnimations call.
        // Blocking ancestors stops their pictures from freezing a mid-animation frame.
        animating = true;
        animator.setTarget(this);
        this.animator = animator;
        blockCache(false);
    }

    /**
     * Only queues; nothing runs until startNextAnimation or until the current animator finishes in
     * stepAnimations.
     */
    public void addAnimator(Animator animator) {
        if (pendingAnimators == null) {
            pendingAnimators = new Vector();
        }
        pendingAnimators.add(animator);
    }

    public void startNextAnimation() {
        // An empty queue leaves the node untouched.
        if (pendingAnimators != null && pendingAnimators.size() > 0) {
            animating = true;
            animator = (Animator) pendingAnimators.remove(0);
            animator.setTarget(this);
            blockCache(false);
        }
    }

    /**
     * 结束自身及可见子节点的动画
     */
    public boolean stopAllAnimations() {
        boolean doItNow = finishAnimation();
        if (children != null && children.size() > 0) {
            int len = children.size();
            for (int i = 0; i < len; i++) {
                UiComponent child = children.get(i);
                if (child.isVisible()) {
                    child.stopAllAnimations();
                }
            }
        }

        return doItNow;
    }

    /**
     * Visits layer children first, then children, each last to first; this class adds nothing
     * beyond the recursion.
     */
    public void updateAttached() {
        if (layerChildren != null && !layerChildren.isEmpty()) {
            for (int index = layerChildren.size() - 1; index >= 0; index--) {
                UiComponent child = layerChildren
                        .elementAt(index);
                child.updateAttached();
            }
        }
        if (children != null && children.size() > 0) {
            for (int index = children.size() - 1; index >= 0; index--) {
                UiComponent child = children
                        .elementAt(index);
                child.updateAttached();
            }
        }
    }

    /**
     * Same traversal as updateAttached.
     */
    public void detach() {
        if (layerChildren != null && !layerChildren.isEmpty()) {
            for (int index = layerChildren.size() - 1; index >= 0; index--) {
                UiComponent child = layerChildren
                        .elementAt(index);
                child.detach();
            }
        }
        if (children != null && children.size() > 0) {
            for (int index = children.size() - 1; index >= 0; index--) {
                UiComponent child = children
                        .elementAt(index);
                child.detach();
            }
        }
    }

    /**
     * Nodes larger than 2048 on either side are refused. The bitmap itself is allocated on the
     * next top-level draw, and the whole subtree is marked as under a cache so changes climb up to
     * this node.
     */
    public void enableBitmapCache() {
        if (width > 2048 || height > 2048)
            return;

        bitmapCacheEnabled = true;
        setUnderBitmapCache(true);
    }

    /**
     * Lazy: marks this cache and each enabled cache above it for rebuild on the next draw,
     * climbing only while nodes are flagged underBitmapCache.
     */
    public void markCacheDirty() {
        if (bitmapCacheEnabled) {
            bitmapCacheDirty = true;
        }
        if (underBitmapCache) {
            if (parent != null)
                parent.markCacheDirty();
        }
    }

    /**
     * Clears the flag on the whole subtree and recycles the bitmap, so the next draw paints
     * directly.
     */
    public void disableBitmapCache() {
        bitmapCacheEnabled = false;
        setUnderBitmapCache(false);
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheCanvas = null;
    }


    /**
     * Eager: re-records flags and rebuilds this node's bitmap right away under cacheLock, then
     * repeats for each parent while underBitmapCache holds.
     */
    public void refreshCache() {
        if (underBitmapCache) {
            if (drawCacheEnabled)
                pictureDirty = true;

            if (bitmapCacheEnabled) {
                updateCacheBitmap(true);
            }

            if (parent != null) {
                parent.refreshCache();
            }
        }
    }

    public void refreshParentCache() {
        // Used by setScale so the ancestor that caches this node sees the new scale at once.
        if (parent != null) {
            parent.refreshCache();
        }
    }

    /** Ends the touch state (pressed, long press) of this subtree, except in the excluded node. */
    public void onFocusLost(UiComponent excluded) {
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                (children.get(i)).onFocusLost(excluded);
            }
        }
    }

    /** Told the scroll position (and its range) of a paged parent that shows this as its overlay. */
    public void updateHorizontalScroll(int scrollX, int range) {
    }

    /** Ends the pressed state of every ancestor, e.g. after a long press has fired. */
    public void invalidateAncestors() {
        if (parent != null) {
            parent.invalidateAncestors();
        }
    }

    /** Marks this subtree to reload its content before the next draw (host start, skin change). */
    public void markNeedsRefresh() {
        // Sets the flag on every node in the subtree.
        needsRefresh = true;
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                (children.get(i)).markNeedsRefresh();
            }
        }
    }

    /** Lets the subtree drop what it can rebuild (when the host is hidden). */
    public void releaseResources() {
        // In this class only forwards to children, last to first.
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                (children.get(i)).releaseResources();
            }
        }
    }

    /** Undoes releaseResources (when the host is shown again). */
    public void recycleResources() {
        // In this class only forwards to children, last to first.
        if (children != null) {
            for (int i = children.size() - 1; i >= 0; i--) {
                (children.get(i)).recycleResources();
            }
        }
    }

    /**
     * 重新生成位图缓存
     *
     * @param sync 是否在缓存锁内进行
     */
    public void updateCacheBitmap(boolean sync) {
        if (width > 0 && height > 0) {
            if (width <= 2048 && height <= 2048) {
                if (sync) {
                    synchronized (cacheLock) {
                        if (cacheBitmap == null || cacheBitmap.getWidth() != width || cacheBitmap.getHeight() != height) {
                            try {
                                cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                cacheCanvas = new Canvas(cacheBitmap);
                            } catch (OutOfMemoryError e) {
                                bitmapCacheEnabled = false;
                                cacheBitmap = null;
                                return;
                            }
                        }
                        if (cacheBitmap != null && cacheCanvas != null) {
                            // CLEAR mode makes every pixel transparent whatever color is passed,
                            // removing the previous frame.
                            cacheCanvas.drawColor(16777215, PorterDuff.Mode.CLEAR);
                            drawInternal(cacheCanvas, null, true, false);
                        }
                    }
                } else {
                    if (cacheBitmap == null || cacheBitmap.getWidth() != width || cacheBitmap.getHeight() != height) {
                        try {
                            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            cacheCanvas = new Canvas(cacheBitmap);
                        } catch (OutOfMemoryError e) {
                            bitmapCacheEnabled = false;
                            cacheBitmap = null;
                            return;
                        }
                    }
                    if (cacheBitmap != null && cacheCanvas != null) {
                        cacheCanvas.drawColor(16777215, PorterDuff.Mode.CLEAR);
                        drawInternal(cacheCanvas, null, true, false);
                    }
                }
            } else {
                // A node grown past 2048 on a side loses its cache instead of allocating a huge
                // bitmap.
                bitmapCacheEnabled = false;
            }
        }
    }

    /**
     * Key events go to visible children last to first and stop at the first that handles them; a
     * node without children returns false.
     */
    public boolean dispatchKeyMultiple(int keyCode, KeyEvent event) {
        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                final UiComponent currentRect = children.get(i);
                if (currentRect.isVisible()) {
                    if (currentRect.dispatchKeyMultiple(keyCode, event)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                final UiComponent currentRect = children.get(i);
                if (currentRect.isVisible()) {
                    if (currentRect.dispatchKeyDown(keyCode, event)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                final UiComponent currentRect = children.get(i);
                if (currentRect.isVisible()) {
                    if (currentRect.dispatchKeyUp(keyCode, event)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 动画结束执行方法
     */
    private boolean finishAnimation() {
        boolean doItNow = false;
        animating = false;// 取消动画标志
        if (animator != null) {
            Animator mTemp = animator;
            if (mTemp.isActive())
                mTemp.cancel();
            mTemp.finish();
            animator = null;
            unblockCache(false);
            doItNow = true;
        }
        return doItNow;
    }

    /**
     * 推进动画，返回是否仍有动画在进行
     */
    public boolean stepAnimations() {
        boolean ret = false;
        if (animating && animator != null) {
            if (!animator.isStarted()) {
                // drawInternal does not record while animating, so the picture is brought up to
                // date here before the animator starts.
                if (drawCacheEnabled && cacheBlockCount == 0) {
                    if (pictureDirty) {
                        if (cachedPicture == null)
                            cachedPicture = new Picture();
                        recordPicture(cachedPicture);
                        pictureDirty = false;
                    }
                }

                animator.start();
            }
            animator.step();
            if (animator.isFinished()) {
                // A queued animator takes over without unblocking the cache, since the subtree
                // keeps animating; it starts on the next call because it is not started yet.
                if (pendingAnimators != null && pendingAnimators.size() > 0) {

                    if (animator != null) {
                        if (animator.isActive()) {
                            animator.cancel();
                        }
                        animator.finish();
                        animator = null;
                    }
                    animator = (Animator) pendingAnimators.remove(0);
                    animator.setTarget(this);
                } else {
                    finishAnimation(); // 动画清空
                }
            }
            ret = true;
        }
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                UiComponent child = children.get(i);
                if (child != null && child.stepAnimations()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 纵向相对根节点的距离
     *
     * @return
     */
    public int getAbsoluteY(boolean containScroll) {
        int currentY = (containScroll ? scrollY + top : top);
        currentY = getParent() != null ? (currentY)
                + (getParent()).getAbsoluteY(true) : currentY;

        return currentY;
    }

    /**
     * 横向相对根节点的距离
     *
     * @return
     */
    private int getAbsoluteX(boolean containScroll) {
        // Mirror of getAbsoluteY(boolean) along x.
        int currentX = (containScroll ? scrollX + left : left);
        currentX = getParent() != null ? (currentX)
                + (getParent()).getAbsoluteX(true) : currentX;

        return currentX;
    }

    /**
     * 横向滚动位置
     *
     * @return
     */
    public int getScrollX() {
        return scrollX;
    }

    /**
     * 纵向滚动位置
     *
     * @return
     */
    public int getScrollY() {
        return scrollY;
    }

    /**
     * 获取左边坐标
     *
     * @return
     */
    public int getLeft() {
        return left;
    }

    /**
     * 获取上边坐标
     *
     * @return
     */
    public int getTop() {
        return top;
    }

    /**
     * 获取实际Y坐标
     *
     * @return
     */
    public int getAbsoluteY() {
        // Recomputes by walking to the root on every call and stores the result in absoluteY.
        absoluteY = getAbsoluteY(false);
        return absoluteY;
    }

    /**
     * 获取右边坐标
     *
     * @return
     */
    public int getRight() {
        return left + width;
    }

    /**
     * 获取底边坐标
     *
     * @return
     */
    public int getBottom() {
        return top + height;
    }

    /**
     * 获取实际X坐标
     *
     * @return
     */
    public int getAbsoluteX() {
        // Recomputes by walking to the root on every call and stores the result in absoluteX.
        absoluteX = getAbsoluteX(false);
        return absoluteX;
    }

    /**
     * 获取整体宽度
     *
     * @return
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取总体高度
     *
     * @return
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取背景色
     *
     * @return
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    /**
     * 获取布局边距
     *
     * @return
     */
    public int getLayoutMarginLeft() {
        return layoutMarginLeft;
    }

    public int getLayoutMarginBottom() {
        return layoutMarginBottom;
    }

    public int getLayoutMarginRight() {
        return layoutMarginRight;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setLayoutChanged(boolean changed) {
        layoutChanged = changed;
    }

    public boolean isLayoutChanged() {
        return layoutChanged;
    }

    /**
     * True if this node or any descendant is animating; layer children not in children are not
     * checked.
     */
    public boolean isAnimating() {
        if (animating) {
            return true;
        }

        if (children != null && children.size() > 0) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                UiComponent child = (UiComponent) it
                        .next();
                if (child != null && child.isAnimating())
                    return true;
            }
        }

        return false;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public boolean isLayoutDirty() {
        return layoutDirty;
    }

    /**
     * Also pushes the current bounds to the ViewHost if there is one.
     */
    public void markLayoutDirty() {
        layoutDirty = true;
        notifyHostBounds();
    }

    /**
     * 获取相对父节点的坐标
     *
     * @return
     */
    protected int getPositionX() {
        return left;
    }

    protected int getPositionY() {
        return top;
    }

    /**
     * 获取父结点
     *
     * @return
     */
    public UiComponent getParent() {
        return parent;
    }

    public void setParent(UiComponent parent) {
        this.parent = parent;
    }

    /**
     * 获取该结点前一个结点
     *
     * @return UIRect
     */
    public UiComponent getPreviousSibling(UiComponent node) {
        UiComponent preRect = null;
        if (children != null && children.size() > 0) {

            int index = children.indexOf(node);
            if (index != -1) {
                index--;

                if (index >= 0 && index < children.size()) {
                    preRect = children.get(index);
                }
            }
        }
        return preRect;
    }

    /**
     * 获取该结点下一个结点
     *
     * @return UIRect
     */
    public UiComponent getNextSibling(UiComponent node) {
        UiComponent nextRect = null;
        if (children != null && children.size() > 0) {
            int index = children.indexOf(node);
            if (index != -1) {
                index++;
                if (index < children.size()) {
                    nextRect = children.get(index);
                }
            }
        }
        return nextRect;
    }

    /**
     * The base class never picks a target.
     */
    public UiComponent findTouchTarget(MotionEvent event) {
        return null;
    }

    /**
     * Includes this node itself; returns null when no node up to the root has a ViewHost.
     */
    public ViewHost findViewHost() {
        UiComponent target = this;
        ViewHost host = null;
        while (target != null && host == null) {
            host = target.viewHost;
            target = target.getParent();
        }
        return host;
    }

    /** 获取响应该消息的结点 */
    public UiComponent findTouchTargetAt(MotionEvent event, int x,
            int y) {
        UiComponent newTouchRect = null;

        if (layerChildren != null && layerChildren.size() > 0) {
            for (int i = layerChildren.size() - 1; i >= 0; i--) {
                final UiComponent currentRect = layerChildren
                        .get(i);
                if (currentRect.isVisible()) {
                    // x and y are in the parent's coordinates. Subtracting this node's position
                    // and scroll turns them into the coordinates used by the children.
                    int rectX = x - left - scrollX;
                    int rectY = y - top - scrollY;
                    if (currentRect.intersects(-scrollX, -scrollY, width, height)) {
                        // Only a down event requires the point to lie inside the child; later
                        // events of a gesture descend into any visible overlapping child even if
                        // the point has moved outside it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                && !currentRect.contains(rectX, rectY)) {
                            continue;
                        }
                        newTouchRect = currentRect.findTouchTargetAt(event, rectX,
                                rectY);
                        if (newTouchRect != null) {
                            return newTouchRect;
                        }
                    }
                }
            }
        }

        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                final UiComponent currentRect = children
                        .get(i);
                if (currentRect.isVisible() && !isLayerChild(currentRect)) {
                    int rectX = x - left - scrollX;
                    int rectY = y - top - scrollY;
                    if (currentRect.intersects(-scrollX, -scrollY, width, height)) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN
                                && !currentRect.contains(rectX, rectY)) {
                            continue;
                        }
                        newTouchRect = currentRect.findTouchTargetAt(event, rectX,
                                rectY);
                        if (newTouchRect != null) {
                            return newTouchRect;
                        }
                    }
                }
            }
        }

        return null;
    }

    /** 判断传入的结点是否展开节点 */
    protected boolean isLayerChild(UiComponent mRect) {
        // Linear search; null layerChildren means no node is a layer child.
        return layerChildren != null && layerChildren.contains(mRect);
    }

    public ControlHost getControlHost() {
        return controlHost;
    }

    /**
     * Sets the host on the whole subtree, so every node in a tree shares one ControlHost.
     */
    public void setControlHost(ControlHost m) {
        controlHost = m;

        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                UiComponent child = children.get(i);
                child.setControlHost(m);
            }
        }
    }

    /**
     * A node is under a cache when it caches itself or its parent caches or is under a cache; the
     * result is pushed down the subtree.
     */
    public void updateCacheState() {
        if ((parent != null && ((parent).underBitmapCache || (parent).bitmapCacheEnabled))
                || bitmapCacheEnabled) {
            underBitmapCache = true;
        } else {
            underBitmapCache = false;
        }

        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                final UiComponent currentRect = children
                        .get(i);
                currentRect.updateCacheState();
            }
        }
    }

    /**
     * Forces the flag on the whole subtree, whatever ancestors hold.
     */
    protected void setUnderBitmapCache(boolean under) {
        underBitmapCache = under;
        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                (children.get(i)).setUnderBitmapCache(under);
            }
        }
    }

    /**
     * Releases the host's context control if it is this node or any removed descendant, so the
     * host keeps no pointer into a detached subtree.
     */
    public void onRemoved() {
        underBitmapCache = false;

        if (controlHost != null && controlHost.getContextControl() == this) {
            controlHost.setContextControl(null);
        }

        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                final UiComponent currentRect = children
                        .get(i);
                currentRect.onRemoved();
            }
        }
    }

    public void setMargins(int marginLeft, int marginTop,
            int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    /**
     * The third and fourth arguments set the right and bottom margins.
     */
    public void setLayoutMargins(int left, int top, int width, int height) {
        layoutMarginLeft = left;
        layoutMarginTop = top;
        layoutMarginRight = width;
        layoutMarginBottom = height;
    }


    /**
     * Takes end coordinates, not sizes: 10, 20, 110, 70 gives left 10, top 20, width 100, height
     * 50. Fields are written directly, bypassing setWidth/setHeight and their cache marking;
     * unionMax true then lays out the children.
     */
    public void setBounds(int x_start, int y_start, int x_end,
            int y_end, boolean unionMax) {
        left = x_start;
        top = y_start;
        width = x_end - x_start;
        height = y_end - y_start;
        if (unionMax)
            layoutChildren();
    }

    /**
     * 将区域换算到指定宿主的坐标系中
     *
     * @param baseNode
     *            区域要换算到的宿主
     */
    public void offsetToHost(ViewHost baseNode, Rect out_posRect) {
        UiComponent base = this;
        while (base != null && base.viewHost != baseNode) {
            out_posRect.left += base.getLeft();
            out_posRect.right += base.getLeft();
            out_posRect.top += base.getTop();
            out_posRect.bottom += base.getTop();
            base = base.getParent();
        }
    }

    public void invalidateFull() {
        invalidate((Rect) null);
    }

    /**
     * The caller's rect is shifted into host coordinates in place. Without a ViewHost, a visible
     * node redraws through the ControlHost unless the host is animating or another control is its
     * overlay; invalidateMode picks host redraw (0), parent content plus self (1) or self only
     * (2).
     */
    public void invalidate(Rect rect) {
        ViewHost host = findViewHost();
        if (host != null) {
            if (rect == null) {
                rect = new Rect(0, 0, width, height);
            }
            offsetToHost(host, rect);
            host.invalidate(rect);
        } else if (visible && visibleInParent) {
            ControlHost model = getControlHost();
            if (model != null && !model.isAnimating()
                    && (model.getOverlayControl() == null || model.getOverlayControl() == this)) {
                if (model instanceof MttCtrlView) {
                    MttCtrlView view = (MttCtrlView) model;
                    switch (invalidateMode) {
                        case 0:
                            if (rect == null) {
                                model.drawNow();
                                break;
                            }
                            model.drawFrame(rect);
                            break;
                        // Mode 1 paints the parent's own content under the node before the node,
                        // so translucent pixels get the right backdrop; rect here must already be
                        // in host coordinates.
                        case 1: {
                            if (rect == null) {
                                int x = getAbsoluteX();
                                int y = getAbsoluteY();
                                tempRect.set(x, y, width + x, height + y);
                            } else {
                                tempRect.set(rect.left, rect.top, rect.right, rect.bottom);
                            }
                            UiComponent parentNode = getParent();
                            Canvas canvas = view.lockCanvas(tempRect);
                            if (canvas != null) {
                                canvas.save();
                                if (parentNode != null) {
                                    canvas.translate(parentNode.getAbsoluteX(), parentNode.getAbsoluteY());
                                    parentNode.drawContent(canvas);
                                    canvas.translate(left, top);
                                } else {
                                    canvas.translate(getAbsoluteX(), getAbsoluteY());
                                }
                                draw(canvas, tempRect);
                                canvas.restore();
                                view.postCanvas(canvas);
                            }
                            break;
                        }
                        case 2:
                            // Mode 2 stays silent while another control is the host's active
                            // control.
                            if (model.getActiveControl() != null && model.getActiveControl() != this) {
                                break;
                            }
                            if (model.getCachedBitmap() != null) {
                                int left;
                                int top;
                                int right;
                                int bottom;
                                if (rect != null) {
                                    left = rect.left;
                                    top = rect.top;
                                    right = rect.right;
                                    bottom = rect.bottom;
                                } else {
                                    bottom = 0;
                                    right = 0;
                                    top = 0;
                                    left = 0;
                                }
                                // Draws into the host canvas, then puts the saved coordinates back
                                // into rect.
                                draw(model.getCanvas(), null);
                                if (rect != null) {
                                    rect.set(left, top, right, bottom);
                                }
                                if (rect == null) {
                                    int x = getAbsoluteX();
                                    int y = getAbsoluteY();
                                    tempRect.set(x, y, width + x, height + y);
                                } else {
                                    tempRect.set(rect.left, rect.top, rect.right, rect.bottom);
                                }
                                // Skips the lock when the area lies entirely off the view.
                                // Example: a view 480 wide and a rectangle starting at x 500 is
                                // not drawn.
                                if (tempRect.right > 0 && tempRect.left < model.getViewWidth()
                                        && tempRect.bottom > 0 && tempRect.top < model.getViewHeight()) {
                                    Canvas canvas = view.lockCanvas(tempRect);
                                    if (canvas != null) {
                                        canvas.save();
                                        canvas.translate(getAbsoluteX(), getAbsoluteY());
                                        CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, model.getCachedBitmap());
                                        canvas.restore();
                                        view.postCanvas(canvas);
                                    }
                                }
                                break;
                            }
                            if (rect == null) {
                                int x = getAbsoluteX();
                                int y = getAbsoluteY();
                                tempRect.set(x, y, width + x, height + y);
                            } else {
                                tempRect.set(rect.left, rect.top, rect.right, rect.bottom);
                            }
                            if (tempRect.right > 0 && tempRect.left < model.getViewWidth()
                                    && tempRect.bottom > 0 && tempRect.top < model.getViewHeight()) {
                                Canvas canvas = view.lockCanvas(tempRect);
                                if (canvas != null) {
                                    canvas.save();
                                    canvas.translate(getAbsoluteX(), getAbsoluteY());
                                    draw(canvas, tempRect);
                                    canvas.restore();
                                    view.postCanvas(canvas);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else if (rect == null) {
                    model.drawNow();
                } else {
                    model.drawFrame(rect);
                }
            }
        }
    }

    public void postInvalidate() {
        postInvalidate((Rect) null);
    }

    /**
     * Works on a copy, so the caller's rect is unchanged, and asks the host through scheduleDraw
     * or requestDraw rather than the drawNow, drawFrame or lockCanvas calls that invalidate uses.
     */
    public void postInvalidate(Rect rect) {
        ViewHost host = findViewHost();
        if (host != null) {
            Rect hostRect;
            if (rect == null) {
                hostRect = new Rect(0, 0, width, height);
            } else {
                hostRect = new Rect(rect);
            }
            offsetToHost(host, hostRect);
            host.invalidate(hostRect);
        } else if (visible && visibleInParent) {
            ControlHost model = getControlHost();
            if (model != null && !model.isAnimating()
                    && (model.getOverlayControl() == null || model.getOverlayControl() == this)) {
                if (rect == null) {
                    model.scheduleDraw();
                } else {
                    model.requestDraw(rect);
                }
            }
        }
    }

    public void clearLayerChildren() {
        setLayerChild(null);
    }

    /**
     * 按方向、对齐方式和权重排布子节点
     */
    public void layoutChildren() {
        if (!(width <= 0 || height <= 0)) {
            markLayoutDirty();

            if (children == null || children.size() == 0) {
            } else {
                int startX = 0;
                int startY = 0;
                // Vertical layout with gravity other than 0 or 4 starts at the bottom and stacks
                // upward; horizontal layout with gravity other than 2 or 4 starts at the right and
                // stacks leftward.
                if (orientation == 1) {
                    if (gravity != 0 && gravity != 4) {
                        startX = 0;
                        startY = height;
                    } else {
                        startX = 0;
                        startY = 0;
                    }
                } else if (orientation == 0) {
                    if (gravity != 2 && gravity != 4) {
                        startX = width;
                        startY = 0;
                    } else {
                        startX = 0;
                        startY = 0;
                    }
                }

                // Along the main axis the step is the leftover space per unit of weight; along the
                // cross axis it is the full size.
                float hStrechStep = getHorizontalStretchStep();
                float vStrechStep = getVerticalStretchStep();
                int stretchStepx = computeHorizontalRemainder(width, hStrechStep);
                int stretchStepy = computeVerticalRemainder(height, vStrechStep);
                int cellCountX = countWidthStretchChildren();
                int cellCountY = countHeightStretchChildren();
                int remainderY = 0;
                int remainderX;
                // 剩余空间平均分给需要拉伸的子节点，余数逐个加一
                if (cellCountX > 0) {
                    // Pixels lost to truncation are shared out: each stretched child gets
                    // stretchStep more, and the first remainder ones get one extra. Example: width
                    // 100 and three weight-1 children: step 33.33, remainder 1, so 1 % 3 = 1 and 1
                    // / 3 = 0, giving widths 34, 33 and 33, which total 100.
                    remainderX = (stretchStepx % cellCountX);
                    stretchStepx /= cellCountX;
                } else {
                    remainderX = 0;
                }
                if (cellCountY > 0) {
                    remainderY = (stretchStepy % cellCountY);
                    stretchStepy /= cellCountY;
                }

                int mRestX = 0;
                int mRestY = 0;
                for (int i = 0; i < children.size(); i++) {
                    UiComponent rect = children.get(i);
                    if (rect.isVisible()) {
                        // setWidth with a plain value keeps widthSpec, so a child stays stretched
                        // on every later layout.
                        if (rect.widthSpec == 2147483646) {
                            if (rect.outOfFlow) {
                                rect.setWidth(width - rect.layoutMarginLeft - rect.layoutMarginRight);
                            } else if (orientation == 1) {
                                rect.setWidth((int) hStrechStep - rect.layoutMarginLeft - rect.layoutMarginRight);
                            } else if (remainderX > 0 && mRestX < remainderX) {
                                rect.setWidth((int) (rect.weight * hStrechStep) + stretchStepx + 1
                                        - rect.layoutMarginLeft - rect.layoutMarginRight);
                                mRestX++;
                            } else {
                                rect.setWidth((int) (rect.weight * hStrechStep) + stretchStepx
                                        - rect.layoutMarginLeft - rect.layoutMarginRight);
                            }
                        }

                        if (rect.heightSpec == 2147483646) {
                            if (rect.outOfFlow) {
                                rect.setHeight(height - rect.layoutMarginTop - rect.layoutMarginBottom);
                            } else if (orientation == 0) {
                                rect.setHeight((int) vStrechStep - rect.layoutMarginTop - rect.layoutMarginBottom);
                            } else if (remainderY > 0 && mRestY < remainderY) {
                                rect.setHeight((int) (rect.weight * vStrechStep) + stretchStepy + 1
                                        - rect.layoutMarginTop - rect.layoutMarginBottom);
                                mRestY++;
                            } else {
                                rect.setHeight((int) (rect.weight * vStrechStep) + stretchStepy
                                        - rect.layoutMarginTop - rect.layoutMarginBottom);
                            }
                        }
                        // Runs after the child's size is set so its own children lay out against
                        // the new size.
                        rect.layoutChildren();

                        // Out-of-flow children keep their current position and do not move the
                        // cursor.
                        if (!rect.outOfFlow) {
                            // In vertical layout, gravity 1 places children upward from the
                            // bottom, gravity 0 downward from the top, and any other value centers
                            // them vertically. Horizontally each child goes left, right or center
                            // by its stretchMode and layout margins.
                            if (orientation == 1) {
                                if (gravity == 1) {
                                    if (rect.stretchMode == 0
                                            || rect.layoutMarginLeft != 0) {
                                        rect.setPosition(rect.layoutMarginLeft + startX,
                                                startY - rect.getHeight() - rect.layoutMarginBottom);
                                    } else if (rect.stretchMode == 2
                                            || rect.layoutMarginRight != 0) {
                                        rect.setPosition(width + startX
                                                - rect.getWidth()
                                                - rect.layoutMarginRight, startY - rect.getHeight()
                                                - rect.layoutMarginBottom);
                                    } else {
                                        rect.setPosition((width - rect.getWidth()) / 2 + startX, startY
                                                - rect.getHeight() - rect.layoutMarginBottom);
                                    }
                                } else if (gravity == 0) {
                                    if (rect.stretchMode == 0
                                            || rect.layoutMarginLeft != 0) {
                                        rect.setPosition(rect.layoutMarginLeft + startX,
                                                rect.layoutMarginTop + startY);
                                    } else if (rect.stretchMode == 2
                                            || rect.layoutMarginRight != 0) {
                                        rect.setPosition(width + startX
                                                - rect.getWidth()
                                                - rect.layoutMarginRight, rect.layoutMarginTop + startY);
                                    } else {
                                        rect.setPosition((width - rect.getWidth()) / 2 + startX,
                                                rect.layoutMarginTop + startY);
                                    }
                                } else {
                                    if (rect.stretchMode == 0
                                            || rect.layoutMarginLeft != 0) {
                                        rect.setPosition(rect.layoutMarginLeft + startX,
                                                (height - rect.getHeight()) / 2 + startY);
                                    } else if (rect.stretchMode == 2
                                            || rect.layoutMarginRight != 0) {
                                        rect.setPosition(width + startX
                                                - rect.getWidth()
                                                - rect.layoutMarginRight, (height - rect.getHeight())
                                                / 2 + startY);
                                    } else {
                                        rect.setPosition((width - rect.getWidth()) / 2 + startX,
                                                (height - rect.getHeight()) / 2 + startY);
                                    }
                                }
                            } else if (orientation == 0) {
                                // In horizontal layout, gravity 3 places children leftward from
                                // the right edge, gravity 2 rightward from the left, and any other
                                // value centers them horizontally. Example for gravity 3: width
                                // 200, a child 30 wide with right margin 5 lands at x 165.
                                if (gravity == 3) {
                                    if (rect.stretchMode == 0
                                            || rect.layoutMarginTop != 0) {
                                        rect.setPosition(startX - rect.getWidth()
                                                - rect.layoutMarginRight, rect.layoutMarginTop + startY);
                                    } else if (rect.stretchMode == 2
                                            || rect.layoutMarginBottom != 0) {
                                        rect.setPosition(startX - rect.getWidth()
                                                - rect.layoutMarginRight, height + startY
                                                - rect.getHeight() - rect.layoutMarginBottom);
                                    } else {
                                        rect.setPosition(startX - rect.getWidth() - rect.layoutMarginRight,
                                                (height - rect.getHeight()) / 2 + startY);
                                    }
                                } else if (gravity == 2) {
                                    if (rect.stretchMode == 0
                                            || rect.layoutMarginTop != 0) {
                                        rect.setPosition(rect.layoutMarginLeft + startX,
                                                rect.layoutMarginTop + startY);
                                    } else if (rect.stretchMode == 2
                                            || rect.layoutMarginBottom != 0) {
                                        rect.setPosition(rect.layoutMarginLeft + startX,
                                                height + startY - rect.getHeight()
                                                        - rect.layoutMarginBottom);
                                    } else {
                                        rect.setPosition(rect.layoutMarginLeft + startX,
                                                (height - rect.getHeight()) / 2 + startY);
                                    }
                                } else {// center
                                    if (rect.stretchMode == 0
                                            || rect.layoutMarginTop != 0) {
                                        rect.setPosition((width - rect.getWidth()) / 2 + startX,
                                                rect.layoutMarginTop + startY);
                                    } else if (rect.stretchMode == 2
                                            || rect.layoutMarginBottom != 0) {
                                        rect.setPosition((width - rect.getWidth()) / 2 + startX,
                                                height + startY - rect.getHeight()
                                                        - rect.layoutMarginBottom);
                                    } else {
                                        rect.setPosition((width - rect.getWidth()) / 2 + startX,
                                                (height - rect.getHeight()) / 2 + startY);
                                    }
                                }
                            }

                            // The cursor moves by the child's size plus both margins. Example for
                            // gravity 2: a child 30 wide with margins 5 and 5 sits at x 5 and the
                            // cursor moves to 40.
                            if (orientation == 1) {
                                if (gravity == 0)
                                    startY += rect.layoutMarginBottom
                                            + (rect.getHeight() + rect.layoutMarginTop);
                                else
                                    startY -= rect.layoutMarginBottom
                                            + (rect.getHeight() + rect.layoutMarginTop);
                            } else if (orientation == 0) {
                                if (gravity == 2) {
                                    startX += rect.layoutMarginRight
                                            + (rect.getWidth() + rect.layoutMarginLeft);
                                } else {
                                    startX -= rect.layoutMarginRight
                                            + (rect.getWidth() + rect.layoutMarginLeft);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 按给定宽度重新计算需要拉伸的子节点宽度
     */
    public void relayoutForWidth(int availableWidth) {
        int restCount = 0;
        if (availableWidth > 0 && children != null && children.size() != 0) {
            int size = children.size();
            float hStrechStep = computeHorizontalStretchStep(availableWidth);
            int stretchStepx = computeHorizontalRemainder(availableWidth, hStrechStep);
            int cellCount = countWidthStretchChildren();
            int remainderX;
            if (cellCount > 0) {
                remainderX = stretchStepx % cellCount;
                stretchStepx /= cellCount;
            } else {
                remainderX = 0;
            }
            for (int i = 0; i < size; i++) {
                UiComponent child = children.get(i);
                if (child.isVisible()) {
                    if (child.widthSpec == 2147483646) {
                        if (remainderX > 0 && restCount < remainderX) {
                            child.setWidth((int) (child.weight * hStrechStep) + stretchStepx + 1
                                    - child.layoutMarginLeft - child.layoutMarginRight);
                            restCount++;
                        } else {
                            child.setWidth((int) (child.weight * hStrechStep) + stretchStepx
                                    - child.layoutMarginLeft - child.layoutMarginRight);
                        }
                    }
                    if (child instanceof WidthLimitedComponent) {
                        ((WidthLimitedComponent) child).setLayoutWidth(child.getWidth());
                    } else if (child instanceof StretchPanel) {
                        ((StretchPanel) child).layoutChildren();
                    } else {
                        child.layoutChildren();
                    }
                }
            }
        }
    }

    protected float getVerticalStretchStep() {
        return computeVerticalStretchStep(height);
    }

    protected float getHorizontalStretchStep() {
        return computeHorizontalStretchStep(width);
    }

    /**
     * Counts visible, in-flow children whose widthSpec is not Integer.MAX_VALUE; callers must make
     * sure children is non-null.
     */
    protected int countWidthStretchChildren() {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            UiComponent component = children.get(i);
            if (component.isVisible() && !component.outOfFlow && component.widthSpec != Integer.MAX_VALUE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts visible, in-flow children whose heightSpec is not Integer.MAX_VALUE; callers must
     * make sure children is non-null.
     */
    protected int countHeightStretchChildren() {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            UiComponent component = children.get(i);
            if (component.isVisible() && !component.outOfFlow && component.heightSpec != Integer.MAX_VALUE) {
                count++;
            }
        }
        return count;
    }

    /**
     * 处理控件绘制类型
     *
     * @param mType
     *            要求设置的绘制模式
     */
    public void setImageScaleMode(byte mType) {
        imageScaleMode = mType;
    }

    /**
     * The gradient bitmap is dropped even when the color is unchanged; the fade gradient only when
     * it changes. Any enclosing bitmap cache is marked for rebuild.
     */
    public void setBackgroundColor(int col) {
        if (backgroundColor != col) {
            backgroundColor = col;
            gradientBitmap = null;

            if (fadeGradient != null)
                fadeGradient = null;
        }
        gradientBitmap = null;
        markCacheDirty();
    }

    /**
     * Same invalidation rules as setBackgroundColor, for the gradient end color.
     */
    public void setGradientEndColor(int col) {
        if (gradientEndColor != col) {
            gradientEndColor = col;
            gradientBitmap = null;

            if (fadeGradient != null)
                fadeGradient = null;
        }
        gradientBitmap = null;
        markCacheDirty();
    }

    public void setOverlayDrawable(Drawable bgImage) {
        synchronized (this) {
            overlayDrawable = bgImage;
        }
    }

    public void setOverlayResource(int resId) {
        setOverlayDrawable(ResourceUtils.getDrawable(resId));
    }

    public void setBackgroundDrawable(Drawable bgImage) {
        backgroundDrawable = bgImage;
        markCacheDirty();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        markCacheDirty();
    }

    /**
     *
     * @param resource
     *            要求设置的背景资源id
     */
    public void setBackgroundRes(int resource) {
        setBackgroundDrawable(
                ResourceUtils.getDrawable(resource));
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setCornerRadii(float[] radii) {
        cornerRadii = radii;
    }

    /**
     * Returns the full height for horizontal layout. Otherwise the fixed children's heights plus
     * margins are subtracted and the rest is divided by the total weight, or 0 if nothing is left
     * or no child stretches. Example: height 300, a fixed 100, weights 1 and 2: step 200/3 =
     * 66.67.
     */
    protected float computeVerticalStretchStep(int windowHeight) {
        if (orientation == 0)
            return windowHeight;

        int size = children.size();
        int vStrechFixValue = 0;
        int vStrechCount = 0;

        for (int i = 0; i < size; i++) {
            UiComponent component = children.get(i);
            if (component.isVisible() && !component.outOfFlow) {
                if (component.heightSpec == Integer.MAX_VALUE) {
                    vStrechFixValue += component.getHeight() + component.layoutMarginTop
                            + component.layoutMarginBottom;
                } else {
                    vStrechCount += component.weight;
                }
            }
        }
        float vStrechStep = 0;
        if (vStrechFixValue < windowHeight && vStrechCount > 0)
            vStrechStep = (windowHeight - vStrechFixValue)
                    / (float) vStrechCount;
        return vStrechStep;
    }

    /**
     * Re-adds the truncated shares to find the pixels left over. Same example: 100, then
     * (int)166.67 = 166, then (int)299.33 = 299, so the remainder is 1.
     */
    protected int computeVerticalRemainder(int windowHeight, float vStrechStep) {
        if (orientation == 0)
            return 0;

        int size = children.size();
        int vStrechFixValue = 0;

        for (int i = 0; i < size; i++) {
            UiComponent component = children.get(i);
            if (component.isVisible() && !component.outOfFlow) {
                if (component.heightSpec == Integer.MAX_VALUE) {
                    vStrechFixValue += component.getHeight() + component.layoutMarginTop
                            + component.layoutMarginBottom;
                } else {
                    vStrechFixValue = (int) (component.weight * vStrechStep + vStrechFixValue);
                }
            }
        }

        return vStrechFixValue < windowHeight ? windowHeight - vStrechFixValue
                : 0;
    }

    /**
     * Horizontal counterpart of computeVerticalStretchStep: returns the full width for vertical
     * layout.
     */
    protected float computeHorizontalStretchStep(int windowWidth) {
        if (orientation == 1)
            return windowWidth;

        int size = children.size();
        int hStrechFixValue = 0;
        int hStrechCount = 0;

        for (int i = 0; i < size; i++) {
            UiComponent component = children.get(i);
            if (component.isVisible() && !component.outOfFlow) {
                if (component.widthSpec == Integer.MAX_VALUE) {
                    hStrechFixValue += component.getWidth() + component.layoutMarginLeft
                            + component.layoutMarginRight;
                } else {
                    hStrechCount += component.weight;
                }
            }
        }
        float hStrechStep = 0;
        if (hStrechFixValue < windowWidth && hStrechCount > 0)
            hStrechStep = (windowWidth - hStrechFixValue)
                    / (float) hStrechCount;
        return hStrechStep;
    }

    /**
     * Horizontal counterpart of computeVerticalRemainder: returns 0 for vertical layout.
     */
    protected int computeHorizontalRemainder(int windowWidth, float hStrechStep) {
        if (orientation == 1)
            return 0;

        int size = children.size();
        int hStrechFixValue = 0;

        for (int i = 0; i < size; i++) {
            UiComponent component = children.get(i);
            if (component.isVisible() && !component.outOfFlow) {
                if (component.widthSpec == Integer.MAX_VALUE) {
                    hStrechFixValue += component.getWidth() + component.layoutMarginLeft
                            + component.layoutMarginRight;
                } else {
                    hStrechFixValue = (int) (component.weight * hStrechStep + hStrechFixValue);
                }
            }
        }

        return hStrechFixValue < windowWidth ? windowWidth - hStrechFixValue
                : 0;
    }

    /**
     * Keeps gravity meaningful for the new axis: vertical maps 2 or 3 to 0, horizontal maps 0 or 1
     * to 2.
     */
    public void setOrientation(byte orientation) {
        this.orientation = orientation;
        if (this.orientation == 1) {
            if (gravity == 2
                    || gravity == 3)
                gravity = 0;
        } else if (this.orientation == 0) {
            if (gravity == 0
                    || gravity == 1)
                gravity = 2;
        }
    }

    public void setGravity(byte gravity) {
        this.gravity = gravity;
    }

    public void setStretchMode(byte stretchMode) {
        this.stretchMode = stretchMode;
    }

    /**
     * The two sentinel values change only heightSpec. A plain value changes height and, when
     * different, marks the picture and any bitmap cache dirty; heightSpec is kept, which
     * layoutChildren relies on when it assigns stretched heights.
     */
    public void setHeight(int windowHeight) {
        if (windowHeight == Integer.MAX_VALUE) {
            heightSpec = Integer.MAX_VALUE;
        } else if (windowHeight == 2147483646) {
            heightSpec = 2147483646;
        } else {
            if (height != windowHeight) {
                if (drawCacheEnabled)
                    pictureDirty = true;
                markCacheDirty();
                height = windowHeight;
            }
        }
    }

    /**
     * The two sentinel values change only widthSpec. A plain value changes width and, when
     * different, marks the picture and any bitmap cache dirty, keeping widthSpec.
     */
    public void setWidth(int windowWidth) {
        if (windowWidth == Integer.MAX_VALUE) {
            widthSpec = Integer.MAX_VALUE;
        } else if (windowWidth == 2147483646) {
            widthSpec = 2147483646;
        } else {
            if (width != windowWidth) {
                if (drawCacheEnabled)
                    pictureDirty = true;
                markCacheDirty();
                width = windowWidth;
            }
        }
    }

    /**
     * Pushes the new bounds to the ViewHost once, after both dimensions are set.
     */
    public void setSize(int windowWidth, int windowHeight) {
        setWidth(windowWidth);
        setHeight(windowHeight);
        notifyHostBounds();
    }

    public void setPositionX(int x) {
        left = x;
        notifyHostBounds();
    }

    public void setPositionY(int y) {
        top = y;
        notifyHostBounds();
    }

    public void setPosition(int x, int y) {
        left = x;
        top = y;
        notifyHostBounds();
    }

    public void setLayoutMarginLeft(int value) {
        layoutMarginLeft = value;
    }

    public void setLayoutMarginTop(int value) {
        layoutMarginTop = value;
    }

    public void setLayoutMarginRight(int value) {
        layoutMarginRight = value;
    }

    public void setLayoutMarginBottom(int value) {
        layoutMarginBottom = value;
    }

    public void setScrollY(int scrollYOffset) {
        scrollY = scrollYOffset;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * 0 turns the dim off; 1..255 sets the opacity of the black overlay.
     */
    public void setDimAlpha(int col) {
        dimAlpha = col;
    }

    /**
     * 设置背景位图的绘制偏移值
     *
     * @param x
     * @param y
     *            偏移量
     */
    public void setImageOffset(int x, int y) {
        imageOffsetX = x;
        imageOffsetY = y;
    }

    /**
     * 按拖动比例计算背景位图的横向偏移
     */
    public void scrollImage(int start, int drg) {

        if (backgroundBitmap != null) {
            imageOffsetX = 0;
            if (backgroundBitmap.getWidth() > width && Math.abs(drg) > 0) {
                imageOffsetX = (int) (((float) start * (backgroundBitmap.getWidth() - width)) / drg);
                if (imageOffsetX > 0) {
                    imageOffsetX = 0;
                } else if (imageOffsetX < width - backgroundBitmap.getWidth()) {
                    imageOffsetX = width - backgroundBitmap.getWidth();
                }
            }
        }
    }

    /**
     * 设置缩放系数及缩放的参照点
     *
     * @param x
     * @param y
     */
    public void setScale(float hScale, float vScale, int x, int y) {
        setScale(hScale, vScale);

        scaleCenterX = x;
        scaleCenterY = y;
    }

    /**
     * Only an actual change refreshes the parent's cache.
     */
    public void setScale(float hScale, float vScale) {
        boolean changed = false;
        if (scaleX != hScale) {
            scaleX = hScale;
            changed = true;
        }

        if (scaleY != vScale) {
            scaleY = vScale;
            changed = true;
        }

        if (changed) {
            refreshParentCache();
        }
    }

    /**
     * 设置透明度
     *
     * @param a
     *            要求设置的透明度，取值范围是0-255，0代表全透明，255代表不透明
     */
    public void setAlpha(int a) {
        setAlpha(a, true);
    }

    /**
     * Out-of-range values are clamped, e.g. 300 becomes 255; the cache switch happens on the next
     * drawInternal through alphaChanged.
     */
    public void setAlpha(int a, boolean isReset) {
        if (a < 0)
            a = 0;
        else if (a > 255)
            a = 255;

        if (alpha != a) {
            alphaChanged = true;
            this.alpha = a;
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public Rect getTouchPadding() {
        return null;
    }

    /**
     * Edges count as inside, so x equal to left + width hits. Touch padding from getTouchPadding
     * widens the box on each side.
     */
    public boolean contains(int x, int y) {
        Rect rect = getTouchPadding();

        if (rect != null) {
            return (x >= left - rect.left)
                    && (x <= left + width + rect.right)
                    && (y >= top - rect.top)
                    && (y <= top + height + rect.bottom);
        } else {
            return (x >= left) && (x <= left + width)
                    && (y >= top) && (y <= top + height);
        }
    }

    /**
     * 设置底层边线颜色
     *
     * @param col
     *            要求设置的颜色值
     */
    public void setBottomLineColor(int col) {
        bottomLineColor = col;
    }

    /**
     * Each child list is detached from the field before its members are released, so calls made
     * during release see no children.
     */
    public void release() {
        if (children != null) {
            Vector mTempChildVector = children;
            children = null;
            int len = mTempChildVector.size();
            for (int i = 0; i < len; i++) {
                ((UiComponent) mTempChildVector.get(i))
                        .release();
            }
            mTempChildVector.clear();
        }
        if (layerChildren != null) {
            Vector mTempChildVector = layerChildren;
            layerChildren = null;
            int len = mTempChildVector.size();
            for (int i = 0; i < len; i++) {
                ((UiComponent) mTempChildVector.get(i))
                        .release();
            }
            mTempChildVector.clear();
        }

        backgroundBitmap = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (pendingAnimators != null) {
            pendingAnimators.clear();
            pendingAnimators = null;
        }

        cachedPicture = null;
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cornerRadii = null;
        if (roundRectPath != null) {
            roundRectPath.close();
            roundRectPath = null;
        }

        fadeGradient = null;
        overlayDrawable = null;
        gradientBitmap = null;
        viewHost = null;
    }

    /**
     * 该属性设置控件是否显示
     *
     * @param hidden：true:该控件将可显示。false:控件显示为被隐藏状态
     */
    public void setVisible(boolean hidden) {
        visible = hidden;

        if (viewHost != null) {
            viewHost.setVisible(visible);
        } else {
            setVisibleInParent(visible);
        }
    }

    public void setLayoutDirty(boolean dirty) {
        layoutDirty = dirty;
    }

    /**
     * Sets the flag on the whole subtree.
     */
    public void setVisibleInParent(boolean constraint) {
        visibleInParent = constraint;

        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                (children.get(i))
                        .setVisibleInParent(constraint);
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Strict overlap: touching edges do not count. An animating node always reports true.
     */
    public boolean intersects(int x_, int y_, int w_, int h_) {
        return ((left + width > x_)
                && (top + height > y_)
                && (left < x_ + w_) && (top < y_ + h_))
                || animating;
    }

    /**
     * True when the node starts at or past the right or bottom edge of the given box; a node above
     * or left of it is not reported.
     */
    public boolean isBeyond(int x_, int y_, int w_, int h_) {
        return ((left >= x_ + w_) || (top >= y_ + h_));
    }

    public void setTouchable(boolean isTouchable) {
        touchable = isTouchable;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHighlighted(boolean highlight) {
        highlighted = highlight;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * A change rebuilds the enclosing caches at once instead of waiting for the next draw.
     */
    public void setSelected(boolean select) {
        if (selected != select) {
            selected = select;
            refreshCache();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setOutOfFlow(boolean hidden) {
        this.outOfFlow = hidden;
    }

    public boolean isOutOfFlow() {
        return outOfFlow;
    }

    public void setStretchVertical(boolean stretch) {
        stretchVertical = stretch;
    }

    /**
     * Sends left, top, width and height; the host receives sizes, not end coordinates.
     */
    private void notifyHostBounds() {
        if (viewHost != null) {
            viewHost.setBounds(
                    getLeft(), getTop(), getWidth(), getHeight());
        }
    }

    /**
     * 查找id
     *
     * @param
     * @return
     */
    public UiComponent findViewById(int id) {
        UiComponent resultRect = this;
        if (id < 0) {
            resultRect = null;
        } else if (actionId != id) {
            if (children != null && children.size() >= 1) {
                Iterator iterator = children.iterator();
                while (iterator.hasNext()) {
                    UiComponent child = (UiComponent) iterator.next();
                    if (child != null) {
                        UiComponent found = child.findViewById(id);
                        if (found != null) {
                            return found;
                        }
                    }
                }
                return null;
            }
            resultRect = null;
        }
        return resultRect;
    }

    /**
     * Only visible children are visited, last to first; this class does no more than recurse.
     */
    public void updateChildren() {
        if (children != null && children.size() > 0) {
            for (int i = children.size() - 1; i >= 0; i--) {
                UiComponent child = children.get(i);
                if (child.isVisible()) {
                    child.updateChildren();
                }
            }
        }
    }

    /**
     * 通知所有子UI，UI布局发生改变
     */
    public void notifyLayoutChanged() {
        // Marks this node and every descendant.
        layoutChanged = true;
        if (children != null && children.size() > 0) {
            for (UiComponent child : children) {
                child.notifyLayoutChanged();
            }
        }
    }

    /**
     * Children are notified before this node clears its own layoutChanged flag.
     */
    public void onSkinChanged(int value) {
        if (children != null && children.size() > 0) {
            for (UiComponent child : children) {
                child.onSkinChanged(value);
            }
        }
        layoutChanged = false;
    }

    public void setLayoutLocked(boolean lock) {
        layoutLocked = lock;
    }

    public void setReplaceClip(boolean replace) {
        replaceClip = replace;
    }

    /**
     * Acts only when the node is focused, visible and attached to a host; it then becomes the
     * host's focused control and is selected, which refreshes caches.
     */
    public void performSelect() {
        if (this.isFocused() && this.isVisible() && controlHost != null) {
            controlHost.focusControl(this);
            setSelected(true);
        }
    }

    public void setInvalidateMode(byte mode) {
        invalidateMode = mode;
    }

    public void setScaleClipCentered(boolean isCenter) {
        scaleClipCentered = isCenter;
    }

    public void setFadingEdge(boolean isFadingDraw) {
        fadingDraw = isFadingDraw;
    }
}
