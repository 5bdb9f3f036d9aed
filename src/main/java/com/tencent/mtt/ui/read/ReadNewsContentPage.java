/*
 * Shows one news article inside an embedded web view that sits as a page of a swipeable gallery. A
 * page is built from a Bundle carrying an HTML template and stylesheet. initPage fills the
 * template's placeholders from the article's metadata, base64-encodes the result and hands it to
 * loadUrl, which feeds it to the web view with loadData. If the metadata is missing, the page
 * registers with the shared read manager and requests the content. The reply arrives in
 * onRequsetNewsContentEnd and is passed on to mHandler as a message. The first page that receives
 * data starts web view setup and data requests on its sibling pages through two one-shot flags.
 * Touch events go either to a child control that claimed the gesture or to the web view. A flag
 * switches drawing, touch and snapshots over to an error layout built from plain controls.
 */
package com.tencent.mtt.ui.read;

import MTT.ArticlePvInfo;
import MTT.ReadPvInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.mtt.common.utils.FileNameUtils;
import com.tencent.mtt.common.utils.FileUtils;
import com.tencent.mtt.common.utils.ResourceUtils;
import com.tencent.mtt.common.utils.StringUtils;
import com.tencent.mtt.common.utils.UrlUtils;
import com.tencent.mtt.engine.AppServices;
import com.tencent.mtt.engine.ServiceLocator;
import com.tencent.mtt.engine.WebPageView;
import com.tencent.mtt.engine.http.PostData;
import com.tencent.mtt.engine.read.NewsInfo;
import com.tencent.mtt.engine.read.ReadError;
import com.tencent.mtt.engine.read.ReadInstance;
import com.tencent.mtt.engine.read.ReadManager;
import com.tencent.mtt.engine.read.ReadRequestListener;
import com.tencent.mtt.engine.stat.StatManager;
import com.tencent.mtt.engine.x5webview.FastScroller;
import com.tencent.mtt.engine.x5webview.FastScrollerHost;
import com.tencent.mtt.engine.x5webview.SelectionController;
import com.tencent.mtt.share.ShareBundle;
import com.tencent.mtt.titlebar.EmbeddedTitleBar;
import com.tencent.mtt.ui.controls.BaseControl;
import com.tencent.mtt.ui.controls.ButtonControl;
import com.tencent.mtt.ui.controls.ContainerControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.MultiLineTextControl;
import com.tencent.mtt.ui.controls.OnControlClickListener;
import com.tencent.mtt.ui.controls.PageGallery;
import com.tencent.smtt.util.Base64;
import com.tencent.smtt.util.ScreenShotListener;
import com.tencent.smtt.webkit.WebSettings;
import com.tencent.smtt.webkit.WebView;
import com.tencent.smtt.webkit.WebViewCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the web page for the host window interface, as a listener for read manager replies, as
 * the host of its own fast scroller, as the click listener for the error layout's retry button,
 * and as the callback the web view uses to request repaints.
 */
public class ReadNewsContentPage extends ContainerControl implements WebPageView, ReadRequestListener, FastScrollerHost, OnControlClickListener, WebViewCallback
{
	/**
	 * Stored in the retry button's mID. onClick compares against it and posts MSG_ADD_CONTENT
	 * again when the button is tapped.
	 */
	private static final int ERROR_REFRESH_BUTTON_ID = -1;
	private final String TAG = "ReadNewsContentPage";
	WebView mWebView = null;
	private Context mContext = null;
	ReadInstance mReadInstance;
	ReadManager  mReadManager;
	
    /**
     * Message codes for mPrivateHandler. In this class only WEBCORE_INVALIDATE is sent by name,
     * from reqRepaint.
     */
    public static final int OPEN_SOURCE_IN_CUR_WINDOW = 3;
    public static final int OPEN_URL_IN_CUR_WINDOW = 2;
    public static final int WEBCORE_INVALIDATE = 1;
    public static final int ASYC_INIT_PAGE = 4;
    
    /**
     * Receives the MSG_* codes below. dismiss sets it to null, and every sender checks for null
     * first, so replies and retry clicks that arrive after dismissal are dropped.
     */
    private ContentPageHandler   mHandler;
    private SelectionController mX5Selection;
    /**
     * Shared by the "reader" script interface, by reqRepaint and by checkPicture, so work they
     * start runs on this handler's thread and not in the caller.
     */
    Handler mPrivateHandler = new ContentPageUiHandler(this);
    
	/**
	 * Codes posted to mHandler. Success and failure come from onRequsetNewsContentEnd. Add-content
	 * comes from initData and from the retry button.
	 */
	private final int MSG_GET_CONTENT_SUCCESS = 0;
	private final int MSG_GET_CONTENT_FAIL = 1;
	private final int MSG_ADD_CONTENT = 2;
	
    /**
     * Keys read by setBundle. KEY_PV is read only by addReadPvStat.
     */
    public static final String KEY_SUMMARYID = "summaryid";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PAGE_MODEL = "page_model";
    public static final String KEY_PAGE_CSS = "page_css";
    public static final String KEY_PV = "pv";
    public static final String KEY_SHOULD_ADD = "should";
    
	/**
	 * Raw template with placeholders such as "<%= title%>". initPage never changes it, so each
	 * fill starts again from this text.
	 */
	private String mContentPageModel = "";
	/**
	 * Filled copy of the template, stored base64-encoded once initPage has finished. loadUrl gives
	 * it to the web view whenever it is called with a non-url.
	 */
	private String mContentPageModelForDisplay = "";
	private String mContentPageCss = "";
    
	/**
	 * Taken from KEY_SHOULD_ADD. When true, the constructor builds the web view at once and makes
	 * this page the one that starts its siblings.
	 */
	private boolean mShouldAddData = false;
	/**
	 * One-shot flag consumed by asycInitOtherPages, so the siblings are set up only once.
	 */
	private boolean mShouldNotifyOtherInit = false;
	/**
	 * Set to true by asyncRequestData and setData to record that this page may now fetch content.
	 */
	boolean mCanRequestData = false;
	/**
	 * When true, asyncRequestData fetches content at once. Only setData writes it here, and it
	 * writes false.
	 */
	boolean mShouldAyscRequestData = false;
	/**
	 * One-shot flag consumed by notifyOtherPageToRequestData. setData clears it, so a reused page
	 * does not start its siblings again.
	 */
	boolean mFirstEnter = false;
	
	/**
	 * When true, drawSelf, onTouchEvent and the snapshot methods use the control tree, where the
	 * error layout lives, instead of the web view.
	 */
	boolean mShowErrorPage = false;
	/**
	 * Root of the error view. It exists only after addErrorPage has run, and switchSkin uses it as
	 * the sign that the error controls exist.
	 */
	ContainerControl mErrorLayout;
	
	private int mErrorCode;
	
	private ImageControl mMoreControl;
	String mSummaryId;
	String mSourceUrl;
	private String mTitle;
	private String mChannelTitle;

	/**
	 * Font sizes taken from resources when the class loads. The error layout and its title height
	 * measurement use them.
	 */
	public  static final int FONT_SIZE_15 = ResourceUtils.getDimensionPixelSize(2131296405);
	private final int FONT_SIZE_33 = ResourceUtils.getDimensionPixelSize(2131296419);
	private final int FONT_SIZE_22 = ResourceUtils.getDimensionPixelSize(2131296411);

	/**
	 * Margins and gaps for the error layout. They are read once per page, and addErrorPage adds
	 * them together to get the header height.
	 */
	private final int mNewsContentMarginLeft 		= ResourceUtils.getDimensionPixelSize(2131296856);
	private final int mTitleMarginTop 				= ResourceUtils.getDimensionPixelSize(2131296857);
	private final int mTitleMarginBottom 			= ResourceUtils.getDimensionPixelSize(2131296858);
	private final int mFromMarginBottom 			= ResourceUtils.getDimensionPixelSize(2131296860);
	private final int mLineMargin 					= ResourceUtils.getDimensionPixelSize(2131296859);
	private       int mTextLineGap 					= ResourceUtils.getDimensionPixelSize(2131296861);
	/**
	 * Left non-final because switchSkin reads the split line color again when the skin changes.
	 */
	private 	  int mSpliteLineColor 				= ResourceUtils.getColor(2131230959);
	
	private FromTimeControl errorFromTime;
	private ImageControl errorimage;
	private ButtonControl errorText;
	private MultiLineTextControl errorTitle;
	private ContainerControl errorSpliteline;
	
	/**
	 * Returned by canShare. updateShareStatus copies it into the enabled state of the more
	 * control.
	 */
	boolean mCanShare = false;
	
	/**
	 * Set by destroy. After that, loadUrl does nothing.
	 */
	private boolean mDestroyed = false;
	/**
	 * When false, drawSelf does not paint the web view.
	 */
	boolean mDrawWebKit = true;

	/**
	 * Set by close. After that, openUrlInCurrentWindow and reqRepaint do nothing.
	 */
	private boolean mClosed = false;

