/*
 * Mirrors the text and selection of a web text field for an input method. Webkit pushes state in
 * through setTextAndKeepSelection and setSelectionFromWebkit, which update an Editable and the
 * cached selection bounds. onCommitText and setComposingText send edits back through
 * WebView.replaceTextfieldText, using those cached bounds as the range to replace. setType turns a
 * numeric field type into the values inputType and imeOptions return. The two webkit setters read
 * the Editable without creating it, so getEditableText or setText must run before them.
 */
package com.tencent.smtt.qbex;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.tencent.smtt.webkit.WebView;

public class QBWebTextEditor
{
  private static final String IMTAG = "InputMethod";
  private WebView mWebView = null;
  private Editable mText = null;
  /**
   * The value -1 means no known selection. It is set only by setSelectionFromWebkit, reset by
   * clearComposingState and clamped by setTextAndKeepSelection.
   */
  private int mSelStart = -1;
  private int mSelEnd = -1;
  private int mType = -2;
  /**
   * These defaults are plain text without suggestions and the Done action, which match what
   * setType yields for type 0.
   */
  private int mInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
  private int mImeOptions = EditorInfo.IME_ACTION_DONE;
  private boolean mNodeInputTypeChanged = false;
  private boolean mComposing = false;
  private int selChangedCnt = 0;
  private boolean mIsSelectionChangedByWebkit = false;
  private int mScrollDis = 0;

  public QBWebTextEditor(WebView webview)
  {
    mWebView = webview;
  }

  public Editable getEditableText()
  {
    if (mText == null)
    {
      mText = createEditableText();
    }
    return mText;
  }

  public void setText(String text)
  {
    if (mText == null)
    {
      mText = createEditableText();
    }
    mText.clear();
    if (text != null)
    {
      mText.append(text);
    }
  }

  /**
   * While composing, the caret collapses to just after the inserted text. Otherwise the selection
   * is replaced and the caret also collapses after it, e.g. selection 2..5 with "ab" becomes 4..4. Null text sends nothing,
   * but the composing flag is still cleared.
   */
  public void onCommitText(CharSequence text, int newCursorPosition, boolean endFlag)
  {
    int newStart = -1;
    int newEnd = -1;
    int length = text == null ? 0 : text.length();
    if (mComposing)
    {
      newStart = mSelStart + length;
      newEnd = newStart;
      mComposing = false;
    }
    else
    {
      newStart = mSelStart + length;
      newEnd = newStart;
    }
    if (text != null)
    {
      mWebView.replaceTextfieldText(mSelStart, mSelEnd, text.toString(), newStart, newEnd, false);
    }
  }

  /**
   * Replaces the cached selection and selects the inserted text, e.g. caret 3..3 with "ab" asks
   * for 3..5. Unlike onCommitText, text must not be null.
   */
  public void setComposingText(CharSequence text, int newCursorPosition)
  {
    int newStart;
    newStart = mSelStart;
    int newEnd = newStart + text.length();
    mWebView.replaceTextfieldText(mSelStart, mSelEnd, text.toString(), newStart, newEnd, false);
  }

  /**
   * Starts from an empty editable. Because of the null check, an existing text is never replaced.
   */
  private Editable createEditableText()
  {
    if (mText == null)
    {
      mText = Editable.Factory.getInstance().newEditable("");
    }
    return mText;
  }

  public void setIsComposingText(boolean flag)
  {
    mComposing = flag;
  }

  /**
   * Forgetting the selection makes setTextAndKeepSelection skip setting one until webkit reports a
   * new one.
   */
  public void clearComposingState()
  {
    mComposing = false;
    mSelStart = -1;
    mSelEnd = -1;
  }

  public boolean isComposingText()
  {
    return mComposing;
  }

  public void setSelectionFromWebkit(int start, int end)
  {
    Log.d("InputMethod", "QBWebTextEditor:setSelectionFromWebkit");
    Log.d("InputMethod", "start: " + Integer.toString(start) + " end: " + Integer.toString(end));
    // Negative bounds are ignored rather than clamped.
    if ((start < 0) || (end < 0))
    {
      return;
    }
    int length = this.mText.length();
    // Bounds past the end are ignored, e.g. end 7 on a 5-character text. Reversed bounds such as
    // 4..2 are accepted as given.
    if ((start > length) || (end > length))
    {
      return;
    }
    this.mSelStart = start;
    this.mSelEnd = end;
    Selection.setSelection(this.mText, start, end);
  }

