/*
 * Previews a captured photo in window 9. The caller must call setPreviewBitmap before the window
 * starts; onCreate binds the three buttons, and onStart shows the bitmap with a size and dimension
 * line. Each button closes the window: "use" first encodes, saves and shares the image, and
 * "retry" restarts capture afterwards.
 */
package com.tencent.mtt.ui.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.util.BitmapEncoder;
import com.tencent.mtt.common.util.PendingWindowData;
import com.tencent.mtt.common.util.StringUtils;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.ToolBar;

public class ImageCapturePreviewWindow extends MttFunctionWindow implements View.OnClickListener
{
	private ImageView cancelButton;
	
	private ImageView retryButton;
	
	private ImageView useButton;
	
	private Bitmap previewBitmap;
	
	public void setPreviewBitmap(Bitmap img)
	{
		previewBitmap = img;
	}
	
	@Override
	public void setTitleBar(BrowserTitleBar titleBar) {
	}

	@Override
	public void setToolBar(ToolBar toolBar) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}
	
	public ImageCapturePreviewWindow(Context context)
	{
		super(context);
		windowId = 9;
	}

	@Override
	public void onClick(View v)
	{
		if (v == cancelButton) {
			AppEngine.getInstance().getWindowManager().closeWindow(9);
		} else if (v == useButton) {
			// The encoded bytes are saved in the format stored in PendingWindowData; sharing
			// happens only when saving returned a URI, and the window closes either way.
			byte[] image = BitmapEncoder.encode(previewBitmap);
			Uri url = AppContext.getInstance().getStorage().saveImage(image, PendingWindowData.imageFormat);
			if (url != null)
				AppEngine.getInstance().getShareManager().share(url.toString());
			
			AppEngine.getInstance().getWindowManager().closeWindow(9);
		} else if (v == retryButton) {
			// The window is closed before capture restarts, with the engine's context cast to an
			// Activity.
			AppEngine.getInstance().getWindowManager().closeWindow(9);
			PendingWindowData.restartCapture((Activity) AppEngine.getInstance().getContext());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_capture);
		
		cancelButton = (ImageView) findViewById(R.id.cancel2);
		retryButton = (ImageView) findViewById(R.id.retry);
		useButton = (ImageView) findViewById(R.id.use);
		cancelButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		useButton.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Without a bitmap, the panel and info text are left as the layout defines them.
		if (previewBitmap != null) {
			ImageView previewPanel = ((ImageView) findViewById(R.id.img_show_panel));
			previewPanel.setImageBitmap(previewBitmap);
			
			// The size is shown in whole kilobytes by integer division; for example, 150000 bytes
			// gives "146K", followed by the bitmap's width x height.
			int size = PendingWindowData.imageSize;
			int width = previewBitmap.getWidth();
			int height = previewBitmap.getHeight();
			String snapInfo = StringUtils.getString(R.string.photo_size) 
							+ size / 1024 + "K  " 
							+ StringUtils.getString(R.string.photo_dimension) 
							+ width + "x" + height;

			TextView info = (TextView) findViewById(R.id.snap_info);
			info.setText(snapInfo);
		}
	}
}
