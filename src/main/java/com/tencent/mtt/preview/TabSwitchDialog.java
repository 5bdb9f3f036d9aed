/*
 * Singleton dialog that hosts a TabSwitchView, plus a second bottom-anchored back dialog that
 * shows a bitmap drawn from the view's footer list. show() shows the main dialog and then the
 * screenshot dialog, which DialogHandler hides 400 ms later. dismiss() shows the screenshot again
 * and lets DialogHandler call finishDismiss 50 ms later, while closeAll() ends everything
 * synchronously without animation. finishDismiss clears sInstance, so the next getInstance builds
 * a fresh dialog and view.
 */
package com.tencent.mtt.preview;

import com.tencent.mtt.R;
import android.view.Gravity;
import android.view.Window;
import com.tencent.mtt.device.ToastUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.view.dialog2.BaseDialog;
import com.tencent.mtt.view.dialog2.ManagedDialog;

public class TabSwitchDialog extends ManagedDialog implements DialogInterface.OnDismissListener
{
  TabSwitchView mContentView;
  Dialog mBackDialog;
  
  private static TabSwitchDialog sInstance = null;
  private boolean mStarted = false;
  private boolean mPendingSelect = false;
  private boolean mStatusBarShown;
  private ImageView mScreenshotView;
  private Bitmap mScreenshot;
  
  private Handler mHandler = new DialogHandler(this);
  
  /**
   * Context of the last constructed dialog; getInstance rebuilds the singleton when the engine's
   * context is a different object.
   */
  private static Context mAppContext;
  
  public static TabSwitchDialog getInstance()
  {
    if (sInstance == null) {
      sInstance = new TabSwitchDialog(AppEngine.getInstance().getContext());
    } else if (mAppContext != AppEngine.getInstance().getContext()) {
      sInstance = null;
      sInstance = new TabSwitchDialog(AppEngine.getInstance().getContext());
    } 
    return sInstance;
  }
  
  public static boolean hasInstance()
  {
    return sInstance != null;
  }
  
  private void showScreenshot(boolean bShow){
    try{
      if(this.mScreenshot == null){
        // Allocated once at full screen size in ARGB_8888 and reused across shows; on
        // OutOfMemoryError it stays null, a toast is shown, and drawScreenshot draws nothing.
        this.mScreenshot = Bitmap.createBitmap(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight(), Bitmap.Config.ARGB_8888);
      }
    }catch(OutOfMemoryError e){
      e.printStackTrace();
      ToastUtils.show(R.string.out_of_memory_toast, 0);
    }
    

    this.drawScreenshot();
    
    this.mScreenshotView.setImageBitmap(this.mScreenshot);
    try{
      mBackDialog.show();
    }catch(Exception e){
      e.printStackTrace();
    }
    
    Message msg = new Message();
    msg.what = HIDE_BACK_DIALOG;
    // Queues the hide after 400 ms; DialogHandler then unblocks the view and frees these resources
    // if the main dialog has closed.
    mHandler.sendMessageDelayed(msg, HIDE_BACK_DIALOG_DELAY);
  }
  