  /**
   * A stored selection beyond the new text is clamped to its end, e.g. 8..10 on a 5-character text
   * becomes 5..5. While no selection is known (-1), only the text is set and the selection is
   * left as it is.
   */
  public void setTextAndKeepSelection(String text)
  {
    Log.d("InputMethod", "QBWebTextEditor:setTextAndKeepSelection");
    Log.d("InputMethod", "text:" + text);
    mText.replace(0, mText.length(), text);
    int newLength = mText.length();
    if (mSelStart > newLength)
    {
      mSelStart = newLength;
    }
    if (mSelEnd > newLength)
    {
      mSelEnd = newLength;
    }
    if ((mSelStart < 0) || (mSelEnd < 0))
    {
      return;
    }
    Selection.setSelection(this.mText, mSelStart, mSelEnd);
  }

  /**
   * Reads the selection span from the Editable, not from the cached fields. Bounds are swapped so
   * that the first is never larger, e.g. 5,2 gives [2, 5]. Without text the result is [-1, -1].
   */
  public int[] getCurrentSelection()
  {
    int[] selection = {-1, -1};
    int tmp = -1;
    if (mText != null)
    {
      selection[0] = Selection.getSelectionStart(mText);
      selection[1] = Selection.getSelectionEnd(mText);
      if (selection[0] > selection[1])
      {
        tmp = selection[0];
        selection[0] = selection[1];
        selection[1] = tmp;
      }
    }
    return selection;
  }

  /**
   * Selects the single character before the cached end, e.g. end 4 selects 3..4. It returns null
   * when the end is 0 or unknown, because no character precedes it.
   */
  public Editable getDeleteSelection()
  {
    if ((mText != null) && (mSelEnd > 0))
    {
      Selection.setSelection(mText, mSelEnd - 1, mSelEnd);
      return mText;
    }
    return null;
  }

  /**
   * For example, type 1 gives multi-line text with autocorrect, sentence caps and no action, and
   * type 3 keeps plain text with the Search action. Types 0, 4, 7 and unknown codes all keep the
   * defaults, since OR-ing Done onto Done changes nothing.
   */
  public void setType(int type)
  {
    if (type != mType)
    {
      // Once set, this flag stays true; nothing in this class clears it.
      mNodeInputTypeChanged = true;
    }
    boolean inPassword = false;
    int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    int imeOptions = EditorInfo.IME_ACTION_DONE;
    switch (type)
    {
      case 1:
        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
            | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        imeOptions = EditorInfo.IME_ACTION_NONE;
        break;
      case 2:
        inPassword = true;
        imeOptions |= EditorInfo.IME_ACTION_DONE;
        break;
      case 3:
        imeOptions = EditorInfo.IME_ACTION_SEARCH;
        break;
      case 4:
        imeOptions |= EditorInfo.IME_ACTION_DONE;
        break;
      case 5:
        // Number replaces the text class; phone is OR-ed onto it, which yields the phone class.
        inputType = InputType.TYPE_CLASS_NUMBER;
        imeOptions = EditorInfo.IME_ACTION_NEXT;
        break;
      case 6:
        inputType |= InputType.TYPE_CLASS_PHONE;
        imeOptions = EditorInfo.IME_ACTION_NEXT;
        break;
      case 7:
        imeOptions |= EditorInfo.IME_ACTION_DONE;
        break;
      case 0:
      default:
        imeOptions |= EditorInfo.IME_ACTION_DONE;
        break;
    }
    setInputType(inputType);
    setImeOptions(imeOptions);
    // Must run after setInputType, because for type 2 it overwrites the input type that was just
    // stored.
    setInPassword(inPassword);
  }

  public boolean isInputNodeTypeChanged()
  {
    return mNodeInputTypeChanged;
  }

  public void setInputType(int inputType)
  {
    mInputType = inputType;
  }

  public void setImeOptions(int imeOptions)
  {
    mImeOptions = imeOptions;
  }

  /**
   * A password field replaces the whole input type, which drops the no-suggestions flag. False
   * leaves the current type alone.
   */
  void setInPassword(boolean inPassword)
  {
    if (inPassword)
    {
      setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
  }

  public int inputType()
  {
    return mInputType;
  }

  public int imeOptions()
  {
    return mImeOptions;
  }

  public void setSelectionChangedByWebkit(boolean flag)
  {
    mIsSelectionChangedByWebkit = flag;
  }

  public boolean isSelectionChangedByWebkit()
  {
    return mIsSelectionChangedByWebkit;
  }

  public void setScrollDis(int dis)
  {
    mScrollDis = dis;
  }

  public int getScrollDis()
  {
    return mScrollDis;
  }

}
