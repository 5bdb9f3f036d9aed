/*
 * Shows a magnified clip of the screen in a frame that floats above a touch point. The constructor
 * inflates a hidden magnifier layer into the target's parent with the target's layout params, so
 * the layer covers the same area; show moves the frame relative to the point and hands it the
 * bitmap, and hide takes the layer out of view. The target must already have a parent, or
 * construction throws.
 */
package com.tencent.mtt.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.tencent.ibibo.mtt.R;

public class MttMagnifier {
	/**
	 * Static, so each construction replaces the value for every instance with the resource
	 * dimension.
	 */
	private static int magnifierPosAdjust = 10;
	
	private MagnifierFrameView frameView;
	private AbsoluteLayout.LayoutParams frameParams;
	private View magnifierLayer;
	private ViewGroup parent;
	
	
	
	public MttMagnifier(View target) {

		if (null == target.getParent()) 
			throw new RuntimeException("The magnifier target view must has parent first!");
		
		parent = (ViewGroup)target.getParent();
		
		LayoutInflater in = LayoutInflater.from(target.getContext());
		magnifierLayer = in.inflate(R.layout.magnifier_layer, null);
		parent.addView(magnifierLayer, target.getLayoutParams());
		
		frameView = (MagnifierFrameView)magnifierLayer.findViewById(R.id.magnifier_frame);
		
		frameParams = (AbsoluteLayout.LayoutParams) frameView.getLayoutParams();
		magnifierLayer.setVisibility(View.GONE);
		
		magnifierPosAdjust = target.getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_pos_adjust_h);
		
	}

	public void hide() {
		magnifierLayer.setVisibility(View.GONE);
	}
	
	
	public void show(Bitmap clipBmp, Point location) {
		
		if (clipBmp == null || location == null) return;
        
        // A layer that is INVISIBLE is left as it is; any other state becomes VISIBLE.
        if (magnifierLayer.getVisibility() != View.INVISIBLE)
        	magnifierLayer.setVisibility(View.VISIBLE);

		frameParams.width = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
		frameParams.height = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
		// The frame's top-left is placed left of and above the point by MagnifierFrameView's
		// constants, plus the extra vertical adjustment.
		frameParams.x = location.x - MagnifierFrameView.MAGNIFIER_LOCATION_ADJUST_W;
		frameParams.y = location.y - MagnifierFrameView.MAGNIFIER_LOCATION_ADJUST_H - magnifierPosAdjust;

		frameView.setContent(clipBmp , location);
		
		frameView.requestLayout();
		frameView.invalidate();
	}

}
