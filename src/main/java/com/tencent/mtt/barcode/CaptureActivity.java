/*
 * Drives a camera barcode scan screen. onCreate builds the layout, animations and the light and
 * beep helpers. onResume reads the launching intent to pick the source type, decode formats and
 * character set. The first surfaceCreated posts the camera start and, 450 ms later, the intro
 * animation. Decoded results come back through handleDecode, which routes them by parsed type to
 * MainActivity or ResultActivity; captureHandler, lastResult and sourceType are shared with
 * onKeyDown to decide whether Back rescans or closes, and onPause stops decoding, releases the
 * camera and finishes.
 */
package com.tencent.mtt.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;
import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.barcode.camera.CameraManager;
import com.tencent.mtt.barcode.result.AddressBookResultHandler;
import com.tencent.mtt.barcode.result.ResultHandler;
import com.tencent.mtt.barcode.result.ResultHandlerFactory;
import com.tencent.mtt.barcode.result.UriResultHandler;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.FirstStartManager;
import com.tencent.qbx.MainActivity;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * @description 扫描二维码activity
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private final static String TAG = CaptureActivity.class.getSimpleName();

	private static Set IGNORED_METADATA_TYPES = null;
	static {
		IGNORED_METADATA_TYPES = new HashSet(5);

		IGNORED_METADATA_TYPES.add(ResultMetadataType.ISSUE_NUMBER);
		IGNORED_METADATA_TYPES.add(ResultMetadataType.SUGGESTED_PRICE);
		IGNORED_METADATA_TYPES.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
		IGNORED_METADATA_TYPES.add(ResultMetadataType.POSSIBLE_COUNTRY);
	}

	/**
	 * Where the scan request came from, set from the intent on each onResume; onKeyDown reads it
	 * to choose what Back does.
	 */
	private ResultAction sourceType;
	private CaptureActivityHandler captureHandler; //处理解码结果的handler
	/**
	 * Most recent decode. Non-null means a result is showing, which makes Back rescan instead of
	 * close for NONE and ZXING_LINK sources; resetViewfinder clears it.
	 */
	private Result lastResult;
	private ViewfinderView viewfinderView; //自定义的view，提供用户取景扫码界面
	private boolean hasCameraStarted;

	private boolean showResultPage = true;

	/**
	 * Holds a BeepManager: handleDecode uses it to beep and vibrate, and onResume reloads its
	 * preferences.
	 */
	private BeepManager inactivityTimer;
	/**
	 * Guards surfaceCreated so the holder is stored and the camera start posted only for the first
	 * surface in this activity's life.
	 */
	boolean surfaceCreated = false;
	boolean keepActivityOpen = false;
	private AmbientLightManager ambientLightManager;
	private Vector decodeFormats;
	private String characterSet;
	/**
	 * Holder saved by the first surfaceCreated; initCamera opens the camera driver through this
	 * field.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Cleared in onCreate and surfaceDestroyed, set by surfaceCreated; onResume registers the
	 * surface callback only while it is false.
	 */
	private boolean surfaceCallbackAdded;
	private String sourceUrl;
	/**
	 * The ret query parameter of a scan link, read in onResume.
	 */
	private String returnUrl;

	AnimationSet resultHideAnimation;
	private AnimationSet resultShowAnimation;
	private AnimationSet statusShowAnimation;
	AnimationSet statusHideAnimation;
	ImageView statusImageTop;
	ImageView statusImageBottom;
	/**
	 * Main-thread handler used to post the camera start and the delayed intro animation.
	 */
	Handler uiHandler = new Handler();

	/**
	 * Builds each of the four 350 ms fade-and-slide sets once, so repeat calls do nothing.
	 * Vertical offsets are fractions of the view's own height: result views slide up 70% and fade
	 * out on hide and drop back into place on show, while status views rise from 70% below on show
	 * and sink back on hide.
	 */
	private void initAnimations() {
		if (resultHideAnimation == null) {
			resultHideAnimation = new AnimationSet(false);
			resultHideAnimation.addAnimation(new AlphaAnimation(1f, 0f));
			resultHideAnimation.addAnimation(
			new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -0.7f));
			resultHideAnimation.setDuration(350l);
			resultHideAnimation.setAnimationListener(new HideViewAnimationListener(this));
		}
		if (resultShowAnimation == null) {
			resultShowAnimation = new AnimationSet(false);
			resultShowAnimation.addAnimation(new AlphaAnimation(0f, 1f));
			resultShowAnimation.addAnimation(
			new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -0.7f,
					TranslateAnimation.RELATIVE_TO_SELF, 0));
			resultShowAnimation.setDuration(350l);
			resultShowAnimation.setAnimationListener(new FinishAnimationListener(this));
		}
		if (statusShowAnimation == null) {
			statusShowAnimation = new AnimationSet(false);
			statusShowAnimation.addAnimation(new AlphaAnimation(0f, 1f));
			statusShowAnimation.addAnimation(
			new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0.7f,
					TranslateAnimation.RELATIVE_TO_SELF, 0));

			statusShowAnimation.setDuration(350l);
			statusShowAnimation.setAnimationListener(new ShowViewAnimationListener(this));
		}
		if (statusHideAnimation == null) {
			statusHideAnimation = new AnimationSet(false);
			statusHideAnimation.addAnimation(new AlphaAnimation(1f, 0f));
			statusHideAnimation.addAnimation(
			new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0.7f));
			statusHideAnimation.setDuration(350l);
			statusHideAnimation.setAnimationListener(new HideOverlayAnimationListener(this));
		}
	}

	/**
	 * 在扫描结果上画出定位点
	 */
	private void drawResultPoints(Bitmap barcode, Result rawResult) {
		// Draws straight onto the passed bitmap, so it must be mutable for Canvas to accept it;
		// results without points leave the bitmap untouched.
		ResultPoint[] points = rawResult.getResultPoints();
		if (points != null && points.length > 0) {
			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.result_image_border));
			paint.setStrokeWidth(3.0f);
			paint.setStyle(Paint.Style.STROKE);
			// A 3px stroke rectangle inset by 2px frames the image; on a 200x100 bitmap it runs
			// from (2,2) to (198,98).
			Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);
			canvas.drawRect(border, paint);

			paint.setColor(getResources().getColor(R.color.result_points));
			// Two points are joined by one 4px line. Four points from UPC-A or EAN-13 become two
			// lines, 0 to 1 and 2 to 3, at the 3px width left over from the border. Any other
			// count, such as three points, is drawn as 10px dots.
			if (points.length == 2) {
				paint.setStrokeWidth(4.0f);
				drawLine(canvas, paint, points[0], points[1]);
			} else if (points.length == 4 &&
					(rawResult.getBarcodeFormat().equals(BarcodeFormat.UPC_A)
							|| rawResult.getBarcodeFormat().equals(BarcodeFormat.EAN_13))) {
				drawLine(canvas, paint, points[0], points[1]);
				drawLine(canvas, paint, points[2], points[3]);
			} else {
				paint.setStrokeWidth(10.0f);
				for (ResultPoint point : points) {
					canvas.drawPoint(point.getX(), point.getY(), paint);
				}
			}
		}
	}

	/**
	 * 画出定位点连线
	 */
	private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
		canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
	}

	/**
	 * 返回扫描在结果
	 */
	private void returnBundleResult(Bundle extras) {
		// Passes the extras back to the caller with RESULT_OK and closes the scan screen.
		Intent intent = new Intent();
		intent.putExtras(extras);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	//初始化相机
	void initCamera(SurfaceHolder surfaceHolder) {
		// The decode handler is created only if none exists, so a repeat call keeps the running
		// one. Any IO or runtime failure while opening the camera shows the error dialog instead
		// of crashing.
		try {
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			CameraManager.getInstance().openDriver(this.surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
			}
		} catch (IOException ioe) {
			showErrorDialog();
		} catch (RuntimeException e) {
			showErrorDialog();
		}
	}

	/**
	 * 解析扫描二维码结果
	 */
	private void handleParsedResult(Result rawResult, ResultHandler result, Bitmap barcode) {
		if (result.getType().equals(ParsedResultType.URI) && result instanceof UriResultHandler) {
			//qb扫描到了url e.g qb://home
			String uri = ((URIParsedResult) result.getParsedResult()).getURI();
			if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("qb://"))) {
				//复用快捷方式
				if (!TextUtils.isEmpty(uri)) {
					Uri data = Uri.parse(uri);
					Intent intent = new Intent("com.tencent.QQBrowser.action.VIEW_IN_CURRENT", data);
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					this.finish();
				} else {
					resetViewfinder();
					if (captureHandler != null) {
						captureHandler.sendEmptyMessage(R.id.restart_preview);
					}
				}
				return;
			}
		} else if (result.getType().equals(ParsedResultType.ADDRESSBOOK) && result instanceof AddressBookResultHandler) {
			// Only the first address and the first address type are passed on; each stays null
			// when its array is null or empty.
			AddressBookParsedResult addressResult = (AddressBookParsedResult) ((AddressBookResultHandler) result).getParsedResult();
			String[] addresses = addressResult.getAddresses();
			String addressRes = null;
			if (addresses != null && addresses.length >= 1) {
				addressRes = addresses[0];
			}
			String[] addressTypes = addressResult.getAddressTypes();
			String addressTypeRes = null;
			if (addressTypes != null && addressTypes.length >= 1) {
				addressTypeRes = addressTypes[0];
			}

			Intent intent = new Intent(this, ResultActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("qrtype", result.getType());
			bundle.putStringArray("qrname", addressResult.getNames());
			bundle.putString("qrpronunciation", addressResult.getPronunciation());
			bundle.putStringArray("qrphonenumbers", addressResult.getPhoneNumbers());
			bundle.putStringArray("qrphonetypes", addressResult.getPhoneTypes());
			bundle.putStringArray("qremails", addressResult.getEmails());
			bundle.putStringArray("qrpemailtypes", addressResult.getEmailTypes());
			bundle.putString("qrnotes", addressResult.getNote());
			bundle.putString("qrinstantmess", addressResult.getInstantMessenger());
			bundle.putString("qraddress1", addressRes);
			bundle.putString("qraddress1type", addressTypeRes);
			bundle.putString("qrorg", addressResult.getOrg());
			bundle.putString("qrtitle", addressResult.getTitle());
			bundle.putString("qrurl", addressResult.getURL());
			bundle.putString("qrbirthday", addressResult.getBirthday());
			bundle.putCharSequence("qrcontent", result.getDisplayText());
			// The scan image travels as PNG bytes; barcode is null when handleDecode received no
			// bitmap.
			bundle.putSerializable("qrimage", BitmapUtils.toPngBytes(barcode));
			intent.putExtras(bundle);
			startActivity(intent);
			// Returns without finishing, so the scan screen stays under ResultActivity.
			return;
		}
		// The trimmed display text is both tested for the prefix and sent on as the key.
		final String _RESULT = result.getDisplayText().toString().trim();
		if (_RESULT.toLowerCase().startsWith("kp_")) {
			String phoneModel = Build.MODEL;
			// Strips spaces, slashes, underscores, ampersands and pipes from the model name before
			// it goes into the query; a model "AB_12 C" becomes "AB12C".
			final String invalidChar = "[ |\\/|\\_|\\&|\\|]";
			phoneModel = phoneModel.replaceAll(invalidChar, "");
			String clientVer = "4.2.0";
			String appServerUrl = "http://tencent.kuaipai.cn/routing.html?key=%s&phonemodel=%s&phoneosversion=%s&appversion=%s&source=QQbrowser";
			// Fills key, model, OS release and the fixed client version into the template, then
			// normalizes and encodes the URL before parsing it.
			Uri data = Uri.parse(UrlUtils.encodeUrl(UrlUtils.normalizeUrl(String.format(appServerUrl, _RESULT, phoneModel, Build.VERSION.RELEASE, clientVer))));
			Intent intent = new Intent("com.tencent.OneBrowser.action.SHORTCUT", data);
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			// Plain results carry only the parsed type, the display text and the PNG image.
			Intent intent = new Intent(this, ResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("qrtype", result.getType());
			bundle.putCharSequence("qrcontent", result.getDisplayText());
			bundle.putSerializable("qrimage", BitmapUtils.toPngBytes(barcode));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 显示错误消息
	 */
	private void showErrorDialog() {
		// The OK button and cancelling the dialog both use ErrorDialogListener, so either exit
		// takes the same path.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.button_ok, new ErrorDialogListener(this));
		builder.setOnCancelListener(new ErrorDialogListener(this));
		builder.show();
	}

	/**
	 * Shows the finder again and forgets the last result, so the next Back closes instead of
	 * rescanning.
	 */
	private void resetViewfinder() {
		viewfinderView.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void closeZxing() {
		if (!keepActivityOpen) {
			this.finish();
		}
	}

	public void drawViewfinder() {
		viewfinderView.clearPreview();
	}

	/** 返回结果处理handler */
	public Handler getHandler() {
		return captureHandler;
	}

	/**
	 * Entry point for a finished decode. The result is recorded before routing so onKeyDown can
	 * see it; with no bitmap the beep and point drawing are skipped.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		ambientLightManager.onActivity();
		lastResult = rawResult;
		ResultHandler result = ResultHandlerFactory.createHandler(this, rawResult);
		if (barcode == null) {
			handleParsedResult(rawResult, result, null);
		} else {
			inactivityTimer.playBeepAndVibrate();
			drawResultPoints(barcode, rawResult);
			handleParsedResult(rawResult, result, barcode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 10 with RESULT_OK forwards the returned extras; any other reply leaves
		// the scan screen as it is.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			returnBundleResult(intent.getExtras());
		}
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaves at once when ShutdownManager reports stage 0 or above, before any view or helper
		// exists, which is why onDestroy checks for null.
		if (ShutdownManager.getCurrentStage() >= 0) {
			finish();
			return;
		}

		EngineManager.getInstance().getStatCollector().countBehavior(305);
		// These three device flags force landscape; other devices keep the manifest orientation.
		if (DeviceInfo.isXt800 || DeviceInfo.isHtcHero || DeviceInfo.isS5360) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		//保持界面常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.qb_scan_capture);

		statusImageTop = (ImageView) findViewById(R.id.status_view_top);
		statusImageBottom = (ImageView) findViewById(R.id.status_view_bottom);

		initAnimations();

		// Starts false so the first onResume registers the surface callback.
		surfaceCallbackAdded = false;

		ambientLightManager = new AmbientLightManager(this);

		inactivityTimer = new BeepManager(this);
	}

	@Override
	protected void onDestroy() {

		// Drops the status images' backgrounds and releases the finder so the activity no longer
		// holds those drawables.
		if (statusImageTop != null && statusImageBottom != null) {
			statusImageTop.setBackgroundDrawable(null);
			statusImageBottom.setBackgroundDrawable(null);
		}

		if (viewfinderView != null) {
			viewfinderView.release();
			viewfinderView = null;
		}

		// ambientLightManager is null when onCreate left early.
		if (ambientLightManager != null) {
			ambientLightManager.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back depends on the source. A native intent returns
		// RESULT_CANCELED. NONE or ZXING_LINK with a result on screen goes back to scanning.
		// Anything else closes.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (sourceType == ResultAction.NATIVE_APP_INTENT) {
					setResult(RESULT_CANCELED);
					closeZxing();
					return true;
				} else if ((sourceType == ResultAction.NONE || sourceType == ResultAction.ZXING_LINK) && lastResult != null) {
					resetViewfinder();
					if (captureHandler != null) {
						captureHandler.sendEmptyMessage(R.id.restart_preview);
					}
					return true;
				} else {
					closeZxing();
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
				// Focus and camera keys are consumed so they get no default handling during a
				// scan.
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

				// Only the first, non-repeating menu press is consumed; repeats reach the default
				// handling.
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE && DeviceInfo.isChacha) {
				// Media pause is swallowed only when DeviceInfo.isChacha is set.
				return true;
			}
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Counts a stat on every Back release, whichever branch onKeyDown took; the key still
			// reaches the default handling.
			EngineManager.getInstance().getStatCollector().countBehavior(311);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Quits and drops the decode handler, closes the camera driver, then finishes with
		// RESULT_CANCELED, so any pause ends this scan session.
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		ambientLightManager.onPause();
		CameraManager.getInstance().closeDriver();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera manager is initialised before anything below uses it, and the handler and
		// last result from an earlier run are cleared.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setActivity(this);
		viewfinderView.setClickable(true);
		captureHandler = null;
		lastResult = null;
		resetViewfinder();

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// Adds this activity as the surface callback while surfaceCreated has not yet set the
		// flag.
		if (!surfaceCallbackAdded) {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		Intent intent = getIntent();
		String action = intent == null ? null : intent.getAction();
		String dataString = intent == null ? null : intent.getDataString();

		// The scan action gives a native-app request with formats and an optional frame size from
		// extras. A product-search link limits formats to product codes. A scan link takes formats
		// and the ret address from its query. Anything else uses NONE with no format list.
		if (intent != null && action != null) {
			if (action.equals("com.tencent.qbx.zxing.SCAN")) {
				showResultPage = false;
				sourceType = ResultAction.NATIVE_APP_INTENT;
				decodeFormats = DecodeFormatManager.parseFormats(intent);
				if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
					int width = intent.getIntExtra("SCAN_WIDTH", 0);
					int height = intent.getIntExtra("SCAN_HEIGHT", 0);
					// The frame size is applied only when both extras are present and positive;
					// 600 by 0 keeps the default framing.
					if (width > 0 && height > 0) {
						CameraManager.getInstance().setFramingRectSize(width, height);
					}
				}
			} else if (dataString != null && dataString.contains("http://www.google") && dataString.contains("/m/products/scan")) {
				sourceType = ResultAction.PRODUCT_SEARCH_LINK;
				sourceUrl = dataString;
				decodeFormats = DecodeFormatManager.PRODUCT_FORMATS;
			} else if (dataString != null && dataString.startsWith("http://zxing.appspot.com/scan")) {
				sourceType = ResultAction.ZXING_LINK;
				sourceUrl = dataString;
				Uri inputUri = Uri.parse(sourceUrl);
				returnUrl = inputUri.getQueryParameter("ret");
				decodeFormats = DecodeFormatManager.parseFormats(inputUri);
			} else {
				sourceType = ResultAction.NONE;
				decodeFormats = null;
			}
			// Read for every intent that has an action; null when the extra is absent.
			characterSet = intent.getStringExtra("CHARACTER_SET");
		} else {
			sourceType = ResultAction.NONE;
			decodeFormats = null;
			characterSet = null;
		}

		PreferenceManager.getDefaultSharedPreferences(this);
		hasCameraStarted = false;
		inactivityTimer.updatePreferences();
		ambientLightManager.onResume();
	}

	@Override
	protected void onStart() {


		// On the first run, flag 8 is still clear: the flag is set so this happens only once
		// (the suggest provider refresh has no holder in this build: left-out-qr.md).
		if (FirstStartManager.isFlagClear(8)) { //搜索建议首次更新的服务
			FirstStartManager.addFlags(8);
		}

		// When MainPresenter reports start stage 3 and a page manager exists, its dialogs, plugin
		// dialogs and dropdowns are closed before this screen starts.
		if (MainPresenter.getStartStage() == 3) {
			PageManager pageMgr = AppEngine.getInstance().getPageManager();
			if (pageMgr != null) {
				pageMgr.closeAllDialogs();
				pageMgr.closeAllPluginDialogs();
				pageMgr.hideDropdowns();
			}
		}

		StatsReporter.activityStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		StatsReporter.activityStop(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Camera start is posted, so it runs after this callback returns, and the intro animation
		// follows 450 ms later.
		if (!surfaceCreated) {
			surfaceCreated = true;
			surfaceHolder = holder;
			if (!surfaceCallbackAdded) {
				surfaceCallbackAdded = true;
				uiHandler.post(new InitCameraRunnable(this, holder));
				uiHandler.postDelayed(new StartAnimationRunnable(this), 450);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only this flag is cleared; surfaceCreated stays set for the activity's life.
		surfaceCallbackAdded = false;
	}
}
