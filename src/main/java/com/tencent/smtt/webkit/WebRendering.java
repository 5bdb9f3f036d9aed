/*
 * Bridges Java callers and a native rendering engine: it wraps native methods for painting,
 * scrolling, text selection, hit testing and snapshots, and sends work that must run on the engine
 * thread through an EventHandler. Messages sent before initInWebCoreThread are held in
 * mPendingMessages and flushed once that handler exists, and after destroy the send methods drop
 * everything. Cross-thread queries post a message, then wait on the Message object itself with a
 * timeout while the handler fills a shared holder and calls notify. Gestures are queued in
 * mPendingGestures, merged, and handed either to selection handling or to the native gesture
 * handler. Selection changes, screenshots and key results go to the WebView's private handler, and
 * scroll, scale and layout events go to the callback proxy and paint listeners.
 */
package com.tencent.smtt.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.tencent.smtt.os.HighPriorityHandler;
import com.tencent.smtt.os.NativeHighPriorityTimer;
import com.tencent.smtt.util.MttLog;
import com.tencent.smtt.util.ScreenShotListener;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

/**
 * An instance is built on the caller's thread, but most work runs on the thread that later calls
 * initInWebCoreThread, which is recorded in mOurThread and compared against to choose between a
 * direct native call and a posted message.
 */
public final class WebRendering {
    private ViewManager.ChildView mChildView = null;

    private int mPosterX = 0;
    private int mPosterY = 0;
    private int mPosterW = 0;
    private int mPosterH = 0;

    /**
     * Last scroll position passed to onScrollChanged.
     */
    private int mNewX = 0;
    private int mNewY = 0;
    private boolean mScrollUpdate = false;

    /**
     * Null until initInWebCoreThread runs; until then sendMessage buffers, while
     * sendMessageDelayed and sendMessageAtTime drop their message.
     */
    private EventHandler mEventHandler;
    /**
     * Built in init, so it exists from the constructor on; it dispatches through
     * mHighPrioritySendable and uses REALTIME_MESSAGE as its wake-up code.
     */
    private HighPriorityHandler mHighPriorityHandler;

    private static final String LOGTAG = "WebRendering";

    private int mNativeClass = 0;
    private WebViewCore mWebViewCore;
    private WebView mWebView;
    private final CallbackProxy mCallbackProxy;
    /**
     * Draws directly on the caller's canvas and reports whether it drew; drawBitmap uses it, and a
     * false result sends paintContents to the queued PAINT_CONTENTS path.
     */
    private native boolean nativeDrawBitmap(Canvas canvas,
            Paint mPaint, boolean drawCursorRing, boolean drawScrollBar);

    /**
     * Renders the region at the given view point and scale into the canvas for GET_MAGNIFIER_BMP;
     * false makes that case recycle the bitmap.
     */
    private native boolean nativeGetSpecialBitmap(Canvas canvas,
            int left, int top, int width, int height, float scale);

    private native void nativeSetScrollBarMarginAndWidth(int vHeight, int hWidth);

    private native boolean nativeDrawBitmapWithMask(Canvas canvas,
            Paint mPaint, boolean drawCursorRing, boolean drawScrollBar);
    private native boolean nativeDrawBackForwardBitmap(Canvas canvas, int historyIndex);

    public native boolean nativeGetHistoryPageScrollPoint(Point scrollpoint, int historyIndex);

    public native void nativeSetSelectionMode();
    private native boolean nativeSetSelectionAtPoint(int x, int y,
            Rect startRect, Rect endRect, int getWidget);
    private native boolean nativeDoFirstSelect(int x, int y,
            Rect startRect, Rect endRect, int getWidget, boolean byInputMethod, boolean fromInputMethod);
    private native void nativeResizeViewport(int w, int h);
    static native Bitmap nativeCreateNonEmptyBitmap(int w, int h, Bitmap.Config config, boolean clear);
    private native void nativeScrollBitmapBack();
    native Bitmap nativeSnapshotPage(Bitmap.Config config, boolean wholePage, int maxwidth, int maxheight);
    private native boolean nativePaintContents(Canvas canvas,
            boolean drawCursorRing, boolean drawScrollBar);
    /**
     * Run for SCROLL_PAGE with the fields of a ScrollData.
     */
    private native void nativeOnScrollTo(int x, int y, boolean top, boolean bottom);
    /*
     * Return 0: not handled
     *        1: successful gesture
     */
    private native boolean nativeHandleGestureEvent(AndroidGestureEvent event);

    private native boolean nativeMoveCursor(int x, int y);
    private native void nativeClickCursor();
    public native void nativeClearCursor();
    public native void nativeClearFocusNode();
    private native void nativeHideSmttCaret();
    private native void nativeOnShortPress(int x, int y);
    private native void nativeSetUserScale(float scale);
    private native void nativePressedImageShow();

    private native int nativeGetClientWidth();
    private native int nativeGetClientHeight();
    private native float nativeGetContentToViewWidth();
    private native float nativeGetContentToViewHeight();
    public native int nativeGetInputYScrollDistance(int viewTop);
    private native int nativeScrollYForInputMethod(int viewTop);
    public native void nativeInvalidateContents();
    private native boolean nativePointInSelectionRegion(int x, int y);

    public native int nativeSelectionStatus();
    private native String nativePressedText();
    private native boolean nativePressedIsButton();
    private native boolean nativePressedIsImage();
    private native String nativePressedImageAHref();
    private native byte[] nativePressedImageData();
    private native String nativePressedImageSrc();
    private native boolean nativePressedIsTextInput();
    private native boolean nativePressedIsAnchor();
    private native String nativePressedAnchor();
    private native boolean nativePressedIsEditable();
    private native boolean nativeUserSetFontable();
    private native void nativeSetVisibility(boolean newVisibility);
    private native void nativeSetEmbTitleHeight(int titleHeight);
    private native void nativeSetIsVideoPlaying(boolean isVideoPlaying);

    private native int nativeContentToViewX(int x);
    private native int nativeContentToViewY(int y);
    private native int nativeContentToViewDimemsion(int x);
    private native int[] nativeContentToViewRect(int x, int y, int width, int height);

    private native void nativeScrollTo(int x, int y, int scrollType);
    private native void nativeScrollBy(int dx, int dy, int scrollType);

    private native boolean nativeMoveSelection(Rect startRect, boolean isStartHandler,
            int oldX, int onY, int getWidget);
    private native void nativeGetSelectionStartEndRects(Rect leftTouch, Rect rightTouch);
    private native void nativeGetSelectionTouchFixedRects(Rect startHelperRect,
            Rect endHelperRect);
    public native void nativeClearSelection();
    public native String nativeGetSelectionText();
    private native void nativeScrollScreenIfNeed(int nX, int nY);

    private native boolean nativeKey(int keyCode, int unichar, int repeatCount,
            boolean isShift, boolean isAlt, boolean isSym, boolean isDown);
    private native int nativeSavePageToDisk(String basePath);
    private native void nativeSetPixelFormat(int nWebCorePixelFormat);
    private native void nativeSetStartLoadUrlTime(double nTime);
    private native void nativeSetFrameRateControlEnable(boolean enable);
    public native int[] nativeFocusCandidateTextSelection();
    private native void nativeSetScrollBarAnimationEnable(boolean enable);
    public native boolean nativeCaptureToFile(String filePath);
    public native boolean nativeFocusedOnTextFieldNode();
    public native Rect nativeFocusCandidateNodeBounds();
    public native boolean nativeClickButtonFieldNode();
    public native boolean nativeIsFlingScroll();
    public native int nativeFocusCandidateType();
    public native String nativeFocusCandidateText();

    private boolean mScaleStart = false;

    /**
     * Starting view size, taken in init; a dimension below 1 falls back to the screen size.
     */
    private int mInitialWidth = 0;
    private int mInitialHeight = 0;

    Vector<StatisticData> mMoveData;
    private boolean mRecordMovement;
    private static final boolean sRecordMovementData = false;
    /**
     * Fling velocity limits read from ViewConfiguration on the first init only, because they are
     * static and guarded by sScreenWidth being 0.
     */
    private static int sMinimalVelocity;
    private static int sMaximalVelocity;
    /**
     * Thread that runs EventHandler; while it is null, drawBitmap returns false and no thread
     * equals it, so every cross-thread method posts a message.
     */
    Thread mOurThread;

    // Message IDs
    public static final int COMPUTE_INPUT_Y_SCROLL_DISTANCE = 181;
    /**
     * All codes below share the EventHandler's what space; REALTIME_MESSAGE is also the code the
     * high priority handler posts to start processing, so a new code must not reuse any of these
     * values.
     */
    public static final int PAINT_CONTENTS = 100;
    public static final int TRACKBALL_MOVE  = 60;
    public static final int TRACKBALL_CLICK = 61;
    public static final int RESIZE_VIEWPORT = 20;
    public static final int SET_EMB_TITLE_HEIGHT = 101;
    public static final int KEY_DOWN = 103;
    public static final int KEY_UP = 104;
    public static final int SCROLL_PAGE = 105;
    public static final int SET_VISIBLE = 160;
    public static final int DESTROY = 140;
    public static final int CLEAR_FOCUSNODE = 254;
    public static final int SET_PIXEL_FORMAT = 250;
    public static final int CLEAR_SELECTION_TEXT = 132;
    public static final int REQUEST_KEYBOARD_WITH_SELECTION_MSG_ID = 118;
    public static final int REQUEST_KEYBOARD = 128;
    public static final int ENTER_INTO_SELECTION_MODE = 130;
    public static final int LEAVE_SELECTION_MODE = 131;
    public static final int HIDE_SMTT_CARET = 135;
    public static final int GET_SELECTION_TEXT = 134;
    public static final int INVALIDATE_CONTENTS = 200;
    public static final int CLEAR_CURSOR = 251;
    public static final int GET_FOCUS_CANDIDATE_TEXT_SELECTION = 210;
    public static final int GET_FOCUS_CANDIDATE_TEXT = 211;
    public static final int GET_FOCUS_CANDIDATE_TEXT_TYPE = 212;
    public static final int GET_HIT_TEST_RESULT = 243;
    public static final int GET_HIT_TEST_RESULT_FOR_PLUGIN = 244;
    public static final int SHOW_IMAGE = 201;
    public static final int SNAPSHOT_WHOLE_PAGE_SYNCHRONOUSLY = 220;
    public static final int SNAPSHOT_PAGE_ASYNCHRONOUSLY = 246;
    public static final int GET_MAGNIFIER_BMP = 231;
    public static final int SAVE_PAGE_TO_DISK = 230;
    public final static int SET_TEXT_SIZE = 245;
    public static final int SET_SCROLLBAR_MARGIN = 241;
    public static final int SET_START_LOADURL_TIME = 242;
    public static final int REQUEST_PAINT = 190;
    public static final int SET_FRAME_RATE_CONTROL_ENABLE = 260;
    public static final int SET_SCROLLBAR_ANIMATION_ENABLE = 252;
    public static final int REALTIME_MESSAGE = 170;
    public static final int TOUCH_SENT_INTERVAL = 10;
    public static final int CLEAR_LONG_PRESS_STATUS = 253;
    public static final int GESTURE_EVENT = 80;
    public static final int SCROLL_PAGE_TO = 270;
    public static final int SCROLL_PAGE_BY = 275;
    public static final int SCROLL_BITMAP_BACK = 276;

