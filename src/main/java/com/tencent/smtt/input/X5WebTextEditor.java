/*
 * Keeps a local Editable copy of a web page's focused text field and turns input-method operations
 * (commit, composition, selection, clipboard, extraction) into calls on the WebView. Text and
 * selection flow in from the page through setText, setTextAndSelection, setTextAndKeepSelection
 * and setSelectionFromWebkit. Commits and compositions flow out to the WebView, and the local
 * copy's current selection serves as the edit range. setType maps field kinds to the inputType and
 * imeOptions that the editor reports, and getExtractedText builds ExtractedText snapshots from the
 * local copy. The copy is created lazily by getEditableText, setText, setTextAndSelection or
 * getExtractedText.
 */
package com.tencent.smtt.input;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.tencent.smtt.util.MttLog;
import com.tencent.smtt.webkit.WebView;

public class X5WebTextEditor {
	
	private WebView mWebView = null;
	/**
	 * Local copy of the field text; its Selection spans hold the cursor and selection that the
	 * commit, copy and delete helpers read as their edit range.
	 */
	private Editable mText   = null;
	public static final int NORMAL_TEXT_FIELD = 0;
	public static final int TEXT_AREA = 1;
	public static final int PASSWORD  = 2;
	public static final int SEARCH    = 3;
	public static final int EMAIL     = 4;
	public static final int NUMBER    = 5;
	public static final int TELEPHONE = 6;
	public static final int URL = 7;
	public static final int CONTENT_EDITABLE = 8;
	public static final int PLUGIN = 9;
	
	
	/**
	 * -2 equals none of the type constants, so the first setType call with any of them marks the
	 * node type as changed.
	 */
	private int     mType = -2;
	/**
	 * Same default value that setType starts from for plain fields.
	 */
	private int     mInputType = 0x00080001;
	private int     mImeOptions = EditorInfo.IME_ACTION_DONE;
	private boolean mNodeInputTypeChanged = false;
	
	/**
	 * Only set through setIsComposingText and clearComposingState; it is independent of
	 * mNativeCompose.
	 */
	private boolean mComposing = false;
	private boolean mIsSelectionChangedByWebkit = false;
	private int     mScrollDis = 0;
	
	private boolean mSelectingText = false;
	
	private static final String IMTAG = "InputMethod";
	
	private ExtractedTextRequest mExtTextRequest = null;
	private ExtractedText mExtractedText = null;
	
	/**
	 * True after setComposingText has forwarded a composition to the WebView, and cleared by every
	 * commit, confirm or finish call; setSelectionFromWebkit uses it to close a composition the
	 * local copy no longer shows.
	 */
	private boolean mNativeCompose = false;
	
	public X5WebTextEditor(WebView webview) { 
		mWebView = webview;
	}
	
	/**
	 * createEditableText allocates only when mText is null, so an existing empty Editable is
	 * returned as it is.
	 */
	public Editable getEditableText() {		
		if(MttLog.ENABLE_INPUT_DEBUG)
			Log.d(IMTAG, "TextEditor getEditableText");
		
		if(mText == null|| mText.length() == 0)
			createEditableText();
		return mText;
	}
	
	/**
	 * Replaces the whole text and then applies the selection only if 0 <= start <= end <= new
	 * length; for example (5, 3) or an end past the text leaves the selection untouched, and null
	 * text just empties the copy.
	 */
	public void setTextAndSelection(String text, int start, int end) {
		if(MttLog.ENABLE_INPUT_DEBUG)
			Log.d(IMTAG, "TextEditor setTextAndSelection text="+text);
		
		if(mText == null)
			mText = createEditableText();
		mText.clear();
		
		if(text != null)
		{
			mText.append(text);
			int length = mText.length();
			if(start < 0 || end < 0 || start > end || end > length)
				return;
			Selection.setSelection(mText, start, end);		
		}
	}

	public void setText(String text) {
		if(MttLog.ENABLE_INPUT_DEBUG)
			Log.d(IMTAG, "TextEditor setText text="+text);
		
		if(mText == null|| mText.length() == 0)
			createEditableText();
		mText.clear();
		if(text != null)
			mText.append(text);
	}
	
