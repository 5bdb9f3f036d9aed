/*
 * Shows the current page's URL as a QR code with the page icon drawn in its centre, and lets the
 * user share it, save it as a PNG or open an option menu by tapping the image. The constructor
 * sets up the window, builds the views and the code, binds click handlers and applies night-mode
 * colours, in that order. showDialog and dismiss only start slide animations on the background and
 * bottom panel; the real super.dismiss is reached through finishDismiss. Saving runs on a
 * SaveBitmapThread that calls saveQrImage, which reports success through a message posted to
 * messageHandler 210 ms later.
 */
package com.tencent.mtt.barcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tencent.mtt.R;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BitmapLoader;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.share.ButtonTouchListener;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.view.dialog2.MenuDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@SuppressWarnings("deprecation")
public class QrCodeDialog extends BaseDialog implements View.OnClickListener
{

	private ImageView backgroundView;
	RelativeLayout bottomPanel;
	private ImageView closeButton;
	private TextView saveButton;
	private TextView shareButton;
	private ImageView qrImageView;
	private RelativeLayout rootLayout, menuAnchor;
	private AnimatedDialog optionsWindow;

	/**
	 * Encoded code with the logo drawn in; it is the share thumbnail, the menu preview and the
	 * saved image, and stays null when encoding fails, so positionMenu does nothing and saving
	 * ends in the failure toast.
	 */
	private Bitmap qrBitmap;
	private String qrContent = null;
	/**
	 * Resolved once, when the class is loaded, and shared by every dialog.
	 */
	private final static String saveDir = FileUtils.getPictureDir().getPath();
	private Context context;
	private AnimationSet topExitAnim;
	private AnimationSet topEnterAnim;
	private AnimationSet bottomEnterAnim;
	private AnimationSet bottomExitAnim;
	/**
	 * Receives the delayed save-result message built by showSaveResult.
	 */
	private Handler messageHandler = new ShowHintHandler(this);

	/**
	 * The order matters: showOverlay sets context before initViews creates optionsWindow with it,
	 * bindListeners needs the views initViews found, and hideOverlay recolours those same views.
	 */
	public QrCodeDialog(Context context)
	{
		super(context);
		showOverlay();
		initViews();
		bindListeners();
		hideOverlay();
	}

