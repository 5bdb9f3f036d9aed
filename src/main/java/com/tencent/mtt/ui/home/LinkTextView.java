/*
 * TextView that shows a list of links built in a private SpannableStringBuilder. Callers append
 * links, spaces and line breaks, then call applyBuffer, or appendLink with apply set, to set the
 * buffer as spannable text. LinkMovementMethod selects link spans through selectSpan and
 * clearSelection. The platform highlight is made transparent, and onDraw paints the selected span
 * as a focus drawable with its text redrawn in highlightPaint. A click opens the selected link
 * through AppEngine, or runs an update check for one special title. A long click shows a pop-up
 * menu for the link.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.utils.StringUtils;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.Link;
import com.tencent.mtt.ui.dialog.MttCenterPopMenu;

/**
 * Link list
 * 
 */
public class LinkTextView extends TextView {

  static private String platParam;
  static private String androidParam;
  static private String langParam;
  static private String lcidParam;
  static private String fileUrlPrefix;
  private static final int LINK_KIND_NORMAL = 0;
  /**
   * The currently highlighted link. When it is null, clicks and long clicks do nothing.
   */
  private URLSpan selectedSpan;
  /**
   * Colour for bracketed labels. setTextAppearance replaces it with the hint text colour.
   */
  private int linkColor;
  private SpannableStringBuilder textBuffer;
  /**
   * Colour given to highlightPaint. It takes effect only when setTextAppearance runs.
   */
  private int highlightColor;
  // trimmed from each line bottom so the highlight skips the extra line spacing
  private int splitMargin;
  private TextPaint highlightPaint;
  /**
   * Drawn behind the selected text in onDraw.
   */
  private Drawable focusDrawable;


  static
  {
    LinkTextView.platParam = "plat";
    LinkTextView.androidParam = "android";
    LinkTextView.langParam = "lang";
    LinkTextView.lcidParam = "lcid";
    LinkTextView.fileUrlPrefix = "file://localhost/";
  }

  public LinkTextView( Context context )
  {
    this( context, null );
  }

  public LinkTextView( Context context, AttributeSet attrs )
  {
    this( context, attrs, 0 );
  }

  public LinkTextView( Context context, AttributeSet attrs, int defStyle )
  {
    super( context, attrs, defStyle );
    // The movement method supplies touch and key link selection. Being clickable and
    // long-clickable routes taps to performClick and performLongClick.
    setMovementMethod( LinkMovementMethod.getInstance() );
    setClickable( true );
    setLongClickable( true );
    this.linkColor = 0xFF247FDB;
    this.textBuffer = new SpannableStringBuilder();
    this.highlightColor = 0xFF227EDB;
    this.splitMargin = 0;
    // highlightPaint must exist before setTextAppearance below, because the override copies the
    // text paint into it.
    this.highlightPaint = new TextPaint();
    this.focusDrawable = context.getResources().getDrawable( R.drawable.link_text_focused );
    this.setBackgroundResource( R.drawable.home_folder_content_bg );
    this.setTextAppearance( this.getContext(),
                            R.style.Home_Link_TextPreference );
    // One rounded value serves as extra line spacing, left, top and right padding, and
    // splitMargin. Example: a 3px dimension gives 6px spacing, 6px padding and a highlight 6px
    // shorter than each line.
    float p = Math.round( getResources().getDimension( R.dimen.linkline_splitmargin ) * 2.0f );
    this.setLineSpacing( p, 1.0f );
    int voff = (int)p;
    this.setPadding( voff, voff, voff, 0 );
    this.splitMargin = voff;
  }

  private int getLinkKind( Link link )
  {
    int kind = LINK_KIND_NORMAL;// 0
    String url = link.getUrl();

    // A null title makes a spacer: a one-character URL gives kind 2 (blank gap), anything else
    // gives kind 4 (plain text). A URL in square brackets overrides both as kind 1. The URL must
    // not be null.
    if ( link.getTitle() == null )
    {
      kind = url.length() == 1 ? 2 : 4;
    }

    if ( url.startsWith( "[" )
         && url.endsWith( "]" ) )
    {
      kind = 1;
    }

    return kind;
  }

  public void clearSelection()
  {
    if ( this.selectedSpan != null )
    {
      // The cast holds because the text is set with BufferType.SPANNABLE. Redrawing removes the
      // custom highlight.
      Selection.removeSelection( ( (Spannable) this.getText() ) );
      this.invalidate();
      this.selectedSpan = null;
    }
  }

  public void appendSpaces( int spaceCount )
  {
      // Writes to the buffer only. A count of zero or less appends nothing.
      for( int i = 1; i <= spaceCount; i++ )
      {
          this.textBuffer.append( " " );
      }
  }

