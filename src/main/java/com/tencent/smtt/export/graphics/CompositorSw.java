/*
 * A software compositor that keeps two sets of root layers: one built and changed on the main
 * thread, and one the composite thread paints from. markLayerTreeDirty posts SYNC_LAYER_TREE to
 * the main thread. syncLayerTree then deep-copies the main roots, or shares them when compositing
 * uses the main looper, and swaps them in under the object lock. schedualComposite gathers dirty
 * rectangles and asks the client through requestHostComposite. doComposite clears the dirty region
 * and paints each root tree in sCompositeOrders.
 */
package com.tencent.smtt.export.graphics;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

public class CompositorSw extends Compositor {
    
    /**
     * COMPOSITE is handled on the composite looper and SYNC_LAYER_TREE on the main looper.
     */
    private static final int COMPOSITE = 0;
    private static final int SYNC_LAYER_TREE = 1;
        
    
    /**
     * A union of pending dirty rectangles, guarded by its own monitor because callers write it and
     * the composite thread reads it.
     */
    private Region mDirtyRegion = new Region();
    private volatile boolean mLayerTreeDirty = false;
    
    /**
     * Set when schedualComposite gets a null rectangle; it takes precedence over mDirtyRegion for
     * the next COMPOSITE message.
     */
    private volatile boolean mShouldDoFullComposite = false;
    
    /**
     * Holds one root per LayerType, indexed by ordinal. obtainRootLayer fills the main-side array
     * lazily, and syncLayerTree replaces the whole composite-side array.
     */
    private UILayerSw[] mMainThreadLayers = new UILayerSw[UILayer.LayerType.values().length];
    private UILayerSw[] mCompositeThreadLayers = new UILayerSw[UILayer.LayerType.values().length];
    private Handler mHandler;
    private Handler mMainThreadHandler;

    /**
     * CompositorSw构造器
     * @param client: 该Compositor 的host组件       
     * @param compositeLooper: backend运行在的Looper。允许为主线程的looper
     */
    public CompositorSw(CompositorClient client, Looper compositeLooper) {
        super(client);
        
        mHandler = new CompositorHandler(compositeLooper);
        mMainThreadHandler = new MainThreadHandler(Looper.getMainLooper());
    }
    

    private class CompositorHandler extends Handler {
        public CompositorHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case COMPOSITE:
                // Removes queued duplicates, so several COMPOSITE messages result in one request.
                removeMessages(COMPOSITE);
                
                // 先在锁内取出脏区域，再在锁外请求合成；null表示全面合成
                Rect bounds;
                if (mShouldDoFullComposite) {
                    // Null bounds ask the client for a full composite; clearing the flag here
                    // answers a full request only once.
                    bounds = null;
                    mShouldDoFullComposite = false;
                } else {
                    synchronized (mDirtyRegion) {
                        // getBounds gives the smallest rectangle covering the union. Example:
                        // (0,0,10,10) and (50,50,60,60) give (0,0,60,60). The region itself is
                        // cleared by doComposite, not here.
                        bounds = mDirtyRegion.getBounds();
                    }
                }