	/**
	 * Orders the selection bounds, then hands the page's whole current field text range (0 to its
	 * length, 0 when it is null) and those bounds to deleteSurroundingSelection together with the
	 * text, with null sent as an empty string.
	 */
	public void onCommitText(CharSequence text) {		
		int start = Selection.getSelectionStart(mText);
		int end = Selection.getSelectionEnd(mText);
		
		if(start > end)
		{
			int temp = start;
			start = end;
			end = temp;
		}
		
		int deleteBef = start;
		int after = end;
		String oldtext = mWebView.getFocusCandidateText();
		if(oldtext == null)
			oldtext = "";
		mWebView.deleteSurroundingSelection(0, oldtext.length(), text == null?"":text.toString(), deleteBef, after);
		mNativeCompose = false;
	}
	
	/**
	 * The replyID and replaceLength pass through unchanged, and the ordered local selection is
	 * sent as the range to replace.
	 */
	public void onCommitText(CharSequence text,int replyID, int replaceLength) {		
		int start = Selection.getSelectionStart(mText);
		int end = Selection.getSelectionEnd(mText);
		
		if(MttLog.ENABLE_INPUT_DEBUG){
			Log.d(IMTAG, "TextEditor::onCommitText begin");
			Log.d(IMTAG, "TextEditor::onCommitText mText: "+mText.toString());
			Log.d(IMTAG, "TextEditor::onCommitText start: "+start+" end: "+end);
			Log.d(IMTAG, "TextEditor::onCommitText end");
		}
		if(start > end)
		{
			int temp = start;
			start = end;
			end = temp;
		}
		
		int deleteBef = start;
		int after = end;
		
		mWebView.replaceTextfieldText(replyID, replaceLength, text == null?"":text.toString(), deleteBef, after, false);
		mNativeCompose = false;
	}
	
	public void onCommitText(CharSequence text,int newCursorPosition, boolean commit) {		
		int start = Selection.getSelectionStart(mText);
		int end = Selection.getSelectionEnd(mText);
		
		if(start > end)
		{
			int temp = start;
			start = end;
			end = temp;
		}		
		
		if(text == null)
			text = "";			
		// Both values give the cursor position just past the inserted text: selection 2..5 with
		// text "ab" yields 4 and 4.
		int deleteBef = start + text.length();			
		int after = start + text.length();
		// With commit false the text replaces start..end; otherwise an empty string is sent, which
		// is how cutText removes the selection.
		if(commit == false)
			mWebView.replaceTextfieldText(start, end, text == null?"":text.toString(), deleteBef, after, false);
		else
			mWebView.replaceTextfieldText(start, end, "", deleteBef, after, false);
		mNativeCompose = false;
	}
	
	/**
	 * text must be non-null because toString is called on it directly.
	 */
	public void confirmComposing(CharSequence text, int newCursorPos){
		String composeText = text.toString();
		mWebView.confirmComposing(composeText);
		mNativeCompose = false;
	}
	
	public void finishComposing(){
		mWebView.finishComposing();
		mNativeCompose = false;
	}
	
	/**
	 * text must be non-null; the composition goes straight to the WebView and the local copy is
	 * not changed here.
	 */
	public void setComposingText(CharSequence text, int newCursorPosition) {
		int start = Selection.getSelectionStart(mText);
		int end = Selection.getSelectionEnd(mText);
		
		if(MttLog.ENABLE_INPUT_DEBUG){
			Log.d(IMTAG, "TextEditor::setComposingText begin");
			Log.d(IMTAG, "TextEditor::setComposingText mText: "+mText.toString());
			Log.d(IMTAG, "TextEditor::setComposingText text: "+text.toString());
			Log.d(IMTAG, "TextEditor::setComposingText start: "+start+" end: "+end);
			Log.d(IMTAG, "TextEditor::setComposingText end");
		}
		String composeText = text.toString();
		mWebView.setCompositionText(composeText,newCursorPosition);		
		mNativeCompose = true;
		// in full-screen mode the extracted text view must follow the composition
		if(X5SoftKeyboard.getInstance().isFullScreenMode())
	    	mWebView.updateExtractedText();
	}
	
	private Editable createEditableText(){
		if(mText == null)
			mText = Editable.Factory.getInstance().newEditable("");
		return mText;
	}	
	
	public void setIsComposingText(boolean isCompose){
		mComposing = isCompose;
	}
	
	public void clearComposingState(){
		mComposing = false;
	}
	
	public boolean isComposingText(){
		return mComposing;
	}
	