	/**
	 * Bit masks passed together to the web view's paintContents calls in the sized snapshot
	 * methods.
	 */
	static final int SSnapshotSetBits = 64;
	static final int sSnapshotClearBits = 134;

	/**
	 * Both flags must be true for the web view to draw its own scroll bar. The first is cleared
	 * while the gallery is being swiped. The second is cleared while the fast scroller's drag bar
	 * is shown.
	 */
	private boolean mDrawScrollBar = true;
	private boolean mDrawScrollBarForFastScroller = true;
	
    /**
     * True from a down event until an up or cancel. While it is false, move events are not passed
     * to the web view.
     */
    private boolean mNeedHandleMoveEvent = false;
    FastScroller mFastScroller = null;    
	float mPageScale = 1.0f;
	int mPageWidth = 0;
	int mPageHeight = 0;
	/**
	 * Set by initPage when the article's metadata is not in the instance's news store and content
	 * has to be requested.
	 */
	boolean mSingelNewsPage = false;	
	/**
	 * Child control that accepted a down event. It keeps receiving the gesture until an up or
	 * cancel clears it.
	 */
	ContainerControl mTouchEventReceiver = null;
	
	/**
	 * The bundle must not be null, because setBundle reads it without a check.
	 */
	public ReadNewsContentPage(Context context, ReadInstance instance, Bundle bundle, ImageControl moreControl)
	{
		super();
		
		mMoreControl = moreControl;
		
		mContext = context;
		mReadInstance = instance;
		mReadManager = AppServices.getInstance().getReadManager();
		
		// The handler and fast scroller are created before setBundle. Nothing in setup depends on
		// the bundle until the mShouldAddData check below.
		mHandler = new ContentPageHandler(this);	
		mFastScroller = new FastScroller(this);	
			
		// Has to run before the check below, because it is what sets mShouldAddData.
		setBundle(bundle);		

		setSize(2147483646, 2147483646);
		setRefreshMode((byte) 2);
		
		setChildrensAlignParentType((byte) 0);
		setChildrensLayoutType((byte) 1);
		
		mFastScroller.setAbsoluteLayoutEnable(true);
		mFastScroller.setScrollBarDrawable(ResourceUtils.getDrawable(2130837595));
		addControl(mFastScroller);
		
		// A page built with data is the one shown first. It loads now, and it will later start web
		// view setup (mShouldNotifyOtherInit) and content requests (mFirstEnter) on the other
		// gallery pages.
		if (mShouldAddData)
		{
			mCanRequestData = true;
			mShouldNotifyOtherInit = true;
			mFirstEnter = true;
			initWebKitAndPage();
		}
		// Every construction with KEY_PV set records one page view.
		addReadPvStat(bundle);
	}
	
	/**
	 * Builds the error view. The top block holds the title, a "time  source" line and, for launch
	 * type 0, a one-pixel split line. Below it sits a block with the error image and a retry
	 * button, with a filler container added before and after them. Layout and invalidate run at
	 * the end, so the new controls show at once.
	 */
	final void addErrorPage(int errorCode)
	{
		mErrorCode = errorCode;
		mErrorLayout = new ContainerControl();
		mErrorLayout.setSize(2147483646, 2147483646);
		mErrorLayout.setChildrensLayoutType((byte) 1);
		mErrorLayout.setBgColor(ResourceUtils.getColor(2131230957));
		addControl(mErrorLayout);
		
		// The metadata may be missing. Title, source and time then fall back to empty strings.
		NewsInfo newsInfo = mReadInstance.getNewsStore().getNewsInfo(mSummaryId);
		
		ContainerControl all = new ContainerControl();
		all.setChildrensLayoutType((byte) 0);
		mErrorLayout.addControl(all);
		
		ContainerControl content = new ContainerControl();
		content.setSize(2147483646, 2147483646);
		content.setChildrensLayoutType((byte) 1);
		all.addControl(content);	
		
		errorTitle = new MultiLineTextControl();
		errorTitle.setMargins(mNewsContentMarginLeft, mTitleMarginTop, mNewsContentMarginLeft, mTitleMarginBottom);
		errorTitle.setText(newsInfo == null ? "" : newsInfo.title);
		errorTitle.setFontSize(FONT_SIZE_33);
		errorTitle.setTextColor(ResourceUtils.getColor(2131230958));
		errorTitle.setLineGap(mTextLineGap);
		// The title is measured at screen width minus both side margins. For example, a 480 px
		// screen with 20 px margins gives 440 px for the text.
		int titleHeight = errorTitle.measureHeight(AppServices.getInstance().getScreenWidth() - mNewsContentMarginLeft * 2);
		errorTitle.setSize(2147483646, titleHeight);
		
		content.addControl(errorTitle);
		
		int nFromHeight = StringUtils.getFontHeight(FONT_SIZE_15);
		
		errorFromTime = new FromTimeControl(true);
		
		errorFromTime.setSize(2147483646, nFromHeight);
		errorFromTime.setMargins(mNewsContentMarginLeft, 0, mNewsContentMarginLeft, mFromMarginBottom);		
		
		String strFrom = (newsInfo == null ? "" : newsInfo.from);
		String strTime = (newsInfo == null ? "" : newsInfo.time);
		// An empty source is replaced by the channel title from the bundle.
		strFrom = StringUtils.isEmpty(strFrom) ? mChannelTitle : strFrom;
		// Time, then two spaces, then source. For example "t" and "f" give "t  f", and the label
		// is sized to that exact text width.
		String	strFromTime = strTime + "  " + strFrom;
		errorFromTime.getLabel().setText(strFromTime);
		errorFromTime.getLabel().setTextColor(ResourceUtils.getColor(2131230954));
		errorFromTime.getLabel().setSize(StringUtils.getTextWidth(strFromTime, FONT_SIZE_15), 2147483646);
		
		content.addControl(errorFromTime);
		
		// Same rule as the template's dot-line placeholder: the split line appears only for launch
		// type 0.
		if (mReadInstance.getLaunchType() == 0)
		{
			errorSpliteline = new ContainerControl();
			errorSpliteline.setSize(2147483646, 1);
			errorSpliteline.setBgColor(mSpliteLineColor);
			errorSpliteline.setMargins(mLineMargin, 0, mLineMargin, 0);
			content.addControl(errorSpliteline);
		}

		// The header height is the sum of its parts plus one pixel for the split line. For
		// example, margins of 20 and 10, a 60 px title, a 30 px source line and an 8 px gap give
		// 129.
		all.setSize(2147483646, mTitleMarginTop + titleHeight + mTitleMarginBottom + nFromHeight + mFromMarginBottom + 1);
		
		// If the bitmap is missing or recycled, the size stays 0 by 0 and the image area
		// collapses.
		int imageWidth = 0;
		int imageHeight = 0;
		Bitmap image = ResourceUtils.getBitmap(2130837730);
		if (image != null && !image.isRecycled())
		{
			imageHeight = image.getHeight();
			imageWidth = image.getWidth();
		}

		// Area for the image and the retry button. It is resized at the end, once the button's
		// size is known.
		ContainerControl tmp = new ContainerControl();
		tmp.setSize(2147483646, imageHeight);
		tmp.setChildrensLayoutType((byte) 1);//area that the image shows
		tmp.setMargins(mNewsContentMarginLeft, 0, mNewsContentMarginLeft, 0);
		mErrorLayout.addControl(tmp);
		
		ContainerControl controlLeft = new ContainerControl();
		controlLeft.setSize(2147483646, 2147483646);
		tmp.addControl(controlLeft);
		
		errorimage = new ImageControl();
		errorimage.setSize(imageWidth, imageHeight);
		
		if (mErrorCode == -1)
			errorimage.setImageBg(ResourceUtils.getDrawable(2130837730));
		else
			errorimage.setImageBg(ResourceUtils.getDrawable(2130837730));
		
		if(errorimage != null)
		{			
			// In night mode the image is drawn at alpha 127 out of 255, about half opacity.
			// switchSkin repeats this check.
			if(AppServices.getInstance().getNightModeManager().isNightMode())
			{
				errorimage.setAlpha(127);
			}
			else 
			{
				errorimage.setAlpha(255);
			}			
		}
		
		tmp.addControl(errorimage);
		
		errorText = new ButtonControl();
		String str = ResourceUtils.getString(2131034724);
		
		int     textWidth = ResourceUtils.getDimension(2131296867);
		int     textHeight = ResourceUtils.getDimension(2131296866);
		int     topMargin = ResourceUtils.getDimension(2131296868);
		
		errorText.setMargins(0, topMargin, 0, 0);
		errorText.setSize(textWidth, textHeight);
		errorText.setText(str);
		errorText.setFontSize(FONT_SIZE_22);
		errorText.setBgColor(ResourceUtils.getColor(2131230932));
		errorText.setBorderColor(ResourceUtils.getColor(2131230960));
		errorText.setTextColor(ResourceUtils.getColor(2131230934));
		
		// Tags the button so that onClick can tell a retry tap apart from other controls that use
		// this page as their listener.
		errorText.mID = ERROR_REFRESH_BUTTON_ID;
		errorText.setDrawBorder(true);
		errorText.setEnableTouch(true);
		errorText.setOnClickListener(this);
		
		tmp.addControl(errorText);
		// The block is exactly as wide as the image, and as tall as the image plus the button plus
		// the gap above it. For example, 200 + 40 + 16 = 256.
		tmp.setSize(imageWidth,imageHeight +  textHeight + topMargin);
		
		// A second filler after the button, matching the one added before the image.
		controlLeft = new ContainerControl();
		controlLeft.setSize(2147483646, 2147483646);
		tmp.addControl(controlLeft);
		
		layout();
		invalidate();
	}
	
