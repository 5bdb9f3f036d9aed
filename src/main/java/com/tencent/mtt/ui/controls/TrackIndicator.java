/*
 * Paints a two-color track along the bottom edge and a two-color indicator bar over it, after the
 * component's own overlay. layoutChildren centers the indicator within the left half of the width,
 * and setIndicatorOffset shifts it from there. Colors and width come from setters and stay 0 until
 * set.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;

/**
 * Implements a colored track indicator and an indicator within the track.
 *
 */
public class TrackIndicator extends UiComponent {
	private int indicatorTopColor;
	private int indicatorBottomColor;
	private int trackTopColor;
	private int trackBottomColor;
	private int indicatorHeight = ResourceUtils
			.getDimen(R.dimen.track_indicator_indicator_height);
	private int trackHeight = ResourceUtils
			.getDimen(R.dimen.small_ui_tab_trackheight);
	/**
	 * Height of the lower band in both the track and the indicator.
	 */
	private int indicatorSegmentHeight = ResourceUtils
			.getDimen(R.dimen.small_ui_tab_indicator_position2_offset);
	private Paint paint = new Paint();
	private Rect rect = new Rect();
	private int indicatorLeft;
	private int indicatorWidth;
	
	private int indicatorOffset = 0;
	
	
	public TrackIndicator() {
		super();
	}
	
	@Override
	public void layoutChildren() {
		super.layoutChildren();
		// Example: a width of 400 and an indicator width of 100 give a left of 50. A new indicator
		// width therefore takes effect at the next layout.
		this.indicatorLeft = (getWidth()/2 - indicatorWidth)/2;
	}
	
	@Override
	protected void drawOverlay(Canvas canvas) {
		super.drawOverlay(canvas);
		this.paint.setColor(trackTopColor);
		// The track bands are painted first so the indicator covers them. Example: with height 50,
		// track 6, segment 2 and indicator 6, the track fills rows 44–48 and 48–50, and the
		// indicator fills rows 44–46 and 46–50.
		rect.set(0, getHeight() - trackHeight, getWidth(), getHeight() - indicatorSegmentHeight);
		canvas.drawRect(rect, paint);
		this.paint.setColor(trackBottomColor);
		rect.set(0, getHeight() - indicatorSegmentHeight , getWidth(), getHeight());
		canvas.drawRect(rect, paint);
		this.paint.setColor(indicatorTopColor);
		rect.set(indicatorOffset + indicatorLeft, getHeight() - trackHeight, indicatorOffset + indicatorLeft + indicatorWidth, getHeight() - trackHeight + indicatorSegmentHeight);
		canvas.drawRect(rect, paint);
		paint.setColor(indicatorBottomColor);
		rect.set(indicatorOffset + indicatorLeft, getHeight() - trackHeight + indicatorSegmentHeight , indicatorOffset + indicatorLeft + indicatorWidth, 
				getHeight() - trackHeight + indicatorHeight);
		canvas.drawRect(rect, paint);
	}

	public void setIndicatorWidth(int indicatorWidth) {
		this.indicatorWidth = indicatorWidth;
	}

	public void setIndicatorColors(int top, int bottom) {
		indicatorTopColor = top;
		indicatorBottomColor = bottom;
	}

	public void setTrackColors(int top, int bottom) {
		trackTopColor = top;
		trackBottomColor = bottom;
	}


	public void setIndicatorOffset(int indicatorOffset) {
		this.indicatorOffset = indicatorOffset;
	}
}
