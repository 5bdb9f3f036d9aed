/*
 * Shared controller for the main activity's requested orientation. applyOrientation maps the
 * orientation mode from the settings onto the activity unless a lock is held. Lock and unlock
 * calls act at once or, while the static defer flag is set, are only recorded as one pending
 * action that applyOrientation later runs instead of the mode. A separate save, override and
 * restore path handles the device default orientation, with an optional delayed restore through
 * the handler.
 */
package com.tencent.mtt.fullscreen;

import android.content.pm.ActivityInfo;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.DialogBuilder;
import com.tencent.mtt.view.dialog.ListEntry;
import com.tencent.qbx.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class OrientationManager
{
  private static OrientationManager instance = null;
  /**
   * Starts true, so lock and unlock calls only record a pending action until
   * setDeferChanges(false) is called.
   */
  private static boolean deferChanges = true;
  /**
   * While true, applyOrientation returns without doing anything.
   */
  private boolean orientationLocked = false;
  /**
   * Filled by applyDeviceDefaultOrientation and read by restoreOrientation; it holds 0 until the
   * first save.
   */
  private int savedOrientation;
  // Request postponed while changes are deferred; -1 means none
  private int pendingAction = -1;
  private Handler handler = new OrientationHandler(this);
  
  private OrientationManager() {}
  
  public void applyOrientation()
  {
    if (!this.orientationLocked)
    {
      // A pending action wins over the mode: it is cleared and then run. If deferral is still on,
      // the called method just records it again, e.g. pending 0 leads to lockPortrait, which sets
      // pending 0 once more.
      if (this.pendingAction == -1)
      {
        // Modes 1, 2 and 3 map to requested orientations unspecified, portrait and landscape; any
        // other mode leaves the activity unchanged.
        int mode = AppEngine.getInstance().getSettings().getOrientationMode();
        MainActivity activity = AppEngine.getInstance().getActivity();
        if (mode == 1)
        {
          if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
          }
        }
        else if (mode == 2)
        {
          if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
        }
        else if (mode == 3)
        {
          if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          }
        }
      }
      else
      {
        switch (this.pendingAction)
        {
        case 0: 
          this.pendingAction = -1;
          lockPortrait();
          break;
        case 2: 
          this.pendingAction = -1;
          lockLandscape();
          break;
        // unlockOrientation then re-enters this method with no pending action, so the settings
        // mode gets applied.
        case 3: 
          this.pendingAction = -1;
          unlockOrientation();
          break;
        default: 
          break;
        }
      }
    }
  }
  
  public static void setDeferChanges(boolean defer)
  {
    deferChanges = defer;
  }
  
  /**
   * Created on first use, with no locking.
   */
  public static OrientationManager getInstance()
  {
    if (instance == null) {
      instance = new OrientationManager();
    }
    return instance;
  }
  
  public void setOrientation(int orientation)
  {
    MainActivity activity = AppEngine.getInstance().getActivity();
    if (activity != null) {
      activity.setRequestedOrientation(orientation);
    }
  }
  
  /**
   * Saves first, since applyOrientation reads the mode back from the settings.
   */
  public void setOrientationMode(int mode)
  {
    AppEngine.getInstance().getSettings().setOrientationMode(mode);
    applyOrientation();
  }
  
  /**
   * Offers modes 1 to 3 with the current one checked; DialogListener sends the pick back to
   * setOrientationMode.
   */
  public void showOrientationDialog()
  {
    DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getContext());
    builder.setCaption(ResourceUtils.getString(R.string.orientation_lock_caption));
    builder.setTitleResOnly(R.string.button_cancel_text);
    ActionDialog dialog = builder.build();
    List entries = new ArrayList();
    int mode = AppEngine.getInstance().getSettings().getOrientationMode();
    entries.add(new ListEntry(R.string.settings_font_default, 1, mode == 1));
    entries.add(new ListEntry(R.string.settings_font_sans, 2, mode == 2));
    entries.add(new ListEntry(R.string.settings_font_serif, 3, mode == 3));
    dialog.addSelectionList(entries, new DialogListener(this));
    dialog.show();
  }
  
  public void setOrientationLocked(boolean locked)
  {
    this.orientationLocked = locked;
  }
  
  /**
   * Sets the lock before the request, so a later applyOrientation leaves the forced portrait
   * alone.
   */
  public void lockPortrait()
  {
    if (deferChanges)
    {
      this.pendingAction = 0;
    }
    else
    {
      setOrientationLocked(true);
      setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }
  
  public void lockUnspecified()
  {
    if (deferChanges)
    {
      this.pendingAction = 3;
    }
    else
    {
      setOrientationLocked(true);
      setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }
  
  public void lockLandscape()
  {
    if (deferChanges)
    {
      this.pendingAction = 2;
    }
    else
    {
      setOrientationLocked(true);
      setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }
  
  public void unlockOrientation()
  {
    if (deferChanges)
    {
      this.pendingAction = 3;
    }
    else
    {
      setOrientationLocked(false);
      applyOrientation();
    }
  }
  
  /**
   * Overwrites savedOrientation on every call, so two calls before a restore save the forced value
   * instead of the first one.
   */
  public void applyDeviceDefaultOrientation()
  {
    MainActivity activity = AppEngine.getInstance().getActivity();
    if (activity != null)
    {
      this.savedOrientation = activity.getRequestedOrientation();
      if (AppEngine.getInstance().isTablet())
      {
        // Only on SDK 9 or later is sensor landscape requested; plain landscape is used below.
        if (DeviceInfo.getSdkVersion() >= 9) {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
      }
      else {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }
  
  public void restoreOrientation()
  {
    MainActivity activity = AppEngine.getInstance().getActivity();
    if (activity != null) {
      activity.setRequestedOrientation(this.savedOrientation);
    }
  }
  
  /**
   * OrientationHandler turns message 101 into restoreOrientation after 800 ms; earlier posts are
   * not removed, so each call causes its own restore.
   */
  public void scheduleRestoreOrientation()
  {
    this.handler.sendEmptyMessageDelayed(101, 800L);
  }
}