  public void selectSpan( ClickableSpan span, int start, int end )
  {
    // Re-selecting the same span does nothing. A null span clears the current selection.
    if ( this.selectedSpan != span )
    {
      if ( span != null )
      {
        Selection.setSelection( ( (Spannable) this.getText() ), start, end );
        this.invalidate();
      }
      else
      {
        this.clearSelection();
      }
      // The span is stored as a URLSpan, so only URLSpan links can be selected.
      this.selectedSpan = (URLSpan)span;
    }
  }

  public void appendLink( Link link )
  {
    this.appendLink( link, false );
  }

  public void appendLink( Link link, boolean apply )
  {
    int textLength;
    int textEnd;
    URLSpan urlSpan = new URLSpan( this, link );
    String url = urlSpan.getDisplayText();
    int kind = this.getLinkKind( link );
    // Normal links get a URLSpan exactly over their display text. 0x21 is
    // SPAN_EXCLUSIVE_EXCLUSIVE, so later appends do not extend it. Example: buffer length 10 and
    // display text "News" give a span over [10,14).
    if ( kind == LINK_KIND_NORMAL )
    {
      textLength = this.textBuffer.length();
      textEnd = url.length() + textLength;
      this.textBuffer.append( url );
      this.textBuffer.setSpan( urlSpan, textLength, textEnd, 0x21 );
    }
    else if ( kind == 2 )
    {
      // Kind 2 adds only a three-space gap, with no span.
      this.textBuffer.append( "   " );
    }
    else if ( kind == 4 )
    {
        // Kind 4 text gets no span, so it cannot be selected or clicked.
        this.textBuffer.append( url );
    }
    else if ( kind == 1 )
    {
      // Bracketed labels are clickable and also coloured with linkColor. Two trailing spaces
      // separate them from what follows.
      textLength = this.textBuffer.length();
      textEnd = url.length() + textLength;
      this.textBuffer.append( url );
      this.textBuffer.setSpan( urlSpan, textLength, textEnd, 0x21 );
      this.textBuffer.setSpan( new ForegroundColorSpan( this.linkColor ),
                               textLength,
                               textEnd,
                               0x21 );
      this.textBuffer.append( "  " );
    }
    if ( apply )
    {
      this.setText( this.textBuffer, BufferType.SPANNABLE );
    }
  }

  public void clearBuffer()
  {
    if ( ( this.textBuffer != null )
         && ( this.textBuffer.length() > 0 ) )
    {
      // Clears only the builder. The text on screen stays until the next applyBuffer.
      this.textBuffer.clear();
    }
  }

  public void appendSpace()
  {
    this.textBuffer.append( " " );
  }

  public void appendLineBreak()
  {
    // Each line break has a space before the newline.
    this.textBuffer.append( " \n" );
  }

  public void applyBuffer()
  {
    this.setText( this.textBuffer, BufferType.SPANNABLE );
  }

  protected void onDraw( Canvas canvas )
  {
    super.onDraw(canvas);

    Layout lt = this.getLayout();

    // Nothing is drawn without a layout or a selected span. An empty selection is also skipped.
    if (lt !=
        null && this.selectedSpan != null) {

      CharSequence s = getText();

      int start0 = Selection.getSelectionStart(s);
      int end0 = Selection.getSelectionEnd(s);

      if (start0 == end0) {
        return;
      }

      int paddingLeft = this.getTotalPaddingLeft();
      int paddingTop = this.getTotalPaddingTop();
      int start = Math.min( start0, end0 );
      int end = Math.max( start0, end0 );

      int start1 = lt.getLineForOffset( start );
      int end1 = lt.getLineForOffset( end );
      int line_count = end1 - start1;

      for ( int i = 0;i <= line_count ; i++ )
      {
            int line = i + start1;
            int line_start;
            int line_end;
            if ( line == start1 )
            {
                line_start = start;
            }
            else
            {
                line_start = lt.getLineStart( line );
            }
            if ( line == end1 )
            {
                line_end = end;
            }
            else
            {
                line_end = lt.getLineEnd( line ) - 1;
            }
            float start_x = lt.getPrimaryHorizontal( line_start );
            float end_x = lt.getPrimaryHorizontal( line_end );
            int lineTop = lt.getLineTop(line);
            int lineBottom = lt.getLineBottom( line ) - this.splitMargin;
            // Positions below 0.5 are clamped to 0.5, keeping the highlight from starting left of
            // the text area.
            if(start_x < 0.5F) {
                start_x = 0.5F;
            }

            if(end_x < 0.5F) {
                end_x = 0.5F;
            }
            int sc = canvas.save();
            // The focus drawable reaches 3px past the text on every side, and its bottom is
            // trimmed by splitMargin. Example: x from 40 to 100, paddingLeft 6, and line top 0 and
            // bottom 36 with splitMargin 6 give an origin at x 43 and a 66x36 drawable.
            canvas.translate( (float)( (int)start_x + paddingLeft - 3 ),
                              (float)( lineTop + paddingTop - 3 ));
            this.focusDrawable.setBounds( 0,
                                          0,
                                          (int)( end_x - start_x ) + 6,
                                          lineBottom - lineTop + 6 );
            this.focusDrawable.draw( canvas );
            // The baseline is the next line's top minus this line's descent, relative to the line
            // top. Moving back by 3 puts the redrawn text over the original glyphs.
            int lheight = lt.getLineTop(line + 1) - lt.getLineDescent(line) - lineTop;
            String lineText = s
                             .subSequence( line_start, line_end )
                             .toString();
            canvas.translate( 3.0f, 3.0f );
            canvas.drawText( lineText, 0.0f, (float)lheight, this.highlightPaint );
            canvas.restoreToCount( sc );
      }
    }

  }