	/**
	 * Applies a selection reported by the page; negative values or values past the local text
	 * length are ignored without any change.
	 */
	public void setSelectionFromWebkit(int start , int end){
		if(mText == null)
			return;
		
		int compStart = BaseInputConnection.getComposingSpanStart(mText);
		int compEnd = BaseInputConnection.getComposingSpanEnd(mText);
		int preStart = Selection.getSelectionStart(mText);
		int preEnd = Selection.getSelectionEnd(mText);
		
		if(MttLog.ENABLE_INPUT_DEBUG){
			Log.d(IMTAG, "TextEditor::setSelectionFromWebkit begin");
			Log.d(IMTAG, "TextEditor::setSelectionFromWebkit start: "+start+" end: "+end);
			Log.d(IMTAG, "TextEditor::setSelectionFromWebkit mText: "+mText.toString());
			Log.d(IMTAG, "TextEditor::setSelectionFromWebkit start: "+preStart+" end: "+preEnd);
			Log.d(IMTAG, "TextEditor::setSelectionFromWebkit compStart: "+compStart+" compEnd: "+compEnd);
			Log.d(IMTAG, "TextEditor::setSelectionFromWebkit end");
		}
		
		if(start < 0 || end < 0)
			return;

		int length = mText.length();
		if(start > length || end > length)
			return;
		
		Selection.setSelection(mText, start, end);
		
		// No composing span in the local copy while a native composition is still open: finish it,
		// report the new selection to the input method with -1/-1 as the composing range, then
		// reapply the selection and push it back to the WebView through setSelection.
		if(compStart == -1 && compEnd == -1 && mNativeCompose == true){
						
			finishComposing();
			InputMethodManager imm = (InputMethodManager) mWebView.getContext().getSystemService(
	                 Context.INPUT_METHOD_SERVICE);
			imm.updateSelection(mWebView.getView(), start, end, compStart, compEnd);					
			
			Selection.setSelection(mText, start, end);
			setSelection(start,end);
		}
	}
	
	
	/**
	 * mText must already exist. The old selection is kept and clamped to the new length, so a
	 * selection of 8..10 over new text of length 6 becomes 6..6; with no selection (negative
	 * bounds) nothing is set.
	 */
	public void setTextAndKeepSelection(String text){
		mText.replace(0, mText.length(), text);
		int length = mText.length();
		int start = Selection.getSelectionStart(mText);
		int end = Selection.getSelectionEnd(mText);
		
		if(start > end)
		{
			int temp = start;
			start = end;
			end = temp;
		}
					
		if(start > length)
			start = length;
		if(end > length)
			end = length;
		
		if(start < 0 || end < 0)
			return;
		
		Selection.setSelection(mText, start, end);
	}
	
	
	//获取文本框光标位置及选区
	public int[] getCurrentSelection() {
		// {-1, -1} is returned when no local text exists; otherwise the bounds are ordered so that
		// start <= end.
		int[] array = {-1, -1};	
		
		if(mText != null)
		{		
			array[0] = Selection.getSelectionStart(mText);
			array[1] = Selection.getSelectionEnd(mText);
			if(array[0] > array[1])
			{
				int temp = array[0];
				array[0] = array[1];
				array[1] = temp;
			}
		}		
		return array;
	}
	
