/*
 * A Compositor subclass whose constructor always throws after calling super, so no instance ever
 * reaches a caller. Its overrides return null or do nothing.
 */
package com.tencent.smtt.export.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 基于硬件加速的Compositor的实现（尚未实现）
 */
public class CompositorHwAccel extends Compositor {
    
    public CompositorHwAccel(CompositorClient client) {
        super(client);
        throw new RuntimeException("Hardware accel is not implemented yet");
    }

    

    @Override
    public UILayer obtainRootLayer(UILayer.LayerType type) {
        return null;
    }

    @Override
    public void schedualComposite(Rect dirty, boolean doNow) {
        
    }

    @Override
    public void doComposite(Canvas canvas, boolean doFullComposite) {
        
    }

    @Override
    public UILayer createLayer(UILayer.LayerType type) {
        return null;
    }

}