  protected void onFocusChanged( boolean hasFocus, int direction, Rect movedRect )
  {
    // Losing focus drops the highlight so none is left behind.
    if ( !hasFocus )
    {
      this.clearSelection();
    }
    super.onFocusChanged( hasFocus, direction, movedRect );
  }

  public boolean onKeyDown( int keyCode, KeyEvent keyEvent )
  {
    return super.onKeyDown( keyCode, keyEvent );
  }

  public boolean performClick()
  {
      // super.performClick is not called, so any OnClickListener on the view is not invoked. The
      // selection is cleared after opening, and true is returned even when nothing was selected.
      if ( this.selectedSpan != null )
      {
        this.openLink( this.selectedSpan.getLink() );
        this.clearSelection();
      }
      return true;
  }

  public boolean performLongClick()
  {
    if ( this.selectedSpan != null )
    {
      // The selection is kept after the menu opens.
      this.showLinkMenu( this.selectedSpan.getLink() );
    }
    return true;
  }

  public void setHighlightColor( int highlightColor )
  {
    // The platform selection highlight is made transparent so only onDraw's highlight shows.
    super.setHighlightColor( 0 );
    this.highlightColor = highlightColor;
  }

  public void setTextAppearance( Context context, int resid )
  {
    super.setTextAppearance( context, resid );
    // Copying the current text paint makes the highlighted text match size and typeface.
    this.highlightPaint.set( this.getPaint() );
    this.highlightPaint.setColor( this.highlightColor );
    this.linkColor = this.getHintTextColors()
                         .getDefaultColor();
  }
  
  private void openLink( Link link )
  {
    // Links with no title are ignored. The title itself is what gets loaded.
    if ( link != null
         && link.getTitle() != null )
    {
      // A title matching the update_url string, ignoring case, starts an update check instead of
      // loading a page.
      if ( link.getTitle()
               .equalsIgnoreCase( StringUtils.getString( R.string.update_url ) ) )
      {
        AppContext.getInstance()
                  .getUpdateManager()
                  .checkUpdate();
      }
      else if ( link.getType() == Link.TYPE_TEXT )
      {
        // Text-type links pass the extra true flag to loadUrl.
        AppEngine.getInstance()
                 .loadUrl( link.getTitle(), (byte) 5, true );
      }
      else
      {
        AppEngine.getInstance()
                 .loadUrl( link.getTitle(), (byte) 5 );
      }
    }
  }

  private void showLinkMenu( Link link )
  {
    if ( link != null )
    {
        MttCenterPopMenu popMenu = MttCenterPopMenu.show( this.getContext(),
                                                          MttCenterPopMenu.STYLE_LIGHT );
        // One listener carrying the link serves both menu items, which are told apart by ids 0 and
        // 1. The dismiss listener is given this view.
        LinkMenuItemListener itemListener = new LinkMenuItemListener( this,
                                                                      link );
        popMenu.addItem( R.drawable.center_pop_menu_open_back_normal,
                         R.string.home_link_open_background,
                         itemListener,
                         0 );
        popMenu.addItem( R.drawable.center_pop_menu_add_to_fast_link,
                         R.string.home_link_add_to_fast_link,
                         itemListener,
                         1 );
        popMenu.setOnDismissListener( new LinkMenuDismissListener( this ) );
        popMenu.show();
    }
  }
}