 /**
  * Sizes the back dialog to a full-width strip at the bottom, as tall as the footer toolbar, with
  * window animations off; the image view is created only if absent.
  */
 private void initBackDialog() {
   this.mBackDialog = new BaseDialog(AppEngine.getInstance().getActivity(), R.style.TabSwitchBackDialog);
   
   this.mBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   
   WindowManager.LayoutParams params = this.mBackDialog.getWindow().getAttributes();
   
   params.gravity = Gravity.BOTTOM;
   
   params.width = AppEngine.getInstance().getScreenWidth();
   params.height = ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height);
   params.y = 0;
   if(this.mScreenshotView == null){
     this.mScreenshotView =  new ImageView(AppEngine.getInstance().getContext());
   }
   this.mBackDialog.setContentView(this.mScreenshotView);
   this.mBackDialog.getWindow().setWindowAnimations(0);
   
   
 }
  
  public TabSwitchDialog(Context context)
  {
    super(context, R.style.BrowserDialog);
    
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    mAppContext = context;
    getWindow().setWindowAnimations(0);
    // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window go to the windows behind it.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    
    mContentView = new TabSwitchView(mAppContext);
    mContentView.setDialog(this);
    
    setContentView(mContentView);
    setGravity(Gravity.BOTTOM | Gravity.LEFT);
    initBackDialog();
    setOnDismissListener(this);
  }
  
  /**
   * onStart calls this before setting mStarted, so the first start always relayouts the view;
   * afterwards a relayout happens only when full screen is switched on or off, e.g. status bar
   * recorded as shown while full screen becomes true.
   */
  private void updateWindowFlags()
  {
    boolean fullscreen = FullScreenController.getInstance().isFullScreen();
    boolean layoutChanged = false;
    FullScreenController.getInstance().updateWindowFlags(getWindow());
    if (!mStarted)
    {
      layoutChanged = true;
      mStatusBarShown = !fullscreen;
    }
    if (mStatusBarShown != !fullscreen)
    {
      layoutChanged = true;
      mStatusBarShown = !fullscreen;
    }
    if (layoutChanged) {
      mContentView.layoutControls();
    }
  }
  
  /**
   * Performs the real Dialog dismissal, then drops the singleton, detaches the view and clears its
   * items, which also sets mStopped so thumbnail loops end.
   */
  final void finishDismiss()
  {
    super.dismiss();
    

    sInstance = null;
    mContentView.setDialog(null);
    mContentView.clearItems();
    
    System.gc();
  }
  
  
  
  public void dismissBackDialog(){
    this.mBackDialog.dismiss();
  }
  /**
   * The image view drops the bitmap before it is recycled, so it never draws a recycled bitmap.
   */
  final void releaseResources(){
    if(this.mBackDialog != null){
      this.mBackDialog.dismiss();
      this.mBackDialog = null;
    }
    if(this.mScreenshotView != null){
      this.mScreenshotView.setImageBitmap(null);
      this.mScreenshotView = null;
    }
    if(this.mScreenshot != null){
      this.mScreenshot.recycle();
      this.mScreenshot = null;
    }
  }
  
  protected void setWindowAnimation(boolean show)
  {
    if (show) {
      getWindow().setWindowAnimations(R.style.TabSwitchAnimation);
    } else {
      getWindow().setWindowAnimations(0);
    }
  }
  
  protected void refreshFlags()
  {
    updateWindowFlags();
  }
  
  public void setGravity(int gravity)
  {
    android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
    layoutparams.gravity = gravity;
  }
  
 public boolean isContentShowing(){
   return this.mContentView != null ? this.mContentView.isBusy() : false;
 }
  
  @Override
  public void dismiss()
  {
    // Only runs while the view is not stopped; cancelKeepOpen itself acts only when idle with a
    // dismissal pending.
    if ((mContentView != null) && (mContentView.canDismiss())) {
      mContentView.cancelKeepOpen();
    }
    
    // Instead of closing now, the screenshot dialog is shown and the real dismissal is deferred by
    // DELAY_DISMISS_DELAY (50 ms) to finishDismiss.
    showScreenshot(false);
    
    Message msg = new Message();
    msg.what = TabSwitchDialog.DELAY_DISMISS;
    mHandler.sendMessageDelayed(msg, TabSwitchDialog.DELAY_DISMISS_DELAY);
    
    AppEngine.getInstance().getPageManager().closeAllDialogs();
  }
  
  public void closeAll()
  {
    // Immediate close used when a tab is opened or created: clears the view's busy flags, turns
    // off the exit animation, and skips the screenshot step.
    if (mContentView != null) {
      mContentView.setKeepOpen(false);
    }
    setWindowAnimation(false);
    
    finishDismiss();

    releaseResources();
  }
  
  /**
   * Draws the tab list into the screenshot bitmap shown behind the dialog.
   */
  public void drawScreenshot(){
    if(this.mScreenshot != null){
      Canvas canvas = new Canvas(this.mScreenshot);
      canvas.save();
      
    // The footer is laid out at full screen width before being drawn into the bitmap.
    mContentView.mList.setWidth(AppEngine.getInstance().getScreenWidth());
    mContentView.mList.layoutChildren();
    
      mContentView.mList.draw(canvas, null);
    }
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
  }
  
  @Override
  public void onDismiss(DialogInterface dialog)
  {
    if (mHandler != null) {
      mHandler.sendEmptyMessageAtTime(DIALOG_DISMISS, 100L);
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back and Menu both close the switcher through the deferred dismiss path.
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))
    {
      dismiss();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    refreshFlags();
    if (!mStarted) {
      mStarted = true;
    }
    if (mContentView != null)
    {
      // Each start rebuilds the toolbar icon and the item list from the current pages.
      mContentView.resetToolbar();
      mContentView.loadItems();
    }
    if (mPendingSelect)
    {
      if (mContentView != null) {
        mContentView.setAlphaAll(0);
      }
      mPendingSelect = false;
    }
  }
  
  @Override
  public void show()
  {
    // Re-adds the footer's page number view, then, on shows after the first, runs onStart here
    // before the base show.
    mContentView.relayoutIfSizeChanged();
    if (mStarted) {
      onStart();
    }
    mContentView.setupControls(true);
    mContentView.mList.setVisible(true);
    mContentView.mPager.setPosition(0, 0);
    
    setWindowAnimation(true);
    


    super.show();
    
    showScreenshot(true);
  }
  
  
  static final int HIDE_BACK_DIALOG = 100;
  private static final long HIDE_BACK_DIALOG_DELAY = 400;
  static final int DELAY_DISMISS = 101;
  static final int DIALOG_DISMISS = 102;
  private static final long DELAY_DISMISS_DELAY = 50;

  
}
