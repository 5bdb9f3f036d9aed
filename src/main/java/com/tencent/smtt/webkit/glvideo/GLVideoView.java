/*
 * A translucent GL surface placed on top of the window that hosts video layers for a WebView. Each
 * acquired layer takes the next free texture id from TextureManager, builds its surface on that id
 * and joins mVideoLayerList. The renderer walks that list on each frame before drawing
 * mContentLayer, and releaseVideoLayer finds a layer by its id and drops it. Pause state is
 * tracked here so the renderer and canDraw can skip work. The renderer's first surface creation
 * makes this view ask the WebView to send a plugin draw message.
 */
package com.tencent.smtt.webkit.glvideo;

import android.content.Context;
import android.graphics.PixelFormat;

import com.tencent.smtt.webkit.WebView;

import java.util.LinkedList;

public class GLVideoView extends IGLSurfaceView {
	private static final String PTAG="[glvideo]";
	private Context mContext=null;
	private WebView mWebView=null;
	public LinkedList<GLVideoLayer> mVideoLayerList = new LinkedList<GLVideoLayer>();
	GLVideoRender mRenderer;
	public GLVideoLayer mContentLayer=null;
	private boolean mIsOnPause=false;

	public GLVideoView(WebView webview, Context context) {
		super(context);
		mContext=context;
		mWebView=webview;
		this.setEGLContextClientVersion(2);
		this.setDebugFlags(0x03);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mRenderer = new GLVideoRender(this,context);
        this.setRenderer(mRenderer);
        // render only when requested
        this.setRenderMode(0);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
	}
	
	public GLVideoLayer acquireGLVideoLayer(int type){
		GLVideoLayer dis_video_layer = new GLVideoLayer(this,mContext,GLVideoLayer.VIDEO_LAYER);
		// When the pool is empty this yields 0, and the layer is created on id 0.
		int textureid=TextureManager.getInstance().getTextureId();	
		
		dis_video_layer.createSurface(textureid);
		mVideoLayerList.add(dis_video_layer);
		
		return dis_video_layer;
	}
	
	public void releaseVideoLayer(int texture_id){
		for(int i=0;i<mVideoLayerList.size();i++){
    		GLVideoLayer videoLayer=mVideoLayerList.get(i);
    		if(texture_id==videoLayer.getTextureId()){
    			videoLayer.release();
    			mVideoLayerList.remove(videoLayer);
    			// Stops at the first match, so only one layer per texture id is released.
    			break;
    		}
    	}
	}
	
	public void finalize(){
		for(int i=0;i<mVideoLayerList.size();i++){
    		GLVideoLayer videoLayer=mVideoLayerList.get(i);
    		try {
    			videoLayer.finalize();	
    		} catch (Throwable e) {
    			e.printStackTrace();
    		}
    	}
		mVideoLayerList.clear();
		if(mContentLayer!=null){
			try {
				mContentLayer.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}		
		mContentLayer=null;
	}
	
	public boolean isEglReady(){
		return mRenderer.isEglReady();
	}

	public boolean isOnPause() {
		return mIsOnPause;
	}
	
	public boolean canDraw(){
		return !mWebView.isFlashPaused()&&!isOnPause();
	}
	
	public void onPause(){
		mIsOnPause=true;
		super.onPause();
	}
	
	public void onResume(){
		super.onResume();
		mIsOnPause=false;
	}
	
	public void onEglReady() {
		mWebView.sendPluginDrawMsg(this);
	}
	
	
}
