/*
 * Keeps the splash campaign data: the two hash strings, image bytes, image URL, effect and invalid
 * times and the seconds to show. At start-up loadFromFile restores it and rejects it outside its
 * time window. createRequest builds the server request from the stored hashes. applyResponse
 * merges a reply, queues an image download when the image cache lacks the URL, and persists the
 * result through saveResponse; SplashTaskListener saves again once the download ends.
 */
package com.tencent.mtt.ui.splash;

import MTT.SplashReq;
import MTT.SplashRsp;

import android.content.Context;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;

import java.io.File;

public class SplashManager {
	private final String logTag = "SplashManager";
	private String text = "";
	private String linkUrl = "";
	/**
	 * A one-byte array marks "no image": getImageData and loadFromFile treat any length of 1 or
	 * less as empty.
	 */
	byte[] imageData = new byte[] { 0 };
	private byte splashType;
	private int validity;
	private int priority;
	/**
	 * Sent as the request version; it is 0 until reset sets it to 1.
	 */
	private byte refreshFlag = (byte) 0;
	private SplashTaskListener listener;
	private String imageUrl = "";

	/**
	 * Writes validity as the effect time, priority as the invalid time, splashType as the show
	 * seconds, text and linkUrl as the two hashes. A null imageData is first replaced by the
	 * marker so the picture field is never null; if serialization throws, nothing is written.
	 */
	final void saveResponse() {
		if (this.imageData == null) {
			this.imageData = new byte[] { 0 };
		}
		SplashRsp resp = new SplashRsp();
		resp.setEffectTime(validity);
		resp.setInvalidTime(priority);
		resp.setShowSecond(splashType);
		resp.setCondMd5(text);
		resp.setPicMd5(linkUrl);
		resp.setPicUrl(imageUrl);
		resp.setPicData(imageData);

		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding("UTF-8");
		try {
			resp.writeTo(os);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		byte[] bdata = os.toByteArray();

		File splashInfo = FileUtils.getSplashInfoFile();
		FileUtils.writeBytesToFile(splashInfo, bdata);
	}

	public byte getSplashType() {
		return this.splashType;
	}

	/**
	 * Returns null when no WupManager exists, so callers must handle a missing request.
	 */
	public Object createRequest() {
		SplashReq request = null;
		WupManager res = EngineManager.getInstance().getWupManager();
		if (res == null) {
			return request;
		}

		request = new SplashReq();
		request.setUserBase(res.getUserBase());
		request.setWidth(res.getWidth());
		request.setHeight(res.getHeight());
		request.setCondMd5(this.text);
		request.setPicMd5(this.linkUrl);
		request.setVersion(this.refreshFlag);

		return request;
	}

	public void applyResponse(SplashRsp resp) {
		if (resp == null) {
			return;
		}
		// A reply with both hashes empty is ignored: fields and disk stay unchanged.
		if ((resp.getCondMd5().length() <= 0) && (resp.getPicMd5().length() <= 0)) {
			return;
		}
		// Each field is replaced only by a non-blank string, non-empty array or non-zero number,
		// so a partial reply keeps earlier values; a reply with show seconds 0 keeps the old
		// splashType.
		this.text = (!TextUtils2.isBlank(resp.getCondMd5())) ? resp.getCondMd5() : this.text;
		this.linkUrl = (!TextUtils2.isBlank(resp.getPicMd5())) ? resp.getPicMd5() : this.linkUrl;
		this.imageData = ((resp.getPicData() != null) && (resp.getPicData().length > 0)) ? resp
				.getPicData() : this.imageData;
		this.validity = (resp.getEffectTime() != 0) ? resp.getEffectTime() : this.validity;
		this.priority = (resp.getInvalidTime() != 0) ? resp.getInvalidTime() : this.priority;
		this.splashType = (resp.getShowSecond() != 0) ? resp.getShowSecond() : this.splashType;
		this.imageUrl = (!TextUtils2.isBlank(resp.getPicUrl())) ? resp.getPicUrl() : this.imageUrl;

		// A download is queued only for a non-blank URL missing from the image cache; one listener
		// is created and reused.
		if (!TextUtils2.isBlank(this.imageUrl))
		{
			if(AppEngine.getInstance().getImageCache().get(this.imageUrl) == null){
				if (this.listener == null) {
					this.listener = new SplashTaskListener(this);
				}
				DownloadTask2 task = new DownloadTask2(this.imageUrl, this.listener);
				EngineManager.getInstance().getTaskManager().addTask((BaseTask) task);
			}
		}
		
		saveResponse();
	}

	/**
	 * Deletes the saved info file and empties every field; the null imageData becomes the marker
	 * on the next save.
	 */
	public void reset(Context context) {
		deleteCache(context);
		this.validity = 0;
		this.priority = 0;
		this.splashType = 0;
		this.linkUrl = "";
		this.text = "";
		this.imageData = null;
		this.refreshFlag = (byte) 1;
		this.imageUrl = "";
	}

	/**
	 * Returns false for an empty or unreadable file, a decoding exception, or a current time
	 * outside the effect and invalid times.
	 */
	public boolean loadFromFile(Context context) {
		SplashRsp resp = new SplashRsp();
		File splashFile = FileUtils.getSplashFile(context);
		byte[] bdata = FileUtils.readFileBytes(splashFile);
		if (bdata == null || bdata.length <= 0) {
			return false;
		}
		JceInputStream is;
		try {
			is = new JceInputStream(bdata);
			is.setServerEncoding("UTF-8");

			resp.readFrom(is);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		this.text = resp.getCondMd5();
		this.linkUrl = resp.getPicMd5();
		// A saved one-byte marker fails the length check, so imageData keeps its earlier value.
		this.imageData = ((resp.getPicData() != null) && (resp.getPicData().length > 1)) ? resp
				.getPicData() : this.imageData;
		this.validity = (resp.getEffectTime() != 0) ? resp.getEffectTime() : this.validity;
		this.priority = (resp.getInvalidTime() != 0) ? resp.getInvalidTime() : this.priority;
		this.splashType = (resp.getShowSecond() != 0) ? resp.getShowSecond() : this.splashType;
		this.imageUrl = (resp.getPicUrl().length() > 0) ? resp.getPicUrl() : this.imageUrl;
		// Outside the time window the image is dropped, but the other fields stay loaded.
		if (!CommonUtils.isNowBetween(this.validity, this.priority)) {
			this.imageData = null;
			return false;
		}
		// A valid window with no usable image but a known URL queues a download and still returns
		// true, so SplashView falls back to the bundled image this time.
		if (((this.imageData == null) || (this.imageData.length <= 1))
				&& (!TextUtils2.isBlank(this.imageUrl))) {
			if (this.listener == null) {
				this.listener = new SplashTaskListener(this);
			}
			DownloadTask2 task = new DownloadTask2(this.imageUrl, this.listener);
			EngineManager.getInstance().getTaskManager().addTask((BaseTask) task);
		}
		return true;
	}

	public byte[] getImageData() {
		if ((this.imageData == null) || (this.imageData.length <= 1)) {
			return null;
		}
		return this.imageData;
	}

	/**
	 * Removes only the info file; the fields are unchanged and the context is not used.
	 */
	public void deleteCache(Context context) {
		File file = FileUtils.getSplashInfoFile();
		if ((file != null) && (file.exists())) {
			file.delete();
		}
	}
}