    /**
     * Records one channel page view, then one article page view. The article view needs the
     * summary id as a number.
     */
    private void addReadPvStat(Bundle bundle)
    {
        //add pv stat   
        if (bundle != null)
        {
            if(bundle.getBoolean(KEY_PV))
            {
                StatManager statService = ServiceLocator.getInstance().getStatManager();  
                
                ReadPvInfo pvInfo = new ReadPvInfo();
                pvInfo.setType(0);
                pvInfo.setChannelId(mReadInstance.getChannelId());
                pvInfo.count = 1;
                
                statService.addReadPv(pvInfo);
                
                // The channel view is already recorded. A null or non-numeric summary id throws
                // here, loses only the article view, and is caught.
                try
                {
                    ArticlePvInfo articlePvInfo = new ArticlePvInfo();                 
                    articlePvInfo.articleId = Long.parseLong(mSummaryId);
                    articlePvInfo.type = 0;                    
                    statService.addArticlePv(articlePvInfo);
                }
                catch (Exception e)
                {                    
                    e.printStackTrace();
                }
            }
        }        
    }
	
    /**
     * Called from initWebkit and again from setData, because clearData detaches the client by
     * setting it to null.
     */
    private void addWebViewClient()
	{
		if (mWebView != null)
		{
			mWebView.setWebViewClient(new ContentWebViewClient(this));
		}
	}

	/**
	 * Shows the page's "read-more" element through a script, but only once getInfo has found a
	 * source url.
	 */
	final void displayReadMore()
	{
		if (!StringUtils.isEmpty(mSourceUrl))
		{
			String js = "javascript:var nodeP = document.getElementById('read-more');nodeP.style.display = 'block';";
			loadUrl(js);
		}
	}

	/**
	 * In the share info array, index 1 holds the source url. A shorter or null result leaves
	 * mSourceUrl as it was.
	 */
	final void getInfo()
	{
		String[] result = AppServices.getInstance().getReadManager().getShareInfo(mSummaryId);
		if (result != null && result.length > 1)
		{
			mSourceUrl = result[1];
		}
	}
	
	private String[] getShareInfo()
	{
		return AppServices.getInstance().getReadManager().getShareInfo(mSummaryId);
	}

	/**
	 * Fills the template and loads it into the web view. It needs initWebkit to have run first,
	 * because loadUrl uses mWebView.
	 */
	private void initPage()
	{
		String strFrom = "";
		String strTime = "";
		String showContent = "";
		NewsInfo newsInfo = mReadInstance.getNewsStore().getNewsInfo(mSummaryId);
		
		// Without metadata, nothing is loaded here. The page marks itself as a single-news page
		// and asks the read manager for the content.
		if (newsInfo == null)
		{
			mSingelNewsPage = true;
			requestNewsContent();
			return;
		}	
		
		// Each fill starts from the raw mContentPageModel, through the title step or the from
		// step, so a fill left from an earlier article never carries over.
		boolean bSetTitle = false;
		if(newsInfo.title != null)
		{
			mTitle = newsInfo.title;				
			mContentPageModelForDisplay = mContentPageModel.replace("<%= title%>", TextUtils.htmlEncode(newsInfo.title));
			bSetTitle = true;			
		}

		strFrom = (newsInfo == null ? "" : newsInfo.from);
		strTime = (newsInfo == null ? "" : newsInfo.time);
		strFrom = StringUtils.isEmpty(strFrom) && mChannelTitle != null ? mChannelTitle : strFrom;
	
		if(newsInfo != null)
		{
			strFrom = (newsInfo.from == null ? "" : newsInfo.from);
			strTime = (newsInfo.time == null ? "" : newsInfo.time);
		}
		
		// With no title, the "title" placeholder stays in the text, and the from step starts the
		// fill from the raw template.
		if(false == bSetTitle)
		{	
			mContentPageModelForDisplay = mContentPageModel.replace("<%= from%>", TextUtils.htmlEncode(strFrom));
		}
		else			
		{
			mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= from%>", TextUtils.htmlEncode(strFrom));
		}
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= time%>", TextUtils.htmlEncode(strTime));
		// The loading indicator is shown and the content placeholder is left empty, so the page
		// opens as an empty article that is still loading.
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= loading%>", "block");
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= content%>", showContent);
		
		// The dotted line shows only for launch type 0, the same rule as the error view's split
		// line.
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= dot-line%>", (mReadInstance.getLaunchType() == 0 ? "block":"none"));
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= local_css%>", mContentPageCss);
		
		// An offline article (offline == 1) shows its offline marker inline. showIsOffline
		// switches on the same element after loading.
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= is_offline%>", (newsInfo.offline == 1 ? "inline" : "none"));

		// The text is encoded with the platform default charset, which is UTF-8 on Android and
		// matches the charset that loadUrl declares.
		byte[] byteArr = mContentPageModelForDisplay.getBytes();
		mContentPageModelForDisplay = Base64.encodeToString(byteArr, 0);
		
		// An empty string fails loadUrl's url test, so loadUrl loads the encoded template instead.
		loadUrl("");
	}

	/**
	 * Same fill as initPage, but it reads metadata from the read manager instead of the instance's
	 * news store. When the metadata is missing it returns without requesting anything.
	 */
	final void initPageByNewsContent()
	{
		String strFrom = "";
		String strTime = "";
		String showContent = "";
		// A null result ends the call with nothing loaded and the earlier display string left in
		// place.
		NewsInfo newsInfo = mReadManager.getNewsInfo(mSummaryId);
		
		if (newsInfo == null)
			 return;
		
		boolean bSetTitle = false;
		if(newsInfo.title != null)
		{
			mTitle = newsInfo.title;				
			mContentPageModelForDisplay = mContentPageModel.replace("<%= title%>", TextUtils.htmlEncode(newsInfo.title));
			bSetTitle = true;			
		}

		strFrom = (newsInfo == null ? "" : newsInfo.from);
		strTime = (newsInfo == null ? "" : newsInfo.time);
		strFrom = StringUtils.isEmpty(strFrom) && mChannelTitle != null ? mChannelTitle : strFrom;
	
		if(newsInfo != null)
		{
			strFrom = (newsInfo.from == null ? "" : newsInfo.from);
			strTime = (newsInfo.time == null ? "" : newsInfo.time);
		}
		
		if(false == bSetTitle)
		{	
			mContentPageModelForDisplay = mContentPageModel.replace("<%= from%>", TextUtils.htmlEncode(strFrom));
		}
		else			
		{
			mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= from%>", TextUtils.htmlEncode(strFrom));
		}
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= time%>", TextUtils.htmlEncode(strTime));
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= loading%>", "block");
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= content%>", showContent);
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= dot-line%>", (mReadInstance.getLaunchType() == 0 ? "block":"none"));
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= local_css%>", mContentPageCss);
		
		mContentPageModelForDisplay = mContentPageModelForDisplay.replace("<%= is_offline%>", (newsInfo.offline == 1 ? "inline" : "none"));

		byte[] byteArr = mContentPageModelForDisplay.getBytes();
		mContentPageModelForDisplay = Base64.encodeToString(byteArr, 0);
		
		loadUrl("");
	}
	
	/**
	 * Builds the web view only once. Later calls, including those from setData, keep the existing
	 * view and its settings.
	 */
	private void	 initWebkit()
	{
		// setDayOrNight gets the negation of night mode, so true means day. switchSkin applies the
		// same rule.
		if (mWebView == null)
		{
			mWebView =  new WebView(this);
			if (mWebView != null)
			{
				mWebView.getSettings().setDayOrNight(!AppServices.getInstance().getNightModeManager().isNightMode());
			}
			WebSettings settings = mWebView.getSettings();
			// Scripts must be on. The "reader" interface and the javascript: loads in
			// displayReadMore and showIsOffline depend on them.
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setSupportMultipleWindows(false);
			settings.setLoadWithOverviewMode(true);
			settings.setAppCacheEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setGeolocationEnabled(true);
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
			// Cache, database and geolocation storage live in the app's private directories, from
			// getDir mode 0.
			settings.setAppCachePath(getContext().getDir("appcache", 0).getPath());
			settings.setDatabasePath(getContext().getDir("databases", 0).getPath());
			settings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
			
			settings.setPageCacheCapacity(25);
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			// This later call overrides the earlier true, so zoom stays supported but the built-in
			// zoom controls are off.
			settings.setBuiltInZoomControls(false);
			
			// Image loading follows the global setting. onImageLoadConfigChanged applies it again
			// when the setting changes.
			settings.setLoadsImagesAutomatically(AppServices.getInstance().getSettings().isLoadImageEnabled());
			
			settings.setSavePassword(true);
			
			settings.setPreFectch(false);
			settings.setEnableUnderLine(false);
			
			mWebView.getSettings().setX5UserAgentString("OneBrowser/4.1.2");
			
			// Scripts in the page reach this page only through mPrivateHandler, under the name
			// "reader".
			mWebView.addJavascriptInterface(new ReaderJsExtension(mPrivateHandler), "reader");
			addWebViewClient();
			mWebView.setWebChromeClient(new ContentWebChromeClient(this));
			
			// The selection controller is wired both ways: it holds the web view and acts as its
			// select listener. onTouchEvent reads it to lock gallery swiping while a selection is
			// active.
			mX5Selection = new SelectionController(this, mContext);
			mX5Selection.setWebView(mWebView);
			mWebView.setSelectListener(mX5Selection);
		}
	}

