/*
 * An EditText, single- or multi-line, that is placed over a region described by an EditTextHost
 * and reports text changes and editor actions back to that host. The constructor copies colours,
 * text size, text and length limit from the host, positions the view through updateLayout and
 * attaches an InputTextWatcher. show focuses the view, sets inputActive, registers an
 * InputEditCallback with the keyboard watcher when listening is on, and opens the soft keyboard.
 * close undoes this: it hides the keyboard, unregisters the callback, then disables and clears the
 * view. 500 ms later, ResetEditRunnable detaches the view and enables it again.
 */
package com.tencent.mtt.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.SoftKeyboardWatcher;
import com.tencent.mtt.engine.clipboard.PageSelectListener;

public class InputEditText extends EditText implements PageSelectListener
{

	private static final Object NO_COPY_SPAN = new NoCopySpan.Concrete();
	/**
	 * Used when the host's limit is -1, meaning no length filter.
	 */
	private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];

	private boolean singleLineMode = true;
	protected TextSink textSink;
	
	/**
	 * The line the cursor was on when an up or down key went down; onKeyUp compares it with the
	 * first and last lines.
	 */
	private int cursorLine = -1;
	/**
	 * When true, the up or cancel event that ends a gesture is consumed without reaching EditText;
	 * each touch-down resets it.
	 */
	private boolean touchConsumed = false;
	
	/**
	 * Must be set through setListening before show, or no keyboard-watcher registration happens.
	 */
	boolean listening = false;
	/**
	 * Reported to the keyboard watcher as panel visibility.
	 */
	boolean showSuggest = true;
	/**
	 * Static and shared by all instances: true from show until ResetEditRunnable runs after close.
	 */
	public static boolean inputActive = false;
	
	/**
	 * True from close until the reset runs; it keeps onTextChanged from notifying the host.
	 */
	boolean dismissing = false;
	ViewGroup parentView;
	EditTextHost host;
	/**
	 * Only reported as the panel height; the actual length filter comes from host.getMaxLength in
	 * the constructor.
	 */
	int maxLength = 1;
	ShowInputRunnable showInputTask = null;
	
	InputEditCallback inputCallback = null;
	
	// 用户输入文本监听器
	private TextWatcher textWatcher;

	public InputEditText(Context context, ViewGroup parent, EditTextHost host, boolean singleLine, int inputMode)
	{
		super(context);
		this.host = host;
		parentView = parent;
		singleLineMode = singleLine;

		Paint cursorPaint = new ShapeDrawable(new RectShape()).getPaint();
		cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		ColorDrawable cr = null;
		
		// A non-zero inputMode is treated as a colour value; otherwise the host's background
		// colour is taken.
		if( inputMode != 0 )
		{
			cr = new ColorDrawable(inputMode);
		}
		else {
			cr = new ColorDrawable(host.getBackgroundColor());
		}
		
		// With a transparent background and no padding, the text sits directly inside the bounds
		// set by updateLayout.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setPadding(0, 0, 0, 0);
		
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		TextPaint textPaint = getPaint();
		textPaint.setFlags(textPaint.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
		setTextColor(host.getTextColor());
		setTextSize(TypedValue.COMPLEX_UNIT_PX, host.getTextSize());
		setText(host.getText());
		applyMaxLength(host.getMaxLength());
		setHighlightColor(ResourceUtils.getColor(R.color.theme_input_highlight_bkg_normal));
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		// setSingleLine acts only once host is assigned, which happens earlier in this
		// constructor.
		setSingleLine(singleLineMode);
		updateLayout();
		
		if (textWatcher == null) {
			textWatcher = new InputTextWatcher(this);
		}
    	
    	addTextChangedListener(textWatcher);
	}

	private int getCurrentLine()
	{
		Layout l = getLayout();
		// Returns -1 before a layout exists; otherwise, the index of the line holding the
		// selection end.
		return l == null ? -1 : l.getLineForOffset(getSelectionEnd());
	}

	private boolean shouldHandleArrow(int keyCode)
	{
		// never send keyboard events to control in single line mode
		return singleLineMode ? true :
			(keyCode == KeyEvent.KEYCODE_DPAD_UP && cursorLine <= 0 ||	keyCode == KeyEvent.KEYCODE_DPAD_DOWN && cursorLine >= getLineCount() - 1);
	}
	private void applyMaxLength(int maxLength) {
        // -1 removes all filters; any other value installs a LengthFilter, so 20 caps input at 20
        // characters.
        if (-1 == maxLength ) {
            setFilters(EMPTY_FILTERS);
        } else {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }
	private void releaseEngineListener()
	{
		AppEngine.getInstance().getKeyboardWatcher().openWindow(this);
	}
	
	private void setEngineListening(boolean add)
	{
		// Does nothing unless listening was set. Adding registers one lazily created
		// InputEditCallback as both panel and listener; removing unregisters it and clears the
		// panel.
		if( !listening )
			return;
		SoftKeyboardWatcher watcher = AppEngine.getInstance().getKeyboardWatcher();
		if (add)
		{
			if (inputCallback == null)
				inputCallback = new InputEditCallback(this);
			watcher.setPanel(inputCallback);
			watcher.addListener(inputCallback);
		} else {
			watcher.removeListener(inputCallback);
			watcher.setPanel(null);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		if( action == MotionEvent.ACTION_DOWN )
		{
			touchConsumed = false;
		}
		// The event goes to EditText unless touchConsumed is set and this is the gesture's up or
		// cancel.
		return touchConsumed && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		? true : super.onTouchEvent(event);
	}
	
	/**
	 * 设置FrameLayout.LayoutParams
	 */
	public void updateLayout()
	{
		if( host == null )
			return;
		// Shrinks the host bounds by the left inset on the left and by the general inset on the
		// other three sides. Example: bounds 0,0,300,60 with left inset 10 and inset 5 give x 10,
		// y 5, width 285 and height 50.
		Rect padding = host.getBounds();
		int border = host.getLeftInset();
		int y = host.getInset();
		padding.left += border;
		padding.right -= y;
		padding.top += y;
		padding.bottom -= y;
		
		int x = padding.left;
		y = padding.top;
		int w = padding.width();
		int h = padding.height();
		
		// Only FrameLayout and RelativeLayout parents are handled; with any other parent, the view
		// is not placed.
		if( parentView instanceof FrameLayout )
		{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
			if (params == null)
			{
				params = new FrameLayout.LayoutParams(w, h, Gravity.LEFT | Gravity.TOP);
				params.setMargins(x, y, 0, 0);
			} else {
				params.width = w;
				params.height = h;
				params.setMargins(x, y, 0, 0);
			}
			
			// The first call adds the view to parentView and brings overlays in front of it; later
			// calls only update the layout params.
			if( getParent() == null && parentView != null )
			{
				parentView.addView(this, params);
				AppEngine.getInstance().bringOverlaysToFront();
			} else {
				setLayoutParams(params);
			}
		}
		else if( parentView instanceof RelativeLayout )
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
			if (params == null)
			{
				params = new RelativeLayout.LayoutParams(w, h);
				params.setMargins(x, y, 0, 0);
			} else {
				params.width = w;
				params.height = h;
				params.setMargins(x, y, 0, 0);
			}
			
			if( getParent() == null && parentView != null )
			{
				parentView.addView(this, params);
				AppEngine.getInstance().bringOverlaysToFront();
			} else {
				setLayoutParams(params);
			}
		}
	}
	
	private String getSelectedText()
	{
		String text = null;
		
		CharSequence cs = getText();
		int selStart = Selection.getSelectionStart(cs);
		int selEnd = Selection.getSelectionEnd(cs);
		// The selection ends can be in either order, so min and max are taken before the text is
		// cut.
		int min = Math.min(selStart, selEnd);
		int max = Math.max(selStart, selEnd);
		try {
			CharSequence sc = cs.subSequence(min, max);
			text = sc != null ? sc.toString() : null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

			ToastUtils.show(R.string.input_paste_failed, 0);
		}
		return text;
	}
	
	protected void replaceSelection(String replacement)
	{
		// A blank replacement is ignored, so pasting an empty clipboard changes nothing.
		if( TextUtils2.isBlank(replacement) )
			return;
		Editable text = getText();
		int selStart = Selection.getSelectionStart(text);
		int selEnd = Selection.getSelectionEnd(text);
		int min = Math.min(selStart, selEnd);
		int max = Math.max(selStart, selEnd);
		// Collapses the selection to its end, then replaces the range min to max with the new
		// text.
		Selection.setSelection((Spannable)text, max);
		try {
			text.replace(min, max, replacement);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

			ToastUtils.show(R.string.input_paste_failed, 0);
		}
	}
	
	@Override
	public void setSingleLine(boolean singleLine)
	{
		if (host != null)
		{
			host.getInputType();
			// The input type depends only on singleLine: the plain text class, or text with the
			// multi-line, auto-correct and sentence-caps flags. The no-suggestions flag is added
			// in both cases.
			int input = singleLine ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

			// Single-line mode scrolls horizontally instead of wrapping.
			setHorizontallyScrolling(singleLine);
			setInputType(input | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		}
	}

	@Override
	public boolean onTextContextMenuItem(int id)
	{
		boolean result = true;
		String text;
		if (id == android.R.id.paste)
		{
			// Paste inserts the app clipboard manager's text over the selection, without
			// EditText's own paste.
			text = AppEngine.getInstance().getClipboardManager().getText();
			replaceSelection(text);
		}
		else if (id == android.R.id.copy)
		{
			// Copy first writes non-blank selected text to the app clipboard, then the default
			// copy runs.
			text = getSelectedText();
			if( !TextUtils2.isBlank(text) )
				AppEngine.getInstance().getClipboardManager().setText(text);
			result = super.onTextContextMenuItem(id);
		} else if( id == 74565)
		{
			releaseEngineListener();
			return true;
		}
		else {
			if( id == android.R.id.home )
			{
				releaseEngineListener();
				return true;
			}
			else {
				result = super.onTextContextMenuItem(id);
			}
		}
		return result;
	}
	
	@Override
	public boolean showContextMenu()
	{
		SoftKeyboardWatcher watcher = AppEngine.getInstance().getKeyboardWatcher();
		// Hides the keyboard if it is visible, otherwise posts the 50 ms task from
		// postShowKeyboardDelayed; then it counts behaviour 499 and opens the standard menu.
		if( watcher.isKeyboardVisible() )
			hideKeyboard();
		else
			postShowKeyboardDelayed();
		EngineManager.getInstance().getStatCollector().countBehavior(499);
		return super.showContextMenu();
	}
	
	public void setMaxLength(int length )
	{
		// Only changes the value reported as panel height; the filter set at construction stays as
		// it is.
		maxLength = length;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// 记下当前方向键被按下的行，如果未按在边缘行(行首/尾)，则拦截
			cursorLine = getCurrentLine();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
		
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			SoftKeyboardWatcher watcher = AppEngine.getInstance().getKeyboardWatcher();
			// Back clears focus only when the soft keyboard is already hidden.
			if( !watcher.isKeyboardVisible() )
			{
				this.clearFocus();
			}

			break;
		case KeyEvent.KEYCODE_ENTER:
			// Enter is reported to the host as IME_ACTION_DONE; there is no null check, so host
			// must be set.
			host.onEditorAction(EditorInfo.IME_ACTION_DONE);
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Consumes the key-up when shouldHandleArrow agrees; otherwise EditText moves the
			// cursor.
			if(  shouldHandleArrow(keyCode) )
				return true;
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Skipped while closing, because close clears the text, and after ResetEditRunnable has
		// detached the host.
		if( dismissing || host == null )
			return;
		String txt = getText().toString();
		host.onTextChanged(txt);
	}
	
	public void applyTheme(int theme)
	{
		setHighlightColor(ResourceUtils.getColor(R.color.theme_input_highlight_bkg_normal));
		if( host != null )
			setTextColor(host.getTextColor());
	}
	
	public void show()
	{
		requestFocus();
		inputActive = true;		
		// Registers with the keyboard watcher only if setListening(true) came first.
		setEngineListening(true);
		showKeyboard();
		
	}
	
	public void showKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.showSoftInput(this, 0);
	}
	
	public void postShowKeyboard()
	{
		if( showInputTask == null )
		{
			showInputTask = new ShowInputRunnable(this);
		}
		// One ShowInputRunnable is reused; the keyboard opens from the view's message queue, not
		// at once.
		post(showInputTask);		
	}
	
	public void postShowKeyboardDelayed()
	{
		HideInputRunnable ht = new HideInputRunnable(this);
		this.postDelayed(ht, 50);
	}
	
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
    public void close()
    {  
    	// The order matters: unregister first, then disable and set dismissing before setText, so
    	// that clearing the text never reaches the host. Detaching happens 500 ms later in
    	// ResetEditRunnable.
    	hideKeyboard();
    	setEngineListening(false);

    	setEnabled(false);
    	dismissing = true;
		setText("");
		setHint(null);
		ResetEditRunnable ht = new ResetEditRunnable(this);
		postDelayed(ht, 500);
    }
    
    public void setListening(boolean listen)
    {
    	listening = listen;
    }
	
    public boolean isClosing()
    {
    	return dismissing;
    }
    
	@Override
	public void onSelected(String text)
	{
		replaceSelection(text);
	}

	@Override
    public void onEditorAction(int actionCode)
    {
		super.onEditorAction(actionCode);
		// Only the done, go and search actions are forwarded to the host.
		if( actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_GO || actionCode == EditorInfo.IME_ACTION_SEARCH )
		{
			if (host != null) {
				// send action input
				host.onEditorAction(actionCode);
			}
		}
    }
}