                if (!getCompositorClient().requestHostComposite(
                        CompositorSw.this, bounds)) {
                }
                break;
            }
        }
    };
    
    private class MainThreadHandler extends Handler {

        public MainThreadHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SYNC_LAYER_TREE:
               // The flag lets duplicate messages skip the sync, and removeMessages drops any
               // still pending.
               if (mLayerTreeDirty) {                   
                   syncLayerTree();
                   mLayerTreeDirty = false;
               } 
               removeMessages(SYNC_LAYER_TREE);
               break;
            }
        }
    }
    
    /** 
     * 获取Compositor所在线程的Looper
     */
    public Looper getCompositeLooper() {
        return mHandler.getLooper();
    }
    
    private static boolean isInMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
    private static void checkUIThread() {
        assert isInMainThread();
    }
    
    @Override
    public UILayer obtainRootLayer(UILayer.LayerType type) {
        checkUIThread();
        
        // Each call returns the same root object for a type; it is created on first request.
        UILayerSw ret = mMainThreadLayers[type.ordinal()];
        if (ret == null) {
            ret = new UILayerSw(type, this);
            mMainThreadLayers[type.ordinal()] = ret;
        }
        return ret;
    }

    @Override
    public void schedualComposite(Rect dirty, boolean doNow) {
        if (doNow) {
            // doNow skips the queue: pending COMPOSITE messages are dropped and the given
            // rectangle goes straight to the client without being added to mDirtyRegion.
            mHandler.removeMessages(COMPOSITE);
            getCompositorClient().requestHostComposite(CompositorSw.this, dirty);
        } else {
            if (dirty == null) {
                mShouldDoFullComposite = true;
            } else {
                synchronized (mDirtyRegion) {
                    mDirtyRegion.union(dirty);
                }
            }

            mHandler.sendEmptyMessage(COMPOSITE);
        }
    }

    @Override
    public void doComposite(Canvas canvas, boolean doFullComposite) {
        synchronized (mDirtyRegion) {
            // The region is cleared before painting, so rectangles added during painting stay
            // queued for the next pass.
            mDirtyRegion.setEmpty();
        }

        UILayerSw[] compositeLayers;
        synchronized (CompositorSw.this) {
            // Main-thread callers paint the live tree and other threads paint the synced copy.
            if (isInMainThread()) {
                compositeLayers = mMainThreadLayers;
            } else {
                compositeLayers = mCompositeThreadLayers;
            }
        }

        try {
            // WEBVIEW is painted first and FIXED last, so later types cover earlier ones.
            for (int i = 0; i < UILayer.sCompositeOrders.length; ++i) {
                UILayerSw layer = compositeLayers[UILayer.sCompositeOrders[i].ordinal()];
                if (layer != null) {
                    doCompositeLayer(canvas, layer);
                }
            }
        } catch (IllegalStateException ec) {
            // An IllegalStateException ends the pass, so later layer types are not painted.
            ec.printStackTrace();
        }
    }
    
    private void doCompositeLayer(Canvas canvas, UILayerSw layer) {
        // An invisible layer is not painted, but its children are still visited and may paint.
        if (layer.getIsVisible()) {
            Point pos = new Point(0, 0);
            layer.mapLocalToAbsolute(pos);
            // The translate lets the drawable paint in local coordinates; restore undoes it before
            // the children are visited.
            canvas.save();
            canvas.translate(pos.x, pos.y);

            layer.onPaintLayer(canvas);
            canvas.restore();
        }
        
        Iterator<UILayerSw> iter = layer.getChildren().iterator();
        while(iter.hasNext()) {
            UILayerSw child = iter.next(); 
            doCompositeLayer(canvas, child);
        }        
    }
    
    private boolean compositeInMainThread() {
        return getCompositeLooper() == Looper.getMainLooper();
    }

    private void syncLayerTree() {
        checkUIThread();
        
        // A copy is needed only when the composite looper is not the main looper; otherwise both
        // sides share the same objects.
        boolean needCopy = compositeInMainThread() ? false : true;
        
        UILayerSw[] layers = new UILayerSw[mMainThreadLayers.length];  
        for (int i = 0; i < mMainThreadLayers.length; ++i) {
            layers[i] = null;
            UILayerSw mainThreadLayer = mMainThreadLayers[i];
            if (mainThreadLayer != null) {
                layers[i] = needCopy ? copyLayer(mainThreadLayer, true) : mMainThreadLayers[i];
            }
        } 
        
        // The array is swapped under the same lock that doComposite reads it under, so a pass sees
        // either the old set or the new set.
        synchronized (CompositorSw.this) {
            mCompositeThreadLayers = layers;
        }
        
        // A null rectangle requests a full composite, because the entire tree has just been
        // replaced.
        schedualComposite(null, false);
    }
    
    public void markLayerTreeDirty() {
        // The flag is set before posting, so several calls made before the handler runs lead to
        // one sync.
        mLayerTreeDirty = true;
        mMainThreadHandler.sendEmptyMessage(SYNC_LAYER_TREE);
    }
        
    private static class CompositeSideUILayer extends UILayerSw {
        public CompositeSideUILayer(LayerType layerType, CompositorSw cmp) {
            super(layerType, cmp);
        }

        /**
         * Left empty so that changes to composite-side copies never start another sync.
         */
        @Override
        protected void markLayerTreeDirty() {
            
        }
        
        public static CompositeSideUILayer clone(UILayerSw layer) {
            CompositeSideUILayer ret = new CompositeSideUILayer(layer.getLayerType(), (CompositorSw) layer.getCompositor());
            
            UILayerDrawable uiDrawable = layer.getDrawable();            
            if (uiDrawable != null) {
                // The copy holds the cloneDrawable result, not the original drawable reference.
                ret.mDrawable = uiDrawable.cloneDrawable();
            }
            
            ret.mBounds.set(layer.getBounds());
            ret.mVisible = layer.getIsVisible();
            return ret;
        }
    }
    
    /**
     * Copies the whole subtree recursively. Example: a root with two children that each have one
     * child gives five new layers.
     */
    private static UILayerSw copyLayer(UILayerSw templete, boolean full) {
        UILayerSw ret = CompositeSideUILayer.clone(templete);
                
        Iterator<UILayerSw> iter = templete.getChildren().iterator();
        while(iter.hasNext()) {
            UILayerSw child = iter.next(); 
            ret.addChild(copyLayer(child, full));
        }  
        
        return ret;
    }

    @Override
    public UILayer createLayer(UILayer.LayerType type) {        
        // New layers are not stored as roots; they join a tree only through addChild.
        return new UILayerSw(type, this);
    }
    
}
