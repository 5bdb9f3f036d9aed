/*
 * A lazily created singleton that keeps a pool of GL texture ids. Ten ids are generated on the
 * first init, two more whenever fewer than three remain, and getTextureId hands them out from the
 * front of the list. Ids passed to removeLazy are queued without duplicates and deleted in one
 * batch by clean. Generation and deletion call GLES20, so they need a current GL context, as on
 * the render thread that calls init, clean and generateIfNeeded.
 */
package com.tencent.smtt.webkit.glvideo;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLContext;

@TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class TextureManager {
	private static final String PTAG = "[TextureManager]"; 
	private static TextureManager mTextureManager = null;
	private static int TEXTURE_INIT_COUNT = 10;
	private static int TEXTURE_INCREASE_COUNT = 2;
	private static int TEXTURE_REMAIN_MIN_COUNT = 3;
	private EGLContext mEGLContext;
	private LinkedList mTextureList = new LinkedList();
	private ArrayList mUnuseList = new ArrayList();

	public static TextureManager getInstance() {
		if (mTextureManager == null) {
			mTextureManager = new TextureManager();
		}
		return mTextureManager;
	}
	
	public void init() {
		if (mTextureList.size() == 0) {
			requestTexture(TEXTURE_INIT_COUNT);
		}
	}
	
	public void generateIfNeeded() {
		if (mTextureList.size() < TEXTURE_REMAIN_MIN_COUNT) {
			requestTexture(TEXTURE_INCREASE_COUNT);
		}
	}
	
	private void requestTexture(int count) {
		int[] tltNew = new int[count];
		GLES20.glGenTextures(tltNew.length, tltNew, 0);
		checkGlError("glGenTextures");
		synchronized (mTextureList) {
			for (int i = 0; i < tltNew.length; ++i) {
				mTextureList.addLast(tltNew[i]);
			}
		}
	}

	public int getTextureId() {
		int ret = 0;
		synchronized (mTextureList) {
			if (mTextureList.size() > 0) {
				ret = (Integer) mTextureList.removeFirst();
			}
		}
		return ret;
	}
	
	public void removeLazy(int nTextureId) {
		if (mUnuseList.contains(nTextureId) == false) {
			mUnuseList.add(nTextureId);
		}
	}
	
	public void clean() {
		if (mUnuseList.size() > 0) {
			int[] todeltex = new int[mUnuseList.size()];
			for (int i = 0; i < todeltex.length; ++i) {
				todeltex[i] = (Integer) mUnuseList.get(i);
			}
			// The queue is emptied before the delete call, so if checkGlError throws, these ids
			// are not retried.
			mUnuseList.clear();
			GLES20.glDeleteTextures(todeltex.length, todeltex, 0);
			checkGlError("glDeleteTextures");
		}
	}

	private void checkGlError(String op) {
		int error;
		// Throws on the first pending error, so any later queued errors stay unread.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			throw new RuntimeException(op + ": glError " + error);
		}
	}
}
