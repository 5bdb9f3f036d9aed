/*
 * Adapts the platform input method connection to a QBWebTextEditor attached to a QBSurfaceView.
 * Committed text and composing updates go straight to the editor, and getEditable hands back the
 * editor's own Editable. The go, search and done actions also hide the shared soft keyboard. The
 * remaining overrides call the base class and then report true whatever it returned.
 * getExtractedText always returns null, so the input method never receives extracted text.
 */
package com.tencent.smtt.qbex;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public class QBInputConnection extends BaseInputConnection {

  private SpannableStringBuilder mEditable;
  private QBSurfaceView mQBSurfaceView;
  private QBWebTextEditor mQBWebTextEditor;

  public QBInputConnection(View targetView, boolean fullEditor, QBWebTextEditor qbWebTextEditor) {
    super(targetView, fullEditor);
    mEditable = null;
    mQBSurfaceView = null;
    mQBWebTextEditor = null;
    // The cast throws ClassCastException unless the target view is a QBSurfaceView.
    mQBSurfaceView = (QBSurfaceView) targetView;
    mQBWebTextEditor = qbWebTextEditor;
  }

  @Override
  public boolean performEditorAction(int actionCode) {
    // Returns true for every action code, including codes this switch ignores. NEXT only goes
    // through the base handling and leaves the keyboard up.
    switch (actionCode) {
      case EditorInfo.IME_ACTION_GO:
      case EditorInfo.IME_ACTION_SEARCH: {
        super.performEditorAction(actionCode);
        QBSoftKeyboard.getInstance().hideSoftKeyboard();
        break;
      }
      case EditorInfo.IME_ACTION_NEXT: {
        super.performEditorAction(actionCode);
        break;
      }
      case EditorInfo.IME_ACTION_DONE: {
        super.performEditorAction(actionCode);
        QBSoftKeyboard.getInstance().hideSoftKeyboard();
        break;
      }

      default:
        break;
    }
    return true;
  }

	@Override
	public Editable getEditable() {
    
		if(mQBWebTextEditor == null){
      return null;
  	}
		
    Editable ret = mQBWebTextEditor.getEditableText();
    // The caller gets the editor's own Editable ret, not the copy that is built into mEditable on
    // the first call.
    if (mEditable == null){
    	mEditable = (SpannableStringBuilder)Editable.Factory.getInstance().newEditable(ret);
    }
  	return ret;
	}
	
	  @Override
	  public boolean commitText(CharSequence text, int newCursorPosition) {
		    mQBWebTextEditor.getEditableText();
		    // The newCursorPosition argument is not passed on; the editor receives 0 and false
		    // instead.
		    mQBWebTextEditor.onCommitText(text, 0, false);
		    return true;
	  }
	  
	  @Override
	  public boolean setComposingText(CharSequence text, int newCursorPosition) {
	    mQBWebTextEditor.getEditableText();
	    boolean retVal = true;
	    // Null or empty composing text is rejected with false and leaves the editor's composing
	    // state as it was. Otherwise the editor is switched into composing mode before the text is
	    // set.
	    if ((text == null) || (text.length() == 0)) { 
	      retVal = false;
	    } else {
	      if (!mQBWebTextEditor.isComposingText()) {
	        mQBWebTextEditor.setIsComposingText(true);
	      }
	      mQBWebTextEditor.setComposingText(text, newCursorPosition);
	    }
	    return retVal;
	  }

  @Override
  public boolean beginBatchEdit() {
    super.beginBatchEdit();
    return true;
  }

  @Override
  public boolean endBatchEdit() {
    super.endBatchEdit();
    return true;
  }

  @Override
  public boolean commitCompletion(CompletionInfo text) {
    super.commitCompletion(text);
    return true;
  }

  @Override
  public boolean deleteSurroundingText(int leftLength, int rightLength) {
    super.deleteSurroundingText(leftLength, rightLength);
    return true;
  }

  @Override
  public boolean finishComposingText() {
    super.finishComposingText();
    return true;
  }

  @Override
  public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
    super.getExtractedText(request, flags);
    return null;
  }

  @Override
  public boolean setSelection(int start, int end) {
    super.setSelection(start, end);
    return true;
  }

}
