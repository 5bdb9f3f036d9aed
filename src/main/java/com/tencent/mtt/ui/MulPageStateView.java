/*
 * Draws a centred row of page-indicator dots, one per page, using a selected and an unselected
 * bitmap. setPageState stores the count and selection and asks for a redraw; onDraw spaces the
 * dots by a dimension resource and applies an alpha from the theme.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.tencent.ibibo.mtt.R;

public class MulPageStateView extends ImageView {	
	
	/**
	 * Static, so it holds the selected-bitmap width from the most recently built instance.
	 */
	private static float    dotWidth = 0;
	private Bitmap   selectedBitmap;
	private Bitmap   unselectedBitmap;

	private int     pageCount = 0;
	private int     selectedPage = 0;
	private Context context ;
	
	public MulPageStateView(Context context) {
		this(context,null);
	}

	public MulPageStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		selectedBitmap = BitmapFactory.decodeResource(
				this.context.getResources(),
				R.drawable.startpage_pageselect);
		unselectedBitmap = BitmapFactory.decodeResource(
				this.context.getResources(),
				R.drawable.startpage_pageunselect);

		dotWidth = selectedBitmap.getWidth();
	}
	
	public void setPageState(int count, int selected){
		pageCount = count;
		selectedPage = selected;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn for no pages, or for a single page with index 0 selected.
		if(this.pageCount > 1 || selectedPage > 0){

            Paint p= new Paint();
            TypedValue typedValue = new TypedValue();
            // The theme float, from 0 to 1, is scaled to a paint alpha from 0 to 255.
            getContext().getTheme().resolveAttribute(R.attr.night_alpha, typedValue, true);
            float alpha = typedValue.getFloat();
            p.setAlpha(Math.round(255*alpha));

			float x = -1;
			float y = 0;
			int gap = (int) getResources().getDimension(R.dimen.snapshot_acement);
			// The row is pageCount dots plus pageCount - 1 gaps wide; e.g. width 300, three dots
			// of 20 and gap 10 give x = (300 - 20 - 60) / 2 = 110, with dots at 110, 140 and 170.
			x = getWidth() - (this.pageCount - 1) * gap - dotWidth * this.pageCount;
			x = x/2;
			x = Math.round(x);
			int i;
			for(i=0;i<this.pageCount;i++){
				if(i==this.selectedPage){
					canvas.drawBitmap(selectedBitmap, x + i * (gap + dotWidth), y,p);
				}else{
					canvas.drawBitmap(unselectedBitmap, x + i * (gap + dotWidth), y,p);
				}
			}
		}
	}

}
