/*
 * Displays a scanned barcode result: onCreate reads the image bytes, result type and text from the
 * launching intent's extras, fills the views, picks which links in the text become tappable, and
 * gives the action button a listener chosen by result type. Colours and backgrounds come from
 * ResourceUtils and the skin manager when MainPresenter.getStartStage() is not -1, and from the
 * activity's own resources otherwise. insertContact builds a contact-insert intent and hands it to
 * launchIntent, which shows a dialog when no app can handle it. onDestroy detaches the backgrounds
 * and drops the view and bitmap references that onCreate set.
 */
package com.tencent.mtt.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResultType;
import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.grid.Metrics;

public class ResultActivity extends Activity {

	/**
	 * Sets the window's soft input state to visible, then toggles the keyboard against inputText's
	 * window token, so inputText must already be set by onCreate and not yet cleared by onDestroy.
	 */
	final void showSoftInput() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		InputMethodManager inputMethodMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodMgr.toggleSoftInputFromWindow(inputText.getWindowToken(), 1, 2);

	}

	/**
	 * Created once per activity instance and bound to this activity.
	 */
	Handler handler = new ResultHandler(this);
	public static final int MSG_SHOW_WIN = 0;
	public static final int MSG_HIDE_WIN = 1;

	/**
	 * Skips null and empty values so the insert screen receives only fields with content; for
	 * example, an empty pronunciation adds no extra at all.
	 */
	private static void putNonEmptyExtra(Intent intent, String key, String value) {
		if ((value != null) && (value.length() > 0)) {
			intent.putExtra(key, value);
		}
	}

	/**
	 * Uses inputText's window token, so like showSoftInput it only works while inputText is
	 * non-null.
	 */
	final void hideSoftInput() {
		InputMethodManager inputMethodMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodMgr.hideSoftInputFromWindow(inputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * A null intent is ignored. If no installed app handles the intent, the
	 * ActivityNotFoundException is caught and an alert with a single OK button is shown instead.
	 */
	void launchIntent(Intent intent) {
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.camera_title_app_not_found);
				builder.setMessage(R.string.camera_title_app_not_found_prompt);
				builder.setPositiveButton(R.string.camera_button_ok, null);
				builder.show();
			}
		}
	}

	/**
	 * Launches an intent to insert a contact.
	 */
	void insertContact(String[] fullName, String pronunciation, String[] phoneNumbers, String[] phoneTypes, String[] emails, String[] emailTypes, String note, String instantMessenger,
			String address, String addressType, String org, String title, String url, String birthday) {

		// Supplies the target Uri, the MIME type, the extra keys and the type lookups used for
		// every field below.
		ContactExtras CEX = new ContactExtras(this);

		Intent intent = new Intent(Intent.ACTION_INSERT, CEX.contactUri);
		intent.setType(CEX.mimeType);

		// Only the first entry of fullName becomes the name.
		putNonEmptyExtra(intent, CEX.nameKey, fullName != null ? fullName[0] : null);
		putNonEmptyExtra(intent, CEX.phoneticKey, pronunciation);

		// The loop count is capped at the number of phone key slots, so numbers past the last key
		// are dropped; with 5 numbers and fewer keys, only as many as there are keys are sent.
		int n = phoneNumbers == null ? 0 : phoneNumbers.length;
		n = Math.min(n, CEX.phoneKeys.length);
		for (int i = 0; i < n; i++) {
			putNonEmptyExtra(intent, CEX.phoneKeys[i], phoneNumbers[i]);
			// A phone type is added only when a type exists at the same index and getPhoneType
			// returns a non-negative value; negative results add no type extra.
			if ((phoneTypes != null) && (i < phoneTypes.length)) {
				int type = CEX.getPhoneType(phoneTypes[i]);
				if (type >= 0) {
					intent.putExtra(CEX.phoneTypeKeys[i], type);
				}
			}
		}

		// Emails follow the same rules as phones: capped at the email key count, with a type added
		// only when it is present and non-negative.
		n = emails == null ? 0 : emails.length;
		n = Math.min(n, CEX.emailKeys.length);
		for (int i = 0; i < n; i++) {
			putNonEmptyExtra(intent, CEX.emailKeys[i], emails[i]);
			if ((emailTypes != null) && (i < emailTypes.length)) {
				int type = CEX.getEmailType(emailTypes[i]);
				if (type >= 0) {
					intent.putExtra(CEX.emailTypeKeys[i], type);
				}
			}
		}

		// Joins url, birthday and note in that order with newlines, skipping nulls; for example
		// url "a", birthday null and note "b" give "a\nb".
		StringBuilder aggregatedNotes = new StringBuilder();
		String[] notes = { url, birthday, note };
		for (String s : notes) {
			if (s != null) {
				if (aggregatedNotes.length() > 0) {
					aggregatedNotes.append('\n');
				}
				aggregatedNotes.append(s);
			}
		}
		if (aggregatedNotes.length() > 0) {
			putNonEmptyExtra(intent, CEX.noteKey, aggregatedNotes.toString());
		}

		putNonEmptyExtra(intent, CEX.imKey, instantMessenger);

		// The postal type is looked up only when addressType is non-null and is added only when
		// the lookup is non-negative.
		putNonEmptyExtra(intent, CEX.postalKey, address);
		if (addressType != null) {
			int type = CEX.getPostalType(addressType);
			if (type >= 0) {
				intent.putExtra(CEX.postalTypeKey, type);
			}
		}

		putNonEmptyExtra(intent, CEX.companyKey, org);
		putNonEmptyExtra(intent, CEX.jobTitleKey, title);

		launchIntent(intent);
	}

	RelativeLayout topLayout;
	TextView contentView;
	ScrollView scrollView;

	EditText inputText;

	private CharSequence content;

	private RelativeLayout middleLayout;

	private LinearLayout bottomLayout;
	private RelativeLayout rootLayout;

	private TextView titleText;

	private TextView actionView;
	private TextView secondaryButton;

	private Drawable backgroundDrawable;

	private Bitmap bkgBitmap;

	/**
	 * Draws the orange nine-patch and then the pressed nine-patch over it into one bitmap at the
	 * minimum button size. This bitmap is the pressed and focused look, and the plain orange
	 * drawable is the enabled look. actionView must already be found, which is why onCreate calls
	 * this last.
	 */
	public void initBtnBkg() {

		int w = (int) getResources().getDimension(R.dimen.button_min_width);
		int h = (int) getResources().getDimension(R.dimen.button_min_height);

		// Both branches do the same work; they differ only in whether drawables come from
		// ResourceUtils or from this activity's resources.
		if (MainPresenter.getStartStage() != -1) {
			backgroundDrawable = ResourceUtils.getDrawable(R.drawable.common_btn_corner_orange);

			NinePatchDrawable draw0 = (NinePatchDrawable) ResourceUtils.getDrawable(R.drawable.common_btn_corner_orange);
			NinePatchDrawable draw1 = (NinePatchDrawable) ResourceUtils.getDrawable(R.drawable.common_btn_corner_press);

			bkgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bkgBitmap);
			draw0.setBounds(0, 0, w, h);
			draw1.setBounds(0, 0, w, h);
			draw0.draw(canvas);
			draw1.draw(canvas);
		} else {

			backgroundDrawable = getResources().getDrawable(R.drawable.common_btn_corner_orange);

			NinePatchDrawable draw0 = (NinePatchDrawable) getResources().getDrawable(R.drawable.common_btn_corner_orange);
			NinePatchDrawable draw1 = (NinePatchDrawable) getResources().getDrawable(R.drawable.common_btn_corner_press);

			bkgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bkgBitmap);
			draw0.setBounds(0, 0, w, h);
			draw1.setBounds(0, 0, w, h);
			draw0.draw(canvas);
			draw1.draw(canvas);
		}

		// A StateListDrawable uses the first state set that matches. Pressed-and-enabled is
		// therefore added before focused, and focused before plain enabled, or the broader enabled
		// entry would hide the pressed look.
		StateListDrawable bkgStateListDrawable = new StateListDrawable();

		// Each state gets its own BitmapDrawable, but both wrap the same bkgBitmap.
		bkgStateListDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
				new BitmapDrawable(getResources(), bkgBitmap));
		bkgStateListDrawable.addState(new int[] { android.R.attr.state_focused }, new BitmapDrawable(getResources(), bkgBitmap));

		bkgStateListDrawable.addState(new int[] { android.R.attr.state_enabled }, backgroundDrawable);

		actionView.setBackgroundDrawable(bkgStateListDrawable);

	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The fullscreen flag is added only on devices where DeviceInfo.isM040 is set.
		if (DeviceInfo.isM040) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.camera_result);

		Intent intent = getIntent();

		qrImageView = (ImageView) findViewById(R.id.qr_image);
		// Expects the extras "qrimage", "qrtype" and "qrcontent". If the image bytes do not decode
		// to a bitmap, the image view is left unchanged.
		byte[] bitmapBytes = (byte[]) intent.getExtras().get("qrimage");
		qrBitmap = BitmapUtils.decodeBytes(bitmapBytes);
		if (qrBitmap != null) {
			qrImageView.setImageBitmap(qrBitmap);
		}

		ParsedResultType parsedResultType = (ParsedResultType) intent
				.getExtras().get("qrtype");

		boolean showBrowser = parsedResultType.equals(ParsedResultType.URI);
		boolean showContact = parsedResultType
				.equals(ParsedResultType.ADDRESSBOOK);
		// 1 for product codes, which get no auto links
		int Autolink = parsedResultType.equals(ParsedResultType.ISBN)
				|| parsedResultType.equals(ParsedResultType.PRODUCT) ? 1 : 0;
		boolean showTel = parsedResultType.equals(ParsedResultType.TEL);

		topLayout = (RelativeLayout) findViewById(R.id.result_top_layout);

		contentView = (TextView) findViewById(R.id.contents_text_view);
		scrollView = (ScrollView) findViewById(R.id.webpage_check_content_scroll_view);
		rootLayout = (RelativeLayout) findViewById(R.id.camera_result_rootview);
		inputText = (EditText) findViewById(R.id.qr_input);

		content = (CharSequence) intent.getExtras().get("qrcontent");
		middleLayout = (RelativeLayout) findViewById(R.id.camera_result_middle_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.result_bottom_bar);

		titleText = (TextView) findViewById(R.id.result_titile_text);
		
		// Product and ISBN codes keep the layout's link mask. Address-book results link web URLs
		// and phone numbers, TEL results link phone numbers only, and all other types link web
		// URLs only.
		if (Autolink == 0) {
			if (showContact)
				contentView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
			else if (showTel)
				contentView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			else
				contentView.setAutoLinkMask(Linkify.WEB_URLS);
		}

		contentView.setText(content);
		inputText.setText(content);
		// Set after the text so links in the content are handled by TextMovementMethod.
		contentView.setMovementMethod(new TextMovementMethod(this));

		StatCollector statsManager = EngineManager.getInstance().getStatCollector();

		actionView = (TextView) findViewById(R.id.button_action);
		contentView.setOnClickListener(new ContentClickListener(this, statsManager));

		secondaryButton = (TextView) findViewById(R.id.button_second);
		secondaryButton.setOnClickListener(new ShareClickListener(this, statsManager, showContact));
		// The action button gets UriClickListener for URIs, and ContactClickListener for
		// address-book results when the numeric SDK level is above 6. Anything else, including
		// address-book results on SDK 6 or lower, gets ActionClickListener.
		if (showBrowser) {
			actionView.setOnClickListener(new UriClickListener(this));
		} else if (showContact && Integer.parseInt(Build.VERSION.SDK) > 6) // sdk>6
		{
			contentView.setBackgroundResource(R.drawable.common_result_parse_button_addbook);
			// These extras are read only on the contact path and passed unchanged to the listener;
			// any of them may be null.
			String[] Name = (String[]) intent.getExtras().get("qrname");
			String Pronunciation = (String) intent.getExtras().get("qrpronunciation");
			String[] PhoneNumbers = (String[]) intent.getExtras().get("qrphonenumbers");
			String[] PhoneTypes = (String[]) intent.getExtras().get("qrphonetypes");
			String[] Emails = (String[]) intent.getExtras().get("qremails");
			String[] EmailTypes = (String[]) intent.getExtras().get("qrpemailtypes");
			String Note = (String) intent.getExtras().get("qrnotes");
			String InstantMessenger = (String) intent.getExtras().get("qrinstantmess");
			String Addr1 = (String) intent.getExtras().get("qraddress1");
			String Addr1Type = (String) intent.getExtras().get("qraddress1type");
			String Org = (String) intent.getExtras().get("qrorg");
			String Title = (String) intent.getExtras().get("qrtitle");
			String URL = (String) intent.getExtras().get("qrurl");
			String BirthDay = (String) intent.getExtras().get("qrbirthday");

			actionView.setText(R.string.barcode_action_addbook);
			// Replaces only the left and right padding with the small-button padding and keeps the
			// top and bottom padding.
			actionView.setPadding((int) getResources().getDimension(R.dimen.common_small_button_txt_padding), actionView.getPaddingTop(), (int) getResources().getDimension(R.dimen.common_small_button_txt_padding),
					actionView.getPaddingBottom());
			actionView.setOnClickListener(new ContactClickListener(this, Name, Pronunciation, PhoneNumbers, PhoneTypes, Emails, EmailTypes, Note, InstantMessenger, Addr1, Addr1Type, Org, Title, URL,
					BirthDay, statsManager));
		} else {
			actionView.setOnClickListener(new ActionClickListener(this, statsManager));
		}

		secondaryButton.setBackgroundResource(R.drawable.common_btn_corner_blue);

		if (MainPresenter.getStartStage() != -1) {
			secondaryButton.setTextColor(ResourceUtils.getColor(R.color.common_btn_text));
			// Skin mode 2 uses the skin's current bitmap as the top background, with drawables for
			// the middle and bottom. In other modes only the middle colour changes, and only when
			// a colour set exists.
			if (AppEngine.getInstance().getSkinManager().getMode() == 2) {
				BitmapDrawable d = new BitmapDrawable(AppEngine.getInstance().getSkinManager().getCurrentBitmap());
				topLayout.setBackgroundDrawable(d);
				middleLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.camera_result_middle_bg));
				bottomLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.camera_result_bottom_bg));
			} else {
				Metrics m = AppEngine.getInstance().getSkinManager().getColorSet();
				if (m != null) {
					middleLayout.setBackgroundColor(m.first);
				}
			}

			// Replaces the background set on the contact path with one chosen by whether the
			// result is an address book.
			if (showContact) {
				contentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_result_parse_button_addbook));
			} else {
				contentView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_result_domain_bg));
			}
			// Both branches give the root the same colour. Night mode also sets the QR image alpha
			// to 128 out of 255, roughly half opacity, and turns the title and action text white.
			if (AppEngine.getInstance().getSettings().isNightMode()) {
				qrImageView.setAlpha(128);
				rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.camera_root_bg_day));
				inputText.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_notify_input));
				titleText.setTextColor(ResourceUtils.getColor(R.color.white));
				actionView.setTextColor(ResourceUtils.getColor(R.color.white));
			} else {
				rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.camera_root_bg_day));
			}
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.camera_root_bg_day));
			middleLayout.setBackgroundColor(getResources().getColor(R.color.sky));
		}
		// Must stay after actionView is assigned, since initBtnBkg sets its background.
		initBtnBkg();
	}

	/**
	 * Clears every background and the QR image so the views no longer hold these drawables and
	 * bitmaps. After this, inputText is null, so showSoftInput and hideSoftInput can no longer be
	 * called.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		inputText.setBackgroundDrawable(null);
		contentView.setBackgroundDrawable(null);
		scrollView = null;
		inputText = null;
		contentView = null;
		topLayout.setBackgroundDrawable(null);
		middleLayout.setBackgroundDrawable(null);
		rootLayout.setBackgroundDrawable(null);
		bottomLayout.setBackgroundDrawable(null);
		actionView.setBackgroundDrawable(null);
		secondaryButton.setBackgroundDrawable(null);
		qrImageView.setImageBitmap(null);
		qrBitmap = null;
		bkgBitmap = null;
		backgroundDrawable = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes with RESULT_CANCELED and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			finish();

			return true;
		}

		// Consumes the first menu key-down, every search key and, on DeviceInfo.isChacha devices,
		// media pause; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
			return true;
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		if(DeviceInfo.isChacha && keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so each visible period of the activity is reported
		// once.
		StatsReporter.activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		StatsReporter.activityStop(this);
	}

	/**
	 * Both are set in onCreate and released in onDestroy.
	 */
	private ImageView qrImageView;
	private Bitmap qrBitmap;

}
