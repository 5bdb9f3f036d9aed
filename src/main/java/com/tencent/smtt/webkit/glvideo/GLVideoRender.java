/*
 * Draws a GLVideoView's video layers and then its content layer on each frame. Before drawing, it
 * lets the shared TextureManager delete the texture ids queued for removal and top up its pool of
 * free ids. On surface creation the pool is filled, and the view is told once that EGL is ready.
 * Surface size changes set the viewport and store the size that is used to skip frames.
 */
package com.tencent.smtt.webkit.glvideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(android.os.Build.VERSION_CODES.FROYO)
public class GLVideoRender implements IGLSurfaceView.Renderer {
	
	private static String PTAG="[glvideo]";
	private boolean mIsEglReady=false;
	private GLVideoView mGLVideoView=null;
	public int[] mTextures =new int[5];
	private int mWidth=0;
	private int mHeight=0;
	public GLVideoRender(GLVideoView videoview,Context context){
		mGLVideoView=videoview;
	}
	
	public boolean isEglReady(){
		return mIsEglReady;
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
		synchronized(this)
		{
			TextureManager.getInstance().clean();
			TextureManager.getInstance().generateIfNeeded();
		}
		
		// skip drawing while the surface still has a placeholder size
		if((mWidth==1&&mHeight==1)||(mWidth==2&&mHeight==2)){
			
			return;
		}
		
		// A paused view skips even the clear, so the last drawn frame is not wiped.
		if(mGLVideoView.isOnPause()){
			return;
		}
		
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        
             
        synchronized(this){
        	for(int i=0;i<mGLVideoView.mVideoLayerList.size();i++){
        		GLVideoLayer dis_video_layer=mGLVideoView.mVideoLayerList.get(i);
        		if(dis_video_layer!=null&&dis_video_layer.getLayer()!=null){
            		dis_video_layer.drawSelf();
            	}
        	}
        	if(mGLVideoView.mContentLayer!=null&&mGLVideoView.mContentLayer.getLayer()!=null){
        		mGLVideoView.mContentLayer.drawSelf();
        	}	       
        }
        
        GLES20.glFinish();     
	}

	@Override
	@SuppressLint("NewApi")
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// While paused, the viewport and stored size are left unchanged, so a size change that
		// arrives during a pause is not recorded.
		if(mGLVideoView.isOnPause()){
			return ;
		}
		GLES20.glViewport(0, 0, width,height);	
		
		mWidth=width;
		mHeight=height;
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		TextureManager.getInstance().init();
		
		// onEglReady fires only on the first surface creation. Later recreations just re-run
		// TextureManager.init, which generates ids only when the pool is empty.
		if(mIsEglReady==false){
			mGLVideoView.onEglReady();
			mIsEglReady=true;
		}	
	}
	
}
