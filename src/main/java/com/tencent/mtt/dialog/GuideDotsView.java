/*
 * Paged container for the beginner guide that draws one dot per page, except the last, over its
 * content. The dot bitmaps are reloaded whenever they are missing or recycled. When scrolling
 * stops, a handler posts DotsScrollTask, which invalidates the view so the dots match the settled
 * page.
 */
package com.tencent.mtt.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.PagedContainer;

class GuideDotsView extends PagedContainer {
    final BeginnerGuideView owner;
    private Handler handler;
    private Runnable scrollTask;
    private int dotSpacing = ResourceUtils.getDimension(R.dimen.card_flow_view_dot_spacing);
    private int dotBottomOffset = ResourceUtils.getDimension(R.dimen.guide_dots_view_dot_bottom_offset);
    private Bitmap selectedDot;
    private Bitmap normalDot;

    public GuideDotsView(BeginnerGuideView owner) {
        super();

        this.owner = owner;

        // new Handler() binds to the looper of the constructing thread, so posted redraws run
        // there.
        handler = new Handler();
        scrollTask = new DotsScrollTask(GuideDotsView.this);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        // The translate below stays between save and restore, so it does not shift other drawing.
        canvas.save();
        int size = this.getContentHeight();
        int scrollX = this.getScrollX();
        int currentPage = this.getWidth();

        if (size == this.getPageCount2() - 2) {
            // Only when getContentHeight() equals getPageCount2() minus two, and the scroll goes
            // beyond that many widths, are the dots shifted by scrollX modulo the width.
            if (Math.abs(scrollX) > size * currentPage) {
                canvas.translate(scrollX % currentPage, 0);
            }
        }

        applyClip(canvas);

        canvas.restore();
    }

    private void applyClip(Canvas canvas) {
        if (selectedDot == null || selectedDot.isRecycled()) {
            selectedDot = ResourceUtils.getBitmap(R.drawable.theme_indicator_checked_fg_normal);
        }
        if (normalDot == null || normalDot.isRecycled()) {
            normalDot = ResourceUtils.getBitmap(R.drawable.theme_indicator_unchecked_fg_normal);
        }

        // 有多少个点
        int count = pageCount - 1;
        // 单个点宽
        int dotWidth = selectedDot.getWidth();
        // 单个点高
        int dotHeight = selectedDot.getHeight();
        // 所有点的宽度
        int width = Math.round(dotWidth * count + (count - 1) * dotSpacing);

        // 将所有点水平居中
        float x = Math.round((getWidth() - width) / 2);
        // 点的纵坐标，距底部留出偏移
        int y = height - dotHeight - dotHeight / 2 - dotBottomOffset;
        // The dot matching the inherited currentPage field is drawn with the selected bitmap, and
        // all others with the normal one.
        Bitmap current = null;

        for (int i = 0; i < count; i++) {
            // 将当前页的点绘制为不同的状态
            if (i != currentPage) {
                current = normalDot;
            } else {
                current = selectedDot;
            }

            int dotX = (int) (dotWidth * i + dotSpacing * i + x);
            tempRect.set(dotX, y, dotX + current.getWidth(), y + current.getHeight());

            if (!current.isRecycled()) {
                canvas.drawBitmap(current, null, tempRect, paint);
            }
        }
    }

    @Override
    public void onScrollStopped() {
        super.onScrollStopped();

        handler.post(scrollTask);
    }
}