	/**
	 * Opens the url in window 0 and records a stat action. It does nothing after close.
	 */
	final void openUrlInCurrentWindow(String url)
	{
		if (!mClosed)
		{
			byte wndId = 0;
			
			String strUrl = url;
			// When the url is the reader's own launch url (case-insensitive), the instance id is
			// appended so the opened page carries it. For example "u" becomes "u&instanceid=7".
			if (strUrl != null && strUrl.startsWith("qb://ext/read") 
					&& strUrl.equalsIgnoreCase(mReadInstance.getUrl()))//add instance id
			{
				strUrl = url + "&instanceid=" + mReadInstance.instanceId;
			}
		
			AppServices.getInstance().getWindowManager().openUrl(strUrl, wndId);
			ServiceLocator.getInstance().getStatManager().statAction("read_con_orig");
		}
	}
	
	/**
	 * mSkinChanged is inherited. Snapshots call this first, so the captured image uses the current
	 * skin and not a deferred one.
	 */
	private void refreshSkinIfNeed()
	{
		if (mSkinChanged)
		{
			switchSkin(AppServices.getInstance().getSkinManager().getCurrentSkin());
			mSkinChanged = false;
		}
	}
	
	/**
	 * Has an effect only when the parent is a PageGallery. Otherwise the call does nothing.
	 */
	private void setEnableGalleryScroll(boolean enable)
	{
		ContainerControl parent = getParentControl();
		if (parent != null)
		{
			if (parent instanceof  PageGallery)
			{
				PageGallery g = (PageGallery) parent;
				g.setScrollEnabled(enable);
			}
		}
	}

	@Override
	public void acquireWakeLock()
	{
		
	}

	/**
	 * Applies a skin change that was deferred while the page was hidden, then tells the web view
	 * it is visible. deactive does the reverse.
	 */
	@Override
	public void active()
	{
		if (mSkinChanged)
		{
			refreshSkin();
			mSkinChanged = false;
		}
		
		if (mWebView != null)
			mWebView.onVisibilityChanged(true);
	}

	@Override
	public void addFlashView(View view, ViewGroup.LayoutParams lp)
	{
		
	}

	@Override
	public void addPluginCreatedView(View view)
	{
		
	}

	/**
	 * One-shot. The first page after it is displayed builds the web view and template for every
	 * other page in its gallery.
	 */
	public void asycInitOtherPages()
	{
		ContainerControl parent = getParentControl();
		if (mShouldNotifyOtherInit)
		{
			mShouldNotifyOtherInit = false;
			if (parent != null)
			{
				if (parent instanceof PageGallery)
				{
					PageGallery rg = (PageGallery)parent;
					int currIndex = rg.indexOf(this);
					int pageCount = rg.getPageCount();
					for (int i = 0; i < pageCount; ++i)
					{
						if (i == currIndex)
						{
							continue;
						}
						
						// Every other gallery page must be a ReadNewsContentPage, or this cast
						// throws ClassCastException.
						ReadNewsContentPage pg = (ReadNewsContentPage) rg.getPage(i);
						pg.initWebKitAndPage();
					}
				}
			}
		}
	}
	
	/**
	 * Always marks the page as allowed to request. It fetches content only when
	 * mShouldAyscRequestData is set.
	 */
	public void asyncRequestData()
	{
		mCanRequestData = true;
		if (mShouldAyscRequestData)
		{
			requestNewsContent();
		}
	}
	
	/**
	 * Moves one history entry back and redraws. It does nothing when the web view is missing or
	 * has no history.
	 */
	@Override
	public void back(boolean br)
	{
		if (mWebView != null && mWebView.canGoBack())
		{
			mWebView.goBackOrForward(-1);
			invalidate();
		}
	}

	@Override
	public boolean canAddBookMark()
	{
		return false;
	}

	@Override
	public boolean canCopy()
	{
		return false;
	}

	@Override
	public boolean canFullScreen()
	{
		return false;
	}

	@Override
	public boolean canGoBack()
	{
		return false;
	}

	@Override
	public boolean canGoForward()
	{
		return false;
	}

	@Override
	public boolean canNoImage()
	{
		return true;
	}

	@Override
	public boolean canNoTrace()
	{
		return false;
	}

	@Override
	public boolean canPageDownUp()
	{
		return false;
	}

	@Override
	public boolean canRefresh()
	{
		return true;
	}

	@Override
	public boolean canSetFontSize()
	{
		return false;
	}

    public boolean canSetNightMode()
    {
        return true;
    }
	
	@Override
	public boolean canShare()
	{
		return mCanShare;
	}

	@Override
	public boolean canShowFullScreenBtnView()
	{
		return false;
	}

	@Override
	public boolean canTransform()
	{
		return false;
	}	
	   
	/**
	 * Marks the current summary id as read in the shared read manager.
	 */
	public void changeReadStatus()
	{
		mReadManager.markRead(mSummaryId);
	}
	
	/**
	 * Posts the image url with code 2 to mPrivateHandler, so the work runs on the handler's thread
	 * and not in the caller.
	 */
	public void checkPicture(String imgUrl)
	{
		Message msg = new Message();
		msg.what = 2;
		msg.obj = imgUrl;
		mPrivateHandler.sendMessage(msg);
	}
	
	/**
	 * Stops replies reaching this page and detaches the web view client. setData attaches a new
	 * client when the page is reused.
	 */
	public void	clearData()
	{
		mReadManager.removeContentListener(this);
		
		if (mWebView != null)
		{
			// A null client drops the link to this page. clearHistory wipes back and forward
			// entries from the previous article.
			mWebView.setWebViewClient(null);
			mWebView.clearHistory();
		}
	}
	
	public void clearHistory()
	{
		
	}

	/**
	 * Only sets mClosed. The web view stays alive until destroy.
	 */
	public void close()
	{
		mClosed = true;
	}

	@Override
	public void deactive()
	{
		if (mWebView != null)
			mWebView.onVisibilityChanged(false);
	}
	
	/**
	 * Once mWebView is null, the null-guarded methods do nothing. loadUrl instead relies on
	 * mDestroyed.
	 */
	public void destroy()
	{
		mDestroyed = true;
		if (mWebView != null)
		{
			mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Unregisters from the read manager before destroying, and clears mHandler, so late replies
	 * and retry taps post nothing.
	 */
	public void dismiss()
	{
		mReadManager.removeContentListener(this);
		destroy();
		mHandler = null;
	}

	/**
	 * In normal mode only the web view is painted, and nothing is painted until it exists or while
	 * mDrawWebKit is false. In error mode the control tree draws the error layout.
	 */
	@Override
	protected void drawSelf(Canvas canvas)
	{
		if (!mShowErrorPage)
		{
			if (mWebView != null && mDrawWebKit)
			{
				// Passes its scroll bar flag as true only when neither the gallery swipe nor the
				// fast scroller drag bar has switched the bar off.
				mWebView.drawPage(canvas, null, true, mDrawScrollBar && mDrawScrollBarForFastScroller);
			}
		}
		else
		{
			super.drawSelf(canvas);
		}
	}

	public void flingScroll(int vx, int vy)
	{
		
	}

	@Override
	public void forward()
	{
		if (mWebView != null && mWebView.canGoForward())
		{
			mWebView.goBackOrForward(1);
			invalidate();
		}
	}

	/**
	 * Replays events the fast scroller held back, in order, through this page's own onTouchEvent,
	 * so they follow the same routing as live events. Every element must be a MotionEvent.
	 */
	@Override
	public void forwardPendingMotionEventsForFastScroller(ArrayList lstMotionEvents)
	{
		int cnt = lstMotionEvents.size();
		for (int i = 0; i < cnt; ++i)
		{
			MotionEvent evt = (MotionEvent) lstMotionEvents.get(i);
			onTouchEvent(evt, (int) evt.getX(), (int) evt.getY());
		}
	}

	@Override
	public int getAbsoluteEndY()
	{
		return 0;
	}

	/**
	 * Returns the position of the first stored picture url found inside the clicked url, or -1
	 * when there is no list or no match. For example, with [a.jpg, b.jpg] and clicked
	 * "x/b.jpg?s=1" it returns 1.
	 */
	public int getClickedPicIndex(String imgUrl)
	{
		LinkedList<String> lst = mReadManager.getPictureUrls(mSummaryId);
		if (lst == null)
			return -1;
		Iterator<String> iter = lst.iterator();
		int idx = -1;
		while (iter.hasNext())
		{
			++idx;
			
			String url = iter.next();
			// A substring test, so the clicked url may carry extra prefix or query text. imgUrl
			// must not be null.
			if (imgUrl.contains(url))
			{
				return idx;
			}
		}
		
		return -1;
	}

	@Override
	public Context getContext()
	{
		return mContext;
	}

	public String getCurrentSummaryId()
	{
		return mSummaryId;
	}
	
	/**
	 * Both dialog listeners are no-ops, so closing a dialog opened with them does nothing here.
	 */
	public DialogInterface.OnCancelListener getDialogOnCancelListener()
	{
		return new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog){
			}

		};
	}
	
