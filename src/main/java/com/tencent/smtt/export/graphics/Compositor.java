package com.tencent.smtt.export.graphics;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Holds the host client and the layer trees. Subclasses decide on which thread compositing is
 * requested.
 */
public abstract class Compositor {
    public interface CompositorClient {
        public Point getScrollPosition();
        public int getEmbTitleHeight();
        
        /**
         * CompositorSw passes a null dirty rect to ask for a full composite.
         */
        boolean requestHostComposite(Compositor cmp, Rect dirty);
    }    
    
    /**
     * Set only by the constructor; this class has no setter.
     */
    protected CompositorClient mCompositorClient;
    
    protected Compositor(CompositorClient client) {
        mCompositorClient = client;
    }
    
    public CompositorClient getCompositorClient() {
        return mCompositorClient;
    }
    
    /**
     * 获取compositor维护的layer树的根结点。注意该函数必须在UI线程调用
     * @param type: 根结点的类型。
     * @return:  根结点
     */
    public abstract UILayer obtainRootLayer(UILayer.LayerType type);    
    
    /**
     * 创建一个新的UILayer
     */

    public abstract UILayer createLayer(UILayer.LayerType type);
    
    /**
     * @param dirty:    dirty region
     * @param doNow: true: 立即请求合成。
     *                  false: 记录dirty区域，稍后再请求合成。
     */
    public abstract void schedualComposite(Rect dirty, boolean doNow);
	
	/**
	 * 完成合成
	 * @param canvas    要合成到的画布
	 * @param doFullComposite  是否全面合成
	 */
	public abstract void doComposite(Canvas canvas, boolean doFullComposite); // 每次调用doComposite后，dirty区域会被清空
	
}