    private static final String KTAG = "KeyEvent";
    private static final String IMTAG = "InputMethod";

    /**
     * All four are filled on the first init that sees sScreenWidth as 0, so later instances reuse
     * the metrics of the first context.
     */
    private static int sScreenWidth = 0;  // the value is not changed at all, so just set it once
    private static int sScreenHeight = 0; // the value is not changed at all, so just set it once
    private static int sTargetDensityDpi = DisplayMetrics.DENSITY_DEFAULT;  // the value is not changed at all, so just set it once
    private static float sTargetDensity = 1.5f; // the value is not changed at all, so just set it once
    /**
     * Buffer for messages sent before the handler exists, kept in send order with front-of-queue
     * sends put at index 0; initInWebCoreThread sets it to null, and several methods read null as
     * "handler is live".
     */
    private ArrayList<Message> mPendingMessages = new ArrayList<Message>();
    /**
     * Set by destroy; once true, every send method drops its message and hasMessage returns false,
     * and nothing in this class clears it again.
     */
    private boolean mBlockMessages = false;

    /**
     * While true, sendInvalidate and sendInvalidateRect only set mInvalidateInHandleGestureEvent,
     * so the GESTURE_EVENT case issues a single repaint after nativeHandleGestureEvent returns.
     */
    private Boolean mIsHandlingGestureEvent = false;
    private boolean mInvalidateInHandleGestureEvent = false;

    // pending events
    static class GestureData {
        /**
         * Gesture waiting for the engine thread; mergePendingGestures may change its deltas in
         * place before it is handled.
         */
        AndroidGestureEvent gesture;
        /**
         * Result of dispatch; an unhandled long press is passed to WebView.onLongPress.
         */
        boolean handled;
        long generateTime;
        GestureData(AndroidGestureEvent gesture) {
            this.gesture = gesture;
            this.handled = false;
            this.generateTime = System.currentTimeMillis();
        }
    };
    /**
     * Created on the first handleGestureEvent and used as its own lock by both the producer and
     * the GESTURE_EVENT case.
     */
    private LinkedList<GestureData> mPendingGestures = null;

    /**
     * Payload for SCROLL_PAGE; dx and dy are passed as the x and y of nativeOnScrollTo together
     * with the top and bottom flags.
     */
    static class ScrollData {
          int dx;
          int dy;
          boolean top;
          boolean bottom;
          ScrollData() {
          };
          ScrollData(int x, int y, boolean t, boolean b) {
              dx = x; dy = y;
              top = t;
              bottom = b;
          }
      }

      /**
       * Carries the two selection handle rects as plain ints, with the touch point and holdType,
       * to the WebView's private handler; GET_SELECTION_TEXT reuses it as a reply holder through
       * copyText.
       */
      class SelectionData {
        Rect endRect;
        int sLeft;
        int sTop;
        int sRight;
        int sBottom;
        int eLeft;
        int eTop;
        int eRight;
        int eBottom;
        int viewX;
        int viewY;
        String copyText;
        /**
         * -1 when no handle is held, 0 for the start handle and 1 for the end handle, as set in
         * HandleSelectionEvent.
         */
        short holdType;

        public SelectionData() {
        }
    };

    /**
     * Payload for ENTER_INTO_SELECTION_MODE, giving the point for the first selection and the two
     * input method flags passed to nativeDoFirstSelect.
     */
    class SelectionModeData {
        Point mPoint;
        boolean mByInputMethod;
        boolean mFromInputMethod;

        public SelectionModeData() {
        }
    };

    static class BackForwardBitmapData
    {
        int reqHistoryIndex;
        boolean result;
        boolean reqBitmap;
        boolean reqScrollPoint;
        Bitmap.Config reqBitmapConfig;
        int reqBitmapWidth;
        int reqBitmapHeight;
    };

    /**
     * Payload for PAINT_CONTENTS; the handler paints into canvas, stores the outcome in result and
     * notifies the waiting caller on the message.
     */
    static class PaintContentsData {
        boolean drawCursor;
        boolean drawScrollBars;
        boolean result;
        Canvas canvas;

        PaintContentsData(Canvas canvas, boolean drawCursor, boolean drawScrollBars) {
            this.drawCursor = drawCursor;
            this.drawScrollBars = drawScrollBars;
            this.canvas = canvas;
            this.result = false;
        }
    }

    static class StatisticData {
        int x;
        int y;
        WebView.ScrollType scrollType;
        long eventTime;

        public StatisticData(int x, int y, WebView.ScrollType scrollType, long eventTime) {
            super();
            this.x = x;
            this.y = y;
            this.scrollType = scrollType;
            this.eventTime = eventTime;
        }
    }

    /**
     * Runs on the creating thread; init reads context and view size through the WebView's
     * callback, and because the event handler does not exist yet, messages sent now are buffered.
     */
    public WebRendering(WebViewCore core, WebView view) {
        this.mWebView = view;
        this.mWebViewCore = core;

        mCallbackProxy = core.getCallbackProxy();
        this.init();
    }

    /**
     * Must run on the thread whose Looper should service EventHandler, because a Handler built
     * with no arguments binds to the current thread's looper. Buffered messages are flushed in
     * list order, so front-of-queue sends made earlier go out first. The flush and the switch of
     * mPendingMessages to null happen under the same lock that sendMessage takes, so no message
     * can be added to the list after it has been drained.
     */
    void initInWebCoreThread() {
        mEventHandler = new EventHandler();
        mOurThread = Thread.currentThread();
        synchronized (this) {
            Iterator<Message> iter = mPendingMessages.iterator();
            while (iter.hasNext()) {
                mEventHandler.sendMessage((Message) iter.next());
            }
            mPendingMessages.clear();
            mPendingMessages = null;
        }
    }

