/*
 * Movement method for LinkTextView that moves a link selection with D-pad or arrow keys, opens the
 * selected link on centre or enter, and selects the link under a finger on touch-down. up and left
 * ask for the previous link (2), down and right for the next (3), and centre or enter for a click
 * (1). All of these go through handleLinkNavigation, which looks only at ClickableSpans on the
 * visible lines. When it finds nothing, the ScrollingMovementMethod behaviour runs instead. The
 * selection lives in the buffer's Selection and is mirrored into the view through selectSpan and
 * clearSelection. The widget is always cast to LinkTextView.
 */
package com.tencent.mtt.ui.home;

import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementMethod extends ScrollingMovementMethod {

  /**
   * One shared instance, created on first call. Per-widget state lives in each buffer, not here.
   */
  private static LinkMovementMethod sInstance;
  private static Object FROM_BELOW;

  
  static
  {
    // NoCopySpan marker set by onTakeFocus when focus arrives from below. It makes the next
    // navigation start from the end of the text.
    LinkMovementMethod.FROM_BELOW = new NoCopySpan.Concrete();
  }

  public static MovementMethod getInstance()
  {
    if ( LinkMovementMethod.sInstance == null )
    {
      LinkMovementMethod.sInstance = new LinkMovementMethod();
    }

    return LinkMovementMethod.sInstance;
  }

  protected boolean down( TextView widget,
                          Spannable buffer )
  {
    return this.handleLinkNavigation( 3, widget, buffer )
           ? true
           : super.down( widget, buffer );
  }

  private boolean handleLinkNavigation( int navigationType,
                                        TextView widget,
                                        Spannable buffer )
  {
    LinkTextView linkView = ( (LinkTextView) widget );
    Layout layout = widget.getLayout();
    // The visible text runs from the line at scrollY to the line at the bottom edge minus vertical
    // padding. links holds only the spans on those lines.
    int spaceTopbottom = widget.getTotalPaddingTop()
                         + widget.getTotalPaddingBottom();
    int scrollY = widget.getScrollY();
    int height = ( scrollY + widget.getHeight() ) - spaceTopbottom;
    int firstLine = layout.getLineForVertical( scrollY );
    int lastLine = layout.getLineForVertical( height );
    int firstLineStart = layout.getLineStart( firstLine );
    int lastLineEnd = layout.getLineEnd( lastLine );
    ClickableSpan[] links = (ClickableSpan[]) buffer.getSpans(
                                                  firstLineStart,
                                                  lastLineEnd,
                                                  ClickableSpan.class );
    int selStart = Selection.getSelectionStart( buffer );
    int selEnd = Selection.getSelectionEnd( buffer );
    int start = Math.min( selStart, selEnd );
    int end = Math.max( selStart, selEnd );

    // With no selection and the FROM_BELOW marker present, the cursor is placed at the end of the
    // text, so "previous" picks the last link.
    if ( start < 0 )
    {
      Object marker = LinkMovementMethod.FROM_BELOW;

      if ( buffer.getSpanStart( marker ) >= 0 )
      {
        end = buffer.length();
        start = end;
      }
    }

    // A selection below the visible lines acts as if it were past everything, so start and end
    // become MAX_VALUE and start == end.
    if ( start > lastLineEnd )
    {
      start = 0x7FFFFFFF;
      end = 0x7FFFFFFF;
    }

    // A selection above the visible lines acts as if it were before everything, so start and end
    // become -1. With no marker and no selection, start and end are already -1.
    if ( end < firstLineStart )
    {
      end = -1;
      start = -1;
    }

    ClickableSpan[] spanBetweenPoints = (ClickableSpan[]) buffer.getSpans(
                                            start,
                                            end,
                                            ClickableSpan.class );

    switch ( navigationType )
    {
        case 1:
        {
            // An empty selection has nothing to click, so false lets the key fall back to the
            // default handling.
            if ( start == end )
            {
                return false;
            }

            // Clicking needs exactly one span at the current selection.
            if ( spanBetweenPoints.length != 1 )
            {
                return false;
            }

            spanBetweenPoints[0].onClick( widget );
            break;
        }

        case 2:
        {
            ClickableSpan bestLink = null;
            int bestStart = -1;
            int bestEnd = -1;

            for ( int i = 0; i < links.length; ++i )
            {
                int linkEnd = buffer.getSpanEnd( links[i] );

                // Picks the link ending latest among those ending before the current selection
                // end. When start == end, any visible link qualifies. Example: links [0,5) and
                // [10,15) with [10,15) selected give end 15, so [0,5) is chosen.
                if ( ( linkEnd < end || start == end ) && linkEnd > bestEnd )
                {
                    bestEnd = linkEnd;
                    bestStart = buffer.getSpanStart( links[i] );
                    bestLink = links[i];
                }
            }

            // bestStart stays -1 when no link qualified.
            if ( bestStart >= 0 )
            {
                linkView.selectSpan( bestLink, bestStart, bestEnd );
                return true;
            }

            break;
        }

        case 3:
        {
            ClickableSpan bestLink = null;
            int bestEnd = 0x7FFFFFFF;
            int bestStart = 0x7FFFFFFF;

            for ( int i = 0; i < links.length; ++i )
            {
                int linkStart = buffer.getSpanStart( links[i] );

                // Picks the link starting earliest among those starting after the current
                // selection start. When start == end, the first visible link wins. Example: with
                // [0,5) selected, [10,15) is chosen.
                if ( ( linkStart > start || start == end ) && linkStart < bestStart )
                {
                    bestEnd = buffer.getSpanEnd( links[i] );
                    bestStart = linkStart;
                    bestLink = links[i];
                }
            }

            // bestEnd stays MAX_VALUE when no link qualified.
            if ( bestEnd < 0x7FFFFFFF )
            {
                linkView.selectSpan( bestLink, bestStart, bestEnd );
                return true;
            }

            break;
        }
    }

    // Returning false makes the direction handlers scroll instead.
    return false;
  }

  public void initialize( TextView widget,
                          Spannable buffer )
  {
    // Binding starts with no selected link and no FROM_BELOW marker.
    Selection.removeSelection( buffer );
    Object marker = LinkMovementMethod.FROM_BELOW;
    buffer.removeSpan( marker );
  }

  protected boolean left( TextView widget,
                          Spannable buffer )
  {
    return this.handleLinkNavigation( 2, widget, buffer )
           ? true
           : super.left( widget, buffer );
  }

  public boolean onKeyDown( TextView widget,
                            Spannable buffer,
                            int keyCode,
                            KeyEvent event )
  {
    boolean triggerDefaultAction = false;

    switch ( keyCode )
    {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
        {
            // Only the first press, with repeat count 0, clicks the link. Held keys and presses
            // with no single selected link go to the default handling.
            if ( event.getRepeatCount() == 0 && handleLinkNavigation( 1,
                 widget,
                 buffer ) )
            {
                triggerDefaultAction = true;
            }
            else
                triggerDefaultAction = super.onKeyDown( widget,
                                                        buffer,
                                                        keyCode,
                                                        event );
            break;
        }

        default:
            triggerDefaultAction = super.onKeyDown( widget,
                                      buffer,
                                      keyCode,
                                      event );
            break;
    }

    return triggerDefaultAction;
  }

  public boolean onKeyUp( TextView widget,
                          Spannable buffer,
                          int keyCode,
                          KeyEvent event )
  {
    // Key-up events are never consumed.
    return false;
  }

  public void onTakeFocus( TextView widget,
                           Spannable buffer,
                           int direction )
  {
    Selection.removeSelection( buffer );

    // FOCUS_BACKWARD, FOCUS_UP and FOCUS_LEFT are odd, so the marker is set only when focus
    // arrives moving upward or backward. Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
    if ( ( direction & 1 ) == 0 )
    {
      Object marker = LinkMovementMethod.FROM_BELOW;
      buffer.removeSpan( marker );
    }
    else
    {
      Object marker = LinkMovementMethod.FROM_BELOW;
      buffer.setSpan( marker, 0, 0, 34 );
    }
  }

  public boolean onTouchEvent( TextView widget,
                               Spannable buffer,
                               MotionEvent event )
  {
    LinkTextView linkView = ( (LinkTextView) widget );
    int action = event.getAction();

    if ( action == MotionEvent.ACTION_CANCEL )
    {
      // A cancelled gesture drops any selection made on touch-down.
      linkView.clearSelection();
    }

    if ( action == MotionEvent.ACTION_UP
         || action == MotionEvent.ACTION_DOWN )
    {
      // Converts the touch into layout coordinates by removing padding and adding scroll, then
      // finds the character offset under it.
      int x = ( (int) event.getX() )
               - widget.getTotalPaddingLeft();
      int y = ( (int) event.getY() )
               - widget.getTotalPaddingTop();
      int scrolledX = x + widget.getScrollX();
      int scrolledY = y + widget.getScrollY();
      Layout layout = widget.getLayout();
      int offset = layout.getOffsetForHorizontal( layout.getLineForVertical(
                                                     scrolledY ),
                                                 scrolledX );
      ClickableSpan[] olinks = (ClickableSpan[]) buffer.getSpans(
                                     offset,
                                     offset,
                                     ClickableSpan.class );

      if ( olinks.length != 0 )
      {
        // Only down selects, using the first span at the offset, which must be a URLSpan. An up
        // over a link keeps that selection for LinkTextView.performClick to read.
        if ( action == MotionEvent.ACTION_DOWN )
        {
          int start0 = buffer.getSpanStart( olinks[0] );
          int end0 = buffer.getSpanEnd( olinks[0] );
          linkView.selectSpan( (URLSpan) olinks[0], start0, end0 );
        }
      }
      else
      {
        // Touching outside any link clears the selection on both down and up.
        linkView.clearSelection();
      }
    }

    // The event is always passed on as well, so dragging still scrolls.
    return super.onTouchEvent( widget, buffer, event );
  }

  protected boolean right( TextView widget,
                           Spannable buffer )
  {
    // Right moves to the next link like down, and scrolls only when none is found.
    return this.handleLinkNavigation( 3, widget, buffer )
           ? true
           : super.right( widget, buffer );
  }

  protected boolean up( TextView widget,
                        Spannable buffer )
  {
    // Up moves to the previous link like left.
    return this.handleLinkNavigation( 2, widget, buffer )
           ? true
           : super.up( widget, buffer );
  }
}
