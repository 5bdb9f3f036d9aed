/*
 * Shows a small tip window holding one text view, with the message and an optional hint styled
 * differently. The constructor requests a window feature, configures the window and then builds
 * the layout, and show posts a DismissTask when a duration was set, so the tip closes itself.
 * onKeyboardShown is the LayoutListener callback that measures icon, title and subtitle against
 * the TipView width and sets that view's content height.
 */
package com.tencent.mtt.ui.tip;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.TextPanel;

public class TipDialog extends Dialog implements LayoutListener {
    private LinearLayout container;
    private TipView tipView;

    private TextPanel contentPanel;

    private TextView messageView;
    private static int highlightColor = ResourceUtils.getColor(R.color.notify_text_white);

    private String titleText;
    private String subText;

    private int duration = -1;

    private int padding = ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size);

    private Integer iconId;

    int titleWidth = 0;
    int subWidth = 0;
    /**
     * Minimum content height in onKeyboardShown; computeAvailableWidth sets it to 0 when there is
     * neither title nor subtitle.
     */
    int extraWidth = ResourceUtils.getDimen(R.dimen.tip_dialog_extra_width);
    boolean hasExtra = false;
    /**
     * Set to this by the constructor; DismissTask dismisses through it.
     */
    TipDialog selfRef;

    public TipDialog() {
        super(AppEngine.getInstance().getContext(), R.style.BrowserDialog);
        // Window features must be requested before setContentView, which buildLayout calls, so
        // this step comes first.
        this.requestWindowFeature(1);
        this.configureWindow(80, 0, ResourceUtils.getDimen(R.dimen.tip_dialog_configure_window));
        selfRef = this;
        buildLayout();
    }

    public TipDialog(String message, String hint, int duration) {
        this();
        this.setDuration(duration);
        this.setMessageAndHint(message, hint);
    }

    /**
     * Starts from the TipView's available width minus two fixed margins, then subtracts the icon
     * width plus a margin and each present label's measured width plus a fixed extra and a gap,
     * storing texts and widths as fields. E.g. 600 - 20 - 10 = 570, and a title measuring 100 with
     * 8 extra and a 10 gap leaves 570 - 118 = 452.
     */
    private int computeAvailableWidth(Integer icon, String title, String subtitle) {
        PaintTextMeasurer measurer = new PaintTextMeasurer();
        measurer.setTextSize(this.padding);
        int available = this.tipView.getAvailableWidth() - ResourceUtils.getDimen(R.dimen.tip_dialog_available) - ResourceUtils.getDimen(R.dimen.tip_dialog_available_2);
        if (icon != null) {
            Bitmap iconBitmap = ResourceUtils.getBitmap(icon);
            available -= iconBitmap.getWidth() + ResourceUtils.getDimen(R.dimen.tip_dialog_available);
        }

        if (title != null) {
            this.titleText = title;
            this.titleWidth = measurer.measureWidth(title) + ResourceUtils.getDimen(R.dimen.tip_dialog_title_width);
            available -= this.titleWidth + ResourceUtils.getDimen(R.dimen.tip_dialog_available_2);
        }

        if (subtitle != null) {
            this.subText = subtitle;
            this.subWidth = measurer.measureWidth(subtitle) + ResourceUtils.getDimen(R.dimen.tip_dialog_title_width);
            available -= this.subWidth + ResourceUtils.getDimen(R.dimen.tip_dialog_available_2);
        }

        if (title == null && subtitle == null) {
            this.extraWidth = 0;
        }

        return available;
    }

    /**
     * Builds the container with the popup background and the message view, then installs it as the
     * content view that setMessageAndHint and setOnTipClickListener use.
     */
    private void buildLayout() {
        this.container = new LinearLayout(AppEngine.getInstance().getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        this.container.setLayoutParams(params);
        Drawable background = ResourceUtils.getDrawable(R.drawable.theme_popup_toast_bkg_normal);
        this.container.setBackgroundDrawable(background);
        this.messageView = new TextView(AppEngine.getInstance().getContext());
        params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        this.messageView.setLayoutParams(params);
        this.messageView.setGravity(17);
        this.messageView.setTextSize(0, (float) ResourceUtils.getDimen(R.dimen.app_item_view_small_text_size));
        this.container.addView(this.messageView);
        this.setContentView(this.container);
    }

    private void setGravity(int gravity) {
        this.getWindow().getAttributes().gravity = gravity;
    }

    private void setYOffset(int y) {
        this.getWindow().getAttributes().y = y;
    }

    /**
     * Runs during TipView measuring: the panel is laid out at the width left after icon and
     * labels, and the height is the larger of extraWidth and the text height plus a fixed
     * dimension, e.g. max(48, 30) + 16 = 64.
     */
    @Override
    public void onKeyboardShown() {
        int availableWidth = this.computeAvailableWidth(this.iconId, this.titleText, this.subText);
        this.contentPanel.setWidth(availableWidth);
        this.contentPanel.layoutText(availableWidth);
        int textHeight = this.contentPanel.getHeight();
        int height = Math.max(this.extraWidth, textHeight) + ResourceUtils.getDimen(R.dimen.tip_dialog_height);
        this.tipView.setContentHeight(height);
    }

    public void setMessageRes(int resId) {
        this.setMessageAndHint(ResourceUtils.getString(resId), "");
    }

    /**
     * Gravity and y are written straight into the window's attributes object, and touches outside
     * do not cancel the tip.
     */
    public void configureWindow(int gravity, int x, int y) {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.TipDialogAnimation);
        window.setFlags(32, 32);
        window.setLayout(-2, -2);
        window.addFlags(8);
        this.setCanceledOnTouchOutside(false);
        this.setGravity(gravity);
        this.setYOffset(y);
    }

    public void setOnTipClickListener(View.OnClickListener listener) {
        if (this.container != null) {
            this.container.setClickable(true);
            this.container.setOnClickListener(listener);
        }

    }

    public void setMessage(String message) {
        this.setMessageAndHint(message, "");
    }

    /**
     * The message range gets the notify_text_white color and, only for a non-blank hint, the hint
     * range gets notify_text_blue and an underline; e.g. "Saved." with "Open" styles 0–6 and 6–10.
     */
    public void setMessageAndHint(String message, String hint) {
        SpannableStringBuilder builder = new SpannableStringBuilder(message + hint);
        int messageLength = message.length();
        int totalLength = (message + hint).length();
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.notify_text_white)), 0, messageLength, 33);
        if (!TextUtils2.isBlank(hint)) {
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.notify_text_blue)), messageLength, totalLength, 33);
            builder.setSpan(new UnderlineSpan(), messageLength, totalLength, 33);
        }

        this.messageView.setText(builder);
    }

    /**
     * Values above 1 are milliseconds, 0 and 1 are codes that show turns into 2000 or 4000 ms, and
     * negatives keep the current value, so -5 on a new dialog leaves -1 and no timer.
     */
    public void setDuration(int duration) {
        if (duration > 1) {
            this.duration = duration;
        } else if (duration == 0) {
            this.duration = 0;
        } else if (duration == 1) {
            this.duration = 1;
        }

    }

    @Override
    public void dismiss() {
        if (this.tipView != null) {
            this.tipView.dismissControls();
        }

        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event goes to the activity, bypassing the dialog's own key dispatch.
        return AppEngine.getInstance().getActivity().dispatchKeyEvent(event);
    }

    /**
     * The window is shown first; a duration of -1 posts no task, so the tip stays until dismissed
     * elsewhere.
     */
    @Override
    public void show() {
        super.show();
        if (this.duration > -1) {
            // 0 and 1 select the short and long default durations
            if (this.duration == 0) {
                this.duration = 2000;
            } else if (this.duration == 1) {
                this.duration = 4000;
            }

            // new Handler() binds to the calling thread's Looper, so show must be called on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new DismissTask(this), (long) this.duration);
        }

    }
}