	/**
	 * Returns null when the bitmap is null or when creating, writing or closing the file throws;
	 * an existing file is overwritten by the output stream.
	 */
	private File saveBitmapToFile(String filePath, Bitmap bitmap)
	{
		File file = null;
		if(bitmap == null)
			return file;
		try
		{
			file = new File(filePath);
			file.createNewFile();
			BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
			// PNG is lossless, so the quality value 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	private void positionMenu(int x, int y, int height)
	{
		if(qrBitmap == null)
			return;
		optionsWindow.setPosition(x, y, height);
		optionsWindow.setPreviewBitmap(qrBitmap);
		optionsWindow.show();
		optionsWindow.fadeIn();
	}

	/**
	 * Packs the hint text, directory and file name under the keys "hint", "path" and "name" in
	 * message 0, and sends it with a 210 ms delay.
	 */
	private void showSaveResult(String alert, String savedDir, String title)
	{
		Message msg = messageHandler.obtainMessage();
		msg.what = 0;

		Bundle bundle = new Bundle();
		bundle.putString("hint", alert);
		bundle.putString("path", savedDir);
		bundle.putString("name", title);

		msg.setData(bundle);
		messageHandler.sendMessageDelayed(msg, 210L);
	}

	private void showOverlay()
	{
		// The same id 117 is closed through the page manager on every button path.
		dialogId = 117;
		context = AppEngine.getInstance().getContext();
		// Asks for the soft keyboard to be shown when this window gets focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private void initViews()
	{
		setContentView(R.layout.qr_dialog_del);
		rootLayout = (RelativeLayout) findViewById(R.id.qr_dialog_layout);
		backgroundView = (ImageView) findViewById(R.id.qr_background);
		backgroundView.setImageBitmap(AppEngine.getInstance().getPluginEngine().getPageSnapshot(2));
		closeButton = (ImageView) findViewById(R.id.qr_close_button);

		bottomPanel = (RelativeLayout) findViewById(R.id.qr_window_setup);
		menuAnchor = (RelativeLayout) findViewById(R.id.qr_shadow_layout);
		qrImageView = (ImageView) findViewById(R.id.qr_image);

		// The URL of the current page is both the QR payload and the key for the logo lookup
		// below.
		qrContent = AppEngine.getInstance().getPageManager().getPageView().getCurrentContent().getUrl();
		qrBitmap = encodeQrCode(qrContent);
		if(qrBitmap != null)
		{
			Bitmap cachedLogo = BitmapLoader.getInstance().loadBitmap(qrContent);
			// Falls back to the load-failure image when no bitmap is cached for this URL.
			Bitmap logoBitmap = (cachedLogo == null) ? ResourceUtils.getBitmap(R.drawable.array_img_res_loading_fail) : cachedLogo;

			// draw the frame, then the page icon in the centre of the code
			Bitmap frameBitmap = ResourceUtils.getScaledBitmap(R.drawable.logo_frame, 38, 38);

			Canvas canvas = new Canvas(qrBitmap);
			// A 30×30 square centred in the code; for a 270-pixel bitmap it spans 120 to 150 on
			// both axes, inside the 38-pixel frame drawn at 116.
			Rect logoRect = new Rect((qrBitmap.getWidth() - 30) / 2, (qrBitmap.getHeight() - 30) / 2, (qrBitmap.getWidth() - 30) / 2 + 30, 30 + (qrBitmap.getHeight() - 30) / 2);

			Paint paint = new Paint();
			paint.setAntiAlias(true);

			canvas.drawBitmap(frameBitmap, (qrBitmap.getWidth() - frameBitmap.getWidth()) / 2, (qrBitmap.getHeight() - frameBitmap.getHeight()) / 2, paint);
			canvas.drawBitmap(logoBitmap, null, logoRect, paint);

			qrImageView.setImageBitmap(qrBitmap);
		}

		// In night mode the mask colour is drawn over a bitmap made from qrBitmap, and that bitmap
		// is what the image view shows.
		if(qrBitmap != null && AppEngine.getInstance().getSettings().isNightMode())
		{
			Bitmap copyBitmap = Bitmap.createBitmap(qrBitmap);
			Canvas copyCanvas = new Canvas(copyBitmap);
			copyCanvas.drawColor(ResourceUtils.getColor(R.color.qr_dialog_mask));
			qrImageView.setImageBitmap(copyBitmap);
		}

		shareButton = (TextView) findViewById(R.id.qr_share);
		shareButton.setOnTouchListener(new ButtonTouchListener());
		saveButton = (TextView) findViewById(R.id.qr_save);
		saveButton.setOnTouchListener(new ButtonTouchListener());

		// In full screen, or while the menu dialog is showing, the close button is hidden and the
		// root layout fills its parent; onClick checks the same condition, negated, to place the
		// option menu.
		if(!AppEngine.getInstance().isNotFullScreen() || FullScreenController.getInstance().isFullScreenActive() || (MenuDialog.hasInstance() && MenuDialog.getInstance().isShowing()))
		{
			closeButton.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(params);
		}

		initAnimations();
		optionsWindow = new AnimatedDialog(context);

	}

	private void bindListeners()
	{
		shareButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		qrImageView.setOnClickListener(this);
		bottomPanel.setOnClickListener(this);
		backgroundView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void startSaveThread()
	{
		SaveBitmapThread thread = new SaveBitmapThread(this, "QRAttributeWindow save bitmap");
		thread.start();
	}

	/**
	 * Runs on the save thread. A blank title becomes "no title", and one longer than 10 characters
	 * keeps its first 9 plus "..." (for example "Hello World Page" becomes "Hello Wor...");
	 * slashes become underscores, then the save label and the date with its dashes removed are
	 * appended.
	 */
	final void saveQrImage()
	{
		String fileName = "";
		String title = AppEngine.getInstance().getPageManager().getPageView().getCurrentContent().getTitle();

		if(TextUtils2.isBlank(title))
		{
			title = "no title";
		}
		else if(title.length() > 10)
		{
			title = title.substring(0, 9) + "...";
		}
		title = title.replace('/', '_');
		title = title + "" + "_" + ResourceUtils.getString(R.string.save_qr_code);

		// CommonUtils.getTodayDate() is split by dashes; removing them leaves the date as a run of
		// digits.
		String oilyYmd = CommonUtils.getTodayDate().toString().replace("-", "");
		title = title + "_" + oilyYmd;
		// The unique-name check runs on the name after illegal characters are stripped, so it
		// checks the same name that is written.
		String name = FileUtils.getUniqueFileName(saveDir, (title + ".png").replaceAll("[:\\*\\?\\\"\\<\\>\\|]", ""));
		fileName = saveDir + "/";

		if(!TextUtils2.isBlank(title))
		{
			fileName = fileName + name;
		}

		// strip characters that are not allowed in file names
		fileName = fileName.replaceAll("[:\\*\\?\\\"\\<\\>\\|]", "");

		File targetFile = new File(fileName);

		File file = saveBitmapToFile(fileName, qrBitmap);
		if(file != null)
		{
			// The media-scanner broadcast makes the new file visible to gallery apps.
			Uri data = Uri.parse("file://" + file.getAbsolutePath());
			EngineManager.getInstance().getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));

			// The hint goes through messageHandler after its delay.
			showSaveResult(ResourceUtils.getString(R.string.qr_pk_save_to), saveDir, title + ".png");
		}
		else
		{
			ToastUtils.show(ResourceUtils.getString(R.string.webview_toast_save_url_image_failed), 0);
		}

	}

	/**
	 * Each animation is built once and lasts 200 ms. The exit animations keep their end position,
	 * and bottomExitAnim's listener belongs to the dismiss path.
	 */
	private void initAnimations()
	{
		final int animTranslation = ResourceUtils.getDimen(R.dimen.image_option_window_anim_translation);

		if(topExitAnim == null)
		{
			topExitAnim = new AnimationSet(false);
			// Slides the background up by animTranslation pixels.
			topExitAnim.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.ABSOLUTE, -animTranslation));
			topExitAnim.setDuration(200);
			topExitAnim.setFillAfter(true);
			topExitAnim.setAnimationListener(new TopExitListener(this));
		}

		if(topEnterAnim == null)
		{
			topEnterAnim = new AnimationSet(false);
			topEnterAnim.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.ABSOLUTE, -animTranslation, TranslateAnimation.ABSOLUTE, 0.f));
			topEnterAnim.setDuration(200);
			topEnterAnim.setAnimationListener(new TopEnterListener(this));
		}

		if(bottomEnterAnim == null)
		{
			bottomEnterAnim = new AnimationSet(false);
			// Slides the panel in from one panel height below its final place.
			bottomEnterAnim.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 1.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f));
			bottomEnterAnim.setDuration(200);
			bottomEnterAnim.setAnimationListener(new BottomEnterListener(this));
		}

		if(bottomExitAnim == null)
		{
			bottomExitAnim = new AnimationSet(false);
			bottomExitAnim.addAnimation(new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.ABSOLUTE, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 1.f));
			bottomExitAnim.setDuration(200);
			bottomExitAnim.setFillAfter(true);
			bottomExitAnim.setAnimationListener(new HideAnimationListener(this));
		}
	}

	/**
	 * Encode the string into QR code
	 */
	public Bitmap encodeQrCode(String contents)
	{
		BitMatrix matrix;
		Bitmap bitmap = null;
		try
		{
			// Dark modules become opaque black and light ones opaque white, written row by row
			// into pixels at y * width + x.
			matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, 310, 310);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for(int y = 0; y < width; y++)
			{
				for(int x = 0; x < height; x++)
				{
					if(matrix.get(x, y))
					{
						pixels[y * width + x] = 0xff000000;
					}
					else
					{
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// remove white space
			bitmap = Bitmap.createBitmap(bitmap, 20, 20, width - 40, height - 40);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			bitmap = null;
		}
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	public void updateDisplaySize(int width, int height)
	{
		super.updateDisplaySize(width, height);
		// The option window is resized together with the dialog.
		optionsWindow.prepareWindow(width, height);
	}

	/**
	 * Sets night-mode text colours on the two buttons and gives the image a frame background that
	 * changes when pressed.
	 */
	public void hideOverlay()
	{
		if(AppEngine.getInstance().getSettings().isNightMode())
		{
			shareButton.setTextColor(ResourceUtils.getColor(R.color.skin_list_item_title_text_color_night));
			saveButton.setTextColor(ResourceUtils.getColor(R.color.skin_list_item_title_text_color_night));
		}

		StateListDrawable qrImageDrawable = ResourceUtils.getStateDrawable(R.drawable.qr_image_frame_default, R.drawable.qr_image_frame_selected);
		qrImageView.setBackgroundDrawable(qrImageDrawable);

	}

	@Override
	public void showDialog()
	{
		super.showDialog();
		// Animations start only after the base class has shown the dialog.
		backgroundView.startAnimation(topExitAnim);
		bottomPanel.startAnimation(bottomEnterAnim);
	}

	@Override
	public void dismiss()
	{
		backgroundView.startAnimation(topEnterAnim);
		bottomPanel.startAnimation(bottomExitAnim);
	}

	/** Ends the dismissal that dismiss() started with its animations. */
	void finishDismiss()
	{
		super.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		// Save, share, background and close all close page 117; save then writes the file on a new
		// thread.
		switch(v.getId())
		{
		case R.id.qr_save:
			AppEngine.getInstance().getPageManager().closePageById(117);
			startSaveThread();
			EngineManager.getInstance().getStatCollector().countBehavior(470);
			break;
		case R.id.qr_share:
			AppEngine.getInstance().getPageManager().closePageById(117);
			String title = ResourceUtils.getString(R.string.qr_pk) + AppEngine.getInstance().getPageManager().getPageView().getCurrentContent().getTitle();
			ShareParams params = new ShareParams(1);
			params.setComment(title).setUrl(qrContent).setThumbnail(qrBitmap).setFlags(1).setExtra(100);
			AppEngine.getInstance().share(params);
			EngineManager.getInstance().getStatCollector().countBehavior(471);
			break;
		case R.id.qr_image:
			int anchorY, anchorX;
			// anchorX holds a vertical value: the anchor's top, plus the widget size outside full
			// screen. For example, with screen 1920, status bar 60, top 900, widget 100 and option
			// window 300, anchorX is 1000 and anchorY is 1920 − 60 − 1000 − 300 = 560.
			if(AppEngine.getInstance().isNotFullScreen() && !FullScreenController.getInstance().isFullScreenActive() && !(MenuDialog.hasInstance() && MenuDialog.getInstance().isShowing()))
			{
				anchorX = (menuAnchor.getTop() + ResourceUtils.getDimension(R.dimen.bottom_qr_code_widget_size));
				anchorY = AppEngine.getInstance().getScreenHeight() - AppEngine.getInstance().getStatusBarHeight() - anchorX - ResourceUtils.getDimension(R.dimen.qr_option_window_height);
			}
			else
			{
				anchorX = menuAnchor.getTop();
				anchorY = AppEngine.getInstance().getScreenHeight() - anchorX - ResourceUtils.getDimension(R.dimen.qr_option_window_height);
			}
			// The left edge of the anchor becomes x, anchorY becomes y, and anchorX is passed as
			// the height.
			positionMenu(menuAnchor.getLeft(), anchorY, anchorX);
			EngineManager.getInstance().getStatCollector().countBehavior(469);
			break;
		case R.id.qr_background:
			AppEngine.getInstance().getPageManager().closePageById(117);
			break;
		case R.id.qr_close_button:
			AppEngine.getInstance().getPageManager().closePageById(117);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
}
