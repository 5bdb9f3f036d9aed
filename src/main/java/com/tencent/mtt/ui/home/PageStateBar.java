/*
 * Draws a row of page-indicator bitmaps, one per page, centred in the view. The current page uses
 * the selected bitmap and the others use the unselected one. setPage stores the count and index
 * and asks for a redraw, and onDraw reads them. itemWidth and spacing are static, so each new
 * instance overwrites the values that all instances share.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.ibibo.mtt.R;

public class PageStateBar extends ImageView {

	private Context context;
	private int pageCount = 0;
	private int currentPage = 0;
	private Paint paint;

	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;
	private static int padding = 0;
	private static int spacing = 0;
	private static int itemWidth = 0;

	public PageStateBar(Context context) {
		this(context, null);
	}

	public PageStateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		selectedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.startpage_pageselect);
		unselectedBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.startpage_pageunselect);
		itemWidth = selectedBitmap.getWidth();
		spacing = (int) getResources().getDimension(R.dimen.snapshot_acement);
	}

	/**
	 * current is clamped to [0, total-1], and a negative total is ignored. With total 0, current
	 * ends at -1 and onDraw draws nothing.
	 */
	public void setPage(int total, int current) {
		if (total >= 0) {
			if (current < 0)
				current = 0;
			if (current > total - 1)
				current = total - 1;
			
			pageCount = total;
			currentPage = current;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = this.paint;
		// Example: itemWidth 10, spacing 6 and 3 pages give a width of 42. In a view 100 wide,
		// startX is 29 (58/2 in integer division), so the bitmaps start at 29, 45 and 61.
		int width = itemWidth * pageCount + spacing * (pageCount - 1);
		width = Math.round(width);
		float startX = Math.round((getWidth() - width) / 2);
		// Centred vertically by the height of the selected bitmap.
		int startY = (getHeight() - selectedBitmap.getHeight()) / 2;
		for (int index = 0; index < pageCount; index++) {
			Bitmap in = (index == currentPage) ? selectedBitmap : unselectedBitmap;
			canvas.drawBitmap(in, (spacing + itemWidth) * index + startX,startY, paint);
		}
	}

}
