/*
 * Full-screen startup view that shows a configured splash image, or the layout's default image
 * when none is usable. It reports timing to a SplashHandler. One message (0) is sent while the
 * view is built, and message 1 is sent `displayDuration` ms after each draw. The decoded image
 * comes from static SplashConfig data, and an undecodable image makes SplashConfig clear its
 * cache. The observer is held here so it can be told when the splash is finished.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.splash.SplashConfig;

/**
 * 程序启动画面
 *
 */
public class SplashView extends RelativeLayout
{
	Context context;
	private SplashObserver observer;
	
	/**
	 * Starts true and is set false right after message 0 is sent, so each instance sends that
	 * message only once.
	 */
	private boolean needsShow = true;
	boolean animating;
	boolean imageLoaded;
	
	// 启动画面显示时间，默认500ms
	private long displayDuration = 500; 
	
	/**
	 * 启动画面回调函数
	 *
	 */
	public interface SplashObserver {
		void onSplashFinished();
	}

	public SplashView(Context context) {
        this(context, null);
	}
	
	public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
	}
	
	public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
	}
    
    /**
     * Runs from the two- and three-argument constructors. Because messageHandler is a field
     * initializer, it already exists when this method sends message 0.
     */
    private void initView(Context context) {
    	this.context = context;
    	// ViewGroups skip onDraw by default. Without this call, onDraw would not run and the
    	// delayed message 1 would never be scheduled.
    	this.setWillNotDraw(false);
    	this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
    			LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.splash_layout, this);
        
        View splashBg = findViewById(R.id.splash_bg);
        LayoutParams layoutParam = (LayoutParams) splashBg.getLayoutParams();
        layoutParam.width = LayoutParams.FILL_PARENT;
        layoutParam.height = LayoutParams.FILL_PARENT;
        splashBg.setLayoutParams(layoutParam);
        
        ImageView img = (ImageView)findViewById(R.id.splash_img);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        // Only on a 480x800 screen at density 1.0 is the default image stretched to fill the view.
        // On any other screen it keeps its layout size.
        if (dm.widthPixels == 480 && dm.heightPixels == 800 && dm.density == 1.0) {
        	RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) img
			        .getLayoutParams();
		    p.width = ViewGroup.LayoutParams.FILL_PARENT;
		    p.height = ViewGroup.LayoutParams.FILL_PARENT;
		    img.setScaleType(ScaleType.FIT_XY);
        }
        
        loadSplashImage();
        
        if (needsShow) {
        	messageHandler.sendEmptyMessage(0);
        	needsShow = false;
        }
	}
    /**
     * 加载启动图片
     */
    private boolean loadSplashImage() {
    	boolean loaded = false;
        // Returns true only when the feature is enabled, the data is non-empty and BitmapFactory
        // decodes it. In every other case the layout's default image stays in place.
        if (SplashConfig.isEnabled(context)) {
            if (SplashConfig.imageData != null && SplashConfig.imageData.length > 0) {
                byte[] data = SplashConfig.imageData;
                Bitmap res = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (res != null) {
                	loaded = true;
                	ImageView img = (ImageView)findViewById(R.id.splash_img);
                	
                	DisplayMetrics dm = getResources().getDisplayMetrics();
                	
                	// Scales the image by screen density. For example, 320x480 at density 1.5
                	// becomes 480x720 pixels.
                	if (dm.density > 1.0f) {//按屏幕密度放大
                		res = Bitmap.createScaledBitmap(res, (int)(res.getWidth() * dm.density), (int)(res.getHeight() * dm.density), true);
                	}
                	
                	// The default background's bitmap is shared through the Resources cache with
                	// later splash views, so it is let go here, not recycled.
                	img.setBackgroundResource(R.drawable.transparent);
                	img.setImageBitmap(res);
                	int w = res.getWidth();
                	int h = res.getHeight();
                	// The ImageView is sized to the bitmap's own pixel size, so the background
                	// colour below fills the space around it.
                	img.getLayoutParams().height = h;
                	img.getLayoutParams().width = w;
                	// SplashConfig.duration is multiplied by 1000 into milliseconds. For example,
                	// 3 gives 3000 ms, replacing the 500 ms default only when an image loads.
                	displayDuration = SplashConfig.duration * 1000;
                	
                	int bkgrndColor = res.getPixel(0, 0);//用图像左上角点的颜色填充背景
                	View bg = findViewById(R.id.splash_bg);
                	if (bg != null) {
                		bg.setBackgroundColor(bkgrndColor);
                	}
                } else {
                    // 图像无法解码，清除数据
                    SplashConfig.clearCache();
                }
            }
        }
        return loaded;
    }

    /**
     * Calls the observer only if one was set through setSplashObserver. Otherwise it does nothing.
     */
    final void notifyObserver() {
        if (observer != null) {
            observer.onSplashFinished();
        }
    }
	public void setSplashObserver(SplashObserver observer) {
		this.observer = observer;
	}

	
	/**
	 * Each draw pass posts another delayed message 1, so a view that redraws schedules more than
	 * one.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//显示时长到期后发送消息
		messageHandler.sendEmptyMessageDelayed(1, displayDuration);
	}

	/**
	 * Built when the instance is created, before the constructor body runs, and holds this view so
	 * its messages can reach it.
	 */
	Handler messageHandler = new SplashHandler(this);
}