	public void setType(int type) {
		// Records only whether this call changed the type compared with the previous call.
		mNodeInputTypeChanged = false;
		if(type != mType)
			mNodeInputTypeChanged = true;
		mType = type;
		
		int inputType = 0x00080001;
		// The extra 0x10000000 bit is ORed into every variant. IME_ACTION_DONE is the base action,
		// which a case replaces when it needs another action; flags are ORed on top.
		int quickboardType = 0x10000000 | EditorInfo.IME_ACTION_DONE;
		boolean inPassword = false;
		switch(type)
		{
		   
		   case PASSWORD:
			   quickboardType |= EditorInfo.IME_ACTION_DONE;
			   inPassword = true;
			   break;
		   case TEXT_AREA:
		   case CONTENT_EDITABLE:
		   case PLUGIN:
			   quickboardType |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
			   // Multi-line fields get IME_FLAG_NO_ENTER_ACTION so the Enter key inserts a newline
			   // instead of firing an editor action.
			   inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			   break;
		   case NUMBER:
			   // The number class replaces the default input type.
			   inputType = EditorInfo.TYPE_CLASS_NUMBER;
			   // Clearing IME_MASK_ACTION removes the DONE action before NEXT is set, while the
			   // 0x10000000 bit stays.
			   quickboardType = (quickboardType & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_NEXT;
			   break;
		   case SEARCH:
			   quickboardType = (quickboardType & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_SEARCH;
			   break;
		   case TELEPHONE:	
			   // The phone class is ORed into the default text input type rather than replacing
			   // it.
			   inputType |= EditorInfo.TYPE_CLASS_PHONE;
			   quickboardType = (quickboardType & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_NEXT;
			   
			   break;
		   default:
			   quickboardType |= EditorInfo.IME_ACTION_DONE;
		}
		
		setInputType(inputType);
		setImeOptions(quickboardType);
		// Must come after setInputType: for passwords it overwrites the input type just stored
		// with a text-password type; for other types it does nothing.
		setInPassword(inPassword);
	}
	
	public int getType(){
		return mType;
	}
	
	/**
	 * Reflects only the most recent setType call.
	 */
	public boolean isInputNodeTypeChanged()
	{
		return mNodeInputTypeChanged;
	}
	
	public void setInputType(int type) {
		mInputType = type;
	}
	
	public void setImeOptions(int options) {
		mImeOptions = options;
	}
	
	void setInPassword(boolean inPassword) {
		if(inPassword)
			setInputType(InputType.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	public int inputType() {
        return mInputType;
    }
	
	public int imeOptions() {
        return mImeOptions;
    }
	
	public void setSelectionChangedByWebkit(boolean changedByWebkit){
		mIsSelectionChangedByWebkit = changedByWebkit;
	}
	
	public boolean isSelectionChangedByWebkit(){
		return mIsSelectionChangedByWebkit;
	}
	
	public void setScrollDis(int disY){
		mScrollDis = disY;
	}
	
	public int getScrollDis(){
		return mScrollDis;
	}
	
	/**
	 * Pastes clipboard text, or the page's selected text when the clipboard has no text, over the
	 * current selection. It then rebuilds the editor if needed and refreshes the extracted text.
	 */
	public void onPasteText(){
		ClipboardManager clipMgr  = (ClipboardManager) mWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence charSequence = null;
		if(clipMgr.hasText()){
		  charSequence = clipMgr.getText();
		}else{
		  charSequence = mWebView.getSelectionText();
		}
		pasteText(charSequence == null? "":charSequence);
		
		mWebView.buildQBWebTextEditorIfNeed(null);
		mWebView.updateExtractedText();
	}
	
	/**
	 * Does nothing unless the page has a non-empty selection; it copies that selection and then
	 * replaces it with an empty string through cutText.
	 */
	public void onCutText(){
		String string = mWebView.getSelectionText();
		if(string != null && string.length() > 0)
		{
			ClipboardManager clipMgr = (ClipboardManager) mWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		    clipMgr.setText( string == null ? "":string );

		    cutText("");
		}
	}
	
	public void pasteText(CharSequence charSequence){
		// The cursor argument 0 is ignored by that overload; commit false makes the text replace
		// the selection.
		onCommitText(charSequence,0,false);
	}
	
	public void cutText(CharSequence charSequence){
		onCommitText(charSequence,0,true);
		mWebView.updateExtractedText();
	}
	
	
	/**
	 * Copies the page's non-empty selection; in selection mode it also cancels the selection and
	 * collapses the cursor to the end of the former selection, in both the local copy and the
	 * page.
	 */
	public void copyText(){
		String string = mWebView.getSelectionText();
		if(string != null && string.length() > 0)
		{
			ClipboardManager clipMgr = (ClipboardManager) mWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		    clipMgr.setText( string == null ? "":string );
		    
		    //关闭当前选区
		    if(mWebView.mInSelectionMode == true){
		    	int start = Selection.getSelectionStart(mText);
				int end = Selection.getSelectionEnd(mText);
						
				if(start > end)
				{
					int temp = start;
					start = end;
					end = temp;
				}
				mWebView.getSelectionListener().onSelectCancel();
				if(end >= 0)
					setSelection(end,end);
		    }
		}			
	}
	
	public void switchInputMethod(){
		InputMethodManager mInputMgr = (InputMethodManager) mWebView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMgr.showInputMethodPicker();
	}
	
	/**
	 * Selects the whole local text and tells the page to enter selection mode and refresh its
	 * extracted text; empty or absent text is ignored.
	 */
	public void selectAll(){
		if(mText == null)
			return;
		if(mText.length() != 0)
		{
			mWebView.enterSelectionModeByInputMethod();
			Selection.setSelection(mText, 0, mText.length());
			mWebView.updateExtractedText();
			String text = mText.toString();
			mWebView.updateExtractedTextAndSelection(text, 0, mText.length());
		}
	}
	
	/**
	 * Stored request for monitored extraction; getExtractedText sets it when
	 * GET_EXTRACTED_TEXT_MONITOR is passed.
	 */
	public void setExtracting(ExtractedTextRequest req) {
        mExtTextRequest = req;
    }
	
	public ExtractedTextRequest getExtracting() {
        return mExtTextRequest;
    }
	
	public ExtractedText extractedText() {
        return mExtractedText;
    }
	
	//获取输入框文本
	public ExtractedText getExtractedText(ExtractedTextRequest request,
            int flags) {
		// Each call builds a new snapshot of the whole text, never a partial one, so both partial
		// offsets are set to -1.
		mExtractedText = new ExtractedText();

		if(mText == null || mText.length() == 0)
			createEditableText();
        if (mText != null) {
            int N = mText.length();
            ExtractedText et = mExtractedText;

            mExtractedText.partialEndOffset = -1;
            mExtractedText.partialStartOffset = -1;
            int selStart = 0, selEnd = N;
            
            {
            	final int offset = 0;
                // Styled spans are kept only when the request asks for GET_TEXT_WITH_STYLES;
                // otherwise a plain String copy is returned.
                if ((request != null) && ((request.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0)) {
                    mExtractedText.text = mText.subSequence(offset, offset + N);
                } else {
                    mExtractedText.text = TextUtils.substring(mText, offset, offset + N);
                }
            }

            et.flags = 0;
            et.startOffset = 0;
           
            // While text selection mode is on, the snapshot reports the entire text (0..N) as
            // selected with FLAG_SELECTING, whatever the local selection is.
            if (mSelectingText) {
                et.flags |= ExtractedText.FLAG_SELECTING;
                et.selectionStart = selStart;
                et.selectionEnd = selEnd;
            } else {
            	int start = Selection.getSelectionStart(mText);
            	int end = Selection.getSelectionEnd(mText);
            	if(start > end)
            	{
            		int temp = start;
            		start = end;
            		end = temp;
            	}            	
                et.selectionStart = start < 0 ? Selection.getSelectionStart(mText) : start;
                et.selectionEnd = end < 0 ? Selection.getSelectionEnd(mText) : end;
            }
        }
        if ((flags&InputConnection.GET_EXTRACTED_TEXT_MONITOR) != 0) {
            setExtracting(request);
        }
        return mExtractedText;
    }
	
	public void updateExtractedText(){
		if(mWebView != null)
		 mWebView.updateExtractedText();
	}
	
	
	/**
	 * Applies a selection to both the local copy and the page only when 0 <= start <= end <=
	 * length; with a length of 4, (2, 6) is rejected and logged.
	 */
	public void setSelection(int start, int end) {
		if(mText == null || mWebView == null)
			return;

        int len = mText.length();
        if (end >= start && start <= len && end <= len && start >= 0 && end >= 0) {
        	Selection.setSelection(mText, start, end);
        	mWebView.setSelection(start, end); 
        } else {
        	Log.e(IMTAG, "Text Length is " +
                    mText.length() + " but selection is (" + start + ", " + end + ")");
        }
    }
	
	
	/**
	 * Clamps a delete request around the selection end to the text that exists: with length 10,
	 * end 3, before 5 and after 9, it returns {3, 7}. It returns {-1, -1} when there is no local
	 * text or no selection.
	 */
	public int[] canDeleteSelection(int beforeLength, int afterLength) {
		int[] selection = {-1, -1};	
		if(mText != null)
			{
				int start = Selection.getSelectionStart(mText);
				int end = Selection.getSelectionEnd(mText);
				if(start > end)
				{
					int temp = start;
					start = end;
					end = temp;
				}
			
				if(end >= 0)
				{
					selection[0] = beforeLength;
					selection[1] = afterLength;
					if(end - beforeLength  < 0)
						selection[0] = end;
					if(end + afterLength > mText.length())
						selection[1] = mText.length() - end;
				}
			}		
		
		return selection;
	}
	
	public boolean selectingText() {
        return mSelectingText;
    }
	
	public void setSelectingText(boolean selectingText) {
        mSelectingText = selectingText;
    }
	
	public View getView(){
    	return mWebView.getView();
    }
	
	/**
	 * Forwarded to the WebView unchanged.
	 */
	public void simulateKeyEvent(String key, int keycode){
    	mWebView.simulateKeyEvent(key, keycode);
    }
	
}
