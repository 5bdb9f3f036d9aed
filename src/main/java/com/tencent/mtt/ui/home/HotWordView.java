/*
 * Shows a row of hot-word links beside an icon. The word list is fetched over HTTP, parsed as XML,
 * stored in ThemeSettings and laid into two LinearLayouts by measured text width. The constructor
 * loads saved links, fills the second line, posts refreshTask to the app scheduler and schedules
 * timerTask after refreshIntervalMs. fetchHotWords requests the saved URL synchronously and hands
 * a 200 response to parseHotWords, which rebuilds links under the object lock that fillLine also
 * takes. switchLines refills primaryLine from lineOffset and animates both lines, and clicks on a
 * word or on the icon load a page.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.Logger;
import com.tencent.mtt.base.util.StreamUtils;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.http.HttpConnection;
import com.tencent.mtt.engine.http.HttpConnectionFactory;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse;
import com.tencent.mtt.engine.setting.ThemeSettings;
import com.tencent.mtt.engine.stat.UserStats;
import com.tencent.mtt.ui.Link;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HotWordView extends LinearLayout implements View.OnClickListener
{
	private final static String TAG = "HotWordView";

	private final static String XML_MTTFRESH = "mttfresh";
	private final static String XML_ANCHOR = "a";
	private final static String XML_HREF = "href";
	private final static String XML_ATTRIBUTE_URL = "url";
	private final static String XML_ATTRIBUTE_ONTIMER = "ontimer";

	/**
	 * Stored as the hot-word interval when the feed's ontimer attribute is empty.
	 */
	private final static int DEFAULT_REFRESH_INTERVAL = 3600000;
	/**
	 * Removed from handler by stopRefresh.
	 */
	private final static int REFRESH_HOTWORD = 101;
	/**
	 * Sent to handler at the end of each parse that gets that far.
	 */
	private final static int REFRESH_SOSO_ICON = 100;
	
	/**
	 * Delay for timerTask and for the constructor's first delayed handler message.
	 */
	private final int refreshIntervalMs = 9000;
	/**
	 * Index of the next link to lay out; visibleCount is how many indices the last switchLines
	 * pass consumed. fillLine resets both to 0 when the offset runs past the list.
	 */
	int lineOffset = 0;
	int visibleCount = 0;

	private int lineWidth = 0;
	private int textSize = 0;
	private int itemSpacing = 0;
	
	Handler handler = null;
	/**
	 * Makes fetchHotWords call initHotWordSettings only on its first run.
	 */
	private boolean firstFetch = true;
	boolean pendingRestart = false;
	/**
	 * Starts true, is set true again when a parse begins, and is cleared only at the end of a
	 * parse that gets that far.
	 */
	boolean loading = true;
	/**
	 * Cleared by stopRefresh when a feed has no words; a later parse that sees it cleared calls
	 * scheduleRefresh.
	 */
	boolean refreshEnabled = true;

	Runnable refreshTask = null;
	Runnable timerTask = null;

	LinearLayout primaryLine = null;
	LinearLayout secondaryLine = null;
	private ImageView iconView;
	
	/**
	 * parseHotWords clears and refills this list object in place rather than replacing it.
	 */
	private List links = null;

	public HotWordView(Context context)
	{
		this(context, null);
	}

	/**
	 * loadDimens must run before fillSecondLine, because fillLine measures text against lineWidth,
	 * textSize and itemSpacing.
	 */
	public HotWordView(Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.hotwords, this);

		iconView = (ImageView) findViewById(R.id.icon01);
		iconView.setClickable(true);
		iconView.setOnClickListener(this);
		
		final TypedValue value = new TypedValue();
		HotWordView.this.getContext().getTheme().resolveAttribute(R.attr.soso_hot_icon, value, true);
		iconView.setImageResource(value.resourceId);
		
		primaryLine = (LinearLayout) findViewById(R.id.line001);
		secondaryLine = (LinearLayout) findViewById(R.id.line002);

		refreshTask = new RefreshTask2(this);

		timerTask = new PeriodicTask(this);

		handler = new HotWordHandler(this);

		ThemeSettings themeSettings = AppEngine.getInstance().getSettings();
		links = themeSettings.getHotWordLinks();

		loadDimens();
		fillSecondLine();

		AppContext.getInstance().getScheduler().post(refreshTask);

		scheduleRefresh();

		applyTheme();

		handler.sendEmptyMessageDelayed(10000, refreshIntervalMs);
	}

	/**
	 * Greedy layout: each link's text is measured at textSize plus itemSpacing, and TextViews are
	 * added until the next one would not fit in lineWidth. With lineWidth 300 and widths 120, 120
	 * and 100, the first two fit, leaving 60, and the third ends the line, so it returns 2. A
	 * first item too wide to fit is skipped but still counted.
	 */
	final synchronized int fillLine(LinearLayout line, int startIndex)
	{
		int x = 0;

		if (links != null)
		{
			line.removeAllViews();

			int avaiableWidth = lineWidth;

			Paint paint = new Paint();
			paint.setTextSize(textSize);
			int size = links.size();

			// An offset past the end wraps to the start and resets the shared counters, so
			// successive lines cycle through the list.
			if (startIndex >= size)
			{
				startIndex = lineOffset = visibleCount = 0;
			}

			for (int i = startIndex; i < size; i++, x++)
			{
				// 计算该字段对应的长度
				int length = Math.round(paint.measureText(((Link) links.get(i)).getUrl()) + itemSpacing);
				if (avaiableWidth < length)
				{
					// 第一项放不下时跳过该项，否则结束本行
					if (i == startIndex)
					{
						continue;
					}

					break;
				}

				TextView item = createLinkView((Link) links.get(i));
				line.addView(item);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
				// The right margin equals the itemSpacing already added into each measured width,
				// so the width check matches the real layout.
				params.setMargins(0, 0, itemSpacing, 0);
				item.setLayoutParams(params);
				avaiableWidth -= length; // 计算剩余宽度
			}

		}

		return x;
	}

	/**
	 * The text shown is the link's getUrl value, while the tag holds its getTitle value, which
	 * onClick loads. Only links with a non-null title are made clickable and focusable.
	 */
	private TextView createLinkView(Link link)
	{
		TextView item = new TextView(getContext());

		item.setText(link.getUrl());
		item.setPadding(1, 2, 1, 2);
		item.setNextFocusUpId(R.id.hintfocusedview);
		if (link.getTitle() != null)
		{
			item.setClickable(true);
			item.setFocusable(true);
			item.setOnClickListener(this);
		}
		item.setTag(link.getTitle());
		item.setTextAppearance(getContext(), R.style.hotword_TextStyle);
		return item;
	}

	private void parseHotWords(final InputStream inputStream) throws IOException, ParserConfigurationException,
			SAXException
	{
		// A null result means the body was unreadable or empty; the method then returns before
		// touching the current links.
		InputStream input = sanitizeXml(inputStream);
		if (input == null)
			return;

		loading = true;
		// Resets the layout offsets so the next line starts from the first new word.
		lineOffset = visibleCount = 0;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringComments(true);
		factory.setIgnoringElementContentWhitespace(true);
		factory.setValidating(false);

		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver(new NoDtdResolver(this));

		Element freshElement;
		String ontimer;
		// Old links are cleared before parsing, so a parse failure leaves the list empty. The list
		// is refilled under the lock fillLine holds, so the UI thread never lays out a list in change.
		synchronized (this)
		{
			if (links != null)
			{
				links.clear();
			}

			Document doc = builder.parse(input);
			Element root = doc.getDocumentElement();

			// Only the first mttfresh element is read. Each a element inside it becomes a Link
			// built from its first child's text and its href attribute.
			freshElement = (Element) root.getElementsByTagName(XML_MTTFRESH).item(0);
			NodeList itemList = freshElement.getElementsByTagName(XML_ANCHOR);

			for (int an = 0; an < itemList.getLength(); an++)
			{
				String href = itemList.item(an).getAttributes().getNamedItem(XML_HREF).getNodeValue();
				String title = itemList.item(an).getFirstChild().getNodeValue();
				Link link = new Link(title, href);
				links.add(link);
			}
		}

		int size = links.size();

		if (size <= 0)
		{
			stopRefresh();
		}

		String url = "";
		String title = "";
		// Joins all getUrl and getTitle values into comma-separated strings, so two links give
		// "a,b"; the substring drops the trailing comma.
		for (int i = 0; i < size; i++)
		{
			url = url + ((Link) links.get(i)).getUrl() + ",";
			title = title + ((Link) links.get(i)).getTitle() + ",";
		}
		url = url.substring(0, url.length() - 1);
		title = title.substring(0, title.length() - 1);

		ThemeSettings themesettings = AppEngine.getInstance().getSettings();
		themesettings.setHotWordTexts(url);
		themesettings.setHotWordTargets(title);

		// The next fetch URL is this element's url attribute with &c=16 appended.
		url = freshElement.getAttribute(XML_ATTRIBUTE_URL) + "&c=16";
		themesettings.setHotWordUrl(url);
		ontimer = freshElement.getAttribute(XML_ATTRIBUTE_ONTIMER);

		int iInterval = 0;
		// getAttribute returns an empty string, not null, for a missing attribute, so the default
		// is used for an empty value too.
		if (ontimer != null && ontimer.length() > 0)
		{
			// A non-numeric ontimer value throws NumberFormatException, which fetchHotWords
			// catches and logs.
			iInterval = Integer.parseInt(ontimer);
		}
		else
		{
			iInterval = DEFAULT_REFRESH_INTERVAL;
		}

		themesettings.setHotWordInterval(iInterval);

		if (!refreshEnabled)
		{
			scheduleRefresh();
		}

		loading = false;
		// REFRESH_SOSO_ICON is delivered through handler, so its handling runs on the thread that
		// owns that handler.
		Message msg = handler.obtainMessage(REFRESH_SOSO_ICON);
		handler.sendMessage(msg);
	}

	/**
	 * Reads the whole stream as UTF-8, prefixes an XML declaration, rewrites every & as &amp;, and
	 * strips line breaks and comment markers. It returns null when reading fails or the body is
	 * empty.
	 */
	private InputStream sanitizeXml(final InputStream aInputStream)
	{
		BufferedReader reader = null;
		String response = null;
		try
		{
			byte[] bytes = StreamUtils.readBytes(aInputStream);
			response = new String(bytes, "UTF-8");
		}
		catch (Exception e)
		{
			Logger.error(TAG, e);
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (Exception ex)
				{
				}
			}
		}

		InputStream result = null;

		if (response != null && response.length() != 0)
		{
			response = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + response;

			// Unescaping first and then escaping every & keeps existing &amp; from being doubled.
			response = response.replaceAll("&amp;", "&");
			// For example, "a&amp;b&c" first becomes "a&b&c" and then "a&amp;b&amp;c".
			response = response.replaceAll("&", "&amp;");
			// Deletes every CR, LF, !-- and -- sequence; for example, "<!-- x -->" becomes "< x
			// >".
			response = response.replaceAll("\r|\n|!--|--", "");
			result = new ByteArrayInputStream(response.getBytes());
		}

		return result;
	}

	/**
	 * 填充次级分行
	 */
	private void fillSecondLine()
	{
		// fillLine's count becomes lineOffset, so the first animated switchLines continues after
		// the words shown here.
		lineOffset = visibleCount = 0;
		lineOffset = fillLine(secondaryLine, 0);
		secondaryLine.setVisibility(View.VISIBLE);
	}

	private void loadDimens()
	{
		// 获取屏幕尺寸
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Uses the shorter screen side, so lineWidth is the same in portrait and landscape.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		int wmh = width < height ? width : height;
		Drawable d = getResources().getDrawable(R.drawable.soso_hot_icon_normal);
		// The icon's width and two split gaps are subtracted from that side to give the usable
		// line width.
		int wm2 = d.getIntrinsicWidth() + getResources().getDimensionPixelSize(R.dimen.hotword_soso_split)
				+ getResources().getDimensionPixelSize(R.dimen.hotword_split);

		// 获取行可用长度
		lineWidth = wmh - wm2;

		// 获取文字尺寸
		textSize = getResources().getDimensionPixelSize(R.dimen.textsize_16);
		itemSpacing = getResources().getDimensionPixelSize(R.dimen.hotword_split);
	}

	/**
	 * Sets the icon's alpha from the theme's night_alpha float (0.5 gives round(127.5) = 128) and
	 * reloads the icon image for the current theme.
	 */
	private void applyTheme()
	{
		// 从主题中获取全局透明度因子
		final TypedValue value = new TypedValue();
		HotWordView.this.getContext().getTheme().resolveAttribute(R.attr.night_alpha, value, true);
		final float fAlpha = value.getFloat();

		ImageView img = (ImageView) findViewById(R.id.icon01);
		img.setAlpha(Math.round(255 * fAlpha));
		
		HotWordView.this.getContext().getTheme().resolveAttribute(R.attr.soso_hot_icon, value, true);
		iconView.setImageResource(value.resourceId);
	}

	/**
	 * Blocks until the response arrives, since the connection is set synchronous. Any failure,
	 * including an XML or number error in parseHotWords, is caught here and logged.
	 */
	final void fetchHotWords()
	{
		String time = null;
		InputStream input = null;

		if (this.firstFetch)
		{
			ThemeSettings themeSettings = AppEngine.getInstance().getSettings();
			themeSettings.initHotWordSettings();
			this.firstFetch = false;
		}

		HttpRequest request = null;
		input = null;
		ThemeSettings themesetting = AppEngine.getInstance().getSettings();
		time = themesetting.getHotWordUrl();
		// A fetch happens only when ThemeSettings has a saved hot-word URL.
		if (time != null)
		{
			request = new HttpRequest();
			request.setUrl(time);
			request.setRequestType((byte) 0);
			HttpConnection conn = HttpConnectionFactory.create(1);
			conn.setAsync(false);

			try
			{
				HttpResponse response = conn.execute(request);
				if (response.getStatusCode().intValue() == 200)
				{
					input = response.getBody().getInputStream();
					if (input != null)
					{
						parseHotWords(input);
					}
				}
			}
			catch (Exception e)
			{
				Logger.error(TAG, e);
			}
		}
	}

	/**
	 * The first call only clears skipAnimation. From the second call on, primaryLine is refilled
	 * from lineOffset, lineOffset advances by the count placed, and both lines animate.
	 */
	final void switchLines()
	{
		if (true == this.skipAnimation)
		{
			this.skipAnimation = false;
		}
		else
		{
			// construct animations
			Animation hideAnimation = AnimationUtils.loadAnimation(HotWordView.this.getContext(),
					R.anim.hotword_enter);
			Animation showAnimation = AnimationUtils.loadAnimation(HotWordView.this.getContext(), R.anim.hotword_exit);
			hideAnimation.setAnimationListener(new LineAnimationListener(this));

			visibleCount = fillLine(primaryLine, lineOffset);
			lineOffset += visibleCount;

			secondaryLine.setVisibility(View.VISIBLE);

			primaryLine.startAnimation(hideAnimation);
			secondaryLine.startAnimation(showAnimation);
		}
	}

	private void scheduleRefresh()
	{
		// Each call queues timerTask once, refreshIntervalMs later, on the app scheduler.
		AppContext.getInstance().getScheduler().postDelayed(timerTask, refreshIntervalMs);
	}

	private void stopRefresh()
	{
		// Clearing refreshEnabled makes the next parse that reaches the end call scheduleRefresh
		// again.
		refreshEnabled = false;
		handler.removeMessages(REFRESH_HOTWORD);
	}

	private boolean skipAnimation = true;

	/**
	 * Each call starts a new thread; overlapping calls are not merged.
	 */
	public void refreshAsync()
	{
		new Thread(new FetchTask(this)).start();
	}

	public void onConfigChanged(int type)
	{
		applyTheme();
		fillSecondLine();
	}

	/**
	 * Starts a fetch only if pendingRestart was set and then clears it, so repeated calls fetch
	 * once.
	 */
	public void resumeRefresh()
	{
		if (pendingRestart)
		{
			refreshAsync();
			pendingRestart = false;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The click is counted before the view's type or tag is checked.
		UserStats statc = AppContext.getInstance().getStatManager().getStats();
		statc.hotWordClicks++;
		if (v instanceof TextView)
		{
			Object o = (v.getTag());
			if (o != null)
			{
				// The loaded address is also recorded in the stats as hotWordUrl.
				String strLink = statc.hotWordUrl = o.toString();
				AppEngine.getInstance().loadUrl(strLink);
			}
		}
		else if (v instanceof ImageView)
		{
			// The icon always loads the fixed soso_hot_url string resource.
			String strLink = statc.hotWordUrl = AppContext.getInstance().getContext().getString(R.string.soso_hot_url);
			AppEngine.getInstance().loadUrl(strLink);
		}
	}
}
