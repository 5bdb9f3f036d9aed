/*
 * Draws a text field on a custom canvas and hands real typing to a native InputEditText placed in
 * editorParent. While no editor exists, drawText paints the stored text, or a bullet mask for the
 * password input type, clipped inside the padding and the clear icon. A child TextControl shows
 * the hint only while the text is blank. Selection (updateAttached) creates the editor, and focus
 * loss (onFocusLost) releases it and returns to canvas drawing. Typing reaches applyText and the
 * text listener through EditTextWatcher, and tapping the clear icon empties the text everywhere.
 */
package com.tencent.mtt.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class EditField extends ImageControl implements EditTextHost, ClickListener {
    /**
     * Message code that updateChildren sends to EditHandler, which answers it by scheduling a
     * redraw of the host.
     */
    static final int REFRESH = 111;
    /**
     * Character repeated by updateMask, each copy followed by a space, to build maskText.
     */
    private static char bulletChar = 8226;
    private int textSize;
    private Handler handler;
    private TextWatcher textWatcher;
    private Size iconSize;
    private EditChangeListener changeListener;
    private ImageControl iconView;
    private TextControl textView;
    protected InputEditText editor;
    /**
     * The field's own copy of the text: drawn while no editor exists, sent to textListener, and
     * tested by updateState to decide whether the clear icon shows.
     */
    protected String text;
    EditTextListener textListener;
    private Marker pendingListener;
    private Bitmap icon;
    private String hint;
    private Bitmap iconMask;
    /**
     * Only the exact combination TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD |
     * TYPE_TEXT_FLAG_NO_SUGGESTIONS is treated as password by drawText, updateMask and
     * createEditor; any extra flag bit makes the value differ, so the text is drawn unmasked.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    private int imeOptions = EditorInfo.IME_ACTION_DONE;
    private int maxLength = 512;
    /**
     * Masked form of the text for password input; for "abc" it holds three bullet-space pairs, six
     * characters in all.
     */
    private String maskText;
    /**
     * Zero means no colour was set, so drawText and getTextColor fall back to
     * R.color.edit_hint_color.
     */
    private int textColor = 0;
    /**
     * Passed to the InputEditText constructor in createEditor; set only through scheduleLongPress,
     * and onClick checks it for 0 in night mode.
     */
    private int editStyle = 0;
    private boolean singleLine = true;
    /**
     * commitEdit and onClick notify textListener only while this is true, and both reset it to
     * false.
     */
    private boolean editing = false;
    private int iconMargin = 5;
    private int iconGap = 0;
    /**
     * When true, updateState keeps the clear icon hidden whatever the text or selection.
     */
    protected boolean locked = false;
    private boolean selectOnFocus = false;
    private int textColorValue;
    private int maxLines = 1;
    private ViewGroup editorParent;
    private String tip;
    /**
     * Insets between the field edge and the drawn text; drawText clips with them and
     * getLeftInset/getInset report the left and top ones.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private void drawText(Canvas canvas, Paint paint, int x, int y) {
        // Paints only when not editing and no native editor exists, since otherwise the editor
        // shows the text itself.
        if (!this.editing && this.text != null && this.editor == null) {
            if (this.textColor != 0) {
                paint.setColor(this.textColor);
            } else {
                paint.setColor(ResourceUtils.getColor(R.color.edit_hint_color));
            }
            paint.setTextSize((float) this.textSize);
            canvas.save();
            // Width reserved on the right for a visible clear icon, including its margins; a 24px
            // icon with the default margins 5 and 0 reserves 29px.
            int iconSpace = ((this.iconView != null) && this.iconView.isVisible()) ? this.iconView.getWidth() + this.iconView.getMarginLeft() + this.iconView.getMarginRight() + 0 : 0;
            // Field box shrunk by padding and icon space; with x 0, width 200, padding 4 on each
            // side and 29px of icon, text is clipped to x 4 through 167.
            tempRect.set(x + paddingLeft, y + paddingTop, ((this.width + x) - iconSpace) - paddingRight, (this.height + y) - paddingBottom);
            canvas.clipRect(tempRect);
            String shownText = this.inputType != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) ? this.text : maskText;
            if (shownText != null) {
                // Passes the top offset (height - textSize) / 2 to the helper to centre the line;
                // height 40 and size 16 give 12.
                CanvasUtils.drawTextBaseline(canvas, paint, tempRect.left, ((this.height - this.textSize) / 2) + y, shownText);
            }
            // Restoring drops the clip so later drawing in drawContent is not cut to the text
            // area.
            canvas.restore();
        }
    }

    /**
     * Called by EditTextWatcher after each edit; it refreshes the hint and icon state but does not
     * store the text in this.text.
     */
    void applyText(String text) {
        refreshHint(text);
    }

    /**
     * The hint label shows only while the given text is blank; updateState then re-evaluates the
     * clear icon from this.text and asks for a redraw.
     */
    private void refreshHint(String text) {
        if (TextUtils2.isBlank(text)) {
            this.textView.setText(this.hint);
        } else {
            this.textView.setText("");
        }
        updateState();
    }

    /**
     * Does nothing for other input types; blank text empties the mask.
     */
    private void updateMask(String text) {
        if (this.inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)) {
            StringBuilder stringBuilder;
            if (TextUtils2.isBlank(text)) {
                this.maskText = "";
                return;
            }
            int length = text.length();
            if (TextUtils2.isBlank(this.maskText) || this.maskText.length() != length) {
                stringBuilder = new StringBuilder(length);
                for (int i = 0; i < length; i++) {
                    stringBuilder.append(bulletChar);
                    stringBuilder.append(' ');
                }
                this.maskText = stringBuilder.toString();
            }
        }
    }

    @Override
    public void updateAttached() {
        super.updateAttached();
        if (isSelected()) {
            updateState();
            createEditor();
            if (this.changeListener != null) {
                this.changeListener.onEditingChanged(this, true);
            }
        }
    }

    @Override
    public void onFocusLost(UiComponent component) {
        refreshMask();
        super.onFocusLost(component);
        setSelected(false);
        if (this.changeListener != null) {
            this.changeListener.onEditingChanged(this, false);
        }
        releaseEditor();
        updateState();
    }

    /**
     * Reloads the icon and rebuilds its pressed image at the current iconSize; the hint colour is
     * reset to R.color.url_text_title_color, replacing any colour given to setHintTextColor.
     */
    @Override public void onSkinChanged(int i) {
        super.onSkinChanged(i);
        this.icon = ResourceUtils.getBitmap(R.drawable.edit_icon);
        this.iconMask = CanvasUtils.createCenteredBitmap(this.icon, this.iconSize);
        if (this.iconView != null) {
            this.iconView.setImage(this.icon);
            this.iconView.setPressedImage(this.iconMask);
        }
        if (this.textView != null) {
            setHintTextColor(ResourceUtils.getColor(R.color.url_text_title_color));
        }
        if (this.editor != null) {
            this.editor.applyTheme(i);
        }
    }

    /**
     * Notifies the listener only if an edit was in progress, then makes sure an editor exists and
     * is shown.
     */
    public void commitEdit() {
        if ((this.editing) && (this.textListener != null)) {
            this.editing = false;
            this.textListener.onTextChanged(this.text);
            updateAttached();
        }
        editing = false;
        createEditor();
        showEditor();
    }

    /**
     * Builds the editor once, copying inputType, imeOptions, selectOnFocus and maxLength at that
     * moment; their setters only store fields, so later changes reach only the next editor.
     */
    private void createEditor() {
        if (this.editor == null) {
            this.editor = new InputEditText(AppEngine.getInstance().getContext(), editorParent, this, this.singleLine, this.editStyle);
            this.editor.setInputType(this.inputType);
            this.editor.setImeOptions(this.imeOptions);
            this.editor.setListening(this.selectOnFocus);
            this.editor.setMaxLength(this.maxLength);
            // releaseEditor nulls the watcher, so each new editor normally gets a fresh
            // EditTextWatcher.
            if (this.textWatcher == null) {
                this.textWatcher = new EditTextWatcher(this);
            }
            this.editor.addTextChangedListener(this.textWatcher);
            if (this.inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)) {
                // For password input the cursor starts at the end of whatever text the editor
                // holds.
                this.editor.setSelection(this.editor.getText().length());
            }
            this.editor.show();
        }
    }

    public boolean isEditing() {
        return this.editing;
    }

    public void refreshMask() {
        updateMask(this.text);
    }

    @Override
    public void onEditorAction(int i) {
        stopAllAnimations();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        // The canvas is already at the field's own top-left (drawChildren, the cache bitmap and
        // the picture all draw content there), so the text is placed from 0,0 inside the field.
        drawText(canvas, this.paint, 0, 0);
    }

    public InputEditText getEditor() {
        return this.editor;
    }

    @Override
    public String getTag() {
        return this.tip;
    }

    @Override
    public byte getInputType() {
        return (byte) this.inputType;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // Keeps the native editor aligned with the field after each layout pass.
        if (this.editor != null) {
            this.editor.updateLayout();
        }
    }

    /**
     * Sets both the canvas text size and the hint label size; fractions are truncated, so 15.7
     * becomes 15.
     */
    public void setTextSize(float f) {
        this.textSize = (int) f;
        setContentHeight((int) f);
    }

    public void setChangeListener(EditChangeListener editChangeListener) {
        this.changeListener = editChangeListener;
    }

    @Override
    public int getBackgroundColor() {
        // -100 from the superclass is taken to mean no colour set and is replaced by -1, opaque
        // white as an ARGB int.
        int colorBk = super.getBackgroundColor() == -100 ? -1 : super.getBackgroundColor();
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            colorBk = ThemeColorHelper.blendColors(colorBk, ThemeColorHelper.withAlpha(0, 70));
        }
        return colorBk;
    }

    /**
     * editorParent is kept for createEditor, which places the native editor in it.
     */
    public EditField(Context context, ViewGroup viewgroup) {
        super();
        editorParent = viewgroup;
        tip = null;
        init(context);
    }

    /**
     * The hint label is added before the icon; both use this field as click listener, so taps on
     * either reach onClick.
     */
    private void init(Context context) {
        this.paddingLeft = paddingRight = ResourceUtils.getDimension(R.dimen.edit_control_padding_2dp);
        this.paddingTop = paddingBottom = ResourceUtils.getDimension(R.dimen.edit_control_padding_1dp);
        setClickListener(this);
        this.editor = null;
        this.hint = "";
        this.iconSize = new Size();

        this.iconSize.height = ResourceUtils.getDimen(R.dimen.edit_icon_height);
        this.iconSize.width = ResourceUtils.getDimen(R.dimen.edit_icon_width);

        this.textView = new TextControl();
        this.textView.setText(this.hint);
        this.textView.setAutoFit(false);

        this.textView.setTextColor(ResourceUtils.getColor(R.color.edit_hint_color));

        context.getResources().getDimensionPixelSize(R.dimen.input_padding_indent_15dp);
        this.textView.setSize(2147483646, 2147483646);
        this.textView.setIconGravity((byte) 2);
        this.textView.setMargins(paddingLeft, 0, 0, 0);
        // The label only shows the hint: a tap on it is the field's tap.
        this.textView.setClickableEnabled(false);
        addChild(this.textView);

        this.iconView = new ImageControl();
        this.iconView.setVisible(false);
        this.iconView.setTouchable(false);
        this.iconView.setVisible(false);
        this.iconView.setStretchMode((byte) 3);

        this.icon = ResourceUtils.getBitmap(R.drawable.edit_icon);

        // Pressed image is the icon centred in a bitmap of iconSize.
        this.iconMask = CanvasUtils.createCenteredBitmap(this.icon, this.iconSize);
        this.iconView.setClickListener(this);
        this.iconView.setMargins(this.iconMargin, 0, this.iconGap, 0);

        this.iconView.setImage(this.icon);
        this.iconView.setPressedImage(this.iconMask);
        this.iconView.setSize(this.iconSize.width, this.iconSize.height);
        // Position uses the field's size at construction, and nothing in this class recomputes it
        // later.
        this.iconView.setPosition((getWidth() - this.iconView.getWidth()) - this.iconMargin - this.iconGap, (getHeight() - this.iconView.getHeight()) / 2);
        addChild(this.iconView);

        // The no-argument Handler binds to the constructing thread's looper, so REFRESH messages
        // are handled there.
        this.handler = new EditHandler(this);
    }

    public void setTextListener(EditTextListener editTextListener) {
        this.textListener = editTextListener;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setHint(String hint) {
        // A null hint is ignored and the previous hint stays.
        if (hint != null) {
            this.hint = hint;
            this.textView.setText(this.hint);
        }
    }

    public void setHintRes(int resId) {
        setHint(ResourceUtils.getString(resId));
    }

    public void setHintTextColor(int color) {
        this.textColorValue = color;
        this.textView.setTextColor(color);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public Rect getBounds() {
        int iconSpace = 0;
        if ((this.iconView != null) && this.iconView.isVisible()) {
            iconSpace = this.iconView.getWidth() + this.iconView.getMarginLeft() + this.iconView.getMarginRight();
        }
        return new Rect(getAbsoluteX(), getAbsoluteY(), (getAbsoluteX() + getWidth()) - iconSpace, getAbsoluteY() + getHeight());
    }

    @Override
    public float getTextSize() {
        return this.textSize;
    }

    @Override
    public int getMaxLength() {
        return this.maxLength;
    }

    /**
     * The icon shows only when unlocked, the stored text is non-blank and the field is selected;
     * "abc" while selected and unlocked shows it, "" hides it.
     */
    public void updateState() {
        setDesktopMode(!this.locked && !TextUtils2.isBlank(this.text) && isSelected());
        if (getControlHost() != null) {
            getControlHost().scheduleDraw();
        }
        invalidateFull();
    }

    public InputEditText getEditorView() {
        return this.editor;
    }

    public void selectAll() {
        // Skips an empty editor, so selecting nothing never happens.
        if (this.editor != null && !this.editor.getText().toString().equals("")) {
            this.editor.selectAll();
        }
    }

    public String getText() {
        return this.text;
    }

    /**
     * Changes only the hint label's text size; drawText uses textSize instead.
     */
    public void setContentHeight(int h) {
        textView.setTextSize(h);
    }

    @Override
    public void onClick(ClickableControl baseControl) {
        if (this.editing) {
            if (this.textListener != null) {
                this.editing = false;
                this.textListener.onTextChanged(text);
            }
        }
        if (editStyle == 0 && AppEngine.getInstance().getSettings().isNightMode()) {
            // scheduleLongPress only stores editStyle, so this colour becomes the style handed to
            // the next editor created by createEditor.
            scheduleLongPress(ResourceUtils.getColor(R.color.search_bg_color));
        }
        updateAttached();
        editing = false;
        // Clearing updates the editor, hint, mask and drawing, then reports "" to the listener.
        if (baseControl == this.iconView) {
            this.text = "";
            if (this.editor != null) {
                this.editor.setText(this.text);
            }
            refreshHint(this.text);
            updateMask(this.text);
            invalidateFull();
            if (this.textListener != null) {
                this.textListener.onTextChanged(this.text);
            }
        } else {
            if (getControlHost() != null) {
                getControlHost().scheduleDraw();
            }
            showEditor();
            postInvalidate();
        }
    }

    @Override
    public void release() {
        this.pendingListener = null;
        this.textListener = null;
        // releaseEditor runs before textView is nulled because it may set the hint on textView.
        releaseEditor();
        if (this.textView != null) {
            this.textView.release();
            this.textView = null;
        }
        if (this.iconView != null) {
            this.iconView.release();
            this.iconView = null;
        }
        this.textListener = null;
        this.changeListener = null;
        this.handler = null;
        this.textWatcher = null;
        this.editorParent = null;
        super.release();
    }

    /**
     * The editor is closed before the watcher is removed; EditTextWatcher ignores edits while
     * isClosing(), so teardown does not report text changes.
     */
    private void releaseEditor() {
        if (this.editor != null) {
            if (TextUtils2.isBlank(getText())) {
                this.textView.setText(this.hint);
            }
            this.editor.close();
            this.editor.removeTextChangedListener(this.textWatcher);
            this.editor = null;
        }
        this.textWatcher = null;
    }

    @Override
    public int getTextColor() {
        return textColor == 0 ? ResourceUtils.getColor(R.color.edit_hint_color) : textColor;
    }

    public String getCurrentText() {
        return this.text;
    }

    public void scheduleLongPress(int i) {
        this.editStyle = i;
    }

    /**
     * Hint label margins and canvas text padding are set together so hint and text line up.
     */
    public void setTextPadding(int left, int top, int right, int bottom) {
        this.textView.setMargins(left, top, right, bottom);
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Null becomes "". Without an editor the listener is told directly; with one, the text goes
     * into the editor with the cursor at its end and no direct notification is made.
     */
    public void setText(String text) {
        if (text == null) {
            this.text = "";
        } else {
            this.text = text;
        }
        refreshHint(this.text);
        updateMask(text);
        if (this.editor != null) {
            this.editor.setText(this.text);
            this.editor.setSelection(this.text.length());
            return;
        } else if (this.textListener != null) {
            this.textListener.onTextChanged(this.text);
        }
    }

    /**
     * Takes effect for the next editor and for the password checks in drawText and updateMask.
     */
    public void setInputType(int i) {
        this.inputType = i;
        if (!this.singleLine) {
            this.inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
    }

    public void setImeOptions(int i) {
        this.imeOptions = i;
    }

    public void setMaxLength(int i) {
        this.maxLength = i;
    }

    public void setMaxLines(int i) {
        this.maxLines = i;
    }

    public void setIconSize(int w, int h) {
        if (this.iconSize == null) {
            this.iconSize = new Size();
        }
        this.iconSize.width = w;
        this.iconSize.height = h;
        // The pressed image is not rebuilt here; onSkinChanged rebuilds it at the new size.
        this.iconView.setSize(w, h);
    }

    public void setLocked(boolean z) {
        this.locked = z;
    }

    public void showEditor() {
        if (this.editor != null) {
            this.editor.show();
        }
    }

    public void setSelection(int start, int end) {
        if (this.editor != null) {
            this.editor.setSelection(start, end);
        }
    }

    public void setSelectOnFocus(boolean z) {
        this.selectOnFocus = false;
    }

    /**
     * Hidden means zero size and margins, so no space is reserved for it; shown restores size and
     * margins only when an icon bitmap exists.
     */
    public void setDesktopMode(boolean visible) {
        if (iconView != null) {
            if (visible) {
                if (this.icon != null) {
                    iconView.setSize(iconSize.width, iconSize.height);
                    iconView.setMargins(iconMargin, 0, iconGap, 0);
                }
                iconView.setVisible(true);
            } else {
                iconView.setMargins(0, 0, 0, 0);
                iconView.setSize(0, 0);
                iconView.setVisible(false);
            }
        }
    }

    public void setIconMargin(int margin) {
        iconMargin = margin;
        // setDesktopMode reapplies iconMargin each time the icon is shown.
        iconView.setLayoutMarginLeft(margin);
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        // The redraw is requested through the handler, so it runs after this call returns.
        this.handler.sendEmptyMessage(REFRESH);
    }

    /**
     * Stores the text without refreshing hint, mask or icon and without notifying anyone.
     */
    public void onTextChanged(String text) {
        this.text = text;
    }

    public void setOffset(int x, int y) {

    }

    @Override
    public int getLeftInset() {
        return paddingLeft;
    }

    @Override
    public int getInset() {
        return paddingTop;
    }

    public void addTextPadding(int left, int top, int right, int bottom) {
        // Adds to the current padding on the hint label only; with padding 2 and left 3 the
        // label's left margin becomes 5, while the canvas text keeps padding 2.
        this.textView.setMargins(left + paddingLeft, top + paddingTop, right + paddingRight, bottom + paddingBottom);
    }

}
