/*
 * Drives the scanning loop on the handler's thread. It owns a decode thread, asks the camera for
 * preview frames that the decode thread answers with decode_succeeded or decode_failed messages,
 * and keeps auto focus cycling while scanning. The state field gates the loop: PREVIEW means a
 * frame is being decoded, SUCCESS means a result has been delivered, and DONE, set by quit, stops
 * the focus cycle.
 */
package com.tencent.mtt.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.tencent.mtt.barcode.camera.CameraManager;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 *
 */
public final class CaptureActivityHandler extends Handler
{

	private static final String TAG = CaptureActivityHandler.class.getSimpleName();

	private final CaptureActivity activity;// 管理类
	private final DecodeThread decodeThread;// 解码线程
	private CaptureState state;//当前状态


	CaptureActivityHandler(CaptureActivity activity, Vector decodeFormats, String characterSet)
	{
		this.activity = activity;
		this.decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
			new ViewfinderResultPointCallback(activity.getViewfinderView()));
		this.decodeThread.start();
		// Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and issue
		// the first frame request.
		this.state = CaptureState.SUCCESS;

		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	@Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Each auto-focus callback re-arms the next one, but only while decoding, so in
            // SUCCESS or DONE the cycle ends.
            if (state == CaptureState.PREVIEW) {
            	CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
        	restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
        	state = CaptureState.SUCCESS;
            //获取解析后的数据
        	Bundle bundle = message.getData();
        	// The bitmap is optional, and a message without data yields a null barcode image.
        	Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
        	activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {//解析失败
        	// A failed frame only asks for the next preview frame, addressed to the decode
        	// thread's handler.
        	state = CaptureState.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (message.what == R.id.return_scan_result) {
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        } else if (message.what == R.id.launch_product_query) {
            String url = (String) message.obj;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
        }
    }

	public void quit()
	{
		// DONE is set first, so an auto-focus callback arriving during shutdown does not re-arm
		// focusing.
		state = CaptureState.DONE;
		CameraManager.getInstance().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try
		{
			// Waits until the decode thread has handled its quit message; an interrupt ends the
			// wait early and is ignored.
			decodeThread.join();
		}
		catch (InterruptedException e)
		{
		}
		// Drops decode results still queued, so handleDecode is not called after quit.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode()
	{
		// Only a SUCCESS state restarts; while in PREVIEW a frame request is already pending, so a
		// repeated call does not double the requests.
		if (state == CaptureState.SUCCESS)
		{
			state = CaptureState.PREVIEW;
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
			this.activity.drawViewfinder();
		}
	}

}