    /**
     * Before initInWebCoreThread the message is buffered, after it the message is posted, and
     * after destroy it is dropped.
     */
    public synchronized void sendMessage(Message msg) {
        if (!mBlockMessages) {
            if (mPendingMessages != null) {
                mPendingMessages.add(msg);
            } else {
                mEventHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Unlike sendMessage, a message sent before the handler exists is dropped rather than
     * buffered, because a delay cannot be kept in the list.
     */
    public synchronized void sendMessageDelayed(Message msg, long mill) {
        if (!mBlockMessages && mEventHandler != null) {
            mEventHandler.sendMessageDelayed(msg, mill);
        }
    }

    public synchronized void sendMessageAtTime(Message msg, long uptimeMillis) {
        if (!mBlockMessages && mEventHandler != null) {
            mEventHandler.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    /**
     * Before the handler exists the message is inserted at the head of the buffer, so two such
     * sends A then B are flushed as B then A, matching how two front-of-queue posts behave on a
     * live handler.
     */
    public synchronized void sendMessageAtFrontOfQueue(Message msg) {
        if(!mBlockMessages) {
            if (mPendingMessages != null) {
                mPendingMessages.add(0, msg);
            } else {
                mEventHandler.sendMessageAtFrontOfQueue(msg);
            }
        }
    }

    /**
     * Acts only once the handler is live and not blocked; buffered messages with this code stay in
     * the list and are still flushed later.
     */
    public synchronized void removeMessages(int what) {
        if(!mBlockMessages && mPendingMessages == null) {
            mHighPriorityHandler.removeMessages(what);
            mEventHandler.removeMessages(what);
        }
    }

    /**
     * Clears the high priority queue and then the buffer or the handler queue, whichever is in
     * use; it ignores mBlockMessages, and destroy relies on it running before the block is set.
     */
    public synchronized void removeMessages() {
        mHighPriorityHandler.removeAllMessages();
        if (mPendingMessages != null) {
            mPendingMessages.clear();
        } else {
            mEventHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns false while messages are being buffered, even if the buffer holds one with this
     * code, and after destroy.
     */
    public synchronized boolean hasMessage(int what) {
        if (mBlockMessages || mPendingMessages != null) {
            return false;
        }
        return mEventHandler.hasMessages(what);
    }

    /**
     * Convenience overloads obtain a Message with no target; the handler becomes the target when
     * it sends, or later when the buffer is flushed.
     */
    public void sendMessage(int what) {
        sendMessage(Message.obtain(null, what));
    }

    public void sendMessage(int what, Object obj) {
        sendMessage(Message.obtain(null, what, obj));
    }

    public void sendMessage(int what, int arg1, int arg2) {
        sendMessage(Message.obtain(null, what, arg1, arg2));
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessage(Message.obtain(null, what, arg1, arg2, obj));
    }

    /**
     * Both pass straight to the HighPriorityHandler, which later dispatches through
     * mHighPrioritySendable into EventHandler.handleMessage.
     */
    public void sendHighPriorityMessage(Message msg) {
        mHighPriorityHandler.sendMessage(msg);
    }

    public void sendRealtimeMessage(Message msg) {
        mHighPriorityHandler.sendRealtimeMessage(msg);
    }

    /**
     * Which selection handle a drag moves; SELECT_DECIDE_WIDGET_LATER leaves the choice to the
     * first successful move in ScrollUpdateType.
     */
    private int mWidgetUse = 0;

    static final int SELECT_DECIDE_WIDGET_LATER = 0;
    static final int SELECT_DECIDE_WIDGET_LEFT = 1;
    static final int SELECT_DECIDE_WIDGE_RIGHT = 2;

    /**
     * Set on tap down when the touch misses both handles; scroll updates then scroll the page
     * through the native handler instead of moving a handle.
     */
    private boolean mShouleScrollInSelectMode = false;
    /**
     * Set when tap down falls outside the selected region, so the following tap or long press
     * clears the selection; a scroll the native side does not handle clears it.
     */
    private boolean mShouldLeaveSelectedIfUp = false;
    /**
     * Gates the UI notifications and routes GESTURE_EVENT to HandleSelectionEvent while a
     * selection listener exists.
     */
    private boolean mInSelectionMode = false;
    public boolean mHasSelectionSth = false;
    /**
     * Set when starting a selection fails, so the following ScrollEndType sends no end
     * notification for a selection that does not exist.
     */
    private boolean mIsSelectionFailed = false;

    /**
     * Handles one gesture while in selection mode. The current handle rects and the fixed touch
     * helper rects are read from native first so every branch sees the same state. Tap down
     * decides between dragging a handle, scrolling, and starting a new selection; scroll updates
     * then drag or scroll; scroll end and tap finish or cancel. Every path returns true except the
     * tap down that falls outside the selection, which returns the native handler's result.
     */
    private boolean HandleSelectionEvent(AndroidGestureEvent ev, SelectionInterface selectInterface) {
        boolean isPassMsgToNative = false;
        int touchX = ev.getX();
        int touchY = ev.getY();

        Rect selectedStartRect = new Rect();
        Rect selectedEndRect = new Rect();
        Rect startHelperRect = new Rect();
        Rect endHelperRect = new Rect();
        Rect touchLRect = new Rect();
        Rect touchRRect = new Rect();
        nativeGetSelectionStartEndRects(touchLRect, touchRRect);
        nativeGetSelectionTouchFixedRects(startHelperRect, endHelperRect);

        switch (ev.getType()) {
        case TapType:
        case LongPressType: {
            // A native selection status of 2 makes the tap clear the selection and then reach the
            // page as a short press at the touch point.
            if (nativeSelectionStatus() == 2) {
                isPassMsgToNative = true;
            }
            // A tap with nothing pending keeps the selection and only pushes its final rects and
            // an end notice; otherwise the selection is cleared and selection mode is left.
            if (!mShouldLeaveSelectedIfUp && !isPassMsgToNative) {
                notifyUISelectionUpdateRect(touchLRect, touchRRect);
                notifyUISelectionEnd();
            } else {
                nativeClearSelection();
                // Must come before mInSelectionMode is cleared, because notifyUISelectionCancel
                // sends nothing unless that flag is still true.
                notifyUISelectionCancel();
                mInSelectionMode = false;
                mHasSelectionSth = false;
                if (isPassMsgToNative) {
                    nativeOnShortPress(touchX, touchY);
                }
            }
        } break;
        case ScrollUpdateType: {
            if (mHasSelectionSth) {
                // Page scroll while a selection exists: the UI gets a changed notice with no held
                // handle and a scroll notice, and the native side scrolls. The &= keeps the
                // leave-on-up flag only while native handles every update, so true & false gives
                // false and a later tap keeps the selection.
                if (mShouleScrollInSelectMode) {
                    notifyUISelectionChanged(touchLRect, touchRRect, touchX, touchY,
                            (short) -1);
                    notifyUISelectionOnScroll();
                    mShouldLeaveSelectedIfUp &= nativeHandleGestureEvent(ev);
                    return true;
                } else {
                    // Native may scroll the screen for the touch point first, so the handle rects
                    // are read afterwards and the move works on the positions after that scroll.
                    nativeScrollScreenIfNeed(touchX, touchY);
                    nativeGetSelectionStartEndRects(selectedStartRect,
                            selectedEndRect);
                    boolean move = false;
                    short holdType = -1;
                    switch (mWidgetUse) {
                    case SELECT_DECIDE_WIDGET_LEFT: {
                        move = nativeMoveSelection(selectedStartRect, true, touchX, touchY, 20);
                        if (move) {
                            holdType = 0;
                        }
                    }
                        break;
                    case SELECT_DECIDE_WIDGE_RIGHT: {
                        move = nativeMoveSelection(selectedEndRect, false, touchX,
                                touchY, 20);
                        if (move) {
                            holdType = 1;
                        }
                    } break;
                    // The end handle is tried before the start handle; whichever moves first fixes
                    // mWidgetUse, so for example a tap inside both helper rects followed by a drag
                    // that moves the end handle keeps dragging the end handle for the rest of the
                    // gesture.
                    case SELECT_DECIDE_WIDGET_LATER: {
                        move = nativeMoveSelection(selectedEndRect, false, touchX,
                                touchY, 20);
                        if (move) {
                            mWidgetUse = SELECT_DECIDE_WIDGE_RIGHT;
                            holdType = 1;
                        } else {
                            move = nativeMoveSelection(selectedStartRect, true,
                                    touchX, touchY, 20);
                            if (move) {
                                mWidgetUse = SELECT_DECIDE_WIDGET_LEFT;
                                holdType = 0;
                            }
                        }
                    } break;
                    }
                    // Rects are reread and the UI notified only when a handle moved, but the view
                    // is invalidated on every update.
                    if (move) {
                        nativeGetSelectionStartEndRects(touchLRect,
                                touchRRect);
                        notifyUISelectionChanged(touchLRect, touchRRect, touchX, touchY, holdType);
                    }
                    sendInvalidate(true);
                    return true;
                }
            }
        } break;
        // After a handle drag that did not fail, the UI gets the final rects and an end notice; in
        // scroll mode the end event goes to native so it can finish its own scroll.
        case ScrollEndType: {
            if (!mShouleScrollInSelectMode && !mIsSelectionFailed) {
                notifyUISelectionUpdateRect(touchLRect, touchRRect);
                notifyUISelectionEnd();
            }
            if (mShouleScrollInSelectMode) {
                nativeHandleGestureEvent(ev);
            }
            return true;
        }
        case ScrollBeginType: {
            if (mShouleScrollInSelectMode) {
                nativeHandleGestureEvent(ev);
            }
        } break;
        // Scale and double tap gestures are consumed and ignored while selecting.
        case ScaleBeginType:
        case ScaleChangedType:
        case ScaleEndType:
        case DoubleTapType:
            break;
        // Per-gesture flags are reset here because each new touch decides afresh between handle
        // drag, scroll and new selection.
        case TapDownType: {
            mShouleScrollInSelectMode = false;
            mShouldLeaveSelectedIfUp = false;
            mIsSelectionFailed = false;
            if (mHasSelectionSth) {
                // The case where both helper rects hold the point is tested first; otherwise the
                // start-handle test would always win where the rects overlap.
                if (startHelperRect.contains(touchX, touchY)
                        && endHelperRect.contains(touchX, touchY)) {
                    mWidgetUse = SELECT_DECIDE_WIDGET_LATER;
                    notifyUISelectionBegin(touchLRect, touchRRect, touchX, touchY,
                            (short) -1);
                } else if (startHelperRect.contains(touchX, touchY)) {
                    mWidgetUse = SELECT_DECIDE_WIDGET_LEFT;
                    notifyUISelectionBegin(touchLRect, touchRRect, touchX, touchY,
                            (short) 0);
                } else if (endHelperRect.contains(touchX, touchY)) {
                    mWidgetUse = SELECT_DECIDE_WIDGE_RIGHT;
                    notifyUISelectionBegin(touchLRect, touchRRect, touchX, touchY,
                            (short) 1);
                } else {
                    // Inside the selected text the touch scrolls and keeps the selection; outside
                    // it the touch scrolls and the next tap clears the selection.
                    if (nativePointInSelectionRegion(touchX, touchY)) {
                        mShouleScrollInSelectMode = true;
                        mShouldLeaveSelectedIfUp = false;
                    } else {
                        mShouleScrollInSelectMode = true;
                        mShouldLeaveSelectedIfUp = true;
                        return nativeHandleGestureEvent(ev);
                    }
                }
            } else {
                // With no selection yet, a new one is started at the touch point; on failure the
                // UI is told and mIsSelectionFailed stops ScrollEndType from sending an end
                // notice.
                nativeClearSelection();
                nativeSetSelectionMode();
                Rect startRect = new Rect();
                Rect endRect = new Rect();
                if (!nativeSetSelectionAtPoint(touchX, touchY, startRect, endRect, 20)) {
                    mIsSelectionFailed = true;
                    notifyUISelectionFailed(touchX, touchY);
                    return true;
                }
                // The begin notice uses the rects read at the top of the method, taken before this
                // new selection existed, while the changed notice carries the fresh rects from
                // nativeSetSelectionAtPoint.
                notifyUISelectionBegin(touchLRect, touchRRect, touchX, touchY,
                        (short) -1);
                notifyUISelectionChanged(startRect, endRect, touchX, touchY, (short) -1);
                mHasSelectionSth = true;
                mWidgetUse = SELECT_DECIDE_WIDGET_LATER;
            }
        } break;
        default:
        {
            nativeHandleGestureEvent(ev);
            break;
        }
        }

        return true;
    }

    /**
     * Tries to draw on the calling thread first; if that fails, including before the engine thread
     * is known, PAINT_CONTENTS goes to the front of the queue and the caller waits up to 1000 ms
     * for it. It returns false only when the wait is interrupted.
     */
    public boolean paintContents(Canvas canvas)
    {
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);

        boolean result = false;
        result = this.drawBitmap(canvas, mPaint, false, false);
        if (!result) {
            PaintContentsData data = new PaintContentsData(canvas, false, false);
            Message m = Message.obtain();
            m.what = PAINT_CONTENTS;
            m.obj = data;

            // The lock is taken before sending because notify in the handler needs the same
            // monitor; holding it until wait releases it means the notify cannot come before the
            // caller starts waiting.
            synchronized (m) {
                sendMessageAtFrontOfQueue(m);
                try {
                    m.wait(1000);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Always paints through the engine thread, with a PaintFlagsDrawFilter that clears the
     * rightNormal flags and sets the rightSet flags on every draw; the filter is removed once the
     * wait ends.
     */
    public boolean paintContentsUpdate(Canvas canvas, int rightNormal, int rightSet)
    {

        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);

        DrawFilter drawFilter = new PaintFlagsDrawFilter(rightNormal, rightSet);
        canvas.setDrawFilter(drawFilter);

        PaintContentsData data = new PaintContentsData(canvas, false, false);
        Message m = Message.obtain();
        m.what = PAINT_CONTENTS;
        m.obj = data;

        synchronized (m) {
            sendMessageAtFrontOfQueue(m);
            try {
                m.wait(1000);
            } catch (InterruptedException e) {
                return false;
            }
        }

        canvas.setDrawFilter(null);
        return true;
    }

    /**
     * Same as paintContents(Canvas), except the queued path runs under a PaintFlagsDrawFilter
     * built from the two flag masks; the direct draw runs without it.
     */
    public boolean paintContents(Canvas canvas, int rightNormal, int rightSet)
    {

        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);

        boolean result = false;
        result = this.drawBitmap(canvas, mPaint, false, false);
        if (!result) {
            DrawFilter drawFilter = new PaintFlagsDrawFilter(rightNormal, rightSet);
            canvas.setDrawFilter(drawFilter);

            PaintContentsData data = new PaintContentsData(canvas, false, false);
            Message m = Message.obtain();
            m.what = PAINT_CONTENTS;
            m.obj = data;

            synchronized (m) {
                sendMessageAtFrontOfQueue(m);
                try {
                    m.wait(1000);
                } catch (InterruptedException e) {
                    return false;
                }
            }

            canvas.setDrawFilter(null);
        }
        return true;
    }

    /**
     * Sends only while the WebView is alive and either selection mode is on or the native
     * selection status is above 0, so a selection the native side keeps after the mode ends still
     * reaches the UI.
     */
    private void notifyUISelectionBegin(Rect startRect, Rect endRect, int x, int y, short holdType) {
        SelectionData data = new SelectionData();
        data.sLeft = startRect.left;
        data.sTop = startRect.top;
        data.sRight = startRect.right;
        data.sBottom = startRect.bottom;
        data.eLeft = endRect.left;
        data.eTop = endRect.top;
        data.eRight = endRect.right;
        data.eBottom = endRect.bottom;
        data.viewX = x;
        data.viewY = y;
        data.holdType = holdType;
        if (mWebView != null && (mInSelectionMode || nativeSelectionStatus() > 0)) {
            // selection begin
            Message.obtain(mWebView.mPrivateHandler,
                    134, data).sendToTarget();
        }
    }

    private void notifyUISelectionChanged(Rect startRect, Rect endRect, int x, int y, short holdType) {
        SelectionData data = new SelectionData();
        data.sLeft = startRect.left;
        data.sTop = startRect.top;
        data.sRight = startRect.right;
        data.sBottom = startRect.bottom;
        data.eLeft = endRect.left;
        data.eTop = endRect.top;
        data.eRight = endRect.right;
        data.eBottom = endRect.bottom;
        data.viewX = x;
        data.viewY = y;
        data.holdType = holdType;
        if (mWebView != null && (mInSelectionMode || nativeSelectionStatus() > 0)) {
            {
                // selection changed; only the latest one is kept
                mWebView.mPrivateHandler.removeMessages(135);
                Message.obtain(mWebView.mPrivateHandler,
                    135, data).sendToTarget();
            }
        }
    }

    private void notifyUISelectionEnd() {
        if (mWebView != null && (mInSelectionMode || nativeSelectionStatus() > 0)) {
            // selection end
            Message.obtain(mWebView.mPrivateHandler,
                    136).sendToTarget();
        }
    }

    /**
     * Sends only the handle rects; viewX, viewY and holdType keep their default 0.
     */
    private void notifyUISelectionUpdateRect(Rect startRect, Rect endRect) {
        SelectionData data = new SelectionData();
        data.sLeft = startRect.left;
        data.sTop = startRect.top;
        data.sRight = startRect.right;
        data.sBottom = startRect.bottom;
        data.eLeft = endRect.left;
        data.eTop = endRect.top;
        data.eRight = endRect.right;
        data.eBottom = endRect.bottom;
        if (mWebView != null && (mInSelectionMode || nativeSelectionStatus() > 0)) {
            // caret / selection rect update
            Message.obtain(mWebView.mPrivateHandler,
                    140, data).sendToTarget();
        }
    }

    /**
     * Failed, cancel and scroll notices are gated on mInSelectionMode alone, with no native status
     * check, so callers must send them before clearing that flag.
     */
    private void notifyUISelectionFailed(int x, int y) {
        SelectionData data = new SelectionData();
        data.viewX = x;
        data.viewY = y;
        if (mWebView != null && mInSelectionMode) {
            // selection failed
            Message.obtain(mWebView.mPrivateHandler,
                    137, data).sendToTarget();
        }
    }

    private void notifyUISelectionCancel() {
        if (mWebView != null && mInSelectionMode) {
            // selection cancelled
            Message.obtain(mWebView.mPrivateHandler,
                    138).sendToTarget();
        }
    }

    private void notifyUISelectionOnScroll() {
        if (mWebView != null && mInSelectionMode) {
            // selection scrolled
            Message.obtain(mWebView.mPrivateHandler,
                    139).sendToTarget();
        }
    }

    /**
     * Posts straight to mEventHandler, skipping the buffer and the destroy block, so it needs
     * initInWebCoreThread to have run first.
     */
    public void sendMsgToIntoSelectionMode(Point point, boolean byInputMethod,
            boolean fromInputMethod) {
        SelectionModeData data = new SelectionModeData();
        data.mPoint = point;
        data.mByInputMethod = byInputMethod;
        data.mFromInputMethod = fromInputMethod;
        Message msg = mEventHandler.obtainMessage(ENTER_INTO_SELECTION_MODE,
                data);
        mEventHandler.sendMessage(msg);
    }

    public void sendMsgToClearSelectionText () {
        sendMessage(CLEAR_SELECTION_TEXT);
    }

    public void sendMsgToLeaveSelectionMode () {
        sendMessage(LEAVE_SELECTION_MODE);
    }

    public void sendMsgToHideSmttCaret () {
        sendMessage(HIDE_SMTT_CARET);
    }

    public void sendMsgToInvalidateContents () {
        sendMessage(INVALIDATE_CONTENTS);
    }

    /**
     * On the engine thread the native resize runs at once; from elsewhere the size goes as an int
     * pair to RESIZE_VIEWPORT, whose handler also refreshes the selection UI and asks for a
     * repaint.
     */
    public void resizeViewPort (int viewWidth, int viewHeight) {
        if (Thread.currentThread() == mOurThread) {
            nativeResizeViewport (viewWidth, viewHeight);
        } else {
            int [] contentWidthAndHeight = new int[2];
            contentWidthAndHeight[0] = viewWidth;
            contentWidthAndHeight[1] = viewHeight;
            Message msg = Message.obtain(null, RESIZE_VIEWPORT,
                        contentWidthAndHeight);
            sendMessage(msg);
        }
    }

    /**
     * From another thread this waits up to 1000 ms for GET_SELECTION_TEXT to fill copyText; an
     * interrupt returns an empty string, and a timeout returns copyText as it stands, which is
     * null if the handler has not run yet.
     */
    public String getSelectionData() {
        String selectText;
        if (Thread.currentThread() == mOurThread) {
            selectText = nativeGetSelectionText();
        } else {
            SelectionData data = new SelectionData();
            Message m = Message.obtain(null, GET_SELECTION_TEXT,
                        data);
            synchronized (m) {
                sendMessage(m);
                try {
                    m.wait(1000);
                } catch (InterruptedException e) {
                    if (MttLog.isEnableLog()) {
                        MttLog.e("selectmode", "Can't get copy text");
                    }
                    return new String();
                }
                selectText = data.copyText;
            }
        }
        return selectText;
    }

    /**
     * Pressed-node accessors call native directly on whatever thread calls them; none of them goes
     * through the handler.
     */
    public String pressedNodeText() {
        return nativePressedText();
    }

    public boolean pressedNodeIsButton() {
        return nativePressedIsButton();
    }

    public boolean pressedNodeIsImage() {
        return nativePressedIsImage();
    }

    public String pressedNodeImageAHref() {
        return nativePressedImageAHref();
    }

    public byte[] pressedNodeImageData() {
        return nativePressedImageData();
    }

    public String pressedNodeImageSrc() {
        return nativePressedImageSrc();
    }

    public boolean pressedNodeIsTextInput() {
        return nativePressedIsTextInput();
    }

    public boolean pressedNodeIsEditable() {
        return nativePressedIsEditable();
    }

    /**
     * Classifies the pressed node by testing in a fixed order: button, image, text input, anchor,
     * editable, then text prefixes; the first match wins, and an unmatched node keeps type 0 with
     * null data.
     */
    public WebView.HitTestResult getHitTestResult()
    {
        WebView.HitTestResult result = mWebView.new HitTestResult();
        result.setType(0); // unknown
        result.setData(null);
        String node_text = pressedNodeText();
        if (pressedNodeIsButton()) {
            result.setType(10); // button
        }
        else if (pressedNodeIsImage()) {
            String pAH = pressedNodeImageAHref();
            byte[] pAD = pressedNodeImageData();
            String pId = pressedNodeImageSrc();
            // An image with a non-empty enclosing link becomes an image-in-anchor result carrying
            // the link, source and raw bytes; a null or empty link gives a plain image result.
            if( pAH != null && !pAH.isEmpty())
            {
                result.setType(8); // image inside an anchor
                WebView.HitTestResult.ImageAnchorData obj = result.new ImageAnchorData();
                obj.mPicUrl = pId;
                obj.mAHref = pAH;
                obj.mRawData = pAD;
                result.setData(obj);
            }
            else
            {
                result.setType(5); // image
                WebView.HitTestResult.ImageData obj = result.new ImageData();
                obj.mPicUrl = pId;
                obj.mRawData = pAD;
                result.setData(obj);
            }
        }
        else if (pressedNodeIsTextInput()) {
            result.setType(9); // input
        }
        else if (pressedNodeIsAnchor()) {
            result.setType(7); // anchor
            String an = pressedNodeAnchor();
            // The anchor title is the pressed node's text, the same value already held in
            // node_text.
            String at = nativePressedText();
            WebView.HitTestResult.AnchorData obj = result.new AnchorData();
            obj.mAnchorUrl = an;
            obj.mAnchorTitle = at;
            result.setData(obj);
        }
        else if (pressedNodeIsEditable()) {
            result.setType(9); // input
        }
        else if (node_text != null) {
            // The scheme prefix is stripped from the data; for example node text "tel:" followed
            // by digits gives type 2 with just the digits.
            if (node_text.startsWith("tel:")) {
                result.setType(2); // phone
                result.setData(
                        (Object) node_text.substring("tel:".length()));
            } else if (node_text.startsWith("mailto:")) {
                result.setType(4); // e-mail
                result.setData(
                        (Object) node_text.substring("mailto:".length()));
            } else if (node_text.startsWith("geo:0,0?q=")) {
                // URLDecoder.decode with one argument uses the platform default charset and turns
                // '+' into a space, so "geo:0,0?q=a%20b" gives type 3 with data "a b".
                result.setType(3); // geo
                result.setData(
                        URLDecoder.decode(node_text.substring(
                                "geo:0,0?q=".length())));
            }
        }
        return result;
    }

    public boolean pressedNodeIsAnchor()
    {
        return nativePressedIsAnchor();
    }

    public String pressedNodeAnchor()
    {
        return nativePressedAnchor();
    }

    public boolean userSetFontable() {
        return nativeUserSetFontable();
    }

    /**
     * Runs from the constructor on the creating thread. The high priority handler is built here so
     * high priority sends work before the engine thread starts. Metrics are read once per process,
     * and a view that reports 0x0 on a 1080x1920 screen starts at 1080x1920.
     */
    private void init() {
        Context context = mWebView.mWebViewCallback.getContext();
        // mHighPrioritySendable is already set here because Java runs every instance field
        // initializer before the constructor body, wherever the field is declared.
        mHighPriorityHandler = new HighPriorityHandler(mHighPrioritySendable, REALTIME_MESSAGE);

        if (sScreenWidth == 0) {
            DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
            sScreenWidth = metrics.widthPixels;
            sScreenHeight = metrics.heightPixels;
            sTargetDensityDpi = metrics.densityDpi;
            sTargetDensity = metrics.density;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            sMinimalVelocity = configuration.getScaledMinimumFlingVelocity();
            sMaximalVelocity = configuration.getScaledMaximumFlingVelocity();
        }
        mInitialWidth = mWebView.mWebViewCallback.getViewWidth();
        mInitialHeight = mWebView.mWebViewCallback.getViewHeight();
        if (mInitialWidth < 1) {
            mInitialWidth = sScreenWidth;
        }
        if (mInitialHeight < 1) {
            mInitialHeight = sScreenHeight;
        }
     }

     public void setChildView(ViewManager.ChildView cv) {
        mChildView = cv;
     }

     public void setRect(int x, int y, int w, int h) {
        mPosterX = x;
        mPosterY = y;
        mPosterW = w;
        mPosterH = h;
     }

    /**
     * Returns false until the engine thread is recorded, so paintContents falls back to the queue.
     * With the memory display setting on, it also paints memory figures and the current time in
     * red at y 100 and 150 after the page.
     */
    public boolean drawBitmap(Canvas canvas, Paint mPaint, boolean drawCursorRing, boolean drawScrollBar) {
        if (mOurThread == null) {
            return false;
        }
        boolean ret;
        if (WebSettings.isX5ShowMemValueEnabled) {
            ret = nativeDrawBitmap(canvas, mPaint, drawCursorRing, drawScrollBar);
            Paint p = new Paint();
            p.setColor(Color.RED);
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            // MemoryInfo totals are in kilobytes, so dividing by 1024.0 gives megabytes; 51200 kB
            // shows as 50.00 MB.
            String memMessage = String.format("Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB",
                    memoryInfo.getTotalPss() / 1024.0,
                    memoryInfo.getTotalPrivateDirty() / 1024.0,
                    memoryInfo.getTotalSharedDirty() / 1024.0);
            canvas.drawText("" + memMessage, 0, 100, p);
            // 获取日历时间
            Calendar c = Calendar.getInstance();
            // The "hh" pattern is a 12-hour clock with no AM/PM marker.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
            String date = sDateFormat.format(new java.util.Date());
            canvas.drawText("" + date, 0, 150, p);
        }
        else {
            ret = nativeDrawBitmap(canvas, mPaint, drawCursorRing, drawScrollBar);
        }
        return ret;
    }

    /**
     * From another thread the config travels as its ordinal in arg1, since message arguments are
     * ints. The handler puts the bitmap in msg.obj before notifying, and after up to 1500 ms of
     * waiting the method returns that bitmap, or null on interrupt or when nothing was stored.
     */
    Bitmap snapshotWholePageSynchronously(Bitmap.Config config) {
        Bitmap bmp = null;
        if (Thread.currentThread() == mOurThread) {
            bmp = nativeSnapshotPage(config, true, 0, 0);
        } else {
            Message msg = Message.obtain(null, SNAPSHOT_WHOLE_PAGE_SYNCHRONOUSLY,
                        config.ordinal(), 0);
            synchronized (msg) {
                sendMessage(msg);
                try {
                    msg.wait(1500);
                } catch (InterruptedException e) {
                    return bmp;
                }
                if (msg.obj != null) {
                    bmp = (Bitmap) msg.obj;
                }
            }
        }
        return bmp;
    }

    /**
     * On the engine thread the listener is called synchronously with the bitmap. Otherwise the
     * listener rides in obj and the size, config ordinal and whole-page flag in the Bundle, and
     * the result comes back through the WebView's private handler rather than on this thread.
     */
    void snapshotPageAsynchronously(ScreenShotListener listener, Bitmap.Config config,
            boolean wholePage, int maxWidth, int maxHeight) {
        if (Thread.currentThread() == mOurThread) {
            listener.onScreenShotFinished(nativeSnapshotPage(config, wholePage, maxWidth, maxHeight));
        } else {
            Message msg = Message.obtain(null,
                    SNAPSHOT_PAGE_ASYNCHRONOUSLY,
                    listener);
            msg.getData().putInt("width", maxWidth);
            msg.getData().putInt("height", maxHeight);
            msg.getData().putInt("config", config.ordinal());
            msg.getData().putBoolean("wholepage", wholePage);
            sendMessage(msg);
        }
    }

    /**
     * In full screen mode only taps are queued and every other gesture returns false. Otherwise
     * the gesture is added to mPendingGestures and a realtime GESTURE_EVENT asks for processing,
     * and true is returned before any handling happens.
     */
    public boolean handleGestureEvent(AndroidGestureEvent event) {
        boolean didConsume = true;
        GestureData data = new GestureData(event);
        Message msg = Message.obtain(null, GESTURE_EVENT);
        if (mWebView.inFullScreenMode() && event.getType() != AndroidGestureEvent.GestureType.TapType) {
            didConsume = false;
        } else {
            if (mPendingGestures == null) {
                mPendingGestures = new LinkedList<GestureData>();
            }
            synchronized (mPendingGestures) {
                mPendingGestures.add(data);
            }
            mHighPriorityHandler.sendRealtimeMessage(msg);
        }
        return didConsume;
    }

    /**
     * The flag travels as arg1 1 or 0, and SET_VISIBLE tests arg1 == 1.
     */
    public void setVisibility(boolean newVisibility) {
        int visibility = newVisibility ? 1 : 0;
        sendMessage(SET_VISIBLE, visibility, 0);
    }

    /**
     * While the native gesture handler runs, the rect and blocking flag are not used; the
     * GESTURE_EVENT case instead asks for one blocking full repaint afterwards.
     */
    public void sendInvalidateRect(int left, int top, int right, int bottom, boolean blocking) {
        if (mIsHandlingGestureEvent) {
            mInvalidateInHandleGestureEvent = true;
        } else {
            if (mWebView != null) {
                mWebView.mWebViewCallback.reqRepaint(new Rect(left, top, right, bottom), blocking);
            }
        }
    }

    public void sendInvalidate(boolean blocking) {
        if (mIsHandlingGestureEvent) {
            mInvalidateInHandleGestureEvent = true;
        } else {
            if (mWebView != null)
                mWebView.mWebViewCallback.reqRepaint(null, blocking);
        }
    }

    public void notifyReload() {
        mWebViewCore.sendMessage(102); // reload
    }

    public void processPendingHighPriorityEvents() {
        mHighPriorityHandler.processPendingMessages();
    }

    /**
     * scrollType is an ordinal into WebView.ScrollType. The input scroll distance is recomputed
     * only when the vertical position changed, so a move from y 100 to y 100 skips it.
     */
    public void onScrollChanged(int scrollType, int oldx, int oldy, int newx, int newy) {
       mNewX = newx;
       mNewY = newy;
       if (mCallbackProxy != null)
           mCallbackProxy.onScrollChanged(WebView.ScrollType.values()[scrollType], oldx, oldy, newx, newy);
    if(newy - oldy != 0)
       if(mWebView != null) {
            mWebView.computeInputYScrollDistance();
       }
    }

    /**
     * The field is read into a local once because DESTROY can null it on the engine thread between
     * the check and the call.
     */
    public int getFlingAcceleration() {
        WebView wv = mWebView;
        return wv != null ? wv.getFlingAcceleration() : 0;
    }

    /**
     * Listeners run while the list's lock is held, so another thread that adds or removes a
     * listener waits until these callbacks finish.
     */
    public void didFirstLayout(boolean visualNonEmpty) {
        synchronized (mPaintListeners) {
            if (mPaintListeners.isEmpty()) {
                return;
            }
            for (WebView.WebkitPaintListener inter : mPaintListeners) {
                inter.didFirstLayout(visualNonEmpty);
            }
        }
    }

    public void didFirstVisuallyNonEmptyLayout() {
        synchronized (mPaintListeners) {
            if (mPaintListeners.isEmpty()) {
                return;
            }
            for (WebView.WebkitPaintListener inter : mPaintListeners) {
                inter.didFirstVisuallyNonEmptyLayout();
            }
        }
    }

    public void didFirstVisuallyNonEmptyDraw() {
        synchronized (mPaintListeners) {
            if (mPaintListeners.isEmpty()) {
                return;
            }
            for (WebView.WebkitPaintListener inter : mPaintListeners) {
                inter.didFirstVisuallyNonEmptyDraw();
            }
        }
    }

    /**
     * A zero distance sends nothing; others go to the core with arg2 1, while the value computed
     * in COMPUTE_INPUT_Y_SCROLL_DISTANCE is sent with arg2 0.
     */
    public void setInputYScrollDistance(int inputYScrollDistance) {
        if (inputYScrollDistance == 0) {
            return;
        }
        // input Y scroll distance computed
        mWebViewCore.sendMessage(117,
                inputYScrollDistance, 1);
    }

    public void  setUserScale(float scale)
    {
        nativeSetUserScale(scale);
    }

    public int getClientHeight()
    {
        return nativeGetClientHeight();
    }

    public int getClientWidth()
    {
        return nativeGetClientWidth();
    }

    public float GetContentToViewHeight()
    {
        return nativeGetContentToViewHeight();
    }

    public float GetContentToViewWidth()
    {
        return nativeGetContentToViewWidth();
    }

    public void onScaleChanged(float oldScale, float newScale, boolean updateTextWrapScale) {
        mCallbackProxy.onScaleChanged(oldScale, newScale, updateTextWrapScale);
    }

    public void onContentsSizeChanged(int newwidth, int newheight) {
       mCallbackProxy.onContentSizeChanged(newwidth, newheight);
    }

    /**
     * scrollType is an ordinal into WebView.ScrollType before it reaches the callback.
     */
    public void onOverScroll(int scrollType, int moveX, int moveY) {
        mCallbackProxy.onOverScroll(WebView.ScrollType.values()[scrollType], moveX, moveY);
    }

    public void cancelLongPressChecking()
    {
        // check long press
        mWebView.mPrivateHandler.obtainMessage(
                150).sendToTarget();
    }

    /**
     * Inserts or updates the page's scale in the ScaleManager singleton; the first save triggers
     * one UI notice, then alreadySaved is called so later saves stay quiet.
     */
    public void recordUrlAndScale(String url, double scale) {
        if (ScaleManager.getInstance().isUrlExist(url)) {
            ScaleManager.getInstance().updateScale(url, scale);
        } else {
            ScaleManager.getInstance().addScale(url, scale);
        }

        if (ScaleManager.isFirstSaved()) {
            notifyUIUserDefinedScaleSaved();
            ScaleManager.alreadySaved();
        }
    }

    public double getScaleByUrl(String url) {
        return ScaleManager.getInstance().findScale(url);
    }

    public void notifyUIUserDefinedScaleSaved() {
        if (mWebView != null) {
            // user scale changed
            Message.obtain(mWebView.mPrivateHandler,
                            151).sendToTarget();
        }
    }

    public void currentPageNotScalable() {
        if (mWebView != null) {
            // page not scalable
            Message.obtain(mWebView.mPrivateHandler,
                            161).sendToTarget();
        }
    }

    /**
     * Keys the native side did not handle, other than ENTER and UNKNOWN, go on in one of two ways:
     * the four D-pad directions, the KEYCODE_DPAD_UP to KEYCODE_DPAD_RIGHT range, reach the UI
     * only on ACTION_DOWN, and every other key goes to the callback proxy.
     */
    private void key(KeyEvent evt, int keyCode, int unicodeChar, boolean isDown) {
        // call native side to see if the key was handled
        if (!nativeKey(keyCode, unicodeChar, evt.getRepeatCount(),
                evt.isShiftPressed(), evt.isAltPressed(), evt.isSymPressed(), isDown)) {

            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_UNKNOWN) {
                 if (keyCode >= KeyEvent.KEYCODE_DPAD_UP
                    && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (mWebView != null && evt.getAction() == KeyEvent.ACTION_DOWN) {
                        // unhandled direction key
                        Message.obtain(mWebView.mPrivateHandler,
                                110, Integer.valueOf(keyCode))
                                .sendToTarget();
                    }
                } else {
                    mCallbackProxy.onUnhandledKeyEvent(evt);
                }
            }
        }
    }

    /**
     * Folds each run of adjacent ScrollUpdate gestures into the first one by adding deltas, and
     * each run of adjacent ScaleChanged gestures by multiplying them; any other gesture, or a
     * switch between the two kinds, ends the run. Scroll deltas (3,4) and (5,-1) become one (8,3),
     * and scale factors 1.2 and 1.5 become 1.8. The caller holds the mPendingGestures lock.
     */
    private void mergePendingGestures() {
        ListIterator<GestureData> iter = mPendingGestures.listIterator();
        GestureData lastScrollUpdate = null;
        GestureData lastScaleUpdate = null;
        while (iter.hasNext()) {
            GestureData current = (GestureData) iter.next();
            switch (current.gesture.getType()) {
                case ScrollUpdateType:
                    if (lastScrollUpdate != null) {
                        lastScrollUpdate.gesture.setDeltaX(current.gesture.getDeltaX() + lastScrollUpdate.gesture.getDeltaX());
                        lastScrollUpdate.gesture.setDeltaY(current.gesture.getDeltaY() + lastScrollUpdate.gesture.getDeltaY());
                        iter.remove();
                    } else {
                        lastScrollUpdate = current;
                    }
                    lastScaleUpdate = null;
                    break;
                case ScaleChangedType:
                    if (lastScaleUpdate != null) {
                        lastScaleUpdate.gesture.setDeltaX(current.gesture.getDeltaX() * lastScaleUpdate.gesture.getDeltaX());
                        lastScaleUpdate.gesture.setDeltaY(current.gesture.getDeltaY() * lastScaleUpdate.gesture.getDeltaY());
                        iter.remove();
                    } else {
                        lastScaleUpdate = current;
                    }
                    lastScrollUpdate = null;
                    break;
                default:
                    lastScrollUpdate = null;
                    lastScaleUpdate = null;
                    break;
            }
        }
    }

    /**
     * Ties the high priority handler to this class: its posts go through
     * sendMessageAtFrontOfQueue, so they are buffered or blocked like other sends, and its
     * dispatch calls EventHandler.handleMessage directly on whatever thread is processing.
     */
    HighPriorityHandler.MessageSendable mHighPrioritySendable = new HighPriorityHandler.MessageSendable() {

        public void sendMessageAtFrontOfQueue(Message msg) {
            WebRendering.this.sendMessageAtFrontOfQueue(msg);
        }

        public void handleMessage(Message msg) {
            mEventHandler.handleMessage(msg);
        }
    };

    /**
     * While a selection is shown, sends its current rects as a changed notice and then an end
     * notice so the handles follow the content after scrolling, then tells the callback proxy that
     * the fling ended. Unlike notifyUISelectionChanged, earlier changed notices are not removed
     * first.
     */
    private void onScrollAnimationEndJNI() {
        if (mWebView != null && mInSelectionMode && mHasSelectionSth ) {
            Rect sRect = new Rect();
            Rect eRect = new Rect();
            nativeGetSelectionStartEndRects(sRect, eRect);
            SelectionData data = new SelectionData();
            data.sLeft = sRect.left;
            data.sTop = sRect.top;
            data.sRight = sRect.right;
            data.sBottom = sRect.bottom;
            data.eLeft = eRect.left;
            data.eTop = eRect.top;
            data.eRight = eRect.right;
            data.eBottom = eRect.bottom;
            data.holdType = -1;
            // selection changed, then selection end
            Message.obtain(mWebView.mPrivateHandler,
                    135, data).sendToTarget();
            Message.obtain(mWebView.mPrivateHandler,
                    136).sendToTarget();
        }
        if (mCallbackProxy != null) {
            mCallbackProxy.onFlingScrollEnd();
        }
    }

    /**
     * scrollType is an ordinal into WebView.ScrollType, as in the other scroll callbacks.
     */
    private void onScrollAnimationBeginJNI(int velocityX, int velocityY, int scrollType) {
        if (mWebView != null && mInSelectionMode && mHasSelectionSth ) {
            // selection scrolled
            Message.obtain(mWebView.mPrivateHandler,
                    139).sendToTarget();
        }
        if (mCallbackProxy != null) {
            mCallbackProxy.onFlingScrollBegin(velocityX, velocityY,
                    WebView.ScrollType.values()[scrollType]);
        }
    }

    /**
     * Timers made here post through this instance's high priority handler.
     */
    private NativeHighPriorityTimer createHighPriorityTimer() {
        return new SyncNativeHighPriorityTimer(mHighPriorityHandler);
    }

    class SyncNativeHighPriorityTimer extends NativeHighPriorityTimer {
        public SyncNativeHighPriorityTimer(HighPriorityHandler highPriorityHandler) {
            super(highPriorityHandler);
        }
    }

    /**
     * The order matters: queued work is cleared first, then DESTROY goes to the front so it runs
     * next, then further sends are blocked. Blocking first would make sendMessageAtFrontOfQueue
     * drop DESTROY itself. Before initInWebCoreThread, DESTROY stays in the buffer and runs once
     * the handler exists.
     */
    public void destroy() {
        Message msg = Message.obtain(null, DESTROY);
        removeMessages(); // drops all pending messages and pending events
        this.sendMessageAtFrontOfQueue(msg);
        synchronized (this) {
            mBlockMessages = true;
        }
    }

    public int contentToViewX(int virtualX)
    {
        return nativeContentToViewX(virtualX);
    }

    public int contentToViewY(int virtualY)
    {
        return nativeContentToViewY(virtualY);
    }

    public int contentToViewDimemsion(int virtualDim)
    {
        return nativeContentToViewDimemsion(virtualDim);
    }

    /**
     * Native returns x, y, width and height, which are turned into right and bottom edges;
     * [10,20,100,50] becomes Rect(10,20,110,70).
     */
    public Rect contentToViewRect(Rect rect) {
        int[] ret = nativeContentToViewRect(rect.left, rect.top, rect.width(), rect.height());
        return new Rect(ret[0], ret[1], ret[0] + ret[2], ret[1] + ret[3]);
    }

    /**
     * From another thread the array starts as {-1,-1}, and the handler copies into it in place;
     * those defaults come back unchanged when the wait is interrupted or times out.
     */
    public int[] getFocusCandidateTextSelection() {
        int[] select = null;
        if (Thread.currentThread() == mOurThread) {
            select = nativeFocusCandidateTextSelection();
        } else {
            select = new int[]{-1, -1};
            Message m = Message.obtain(null, GET_FOCUS_CANDIDATE_TEXT_SELECTION,
                        select);
            synchronized (m) {
                sendMessage(m);
                try {
                    m.wait(1000);
                } catch (InterruptedException e) {
                    if (MttLog.isEnableLog()) {
                        MttLog.e("gettextselection", "can't get text selection");
                    }
                    return select;
                }
            }
        }
        return select;
    }

    /**
     * The StringBuffer is a reply holder the handler appends to, with null mapped to "", so the
     * cross-thread path returns an empty string rather than null; the direct path returns whatever
     * native gives.
     */
    public String getFocusCandidateText() {
        String text;
        if (Thread.currentThread() == mOurThread) {
            text = nativeFocusCandidateText();
        } else {
            StringBuffer textAndSelection = new StringBuffer();
            Message m = Message.obtain(null, GET_FOCUS_CANDIDATE_TEXT,
                        textAndSelection);
            synchronized (m) {
                sendMessage(m);
                try {
                    m.wait(1000);
                } catch (InterruptedException e) {
                    if (MttLog.isEnableLog()) {
                        MttLog.e("gettextselection", "can't get text");
                    }
                    return textAndSelection.toString();
                }
            }
            text = textAndSelection.toString();
        }
        return text;
    }

    /**
     * The handler writes the type as decimal text into the buffer; if parsing fails, as with an
     * empty buffer after a timeout, the stack trace is printed and 0 is returned.
     */
    public int getInputNodeType() {
        int input = 0;
        if (Thread.currentThread() == mOurThread) {
            input = nativeFocusCandidateType();
        } else {
            StringBuffer inputType = new StringBuffer();
            Message m = Message.obtain(null, GET_FOCUS_CANDIDATE_TEXT_TYPE,
                        inputType);
            synchronized (m) {
                sendMessage(m);
                try {
                    m.wait(1000);
                } catch (InterruptedException e) {
                    if (MttLog.isEnableLog()) {
                        MttLog.e("getFocusCandidateType", "can't get FocusCandidateType");
                    }
                    return input;
                }
                try {
                    input = Integer.parseInt(inputType.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return input;
    }

    /**
     * Always queued, even on the engine thread; the handler asks native for the distance and sends
     * a nonzero result to the core.
     */
    public void computeInputYScrollDistance(int InputMethodViewTop) {
        Message comMessage = Message.obtain(null, WebRendering.COMPUTE_INPUT_Y_SCROLL_DISTANCE);
        comMessage.getData().putInt("InputMethodViewTop", InputMethodViewTop);
        sendMessage(comMessage);
    }

    /**
     * Built in initInWebCoreThread and run on that thread's looper, and also called synchronously
     * through mHighPrioritySendable. Cases that answer a waiting caller fill the holder in msg.obj
     * or msg itself, then notify while holding the message's lock.
     */
    class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case COMPUTE_INPUT_Y_SCROLL_DISTANCE: {
                    int InputMethodViewTop = msg.getData().getInt("InputMethodViewTop");
                    Log.v("scroll", "InputMethodViewTop=" + InputMethodViewTop);
                    int scrollY = nativeGetInputYScrollDistance(InputMethodViewTop);
                    Log.v("scroll", "scrollY=" + scrollY);
                    if (scrollY != 0) {
                        // input Y scroll distance computed
                        mWebViewCore.sendMessage(117, scrollY, 0);
                    }
                    break;
                }

                case SCROLL_PAGE: {
                    ScrollData data = (ScrollData)msg.obj;
                    nativeOnScrollTo(data.dx, data.dy, data.top, data.bottom);
                    break;
                }
                case PAINT_CONTENTS: {
                    PaintContentsData data = (PaintContentsData)msg.obj;

                    data.result = nativePaintContents(data.canvas,
                            data.drawCursor, data.drawScrollBars);
                    synchronized (msg) {
                        msg.notify();
                    }
                    break;
                }
                case TRACKBALL_MOVE: {
                    nativeMoveCursor(msg.arg1, msg.arg2);
                    break;
                }
                case TRACKBALL_CLICK: {
                    nativeClickCursor();
                    break;
                }
                // The native resize is skipped for a negative width or height, but a repaint is
                // still requested. After a resize, visible selection handles get fresh rects and
                // an end notice because their positions may have moved.
                case RESIZE_VIEWPORT: {
                    int []viewWidthAndHeight = (int[])msg.obj;
                    int contentWidth = viewWidthAndHeight[0];
                    int contentHeight = viewWidthAndHeight[1];

                    if (contentWidth >= 0 && contentHeight >= 0) {
                        nativeResizeViewport(contentWidth, contentHeight);
                        if (mWebView != null && (mInSelectionMode || nativeSelectionStatus() > 0)) {
                            Rect touchLRect = new Rect();
                            Rect touchRRect = new Rect();
                            nativeGetSelectionStartEndRects(touchLRect, touchRRect);
                            notifyUISelectionUpdateRect(touchLRect, touchRRect);
                            notifyUISelectionEnd();
                        }
                    }
                    mWebView.mWebViewCallback.reqRepaint(null, false);
                    break;
                }
                // arg1 is the key code, arg2 the Unicode character and obj the KeyEvent.
                case KEY_DOWN: {
                    key((KeyEvent)msg.obj, msg.arg1, msg.arg2, true);
                    break;
                }
                case KEY_UP: {
                    key((KeyEvent)msg.obj, msg.arg1, msg.arg2, false);
                    break;
                }
                case SET_VISIBLE: {
                    boolean newVisibility = (msg.arg1 == 1) ? true : false;
                    nativeSetVisibility(newVisibility);
                    mCallbackProxy.onVisibilityChanged(newVisibility);
                    break;
                }
                case SET_EMB_TITLE_HEIGHT: {
                    int titleHeight = msg.arg1;
                    nativeSetEmbTitleHeight(titleHeight);
                    break;
                }
                // Starts selection mode from scratch: flags are reset, any old selection is
                // cleared and a first selection is made at the point. On failure the selection is
                // cleared and the UI told, unless the request came from the input method; on
                // success the UI gets changed, rect and end notices under the same condition, and
                // handle choice is left for the first drag.
                case ENTER_INTO_SELECTION_MODE: {
                    SelectionModeData data = (SelectionModeData) msg.obj;
                    Point point = data.mPoint;
                    boolean byInputMethod = data.mByInputMethod;
                    boolean fromInputMethod = data.mFromInputMethod;

                    mInSelectionMode = true;
                    mHasSelectionSth = false;
                    Rect startHelperRect = new Rect();
                    Rect endHelperRect = new Rect();
                    Rect touchLRect = new Rect();
                    Rect touchRRect = new Rect();
                    nativeGetSelectionStartEndRects(touchLRect, touchRRect);
                    nativeGetSelectionTouchFixedRects(startHelperRect, endHelperRect);

                    mShouleScrollInSelectMode = false;
                    mShouldLeaveSelectedIfUp = false;
                    mIsSelectionFailed = false;
                    nativeClearSelection();
                    nativeSetSelectionMode();
                    Rect startRect = new Rect();
                    Rect endRect = new Rect();
                    if (!nativeDoFirstSelect(point.x, point.y, startRect, endRect, 20, byInputMethod, fromInputMethod)) {
                        mIsSelectionFailed = true;
                        nativeClearSelection();
                        if (!fromInputMethod) {
                            notifyUISelectionFailed(point.x, point.y);
                        }
                        break;
                    }
                    if (!fromInputMethod) {
                        notifyUISelectionChanged(startRect, endRect, point.x, point.y, (short) -1);
                        notifyUISelectionUpdateRect(startRect, endRect);
                        notifyUISelectionEnd();
                    }
                    mHasSelectionSth = true;
                    mWidgetUse = SELECT_DECIDE_WIDGET_LATER;
                }break;
                case CLEAR_SELECTION_TEXT: {
                    nativeClearSelection();
                }break;
                // When the native selection status is 1 the mode and selection stay and only the
                // caret is hidden; any other status leaves selection mode and clears the
                // selection.
                case LEAVE_SELECTION_MODE: {
                    if (nativeSelectionStatus() != 1) {
                        mInSelectionMode = false;
                        mHasSelectionSth = false;
                        nativeClearSelection();
                    } else {
                        nativeHideSmttCaret();
                    }
                }break;
                case HIDE_SMTT_CARET: {
                    nativeHideSmttCaret();
                }break;
                case INVALIDATE_CONTENTS: {
                    nativeInvalidateContents();
                }break;
                case GET_SELECTION_TEXT: {
                    SelectionData data = (SelectionData)msg.obj;
                    data.copyText = nativeGetSelectionText();
                    synchronized (msg) {
                        msg.notify();
                    }
                } break;
                // Runs ahead of other queued work because destroy posts it at the front and clears
                // the queue first.
                case DESTROY: {
                    mWebView = null;
                    mWebViewCore = null;
                    break;
                }
                // Copies into the caller's array instead of replacing it, because the waiting
                // caller still holds that reference.
                case GET_FOCUS_CANDIDATE_TEXT_SELECTION: {
                    int[] select = (int[]) msg.obj;
                    int[] nativeSelect = nativeFocusCandidateTextSelection();
                    select[0] = nativeSelect[0];
                    select[1] = nativeSelect[1];
                    synchronized (msg) {
                        msg.notify();
                    }
                    break;
                }
                case GET_FOCUS_CANDIDATE_TEXT: {
                    StringBuffer text = (StringBuffer) msg.obj;
                    String tmp = nativeFocusCandidateText();
                    if (tmp == null) {
                        tmp = "";
                    }
                    text.append(tmp);
                    synchronized (msg) {
                        msg.notify();
                    }
                    break;
                }
                case GET_FOCUS_CANDIDATE_TEXT_TYPE: {
                    StringBuffer inputType = (StringBuffer) msg.obj;
                    inputType.delete(0, inputType.length());
                    inputType.append(nativeFocusCandidateType());
                    synchronized (msg) {
                        msg.notify();
                    }
                    break;
                }
                // The bitmap goes into msg.obj before notify, where snapshotWholePageSynchronously
                // reads it after waking.
                case SNAPSHOT_WHOLE_PAGE_SYNCHRONOUSLY: {
                    Bitmap bmp = nativeSnapshotPage(Bitmap.Config.values()[msg.arg1], true, 0, 0);
                    msg.obj = bmp;
                    synchronized (msg) {
                        msg.notify();
                    }
                    break;
                }
                case SNAPSHOT_PAGE_ASYNCHRONOUSLY: {
                    int bmpWidth = msg.getData().getInt("width");
                    int bmpHeight = msg.getData().getInt("height");
                    int type = msg.getData().getInt("config");
                    boolean wholePage = msg.getData().getBoolean("wholepage");
                    Bitmap bmp = nativeSnapshotPage(Bitmap.Config.values()[type], wholePage, bmpWidth, bmpHeight);
                    // screenshot ready
                    mWebView.mPrivateHandler.obtainMessage(172,
                            new Object[] {(ScreenShotListener) msg.obj, bmp}).sendToTarget();
                    break;
                }
                case CLEAR_CURSOR : {
                    nativeClearCursor();
                }break;
                case CLEAR_FOCUSNODE : {
                    nativeClearFocusNode();
                }break;
                // Only an image whose raw data native does not already have is asked to show.
                case SHOW_IMAGE : {
                    if (nativePressedIsImage() && (nativePressedImageData() == null)) {
                        nativePressedImageShow();
                    }
                }break;
                // Builds a bitmap of the requested size clipped to the given path, with bitmap
                // filtering and anti-aliasing on for every draw. If native rendering fails the
                // bitmap is recycled, and a PaintResult is always sent to the UI, with a null
                // bitmap on failure.
                case GET_MAGNIFIER_BMP: {
                    int viewX = msg.getData().getInt("viewx");
                    int viewY = msg.getData().getInt("viewy");
                    int bmpHeight = msg.getData().getInt("height");
                    int bmpWidth = msg.getData().getInt("width");
                    float scale = msg.getData().getFloat("scale");
                    Path path = (Path) msg.obj;

                    Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight,
                                    Bitmap.Config.ARGB_8888);
                    if (bmp.isRecycled()) {
                        bmp = null;
                    }
                    if (bmp != null) {
                        bmp.eraseColor(12377596);
                        Canvas canvas = new Canvas(bmp);
                        canvas.clipPath(path);
                        DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                                                Paint.FILTER_BITMAP_FLAG
                                                | Paint.ANTI_ALIAS_FLAG);
                        canvas.setDrawFilter(drawFilter);

                        boolean ret = nativeGetSpecialBitmap(canvas, viewX, viewY, bmpWidth, bmpHeight, scale);
                        if (!ret) {
                            bmp.recycle();
                            bmp = null;
                        }
                        canvas.setDrawFilter(null);
                    }
                    WebView.PaintResult bmpData = new WebView.PaintResult();
                    bmpData.bitmap = bmp;
                    // magnifier bitmap ready
                    mWebView.mPrivateHandler.obtainMessage(171, bmpData).sendToTarget();
                }break;
                // obj is a callback Message; arg1 is 1 exactly when native returned 0, and arg2
                // carries the raw code, so a result of 3 gives arg1 0 and arg2 3.
                case SAVE_PAGE_TO_DISK: {
                    int result = nativeSavePageToDisk(
                            (String) msg.getData().get("filename"));
                    Message cb = (Message) msg.obj;
                    cb.arg1 = (result == 0) ? 1 : 0;
                    cb.arg2 = result;
                    cb.sendToTarget();
                }break;
                case SET_PIXEL_FORMAT: {
                    nativeSetPixelFormat(msg.arg1);
                }break;
                case SET_SCROLLBAR_MARGIN: {
                    nativeSetScrollBarMarginAndWidth(msg.arg1, msg.arg2);
                }break;
                case SET_START_LOADURL_TIME: {
                    double time = msg.getData().getDouble("time");
                    nativeSetStartLoadUrlTime(time);
                }break;
                case GET_HIT_TEST_RESULT: {
                    mCallbackProxy.onHitTestResultFinished(WebRendering.this.getHitTestResult());
                }break;
                case GET_HIT_TEST_RESULT_FOR_PLUGIN: {
                    mCallbackProxy.onHitTestResultForPluginFinished(WebRendering.this.getHitTestResult(), (Bundle)msg.obj);
                }break;
                // Each request takes its cached result when present; otherwise a bitmap is
                // allocated, an OutOfMemoryError leaves it null, and the history scroll point is
                // still read. With ignoreEmbTitle and a negative WebView scrollY such as -48, the
                // canvas is translated by -48 after scaling. All results go back in one callback
                // message.
                case REQUEST_PAINT: {
                    WebView.PaintRequestInternal internalObj = (WebView.PaintRequestInternal)msg.obj;
                    WebView.PaintResult result[] = new WebView.PaintResult[internalObj.requests.length];

                    Point scrollPoint = new Point();
                    for (int index = 0; index < internalObj.requests.length; index++) {
                        WebView.PaintRequest req = internalObj.requests[index];
                        if (req.cacheResult != null) {
                            result[index] = req.cacheResult;
                        } else {
                            Bitmap bm = null;
                            try {
                                bm = Bitmap.createBitmap(req.width, req.height, req.config);
                            } catch (OutOfMemoryError oom) {
                                ; // bitmap remains null
                            }
                            nativeGetHistoryPageScrollPoint(scrollPoint, req.historyIndex);
                            if (bm != null) {
                                Canvas canvas = new Canvas(bm);
                                canvas.setDrawFilter(req.drawFilter);
                                canvas.scale(req.xScale, req.yScale);
                                if (req.ignoreEmbTitle) {
                                    int y = mWebView.getScrollY(); // we don't need translation of x-axis here
                                    if (y < 0) {
                                        canvas.translate(0, y);
                                    }
                                }
                                if (!nativeDrawBackForwardBitmap(canvas, req.historyIndex))
                                    bm = null;
                                canvas.setDrawFilter(null);
                            }
                            WebView.PaintResult prt = new WebView.PaintResult();
                            prt.bitmap = bm;
                            prt.request = req;
                            prt.scrollX = scrollPoint.x;
                            prt.scrollY = scrollPoint.y;
                            result[index] = prt;
                        }
                    }
                    internalObj.resultCallback.obj = result;
                    internalObj.resultCallback.sendToTarget();
                } break;
                case SET_FRAME_RATE_CONTROL_ENABLE: {
                    boolean enable = (msg.arg1 == 1) ? true : false;
                    nativeSetFrameRateControlEnable(enable);
                }break;
                case SET_SCROLLBAR_ANIMATION_ENABLE: {
                    boolean enable = (msg.arg1 == 1) ? true : false;
                    nativeSetScrollBarAnimationEnable(enable);
                }break;
                case SCROLL_BITMAP_BACK: {
                  nativeScrollBitmapBack();
                }break;
                case REALTIME_MESSAGE: {
                    mHighPriorityHandler.processPendingMessages();
                } break;
                // The cursor is cleared only when the pressed node is an anchor or an image.
                case CLEAR_LONG_PRESS_STATUS: {
                    if(!(nativePressedIsAnchor() || nativePressedIsImage())) {
                        break;
                    }
                    nativeClearCursor();
                } break;
                // Gear 0 maps to SMALLER, 1 to NORMAL and 2 to LARGER; any other value stays at
                // NORMAL.
                case SET_TEXT_SIZE: {
                   int fontSizeGear = (Integer)msg.obj;
                   WebSettings ws = mWebView.getSettings();
                       if(ws != null){
                            WebSettings.TextSize t = WebSettings.TextSize.NORMAL;
                            switch(fontSizeGear){
                                case 0:
                                    t = WebSettings.TextSize.SMALLER;
                                    break;
                                case 1:
                                    t = WebSettings.TextSize.NORMAL;
                                    break;
                                case 2:
                                    t = WebSettings.TextSize.LARGER;
                                    break;
                            }
                        ws.setTextSize(t);
                        }
                }break;
                // Under the queue lock, duplicate GESTURE_EVENT triggers are removed, the queue is
                // merged and one gesture is taken; if more remain, a single new trigger is posted,
                // so each message handles one gesture and other work can run in between. Handling
                // happens outside the lock so new gestures can be queued meanwhile. On the native
                // path, repaint requests are held back and replaced by one blocking repaint.
                case GESTURE_EVENT: {
                    GestureData data;
                    synchronized (mPendingGestures) {
                        WebRendering.this.removeMessages(GESTURE_EVENT);
                        if (mPendingGestures.isEmpty()) {
                            break;
                        }
                        mergePendingGestures();
                        data = mPendingGestures.removeFirst();
                        if (!mPendingGestures.isEmpty()) {
                            sendRealtimeMessage(Message.obtain(null, GESTURE_EVENT));
                        }
                    }
                    if (mInSelectionMode && mWebView.getSelectionListener() != null) {
                        data.handled = HandleSelectionEvent(data.gesture, mWebView.getSelectionListener());
                    } else {
                        mIsHandlingGestureEvent = true;
                        mInvalidateInHandleGestureEvent = false;
                        data.handled = nativeHandleGestureEvent(data.gesture);
                        mIsHandlingGestureEvent = false;
                        if (mInvalidateInHandleGestureEvent) {
                            mWebView.mWebViewCallback.reqRepaint(null, true);
                        }
                    }
                    if (!data.handled && data.gesture.getType() == AndroidGestureEvent.GestureType.LongPressType) {
                        mWebView.onLongPress(data);
                    }
                } break;
                // Integer.MIN_VALUE in either coordinate marks no pending target. A target is read
                // and reset under the lock before scrolling, so a second SCROLL_PAGE_TO for the
                // same target does nothing.
                case SCROLL_PAGE_TO: {
                  int st = WebView.ScrollType.ScrollTypeProgram.ordinal();
                  synchronized(mPendingScrollTo) {
                      int x = mPendingScrollTo.x;
                      int y = mPendingScrollTo.y;
                      if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE) {
                          mPendingScrollTo.set(Integer.MIN_VALUE, Integer.MIN_VALUE);
                          nativeScrollTo(x, y, st);
                          mPendingScrollTo.x = mPendingScrollTo.y = Integer.MIN_VALUE;
                      }
                  }
                }break;
                // The accumulated offset is read and zeroed under the lock, and the native scroll
                // runs outside it; an empty offset still calls native with (0,0).
                case SCROLL_PAGE_BY: {
                  int dx, dy;
                  synchronized(mPendingScrollBy) {
                      dx = mPendingScrollBy.x;
                      dy = mPendingScrollBy.y;
                      mPendingScrollBy.set(0, 0);
                  }
                  nativeScrollBy(dx, dy, WebView.ScrollType.ScrollTypeProgram.ordinal());
                } break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts as (0,0) rather than the MIN_VALUE marker, so a SCROLL_PAGE_TO handled before any
     * target is stored scrolls to (0,0).
     */
    Point mPendingScrollTo = new Point();
    Point mPendingScrollBy = new Point();
    /**
     * Guarded by its own monitor in the three first-layout and first-draw callbacks.
     */
    ArrayList<WebView.WebkitPaintListener> mPaintListeners = new ArrayList<WebView.WebkitPaintListener>();

}