	public DialogInterface.OnDismissListener getDialogOnDismissListener()
	{
		return new DialogInterface.OnDismissListener() 
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
			}
		};
	}

	@Override
	public EmbeddedTitleBar getEmbededTitleBar()
	{
		return null;
	}

	/**
	 * Loads the article's first picture for sharing, or returns null when there are no pictures or
	 * loading fails.
	 */
	public Bitmap getFirstBitmap()
	{
		LinkedList<String> lstPic = mReadManager.getPictureUrls(mSummaryId);
		Bitmap bmp = null;
		if (lstPic != null && lstPic.size() > 0)
		{
			String url = lstPic.get(0);
			NewsInfo ni = mReadInstance.getNewsStore().getNewsInfo(mSummaryId);
			// Offline articles read the image from the offline image directory, with a file name
			// derived from the url.
			if (ni != null && ni.offline == 1)
			{
				if (bmp == null)
				{
					File file = new File(FileUtils.getOfflineImageDir(), FileNameUtils.getFileName(url));
					bmp = FileUtils.decodeBitmap(file);
				}
			}
			else
			{
				// Launch type 0 loads the stored url directly. Other launch types look up the full
				// url inside the article HTML instead.
				if (mReadInstance.getLaunchType() == 0)
				{
					bmp = ReadManager.loadBitmap(url);
				}
				else
				{
					// The "&t=" tail is cut off and the rest is found in the article text, then
					// the match is taken up to the next double quote and unescaped. For example
					// "img?id=5&t=9" becomes the key "img?id=5", and a content fragment
					// "img?id=5&w=1" followed by a quote yields "img?id=5&w=1".
					String strRemove = removeTail(url);
					String strNews = mReadManager.getNewsContent(mSummaryId);
					if (strNews != null)
					{
						int index = strNews.indexOf(strRemove);
						if (index != -1)
						{
							// Searching from the match start means index2 is greater than index
							// whenever a quote follows. With no quote after it, indexOf returns -1
							// and nothing is loaded.
							int index2 = strNews.indexOf("\"", index);
							if (index2 > index)
							{
								String realUrl = strNews.substring(index, index2);
								realUrl = UrlUtils.unescape(realUrl);
								bmp = ReadManager.loadBitmap(realUrl);
							}
						}
					}
				}
			}
		}
		
		
		return bmp;
	}
	
	@Override
	public int getHostHeight()
	{
		return getHeight();
	}

	@Override
	public int getHostWidth()
	{
		return getWidth();
	}

	public float getScale()
	{
		return 0;
	}

	public SelectionController getSelection()
	{
		return mX5Selection;
	}

	/**
	 * Returns a type-0 bundle that stays empty unless the share info has a non-empty title at
	 * index 0 and a url at index 1.
	 */
	@Override
	public ShareBundle getShareBundle()
	{
		ShareBundle bun = new ShareBundle(0);
		
		String cursummaryid = getCurrentSummaryId();
		
		String[] shareinfo = AppServices.getInstance().getReadManager().getShareInfo(cursummaryid);
		if (shareinfo != null && shareinfo.length > 1 && !StringUtils.isEmpty(shareinfo[0]))
		{
			// Long.valueOf throws NumberFormatException for a non-numeric summary id, and that
			// exception is not caught here.
			String id = mReadManager.getShareId(Long.valueOf(cursummaryid));
			// Weibo share ids get the "weiboid_" prefix, so "123" becomes "weiboid_123".
			if (mReadManager.isWeiboId(id))
				id = "weiboid_" + id;
			bun.setTitle(shareinfo[0])
			.setUrl(shareinfo[1])
			.setShareType(2)
			.setFromType(101)
			.setSourceId(id);
			
			String summary = mReadManager.getSummary(cursummaryid);
			if (!StringUtils.isEmpty(summary))
			{
				bun.setSummary(summary);
			}
			
			Bitmap image = getFirstBitmap();
			if (image != null)
				bun.setImage(image);
			
			bun.setExtra(ReadManager.buildShareExtra(mReadInstance.getUrl(), cursummaryid));
		}
        
		return bun;
	}

	@Override
	public String getTitle()
	{
		return mTitle;
	}

	/**
	 * Prefers the cached source url. Otherwise it reads index 1 of fresh share info without
	 * caching it, and falls back to mSourceUrl, which at that point is empty or null.
	 */
	@Override
	public String getUrl()
	{
		if (!StringUtils.isEmpty(mSourceUrl))
			return mSourceUrl;
		String[] info = getShareInfo();
		return (info != null && info.length > 1) ? info[1] : mSourceUrl;
	}

	@Override
	public View getView()
	{
		return null;
	}

	@Override
	public int getViewHeight()
	{
		return getHeight();
	}

	@Override
	public int getViewWidth()
	{
		return getWidth();
	}

	public WebView getWebView()
	{
		return mWebView;
	}

	@Override
	public void hideEmbededTitleBar()
	{
		
	}

	/**
	 * Queues the same add-content message as the retry button. Nothing is queued after dismiss.
	 */
	public void initData()
	{
		if (mHandler != null)
		{
			mHandler.sendEmptyMessage(MSG_ADD_CONTENT);	
		}
	}
	
	/**
	 * The order matters: initPage ends in loadUrl, which uses the web view that initWebkit
	 * creates.
	 */
	public void initWebKitAndPage()
	{
		initWebkit();
		initPage();
	}
	
    public void invalidateWebView()
    {
        if (mWebView != null)
        {
            mWebView.invalidateContents();
        }
    }

	@Override
	public boolean isHomePage()
	{
		return false;
	}

    /**
     * Reads the web view's public selection field. Without a web view it returns false.
     */
    public boolean isInSelectionMode()
    {
        return mWebView != null && mWebView.mInSelectionMode;
    }
    
	/**
	 * Gives the web view the new size before the child controls are laid out. A zero width or
	 * height is not passed on.
	 */
	@Override
	public void layout()
	{
		int width = getWidth();
		int height = getHeight();
		if (width > 0 && height > 0)
		{
			if(mWebView != null)
				mWebView.onSizeChanged(width, height, 0, 0);
		}
		
		super.layout();
	}

	/**
	 * mWebView is not null-checked, so initWebkit must have run. After destroy, the mDestroyed
	 * guard turns the call into a no-op.
	 */
	@Override
	public void loadUrl(String url)
	{
		if (!mDestroyed )
		{
			// anything that is not a loadable url shows the prepared page template
			if (StringUtils.isEmpty(url) || !UrlUtils.isUrl(url))
			{
				mWebView.loadData(mContentPageModelForDisplay, "text/html; charset=utf-8", "base64");
			}
			else
			{
				mWebView.loadUrl(url);
			}
		}
	}
	
	@Override
	public boolean needsBackForwardAnimation()
	{
		return false;
	}

	/**
	 * One-shot. The first page shown asks every other gallery page to run asyncRequestData. As in
	 * asycInitOtherPages, every sibling must be a ReadNewsContentPage.
	 */
	public void notifyOtherPageToRequestData()
	{
		if (mFirstEnter)
		{
			mFirstEnter = false;
			ContainerControl parent = getParentControl();
			if (parent != null)
			{
				if (parent instanceof PageGallery)
				{
					PageGallery rg = (PageGallery)parent;
					int currIndex = rg.indexOf(this);
					int pageCount = rg.getPageCount();
					for (int i = 0; i < pageCount; ++i)
					{
						if (i == currIndex)
						{
							continue;
						}
						
						ReadNewsContentPage pg = (ReadNewsContentPage) rg.getPage(i);
						pg.asyncRequestData();
					}
				}
			}
		}
	}

	/**
	 * Reacts only to the error layout's retry button, and only while the page is not dismissed.
	 */
	@Override
	public void onClick(BaseControl btn)
	{
		if (btn.mID ==  ERROR_REFRESH_BUTTON_ID)
		{
			if (mHandler != null)
				mHandler.sendEmptyMessage(MSG_ADD_CONTENT);	
		}
	}

	/**
	 * When the gallery swipe ends, the web view's scroll bar and the fast scroller are shown
	 * again, and the page redraws.
	 */
	@Override
	public void onEndMove()
	{
		mDrawScrollBar = true;
		mFastScroller.setVisible(true);
		super.onEndMove();
		invalidate();
	}

	/**
	 * While the fast scroller's drag bar is visible, the web view's own scroll bar is not drawn,
	 * so only one bar shows.
	 */
	@Override
	public void onFastScrollDragbarHidden()
	{
		mDrawScrollBarForFastScroller = true;
	}

	@Override
	public void onFastScrollDragbarShown()
	{
		mDrawScrollBarForFastScroller = false;
	}

	/**
	 * Applies the global image-loading setting again to the live web view.
	 */
	public void onImageLoadConfigChanged()
	{
		if (mWebView != null)
		{
			mWebView.getSettings().setLoadsImagesAutomatically(AppServices.getInstance().getSettings().isLoadImageEnabled());
		}
	}
	
	@Override
	public void onRequestChannelEnd(int channelId, int param,
			boolean bSuccess, ReadError errInfo, int type)
	{
		
	}

	@Override
	public void onRequestSummaryEnd(int channelId, int param,
			boolean bSuccess, boolean bLast, ReadError errInfo, List result, int type)
	{
    
	}

	/**
	 * The read manager is shared, so every listening page sees every reply. This filters down to
	 * replies for this page's request.
	 */
	@Override
	public void onRequsetNewsContentEnd(int ret, boolean loading, ArrayList result, ReadError err, ArrayList lstWrongSummaryId, int instance)
	{
		// Only this instance's replies count, and of those only ret == 5 and a result holding
		// exactly one id.
		if (instance == mReadInstance.instanceId)
		{
			if (ret == 5)
			{
				if (result != null)
				{
					// A batch reply for several ids is ignored even if it includes this page's id.
					// The id is compared as text, so the number 12345 matches "12345".
					if (result.size() == 1)//one summaryid
					{
						String strId = "" + result.get(0);
						
						if (mSummaryId.equalsIgnoreCase(strId))
						{
							// The loading flag chooses between the success and failure messages.
							// The outcome goes to mHandler instead of being acted on here.
							if (loading)
							{
								if (mHandler != null)
									mHandler.sendEmptyMessage(MSG_GET_CONTENT_SUCCESS);
							}
							else
							{
								if (mHandler != null)
									mHandler.sendEmptyMessage(MSG_GET_CONTENT_FAIL);
							}
						}
					}	
				}
			}
		}
	}

	/**
	 * Reads the size only after super has updated it, then passes it to the web view even when it
	 * is zero.
	 */
	@Override
	public void onSizeChange()
	{
		super.onSizeChange();
		
		int width = getWidth();
		int height = getHeight();
		if (mWebView != null)
		{
			mWebView.onSizeChanged(width, height, 0, 0);
		}	
	}

	@Override
	public void onSoftKeyBoardShow()
	{
		
	}

	/**
	 * When a gallery swipe starts, the scroll bar and fast scroller are hidden, and the web view's
	 * current touch is cancelled so it drops the gesture the gallery has taken over.
	 */
	@Override
	public void onStartMove()
	{
		mDrawScrollBar = false;
		mFastScroller.setVisible(false);
		if (mWebView != null)
		{
			mWebView.cancelTouchEvent();
		}
		super.onStartMove();
	}

	/**
	 * Returns the control that handled the event: a child, this page when the web view used it, or
	 * null.
	 */
	@Override
	public ContainerControl onTouchEvent(MotionEvent evt, int absoluteX, int absoluteY)
	{
		ContainerControl result = null;
		// Down, up and cancel are compared against getAction, so only these three plain actions
		// update the move-tracking flag.
		switch (evt.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				mNeedHandleMoveEvent = true;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				mNeedHandleMoveEvent = false;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				mNeedHandleMoveEvent = false;
				break;
			}
			default:
			{
				break;
			}
		}
		
		// In error mode the usual control dispatch reaches the retry button.
		if (mShowErrorPage)
		{
			result = super.onTouchEvent(evt, absoluteX, absoluteY);
		}
		else
		{
			if (mWebView != null)
			{
				// While text is being selected, gallery swiping is turned off, so dragging
				// selection handles does not flip the page.
				if (mX5Selection != null)
				{
					setEnableGalleryScroll(!mX5Selection.isInSelection());
				}
				
				// a child control that took the down event keeps the rest of the gesture
				ContainerControl r = null;
				// Capture is decided only on a down. Every later event goes to the captured
				// control until an up, pointer up or cancel releases it.
				if (mTouchEventReceiver == null)
				{
					if (evt.getAction() == MotionEvent.ACTION_DOWN || evt.getAction() ==  MotionEvent.ACTION_POINTER_DOWN)
					{				
						r = super.onTouchEvent(evt, absoluteX, absoluteY);
						if (r != null)
						{
							mTouchEventReceiver = r;
							return r;
						}
						mTouchEventReceiver = null;
					}	
				}
				else
				{
					r = mTouchEventReceiver;
					
					if (r != null &&
						(evt.getAction() == MotionEvent.ACTION_UP || 
						 evt.getAction() ==  MotionEvent.ACTION_POINTER_UP ||
						 evt.getAction() ==  MotionEvent.ACTION_CANCEL))
					{
						mTouchEventReceiver = null;
					}				
				}
				
				if (r != null)
				{
					result = super.onTouchEvent(evt, absoluteX, absoluteY);
				}
				else
				{
					    // A move that arrives without an active down, for example after cancel, is
					    // not passed to the web view.
					    if (mNeedHandleMoveEvent || evt.getAction() != MotionEvent.ACTION_MOVE)
	                    {
	                        if (mWebView.onTouchEvent(evt))
	                            result =  this;
	                    }
				}				
			}
		}
		
		return result;
	}

	/**
	 * Opens the picture viewer at the clicked image's position. It returns false, so the caller
	 * can handle the click, when images are off, the url matches no stored picture, or there is no
	 * controller.
	 */
	public boolean openNewsPicViewer(String url)
	{
		boolean bHandled = false;
		if (AppServices.getInstance().getSettings().isLoadImageEnabled())
		{
			int idx = getClickedPicIndex(url);
			// The viewer bundle carries the summary id, a fixed type of 2 and the picture
			// position.
			if (idx != -1)
			{
				ReadController vCtrl = mReadInstance.getController();
				if (vCtrl != null)
				{
					Bundle bd = new Bundle();
					bd.putString("summary_id", mSummaryId);
					bd.putInt("summary_type", 2);
					bd.putInt("news_pic_viewer_index", idx);
					vCtrl.showPicViewer(bd);
					bHandled = true;
				}
			}
		}
		
		return bHandled;
	}
	
	/**
	 * Scrolls by one view height without highlighting. Like pageUp, it needs the web view to
	 * exist.
	 */
	@Override
	public boolean pageDown(boolean highlightAfterScroll)
	{
		return mWebView.pageDown(false, getViewHeight());
	}

	@Override
	public boolean pageUp(boolean highlightAfterScroll)
	{
		return mWebView.pageUp(false, getViewHeight());
	}

	@Override
	public void pluginExitFullScreen()
	{
		
	}

	@Override
	public void pluginRequestFullScreen()
	{
		
	}

	@Override
	public void postUrl(String url, PostData postData)
	{
		
	}

	@Override
	public void refreshSkin()
	{
		switchSkin(AppServices.getInstance().getSkinManager().getCurrentSkin());
	}

	@Override
	public void releaseWakeLock()
	{
	}

	@Override
	public void reload()
	{
		if (mWebView != null)
			mWebView.reload();
	}

	@Override
	public void removeFlashView(View view)
	{
		
	}

	@Override
	public void removePluginCreatedView(View view)
	{
		
	}
	
	public void removeSelectionView()
	{
		if (mX5Selection != null)
		{
			mX5Selection.hide();
		}
	}

	/**
	 * Cuts the string at the first "&t=". For example "a?x=1&t=2&y=3" becomes "a?x=1". Without the
	 * marker the string is returned unchanged.
	 */
	public String removeTail(String src)
	{
		int index = src.indexOf("&t=");
		if (index != -1)
		{
			return src.substring(0, index);
		}
		return src;
	}

	/**
	 * The rectangle and force flag are ignored. Each request becomes a WEBCORE_INVALIDATE message,
	 * and none is sent after close.
	 */
	@Override
	public void reqRepaint(Rect rect, boolean force)
	{
		if (!mClosed)
			mPrivateHandler.sendEmptyMessage(WEBCORE_INVALIDATE);
	}

	/**
	 * Asks the shared read manager for this one article's content at the current screen size. The
	 * reply comes back through onRequsetNewsContentEnd.
	 */
	public void requestNewsContent()
	{		
		ArrayList summary = new ArrayList();
		// The summary id must be numeric. Otherwise parseLong throws before any listener is
		// registered.
		summary.add(Long.parseLong(mSummaryId));
		if (mReadInstance.getLaunchType() == 0)
		{
			// Registers before sending, so a fast reply still reaches this page. Launch type 0
			// asks by channel, and other launch types ask by source id.
			mReadManager.addContentListener(this);
			mReadManager.requestNewsContent(mReadInstance.getChannelId(), summary, AppServices.getInstance().getScreenWidth(), AppServices.getInstance().getScreenHeight(), 0, "", null, mReadInstance.instanceId);
		}
		else
		{
			mReadManager.addContentListener(this);
			mReadManager.requestExternalNewsContent(mReadInstance.getSourceId(), null, summary, AppServices.getInstance().getScreenWidth(), AppServices.getInstance().getScreenHeight(), mReadInstance.instanceId);
		}
	}

	public void scrollByWithoutAnimation(int offsetX, int offsetY)
	{
		mWebView.scrollBy(offsetX, offsetY);
	}

	@Override
	public void scrollToWithoutAnimation(int offsetX, int offsetY)
	{
		mWebView.scrollTo(offsetX, offsetY);
	}

	/**
	 * Missing keys give false or null. A null page model makes initPage throw when it replaces
	 * placeholders, so KEY_PAGE_MODEL must be present before a load.
	 */
	public void setBundle(Bundle bundle)
	{
		mShouldAddData = bundle.getBoolean(KEY_SHOULD_ADD);
		mSummaryId = bundle.getString(KEY_SUMMARYID);
		mChannelTitle = bundle.getString(KEY_TITLE);
		mContentPageModel = bundle.getString(KEY_PAGE_MODEL);
		mContentPageCss = bundle.getString(KEY_PAGE_CSS);
	}

	/**
	 * Reuses the page for another article. It rebinds the bundle, keeps or creates the web view,
	 * stops this page from starting its siblings, reloads the template and records a page view.
	 */
	public void setData(Bundle bundle)
	{
		setBundle(bundle);
		initWebkit();
		
		mFirstEnter = false;
		mCanRequestData = true;
		
		mShouldAyscRequestData = false;
		// Attaches a client again, because clearData may have removed it before the page was
		// reused.
		addWebViewClient();
		initPage();

		addReadPvStat(bundle);
	}
	
	public void setHitReslutType(WebView.HitTestResult result)
	{
		if (mX5Selection != null)
			mX5Selection.setHitTestResult(result);
	}

	/**
	 * Maps level 1 to smaller and 3 to larger. Every other level, including 0 and 2, gives normal.
	 */
	public void setTextSize(int level)
	{
		WebSettings.TextSize origSize = mWebView.getSettings().getTextSize();
		WebSettings.TextSize dstSize = WebSettings.TextSize.NORMAL;		
		switch (level)
		{
			case 0:
				dstSize = WebSettings.TextSize.NORMAL;
				break;
			case 1:								
				dstSize = WebSettings.TextSize.SMALLER;
				break;
			case 2:								
				dstSize = WebSettings.TextSize.NORMAL;
				break;
			case 3:									
				dstSize = WebSettings.TextSize.LARGER;
				break;
			default:
				dstSize = WebSettings.TextSize.NORMAL;
				break;
		}
		// The setter runs only when the size actually changes.
		if(	!dstSize.equals(origSize))
			mWebView.getSettings().setTextSize(dstSize);
	}

	@Override
	public void showEmbededTitleBar()
	{
		
	}
	
	/**
	 * Shows the page's "time_right" element through a script. After a load, that is the same
	 * element that the is_offline placeholder controls.
	 */
	public void showIsOffline()
	{
		String js = "javascript:var nodeP = document.getElementById('time_right');nodeP.style.display = 'inline';";
		loadUrl(js);
	}

	/**
	 * The listener is called before this method returns. It gets null in error mode or for a
	 * negative scale, and otherwise a drawing of the whole screen control.
	 */
	public void snapshotAsynchronously(ScreenShotListener l, int dstWidth,
			int dstHeight, float densityScale)
	{
		refreshSkinIfNeed();

		if (mShowErrorPage)
		{
			l.onScreenShotFinished(null);
		}
		else
		{
			// A negative density scale ends the call with null before any bitmap is allocated.
			if (densityScale < 0)
			{
				l.onScreenShotFinished(null);
				return;
			}
			
			try 
			{		
				Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				// The screen is scaled down by the density factor. For example, a factor of 0.5
				// draws a 720 px wide screen into 360 px.
				canvas.scale(densityScale, densityScale);
				
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 7));
				// The page's grandparent control is the screen control that gets drawn, so the
				// page must sit two levels under it.
				ContainerControl container = getParentControl();
				ContainerControl screenCtrl = container.getParentControl();
				screenCtrl.draw(canvas, null);
				
				l.onScreenShotFinished(bitmap);
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				AppServices.getInstance().onOutOfMemory(0);
				l.onScreenShotFinished(null);
			}
		}
		
	}
	
	/**
	 * Captures the screen control at full size. The error page uses the display size. The normal
	 * page uses its own width and its height plus an extra resource height. The listener is called
	 * exactly once.
	 */
	public void  snapshotPostAsynchronously(ScreenShotListener l)
	{
		refreshSkinIfNeed();

		// Each successful branch returns early. Out-of-memory in either branch falls through to
		// the final null callback.
		if (mShowErrorPage)
		{
			try
			{
				WindowManager wm = (WindowManager) AppServices.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
	            Display d = wm.getDefaultDisplay();
	            
				Bitmap bitmap = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				
				ContainerControl container = getParentControl();
				ContainerControl screenCtrl = container.getParentControl();
				screenCtrl.draw(canvas, null);
				l.onScreenShotFinished(bitmap);
				return;
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				AppServices.getInstance().onOutOfMemory(0);
			}
		}
		else
		{
			try 
			{		
				// The extra resource height is added to the page height, so the capture is taller
				// than the page by that amount.
				Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight() + ResourceUtils.getDimensionPixelSize(2131296368), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				canvas.scale(1.0f, 1.0f);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 7));
				ContainerControl container = getParentControl();
				ContainerControl screenCtrl = container.getParentControl();
				screenCtrl.draw(canvas, null);	
				l.onScreenShotFinished(bitmap);	
				return;
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				AppServices.getInstance().onOutOfMemory(0);
			}
		}
		// Reached only after an out-of-memory error.
		l.onScreenShotFinished(null);	
    }
	
    /**
     * Draws into a bitmap of the given size. In error mode it draws this control on white.
     * Otherwise the web view paints its contents onto a white bitmap. In both cases the scale fits
     * the source into the target.
     */
    @Override
    public void snapshotPostAsynchronously(ScreenShotListener l, int dstWidth, int dstHeight)
	{
		refreshSkinIfNeed();

		if (mShowErrorPage)
		{
			Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			
			// An unmeasured control gets the default view size written into its own mWidth and
			// mHeight, and that size stays after the snapshot.
			if (this.mWidth <= 0)
			{
				mWidth = AppServices.getInstance().getDefaultViewSize();
			}
			
			if (this.mHeight <= 0)
			{
				mHeight = AppServices.getInstance().getDefaultViewSize();
			}
			
			float dstCanvasAspect = (float)dstWidth / (float)dstHeight;
			float srcCanvasAspect = this.mWidth / (float)this.mHeight;
			
			// A portrait target with a landscape source fits by height. Everything else fits by
			// width. For example, a 200x300 target from an 800x480 source scales by 300/480 =
			// 0.625.
			float scale = 1.0f;
			if (dstCanvasAspect < 1.0f && srcCanvasAspect > 1.0f)
			{
				scale = (float) dstHeight / (float)this.mHeight;
			}
			else
			{
				scale = (float) dstWidth / (float)this.mWidth;
			}						
			canvas.scale(scale, scale);
			
			// The background is filled white before the error controls are drawn over it.
			canvas.drawColor(Color.WHITE);
			
			Rect rect = new Rect(0, 0, mWidth, mHeight);
			draw(canvas, rect);	
			
			l.onScreenShotFinished(bitmap);
		}
		else
		{
			try 
			{		
				Bitmap bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
								
				// Pre-filled white, so areas the web view does not paint stay white.
				bitmap.eraseColor(Color.WHITE);
				
				float dstCanvasAspect = ((float)dstWidth) / ((float)dstHeight);
				int drawSurfaceWidth = getWidth();
				int drawSurfaceHeight = getHeight();
				
				// An unmeasured page falls back to the current window's size so the scale is not
				// divided by zero.
				if (drawSurfaceWidth < 1)
				{
					drawSurfaceWidth = AppServices.getInstance().getWindowManager().getCurrentWindow().getWidth();
				}
				
				if (drawSurfaceHeight < 1)
				{
					drawSurfaceHeight = AppServices.getInstance().getWindowManager().getCurrentWindow().getHeight();
				}
					
				float scale = 0;

				float srcCanvasAspect = (float)drawSurfaceWidth / (float)drawSurfaceHeight;
				if (dstCanvasAspect < 1.0f && srcCanvasAspect > 1.0f)
				{
					scale = ((float) dstHeight) / (float)drawSurfaceHeight;
				}
				else
				{
					scale = ((float) dstWidth) / (float)drawSurfaceWidth;
				}	
					
				Canvas canvas = new Canvas(bitmap);
				canvas.scale(scale, scale);
				
				// Uses the update paint with the clear and set bit masks. Without a web view the
				// result is a plain white bitmap.
				if (mWebView != null)
				{
					mWebView.paintContentsUpdate(canvas, sSnapshotClearBits, SSnapshotSetBits);
				}
				
				l.onScreenShotFinished(bitmap);	
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				AppServices.getInstance().onOutOfMemory(0);
				l.onScreenShotFinished(null);
			}
		}
    }

	/**
	 * Synchronous form of the one-argument post snapshot, with the same sizes. It returns null
	 * after an out-of-memory error.
	 */
	@Override
	public Bitmap snapshotPostSynchronously() 
	{
		refreshSkinIfNeed();

		if (mShowErrorPage)
		{
			try
			{
				WindowManager wm = (WindowManager) AppServices.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
	            Display d = wm.getDefaultDisplay();
	            
				Bitmap bitmap = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);				
				ContainerControl container = getParentControl();
				ContainerControl screenCtrl = container.getParentControl();
				screenCtrl.draw(canvas, null);
				return bitmap;
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				AppServices.getInstance().onOutOfMemory(0);
			}
		}
		else
		{
			try 
			{		
				Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight() + ResourceUtils.getDimensionPixelSize(2131296368), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				canvas.scale(1.0f, 1.0f);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 7));
				ContainerControl container = getParentControl();
				ContainerControl screenCtrl = container.getParentControl();
				screenCtrl.draw(canvas, null);	
				return bitmap;
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				AppServices.getInstance().onOutOfMemory(0);
			}
		}
		return null;
	}
	
	/**
	 * Synchronous form of the sized post snapshot. It first switches the web view's visibility off
	 * and on, then uses the full paintContents instead of the update paint.
	 */
	@Override
	public Bitmap snapshotPostSynchronously(int dstWidth, int dstHeight)
	{
		refreshSkinIfNeed();

		// The visibility toggle runs even when the error page will be drawn instead of the web
		// view.
		if (mWebView != null)
		{
			mWebView.onVisibilityChanged(false);
			mWebView.onVisibilityChanged(true);
		}
		
		Bitmap bitmap = null;
		
		if (mShowErrorPage)
		{
			bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);			
			
			if (this.mWidth <= 0)
			{
				mWidth = AppServices.getInstance().getDefaultViewSize();
			}
			
			if (this.mHeight <= 0)
			{
				mHeight = AppServices.getInstance().getDefaultViewSize();
			}
			
			float dstCanvasAspect = (float)dstWidth / (float)dstHeight;
			float srcCanvasAspect = this.mWidth / (float)this.mHeight;
			
			float scale = 1.0f;
			if (dstCanvasAspect < 1.0f && srcCanvasAspect > 1.0f)
			{
				scale = (float) dstHeight / (float)this.mHeight;
			}
			else
			{
				scale = (float) dstWidth / (float)this.mWidth;
			}			
			
			canvas.scale(scale, scale);
			
			canvas.drawColor(Color.WHITE);
			
			android.graphics.Rect rect = new android.graphics.Rect(0, 0, mWidth, mHeight);
			draw(canvas, rect);
		}
		else
		{
			try 
			{		
				bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
				
				bitmap.eraseColor(Color.WHITE);
				
				float dstCanvasAspect = ((float)dstWidth) / ((float)dstHeight);
				
				int drawSurfaceWidth = getWidth();
				int drawSurfaceHeight = getHeight();
				
				if (drawSurfaceWidth < 1)
				{
					drawSurfaceWidth = AppServices.getInstance().getWindowManager().getCurrentWindow().getWidth();
				}
				
				if (drawSurfaceHeight < 1)
				{
					drawSurfaceHeight = AppServices.getInstance().getWindowManager().getCurrentWindow().getHeight();
				}
					
				float scale = 0;

				float srcCanvasAspect = (float)drawSurfaceWidth / (float)drawSurfaceHeight;
				if (dstCanvasAspect < 1.0f && srcCanvasAspect > 1.0f)
				{
					scale = ((float) dstHeight) / (float)drawSurfaceHeight;
				}
				else
				{
					scale = ((float) dstWidth) / (float)drawSurfaceWidth;
				}	
					
				Canvas canvas = new Canvas(bitmap);
				canvas.scale(scale, scale);
				
				if (mWebView != null)
				{
					// Paints with the same bit masks as the asynchronous version. An out-of-memory
					// error leaves the result null.
					mWebView.paintContents(canvas, sSnapshotClearBits, SSnapshotSetBits);
				}				
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				AppServices.getInstance().onOutOfMemory(0);
				bitmap = null;				
			}
		}
		
		return bitmap;
	}


    /**
     * Passes the request to the web view. Without a web view the listener is never called.
     */
    public void snapshotPostWholePageAsynchronously(ScreenShotListener screenShotListener, boolean sharedMode, int contentWidth, int contentHeight)
    {
        refreshSkinIfNeed();
        
        if (mWebView != null)
        {
            mWebView.snapshotPostPageAsynchronously(screenShotListener, Bitmap.Config.RGB_565, sharedMode, contentWidth, contentHeight);
        }
    }

	/**
	 * Returns null when the page has no web view.
	 */
	@Override
	public Bitmap snapshotPostWholePageSynchronously() 
	{
		refreshSkinIfNeed();
		if (mWebView != null)
		{
            return mWebView.snapshotWholePageSynchronously(Bitmap.Config.RGB_565);
		}
		return null;
	}

	/**
	 * Same drawing as snapshotAsynchronously, but it returns the bitmap. It returns null in error
	 * mode, for a negative scale, or after an out-of-memory error.
	 */
	@Override
	public Bitmap snapshotSynchronously(int dstWidth, int dstHeight, float densityScale)
	{
		refreshSkinIfNeed();

		if (mShowErrorPage)
		{
			return null;
		}
		else
		{
			if (densityScale < 0)
			{
				return null;
			}
			
			Bitmap bitmap = null;
			try 
			{				
				bitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				canvas.scale(densityScale, densityScale);
				
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 7));
				ContainerControl container = getParentControl();
				ContainerControl screenCtrl = container.getParentControl();
				screenCtrl.draw(canvas, null);	
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
				bitmap = null;
				AppServices.getInstance().onOutOfMemory(0);
			}
			
			return bitmap;
		}
	}

	@Override
	public void stopLoading()
	{
		if (mWebView != null)
			mWebView.stopLoading();
	}

	/**
	 * Colors set directly on the error controls do not follow the skin, so each one is set again
	 * here from resources.
	 */
	@Override
	public void switchSkin(int skinType)
	{
		super.switchSkin(skinType);
		
		if (mWebView != null)
		{
			mWebView.getSettings().setDayOrNight(!AppServices.getInstance().getNightModeManager().isNightMode());
			mWebView.invalidateContents();
		}
		
		// addErrorPage builds all the error controls together, so a non-null layout means the
		// title, source line and button exist. The split line exists only for launch type 0.
		if (mErrorLayout != null)
		{
			mErrorLayout.setBgColor(ResourceUtils.getColor(2131230957));
			errorTitle.setTextColor(ResourceUtils.getColor(2131230958));
			errorFromTime.getLabel().setTextColor(ResourceUtils.getColor(2131230954));
			
			if (errorSpliteline != null)
			{
				mSpliteLineColor = ResourceUtils.getColor(2131230959);
				errorSpliteline.setBgColor(mSpliteLineColor);
			}
			
			if (errorimage != null)
			{
				if(AppServices.getInstance().getNightModeManager().isNightMode())
				{
					errorimage.setAlpha(127);
				}
				else 
				{
					errorimage.setAlpha(255);
				}
					
			}
			
			errorText.setBgColor(ResourceUtils.getColor(2131230932));
			errorText.setBorderColor(ResourceUtils.getColor(2131230960));
			errorText.setTextColor(ResourceUtils.getColor(2131230934));
		}
		
		// Reads the scroll bar drawable again so the fast scroller matches the new skin.
		mFastScroller.setScrollBarDrawable(ResourceUtils.getDrawable(2130837595));
	}

	/**
	 * Inside a gallery, only the page at the gallery's current index updates the more control, so
	 * pages out of view do not overwrite its state. Outside a gallery it is always updated.
	 */
	public void updateShareStatus()
	{
		ContainerControl parent = getParentControl();
		if (parent != null) {
			if (parent instanceof PageGallery) {
				PageGallery rg = (PageGallery) parent;
				int currIndex = rg.indexOf(this);
				int selectedIndex = rg.getCurrentIndex();
				// Compares this page's position with the selected position. For example, page 2
				// updates only while the gallery shows index 2.
				if (currIndex == selectedIndex) {
					mMoreControl.setEnable(mCanShare);
					mMoreControl.invalidatePost();
				}
			}
		} else {
			// With no parent, the more control follows this page directly.
			mMoreControl.setEnable(mCanShare);
			mMoreControl.invalidatePost();
		}
	}
}
